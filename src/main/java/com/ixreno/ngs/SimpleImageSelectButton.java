/*
 * Adds a pulsing white border to the image button to show selection, and drops its click action.
 * select(true) starts an endlessly reversing animator whose updates set alpha between 0.3 and 1
 * and repaint. select(false) ends it, and the end listener resets alpha to 0. Touches still show
 * the pressed fill from the parent.
 */
package com.ixreno.ngs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.ixreno.ngs.util.ColorEx;

class SimpleImageSelectButton extends SimpleImageButton
{
	/**
	 * Whether onDraw paints the selection border; changed only through select.
	 */
	boolean select;
	float alpha;
	ValueAnimator animation;

	public SimpleImageSelectButton(Context context)
	{
		super(context);
	}
	public SimpleImageSelectButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	public SimpleImageSelectButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * Runs from the superclass constructor through the overridden init, so the animator exists
	 * before any select call.
	 */
	protected void init()
	{
		super.init();
	
		animation = ValueAnimator.ofFloat(0,1);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setDuration(800);
		animation.setRepeatMode(ValueAnimator.REVERSE);
		animation.setRepeatCount(ValueAnimator.INFINITE);
		animation.addListener(new AnimatorListenerAdapter() {
			public void onAnimationEnd(Animator animation)
			{
				// end() on the infinite animator fires this, which hides the border by zeroing
				// alpha.
				SimpleImageSelectButton.this.alpha = 0;
				invalidate();
			}
		});
		animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation)
			{
				// Maps the fraction 0..1 onto 0.3..1.0; for example, 0.5 gives 0.65.
				SimpleImageSelectButton.this.alpha = (float)(0.3+animation.getAnimatedFraction()*0.7);
				invalidate();
			}
		});
	}
	public void onDraw(Canvas c) 
	{
		super.onDraw(c);
		
		if (select)
		{
			paint.setStyle(Paint.Style.STROKE);

			paint.setStrokeWidth(SelectButton.BORDER_WIDTH);
			// The two half-alpha strokes sit at insets of half and one and a half border widths,
			// framing the full-alpha stroke at one border width. If BORDER_WIDTH were 4, the
			// strokes would be centred at 2, 4 and 6 pixels in.
			paint.setColor(ColorEx.argb(alpha / 2, 1f, 1f, 1f));

			float inBorder = SelectButton.BORDER_WIDTH / 2f;
			float outBorder = SelectButton.BORDER_WIDTH * 1.5f;
			
			c.drawRect(inBorder, inBorder, getWidth()-inBorder, getHeight()-inBorder, paint);
			c.drawRect(outBorder, outBorder, getWidth()-outBorder, getHeight()-outBorder, paint);

			paint.setColor(ColorEx.argb(alpha, 1f, 1f, 1f));
			
			c.drawRect(SelectButton.BORDER_WIDTH, SelectButton.BORDER_WIDTH, 
					getWidth()-SelectButton.BORDER_WIDTH, 
					getHeight()-SelectButton.BORDER_WIDTH, 
					paint);
		}
	}

	@Override
	public void onClick(View v){}

	public void select(boolean v)
	{
		select = v;
		if (select)
		{
			// The isRunning checks keep repeated select calls from restarting the pulse or firing
			// the end listener twice.
			if (!animation.isRunning())
				animation.start();
		}
		else
		{
			if (animation.isRunning())
				animation.end();
		}
	}
}
