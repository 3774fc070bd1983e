package com.ixreno.ngs;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The picture above the four menu bars on the main menu.
 */
class MainPanel implements Window
{
	private SimpleRelativeLayout mainView;

	public MainPanel(Context ct)
	{
		mainView = new SimpleRelativeLayout(ct);
		// The main view less the four menu bars.
		mainView.setRealSize(Screen.width, MainActivity.mainViewHeight - Screen.convertYtoInt(UIManager.MENU_BUTTON_HEIGHT) * 4);
		// UIManager recycles this bitmap when a menu opens and loads it again on return.
		mainView.setBackground(BaseUI.getScaledDrawable(R.drawable.back_main));
	}

	public ViewGroup getMainView()
	{
		return mainView;
	}

	public void refreshWindow()
	{
		mainView.invalidate();
	}

	public void setActive(boolean active)
	{
		mainView.setEnabled(active);
	}
}
