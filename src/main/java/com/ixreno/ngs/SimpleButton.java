/*
 * A self-drawn button: onDraw paints a filled background, an inset border, centered text with a
 * one-pixel halo, and a translucent overlay while pressed. The touch listener marks the press on
 * ACTION_DOWN and lets the event through, so the click listener still fires. onClick clears the
 * press, plays the button sound and hands the view's tag to UIManager.manage, so each instance
 * needs a String tag.
 */
package com.ixreno.ngs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixreno.ngs.util.ColorEx;

class SimpleButton extends SimpleView implements View.OnClickListener, View.OnTouchListener {
	public static final int PRESSED_COLOR = ColorEx.argb(0.4, 1, 1, 1);
	/**
	 * Computed when the class loads, from a Screen.width that must already be set.
	 */
	public static final float BORDER_WIDTH = Screen.getX(0.015);
	protected Paint paint;
	String text;
	int textColor;
	int backgroundColor;
	int borderColor;
	
	public SimpleButton(Context context) {
		super(context);
	}

	public SimpleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SimpleButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void init() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTypeface(UIManager.nanumgEXB);
		paint.setTextSize(Screen.getTextSize(30));
		
		textColor = UIView.BASE_TEXT_COLOR;
		backgroundColor = UIView.BASE_BACKGROUND_BRIGHT;
		borderColor = UIView.BASE_BACKGROUND;
		
		setLayoutParams(new ViewGroup.LayoutParams(Screen.getXtoInt(0.25), Screen.getYtoInt(0.1)));
		
		setOnClickListener(this);
		setOnTouchListener(this);
	}
	
	@Override
	public void onDraw(Canvas c) {
		paint.setColor(backgroundColor);
		paint.setStyle(Paint.Style.FILL);
		c.drawRect(0, 0, getWidth(), getHeight(), paint);
		
		paint.setColor(borderColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(BORDER_WIDTH);
		// A stroke is centered on the rectangle's edge, so insetting by half its width keeps the
		// whole border inside the view.
		c.drawRect(BORDER_WIDTH / 2, BORDER_WIDTH / 2, getWidth() - BORDER_WIDTH / 2, getHeight() - BORDER_WIDTH / 2, paint);
		
		String text = getText();
		int x = (int) ((getWidth() - paint.measureText(text)) / 2);
		// Puts the baseline below the middle by a quarter of the text height: with height 100,
		// ascent -28 and descent 8 it lands at 50 + 36 / 4 = 59.
		int y = (int) (getHeight() * 0.5 + (Math.abs(paint.ascent()) + paint.descent()) / 4);

		paint.setStyle(Paint.Style.FILL);
		// Eight copies, offset by one pixel around the final text, form an outline in the text
		// color with its alpha changed.
		paint.setColor(ColorEx.changeAlpha(textColor, 11));
		c.drawText(text, x - 1, y - 1, paint);
		c.drawText(text, x - 1, y + 1, paint);
		c.drawText(text, x + 1, y - 1, paint);
		c.drawText(text, x + 1, y + 1, paint);
		
		c.drawText(text, x - 1, y, paint);
		c.drawText(text, x + 1, y, paint);
		c.drawText(text, x, y - 1, paint);
		c.drawText(text, x, y + 1, paint);
		
		paint.setColor(textColor);
		c.drawText(text, x, y, paint);
		
		if(isPressed()) {
			paint.setColor(PRESSED_COLOR);
			c.drawRect(0, 0, getWidth(), getHeight(), paint);
		}
	}
	
	public void setTextSize(float size) {
		paint.setTextSize(size);
	}

	@Override
	public void onClick(View v) {
		setPressed(false);
		invalidate();
		SoundManager.soundPool.play(SoundManager.button, 1, 1, 0, 0, 1);
		// The tag must be a String, or this cast throws.
		UIManager.getManager().manage((String)getTag());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			setPressed(true);
		}
		invalidate();

		// Returning false lets the view's own touch handling run, which is what produces the
		// click.
		return false;
	}
	
	public String getText() {
		return text;
	}
}
