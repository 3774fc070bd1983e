/*
 * Draws a filled bar whose length is now/max of its stored width. set() clamps the value into
 * 0..max and repaints, and modify() adds to it through set().
 */
package com.ixreno.ngs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

class Colorbar extends SimpleView {
	Paint paint;
	public Colorbar(Context context) {
		super(context);
	}

	public Colorbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Colorbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void init() {
		super.init();
		paint = new Paint();
	}

	@Override
		public void onDraw(Canvas c) {
			// With width 600, max 100 and now 25 the bar is 150 pixels long; max must be set above
			// zero before drawing.
			c.drawRect(0, 0, (float) (width * now) / max, getHeight(), paint);
	}

	public void set(int life) {
		if (life > max) {
			now = max;
		}
		else if (life < 0) {
			now = 0;
		}
		else {
			now = life;
		}
		postInvalidate();
	}

	public void modify(int weight) {
		set(now + weight);
	}

	@Override
		public void setSize(int width, int height) {
			super.setSize(width, height);
			// setSize stores the width after Screen.convertXtoInt, while setRealSize keeps the raw
			// value.
			this.width = Screen.convertXtoInt(width);
		}

	@Override
		public void setRealSize(int width, int height) {
			super.setRealSize(width, height);
			this.width = width;
		}

	public float getDrawWidth() {
		return (float) (width * now) / max;
	}

	public int getNow() {
		return now;
	}

	int max;
	private int now;
	private int width;
}
