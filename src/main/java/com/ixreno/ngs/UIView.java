/*
 * Collects colors, sizes, durations and a ranking count shared by the UI code; as interface
 * fields, each is implicitly public static final, and implementing classes can use them without a
 * prefix.
 */
package com.ixreno.ngs;

import android.graphics.Color;

import com.ixreno.ngs.util.ColorEx;

/**
 UI 디자인 요소에 쓰이는 상수를 모은다.
 */
interface UIView
{
	int BASE_TEXT_COLOR = Color.rgb(0, 63, 255);
	/**
	 * ColorEx.argb takes fractional channel values here, unlike Color.rgb's 0–255 integers.
	 */
	int BASE_DISABLED_COLOR = ColorEx.argb(0.3, 0.0, 0.0, 0.0);
	int WHITE_ALPHA_19 = Color.argb(19, 255, 255, 255);
	int BASE_BACKGROUND = Color.rgb(154, 201, 245);
	int BASE_BACKGROUND_BRIGHT = Color.rgb(191, 234, 255);
	
	int CLASSIC_COLOR = Color.rgb(189, 228, 170);
	int CLASSIC_COLOR_DEEP = Color.rgb(87, 184, 70);
	int CLASSIC_TEXT_COLOR = Color.rgb(0, 100, 40);
	int ROYAL_COLOR = Color.rgb(255, 189, 203);
	int ROYAL_COLOR_DEEP = Color.rgb(255, 103, 132);
	int ROYAL_TEXT_COLOR = Color.rgb(229, 0, 101);
	int TIMEATTACK_COLOR = Color.rgb(255, 237, 131);
	int TIMEATTACK_COLOR_DEEP = Color.rgb(250, 202, 87);
	int TIMEATTACK_TEXT_COLOR = Color.rgb(167, 97, 0);
	int CREDIT_COLOR = Color.rgb(191, 235, 255);
	int CREDIT_COLOR_DEEP = Color.rgb(0, 156, 227);
	int CREDIT_TEXT_COLOR = Color.rgb(0, 73, 137);
	
	int LICENSE_BACKGROUND_COLOR = Color.BLACK;
	
	/**
	 * Menu scroll duration; the game panel durations below use the same unit.
	 */
	long MENU_SCROLL_DURATION = 200;
	
	int PAGE_DOT_COLOR = Color.WHITE;
	
	float MENU_BAR_FONT_SIZE = 30;
	float MENU_FONT_SIZE = 60;
	
	float RANKING_FONT_SIZE = 40;
	/**
	 * Number of ranking entries listed.
	 */
	int RANKING_NUMBER = 5;
	int RANKING_FONT_COLOR = ColorEx.decreaseAlpha(Color.BLACK,64);
	
	/**
	 * Screen.getX runs once when the interface is first initialized, so the screen has to be
	 * measured before then; later screen changes do not update these widths.
	 */
	float GAMEPANEL_BORDER_WIDTH = Screen.getX(0.005);
	int GAMEPANEL_LINE_COLOR = Color.WHITE;
	float GAMEPANEL_LINE_WIDTH = Screen.getX(0.005);
	int GAMEPANEL_LIFEBAR_COLOR = Color.rgb(250, 66, 81);
	int GAMEPANEL_LIFEBAR_BACKGROUND = Color.rgb(255, 222, 225);
	int GAMEPANEL_TIMEBAR_COLOR = Color.rgb(255, 225, 81);
	int GAMEPANEL_TIMEBAR_BACKGROUND = Color.rgb(255, 248, 201);
	long GAMEPANEL_PAUSE_ANIMATION_DURATION = 400;
	long GAMEPANEL_NEXT_ANIMATION_DURATION = 300;
	long GAMEPANEL_DISPLAY_ANIMATION_DURATION = 600;
	int GAMEPANEL_NUMBER_COLOR = Color.BLACK;
	int GAMEPANEL_NUMBER_BACKGROUND = ColorEx.argb(0.1, 0.0, 0.0, 0.0);
	/**
	 * Colors used for negative numbers; zero uses its own light gray below.
	 */
	int GAMEPANEL_NEGITIVE_NUMBER_COLOR = Color.RED;
	int GAMEPANEL_NEGITIVE_NUMBER_BACKGROUND = ColorEx.argb(0.1, 0.3, 0.3, 0.3);
	int GAMEPANEL_ZERO_NUMBER_COLOR = Color.rgb(223, 223, 223);

	float TOOLPANEL_LINE_WIDTH = Screen.getX(0.02);
}
