package com.ixreno.ngs;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixreno.ads.SubAdlibAdViewShallWeAd;

/**
 * The start. The screen is the game area (1120 of the 1280 virtual height), which holds the menu
 * stack and every window, and the ad strip under it.
 */
public class MainActivity extends Activity
{
	public static final boolean PUBLISH_ONE_STORE = false;	//원스토어 배포 여부

	static int mainViewHeight;		//게임 영역의 높이 (픽셀)
	private static SimpleFrameLayout mainView;	//게임 영역
	private static MenuLayout menuLayout;		//메뉴 스택
	private SubAdlibAdViewShallWeAd adView;		//광고 영역

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Screen.width = metrics.widthPixels;
		Screen.height = metrics.heightPixels;

		SoundManager.loadSound(this);

		mainViewHeight = Screen.convertYtoInt(UIManager.MAIN_PANEL_HEIGHT + UIManager.MENU_BUTTON_HEIGHT);
		mainView = new SimpleFrameLayout(this);
		mainView.setRealSize(Screen.width, mainViewHeight);

		// Shown by UIManager.setScoreData once the game data is loaded.
		menuLayout = new MenuLayout(this);
		menuLayout.setRealSize(Screen.width, mainViewHeight);
		menuLayout.setVisibility(View.INVISIBLE);
		mainView.addView(menuLayout);

		adView = new SubAdlibAdViewShallWeAd(this);
		adView.setLayoutParams(new ViewGroup.LayoutParams(Screen.width, Screen.height - mainViewHeight));

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(mainView);
		root.addView(adView);
		setContentView(root);

		UIManager.createManager(this);
		adView.query();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		adView.onResume();
	}

	@Override
	protected void onPause()
	{
		adView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		adView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		if(UIManager.getManager().isMainPanelNow())
			finish();
		else
			UIManager.getManager().manage("BackPressed");
	}

	public static ViewGroup getMainView()
	{
		return mainView;
	}

	public static MenuLayout getMenuLayout()
	{
		return menuLayout;
	}
}
