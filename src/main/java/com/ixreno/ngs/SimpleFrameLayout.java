/*
 * A FrameLayout whose size comes from its own layout params instead of its parent. setSize takes
 * virtual units from the 720 by 1280 design and scales them through Screen, while setRealSize
 * takes pixels. onMeasure measures the children and then reports those values directly.
 */
package com.ixreno.ngs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

class SimpleFrameLayout extends FrameLayout implements SizeSetableView {
	public SimpleFrameLayout(Context context) {
		super(context);
		init(context);
	}
	
	public SimpleFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public SimpleFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	protected void init(Context context) {
		// Runs from every constructor; the default size is half the screen each way.
		setLayoutParams(new ViewGroup.LayoutParams(Screen.getXtoInt(0.5), Screen.getYtoInt(0.5)));
	}
	
	@Override
	public void setSize(int width, int height) {
		ViewGroup.LayoutParams lparams = getLayoutParams();
		// For example, a width of 360 on a 1080 pixel screen becomes 540 pixels.
		lparams.width = Screen.convertXtoInt(width);
		lparams.height = Screen.convertYtoInt(height);
		setLayoutParams(lparams);
	}
	
	@Override
	public void setRealSize(int width, int height) {
		ViewGroup.LayoutParams lparams = getLayoutParams();
		lparams.width = width;
		lparams.height = height;
		setLayoutParams(lparams);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		
		ViewGroup.LayoutParams lp = getLayoutParams();
		setMeasuredDimension(lp.width, lp.height);
	}
}
