/*
 * A TextView that paints its text itself with a private Paint, centred in its bounds, optionally
 * with a one-pixel shadow all round. TextView's own drawing is skipped because onDraw never calls
 * super. setTextSize and getTextSize are redirected to that paint. Colour comes from the TextView
 * colour list, and sizing follows the same layout-params scheme as the other views.
 */
package com.ixreno.ngs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixreno.ngs.util.ColorEx;

class SimpleText extends TextView implements SizeSetableView
{
	/**
	 * When true, onDraw adds the shadow; init turns it on.
	 */
	boolean soft;
	/**
	 * Holds font, size and colour for onDraw; the colour is overwritten on every draw.
	 */
	protected Paint paint;

	public SimpleText(Context context)
	{
		super(context);
		init();
	}
	public SimpleText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}
	public SimpleText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}
	protected void init()
	{
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTypeface(UIManager.nanumgEXB);
        paint.setTextSize(Screen.getTextSize(30));
        setTextColor(UIView.BASE_TEXT_COLOR);
        soft = true;

        setLayoutParams(new ViewGroup.LayoutParams(Screen.getXtoInt(0.25), Screen.getYtoInt(0.04)));
	}

    public void onDraw(Canvas c)
	{
		String text = getText();

		// 렌더링 위치를 결정한다.
		int drawX = (int)((getWidth() - paint.measureText(text)) / 2);
		// Baseline sits a quarter of the font height below the middle; for example, height 100,
		// ascent -28 and descent 8 give 50 + 36/4 = 59.
		int drawY = (int)(getHeight()*0.5 + (Math.abs(paint.ascent()) + paint.descent()) / 4);

		// Only the default colour is used, so state-specific colours in the list never show.
		int textColor = getTextColors().getDefaultColor();

		if (soft)
		{
			// 그림자를 찍는다.
			paint.setColor(ColorEx.changeAlpha(textColor, 11));
			c.drawText(text, drawX - 1, drawY - 1, paint);
			c.drawText(text, drawX - 1, drawY + 1, paint);
			c.drawText(text, drawX + 1, drawY - 1, paint);
			c.drawText(text, drawX + 1, drawY + 1, paint);
			c.drawText(text, drawX - 1, drawY, paint);
			c.drawText(text, drawX + 1, drawY, paint);
			c.drawText(text, drawX, drawY - 1, paint);
			c.drawText(text, drawX, drawY + 1, paint);
		}

		// 문자를 그린다.
		paint.setColor(textColor);
		c.drawText(text, drawX, drawY, paint);
	}
	
	public void onMeasure(int wSpec, int hSpec)
	{
		ViewGroup.LayoutParams lp = getLayoutParams();
		int wSize=lp.width, hSize=lp.height;

		if (View.MeasureSpec.getMode(wSpec) == View.MeasureSpec.EXACTLY)
			wSize = View.MeasureSpec.getSize(wSpec);

		if (View.MeasureSpec.getMode(hSpec) == View.MeasureSpec.EXACTLY)
			hSize = View.MeasureSpec.getSize(hSpec);

		setMeasuredDimension(wSize, hSize);
	}

	public void setSize(int width, int height)
	{
		ViewGroup.LayoutParams lparams = getLayoutParams();
		lparams.width = Screen.convertXtoInt(width);
		lparams.height = Screen.convertYtoInt(height);
		setLayoutParams(lparams);
	}
	public void setRealSize(int width, int height)
	{
		ViewGroup.LayoutParams lparams = getLayoutParams();
		lparams.width = width;
		lparams.height = height;
		setLayoutParams(lparams);
	}

	@Override
	public void setTextSize(float size)
	{
		// The value goes straight to the paint, so TextView's own text size stays unchanged and
		// unused.
		paint.setTextSize(size);
	}
	public float getTextSize()
	{
		return paint.getTextSize();
	}

	@Override
	public String getText()
	{
		// The CharSequence is returned through a cast to String.
		return (String) super.getText();
	}
}
