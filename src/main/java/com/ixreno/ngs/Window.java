package com.ixreno.ngs;

import android.view.ViewGroup;

//UI창을 일반화한다.
interface Window
{
	//창의 메인 뷰를 반환한다.
	ViewGroup getMainView();

	//수동으로 내부를 갱신할 때 호출하는 메서드
	void refreshWindow();

	//창을 활성화/비활성화한다.
	void setActive(boolean newActive);
}
