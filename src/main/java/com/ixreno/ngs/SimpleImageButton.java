/*
 * An otherwise invisible button that draws only a pressed-color fill over its bounds. A touch down
 * marks it pressed and repaints. The click clears the press, plays the button sound and passes the
 * view's tag to UIManager's manage.
 */
package com.ixreno.ngs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

class SimpleImageButton extends SimpleView implements View.OnClickListener, View.OnTouchListener
{
	Paint paint;
	
	public SimpleImageButton(Context context)
	{
		super(context);
		init();
	}
	public SimpleImageButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}
	public SimpleImageButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	protected void init() 
	{
		super.init();
		paint = new Paint();
		setOnClickListener(this);
		setOnTouchListener(this);
	}
	
	public void onDraw(Canvas c) 
	{
		if (isPressed())
		{
			paint.setColor(SimpleButton.PRESSED_COLOR);
			paint.setStyle(Paint.Style.FILL);
			c.drawRect(0, 0, getWidth(), getHeight(), paint);
		}
	}

	@Override
	public void onClick(View v)
	{
		setPressed(false);
		invalidate();
		SoundManager.soundPool.play(SoundManager.button, 1, 1, 0, 0, 1);
		// The tag is cast to String, so it must be a String or null.
		UIManager.getManager().manage((String) getTag());
	}
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
			setPressed(true);
		invalidate();
		// Returning false leaves the event unconsumed, so normal click handling still runs and
		// onClick fires.
		return false;
	}
}
