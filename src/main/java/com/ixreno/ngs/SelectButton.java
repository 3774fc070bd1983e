/*
 * A SimpleButton that draws a pulsing white frame over the normal button while it is selected.
 * select starts or ends an endless back-and-forth animator, whose updates set alpha and redraw;
 * onDraw paints the frame only when select is true.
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

class SelectButton extends SimpleButton {
	/**
	 * Computed once when the class loads, so Screen.width must already be set; with a width of
	 * 1080 it is 10.8 pixels.
	 */
	public static final float BORDER_WIDTH = Screen.getX(0.01);
	ValueAnimator animation;
	/**
	 * Frame opacity, from 0.3 to 1 while pulsing and 0 after the animator ends.
	 */
	float alpha;
	boolean select;
	public SelectButton(Context context) {
		super(context);
	}

	public SelectButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SelectButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void init() {
		super.init();
		animation = ValueAnimator.ofFloat(0, 1);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setDuration(800);
		animation.setRepeatMode(ValueAnimator.REVERSE);
		// Repeats until end() is called in select(false), so onAnimationEnd fires only from there.
		animation.setRepeatCount(ValueAnimator.INFINITE);
		
		animation.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				alpha = 0;
				invalidate();
			}
		});
		
		animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// A fraction of 0.5 gives an alpha of 0.65.
				alpha = (float) (0.3 + animation.getAnimatedFraction() * 0.7);
				invalidate();
			}
		});
	}

	@Override
	public void onDraw(Canvas c) {
		super.onDraw(c);
		
		if(select) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(BORDER_WIDTH);
			// Two faint outlines at half the alpha sit on either side of the main outline,
			// softening its edges.
			paint.setColor(ColorEx.argb(alpha / 2f, 1, 1, 1));
			
			float inBorder = BORDER_WIDTH / 2;
			float outBorder = BORDER_WIDTH * 3 / 2;
			
			c.drawRect(inBorder, inBorder, getWidth() - inBorder, getHeight() - inBorder, paint);
			c.drawRect(outBorder, outBorder, getWidth() - outBorder, getHeight() - outBorder, paint);
			
			paint.setColor(ColorEx.argb(alpha, 1, 1, 1));
			c.drawRect(BORDER_WIDTH, BORDER_WIDTH, getWidth() - BORDER_WIDTH, getHeight() - BORDER_WIDTH, paint);
		}
	}
	
	public void select(boolean value) {
		this.select = value;
		
		if(select) {
			// Checking isRunning keeps repeated select(true) calls from restarting the pulse.
			if(!animation.isRunning()) {
				animation.start();
			}
		} else {
			if(animation.isRunning()) {
				animation.end();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		SoundManager.soundPool.play(SoundManager.button, 1, 1, 0, 0, 1);
	}

}
