package com.ixreno.ngs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The mode title bar of the game window: background colour, a border in borderColor and the text.
 */
class MenuBar extends SimpleText
{
	int borderColor;

	public MenuBar(Context context)
	{
		super(context);
	}

	@Override
	protected void init()
	{
		super.init();
		setTextSize(Screen.getTextSize(UIView.MENU_BAR_FONT_SIZE));
	}

	@Override
	public void onDraw(Canvas c)
	{
		// The stroke is inset by half its width, like SimpleButton's border.
		float inset = SimpleButton.BORDER_WIDTH / 2;
		paint.setColor(borderColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(SimpleButton.BORDER_WIDTH);
		c.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, paint);
		paint.setStyle(Paint.Style.FILL);

		super.onDraw(c);
	}
}
