/*
 * Maps a virtual 720 by 1280 design space onto the real screen size held in width and height. The
 * convert methods scale virtual units, and the get methods scale fractions of the screen. Every
 * result is a product of width or height, so both must be set before any call.
 */
package com.ixreno.ngs;

import android.graphics.Point;

class Screen {
	public static final int VIRTUAL_WIDTH = 720; //베이스가 되는 가로 길이
	public static final int VIRTUAL_HEIGHT = 1280; //세로 길이
	public static int width; //화면 너비
	public static int height; //화면의 세로 길이
	
	public static float convertX(int x) {
		// Uses integer arithmetic: width 1080 and x 360 give 540, and the division truncates
		// before the float conversion.
		return width * x / VIRTUAL_WIDTH;
	}
	
	public static float convertY(int y) {
		return height * y / VIRTUAL_HEIGHT;
	}
	
	public static float convertX(float x) {
		return width * x / VIRTUAL_WIDTH;
	}
	
	public static float convertY(float y) {
		return height * y / VIRTUAL_HEIGHT;
	}
	
	/**
	 * Takes a fraction of the screen; for example, 0.5 of 1080 gives 540.
	 */
	public static float getX(float x) {
		return width * x;
	}
	
	public static float getY(float y) {
		return height * y;
	}
	
	public static float getX(double x) {
		return (float)(width * x);
	}
	
	public static float getY(double y) {
		return (float)(height * y);
	}
	
	public static int convertXtoInt(int x) {
		return width * x / VIRTUAL_WIDTH;
	}
	
	public static int convertYtoInt(int y) {
		return height * y / VIRTUAL_HEIGHT;
	}
	
	public static int convertXtoInt(float x) {
		return (int)(width * x / VIRTUAL_WIDTH);
	}
	
	public static int convertYtoInt(float y) {
		return (int)(height * y / VIRTUAL_HEIGHT);
	}
	
	public static int convertXtoInt(double x) {
		return (int)(width * x / VIRTUAL_WIDTH);
	}
	
	public static int convertYtoInt(double y) {
		return (int)(height * y / VIRTUAL_HEIGHT);
	}
	
	public static int getXtoInt(float x) {
		return (int)(width * x);
	}
	
	public static int getYtoInt(float y) {
		return (int)(height * y);
	}
	
	public static int getXtoInt(double x) {
		return (int)(width * x);
	}
	
	public static int getYtoInt(double y) {
		return (int)(height * y);
	}
	
	public static void convertPoint(Point p) {
		// Changes the point in place. Multiplying before dividing means truncation happens only
		// once, at the end.
		p.x = p.x * width / VIRTUAL_WIDTH;
		p.y = p.y * height / VIRTUAL_HEIGHT;
	}
	
	/**
	 * Scales a text size defined for the 720-wide design by the width alone.
	 */
	public static float getTextSize(float size) {
		return width * size / VIRTUAL_WIDTH;
	}
	
}
