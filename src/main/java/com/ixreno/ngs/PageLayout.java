/*
 * Turns a three-child PositionLayout into a horizontal pager driven by its own touch listener.
 * setPages adds the left, current and right views at child indices 0, 1 and 2. While the finger
 * drags, onTouch shifts all three by its horizontal offset; on release it animates either a full
 * page step or a return to rest. The animations write straight into the live Point objects from
 * getChildPositions and call requestLayout on each frame, so PositionLayout.onLayout places every
 * step. After a page step UIManager receives "Menu_Scroll", and the three positions then go back
 * to -width, 0 and width.
 */
package com.ixreno.ngs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

class PageLayout extends PositionLayout implements View.OnTouchListener {
	/**
	 * Layout width in pixels, read from the layout params. setSizeInfo refreshes it whenever the
	 * size changes, and onTouch uses it as the page stride.
	 */
	private int width;
	/**
	 * Current page index, kept within 0 to max by the release checks in onTouch.
	 */
	int page;
	int max;
	/**
	 * Where the current gesture started. It is cleared on ACTION_UP or ACTION_CANCEL, so the next
	 * touch records a new origin.
	 */
	PointF firstPoint;

	public PageLayout(Context context) {
		super(context);
	}

	public PageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void init(Context context) {
		super.init(context);
		setOnTouchListener(this);
		setSizeInfo();
	}

	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);
		setSizeInfo();
	}
	@Override
	public void setRealSize(int width, int height) {
		super.setRealSize(width, height);
		setSizeInfo();
	}
	
	private void setSizeInfo() {
		ViewGroup.LayoutParams lp = getLayoutParams();
		width = lp.width;
	}

	/**
	 * Must be called before any touch, since onTouch reads child positions 0, 1 and 2. The side
	 * pages are placed at minus and plus Screen.width.
	 */
	public void setPages(View left, View now, View right) {
		addView(left);
		addView(now);
		addView(right);
		
		setChildPosition(0, new Point(-Screen.width, 0));
		setChildPosition(2, new Point(Screen.width, 0));
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The first event of a gesture, normally ACTION_DOWN, fixes the origin that every later
		// offset is measured from.
		if(firstPoint == null) {
			firstPoint = new PointF(event.getX(), event.getY());
		}
		if(event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			// A positive moveX is a drag to the right, which brings the left page into view.
			int moveX = (int)(event.getX() - firstPoint.x);
			ArrayList<Point> childPositions = getChildPositions();
			final Point leftViewP = childPositions.get(0);
			final Point centerViewP = childPositions.get(1);
			final Point rightViewP = childPositions.get(2);
			
			leftViewP.x = -width + moveX;
			centerViewP.x = moveX;
			rightViewP.x = width + moveX;
			
			requestLayout();
		} else if(event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			final int moveX = (int)(event.getX() - firstPoint.x);
			ArrayList<Point> childPositions = getChildPositions();
			final Point leftViewP = childPositions.get(0);
			final Point centerViewP = childPositions.get(1);
			final Point rightViewP = childPositions.get(2);
	
			ValueAnimator animator = null;
			// Unary minus binds before the shift, so with width 720 the threshold is -360. A
			// release at moveX -400 on page 0 with max 2 moves to page 1 and animates from -400 to
			// -720.
			if(moveX <= -width >> 1 && page < max) {
				// 다음
				page++;
				animator = ValueAnimator.ofInt(moveX, -width);
				
				animator.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationStart(Animator animation) {
						SoundManager.soundPool.play(SoundManager.scroll, 1, 1, 0, 0, 1);
					}
					
					@Override
					public void onAnimationEnd(Animator animation) {
						// Runs before the snap-back below, while the children are still shifted by
						// a full width.
						UIManager.getManager().manage("Menu_Scroll");
						leftViewP.x = -width;
						centerViewP.x = 0;
						rightViewP.x = width;
						requestLayout();
					}
				});
				
			} else if(moveX >= width >> 1 && page > 0) {
				// 이전
				page--;
				// With width 720, a release at moveX 400 on any page above 0 steps back one page
				// and animates from 400 to 720.
				animator = ValueAnimator.ofInt(moveX, width);
				
				animator.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationStart(Animator animation) {
						SoundManager.soundPool.play(SoundManager.scroll, 1, 1, 0, 0, 1);
					}
					
					@Override
					public void onAnimationEnd(Animator animation) {
						UIManager.getManager().manage("Menu_Scroll");
						leftViewP.x = -width;
						centerViewP.x = 0;
						rightViewP.x = width;
						requestLayout();
					}
				});
			} else {
				// 다시 원위치
				animator = ValueAnimator.ofInt(moveX, 0);
				animator.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationStart(Animator animation) {
						// The sound plays at 1.5 rate only for a noticeable drag; on a 1080 pixel
						// wide screen that is at least 216 pixels either way.
						if(Math.abs(moveX) >= Screen.width / 5) {
							SoundManager.soundPool.play(SoundManager.scroll, 1, 1, 0, 0, 1.5f);
						}
					}
					
					@Override
					public void onAnimationEnd(Animator animation) {
						leftViewP.x = -width;
						centerViewP.x = 0;
						rightViewP.x = width;
						requestLayout();
					}
				});
				
			}
			animator.setDuration(200);
			animator.setInterpolator(new DecelerateInterpolator());
			// Shared by all three branches: each frame offsets the three children from their rest
			// positions by the animated value.
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int x = (Integer) animation.getAnimatedValue();
					leftViewP.x = -width + x;
					centerViewP.x = x;
					rightViewP.x = width + x;
					
					requestLayout();
				}
			});
			animator.start();
			// Cleared right after start, so the next touch records a fresh origin even while this
			// animation is still running.
			firstPoint = null;
		}
		// Consuming every event keeps MOVE, UP and CANCEL coming to this listener.
		return true;
	}

}
