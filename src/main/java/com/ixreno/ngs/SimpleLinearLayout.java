/*
 * A LinearLayout whose own size is fixed by its layout params rather than by its children. It has
 * default params from Screen and the same setSize and setRealSize pair as the other views, which
 * both reapply the params.
 */
package com.ixreno.ngs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

class SimpleLinearLayout extends LinearLayout implements SizeSetableView
{
	public SimpleLinearLayout(Context context)
	{
		super(context);
		init(context);
	}
	public SimpleLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	public SimpleLinearLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	protected void init(Context context)
	{
        setLayoutParams(new ViewGroup.LayoutParams(Screen.getXtoInt(0.5), Screen.getYtoInt(0.5)));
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

	public void onMeasure(int wSpec, int hSpec)
	{
		// Children are measured against the parent's specs, not this layout's size. LinearLayout's
		// own measuring, including weights, is not run, and onLayout uses these child
		// measurements.
		measureChildren(wSpec, hSpec);

		ViewGroup.LayoutParams lp = getLayoutParams();
		// The reported size is the layout params as stored.
		setMeasuredDimension(lp.width, lp.height);
	}
}
