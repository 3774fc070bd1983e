package com.ixreno.ngs.util;

import android.graphics.Color;

/**
 * Colour helpers on packed ARGB ints.
 */
public class ColorEx
{
	//색의 알파값만 바꾼다.
	public static int changeAlpha(int color, int alpha)
	{
		return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
	}

	/**
	 * Every channel is a fraction from 0 to 1. argb(0.5, 1, 1, 1) gives half-transparent white.
	 */
	public static int argb(double a, double r, double g, double b)
	{
		return Color.argb((int)(a * 255), (int)(r * 255), (int)(g * 255), (int)(b * 255));
	}

	//알파값을 amount만큼 낮춘다. 0 아래로는 내려가지 않는다.
	public static int decreaseAlpha(int color, int amount)
	{
		return changeAlpha(color, Math.max(Color.alpha(color) - amount, 0));
	}
}
