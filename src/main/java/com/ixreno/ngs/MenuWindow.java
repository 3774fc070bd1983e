package com.ixreno.ngs;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * A main menu entry: its bar in the menu stack and the panel that opens under it. The bar's tag
 * is the command it sends to UIManager.
 */
abstract class MenuWindow implements Window
{
	SimpleButton button;	//메뉴 버튼
	SimpleLinearLayout mainView;	//메뉴 창

	public MenuWindow(Context ct)
	{
		button = new SimpleButton(ct);
		button.setSize(Screen.VIRTUAL_WIDTH, UIManager.MENU_BUTTON_HEIGHT);
		button.setTextSize(Screen.getTextSize(UIView.MENU_FONT_SIZE));
		// Subclasses colour the bar with setBackgroundColor, so the button paints no fill over it.
		button.backgroundColor = Color.TRANSPARENT;

		mainView = new SimpleLinearLayout(ct);
		mainView.setOrientation(SimpleLinearLayout.VERTICAL);
		mainView.setRealSize(Screen.width, UIManager.menuPanelHeight);
		// MenuLayout shows the panel when the menu opens.
		mainView.setVisibility(View.GONE);
	}

	public ViewGroup getMainView()
	{
		return mainView;
	}

	public void setActive(boolean active)
	{
		mainView.setEnabled(active);
	}
}
