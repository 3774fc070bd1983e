/*
 * Sizes the dots from the view's height and centres the row on each draw, using only max and now.
 */
package com.ixreno.ngs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixreno.ngs.util.ColorEx;

/**
 * Draws max + 1 page dots in a centred row; the dot of page now is drawn stronger.
 */
class PageDot extends SimpleView
{
	int max;
	int now;
	private Paint paint;

	public PageDot(Context context)
	{
		super(context);
	}

	@Override
	protected void init()
	{
		super.init();
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	@Override
	public void onDraw(Canvas c)
	{
		// The radius is an eighth of the height, and centres are four radii apart, which leaves
		// two radii between dots.
		float radius = getHeight() / 8f;
		float gap = radius * 4;
		// The first centre: width 200, height 40, max 2 give radius 5, gap 20 and centres 80, 100,
		// 120.
		float x = (getWidth() - gap * max) / 2;

		for(int idx = 0; idx <= max; idx++)
		{
			if(idx == now)
				paint.setColor(UIView.PAGE_DOT_COLOR);
			else
				paint.setColor(ColorEx.changeAlpha(UIView.PAGE_DOT_COLOR, 96));
			c.drawCircle(x + gap * idx, getHeight() / 2f, radius, paint);
		}
	}
}
