/*
 * The base plain View for the custom widgets: it gives default layout params and exact-or-params
 * measuring. It also provides setSize, which scales values through Screen, and setRealSize, which
 * stores raw values. Each constructor calls the overridable init, which subclasses extend after
 * calling super.init().
 */
package com.ixreno.ngs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

class SimpleView extends View implements SizeSetableView
{
	public SimpleView(Context context)
	{
		super(context);
		init();
	}
	public SimpleView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}
	public SimpleView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Subclass overrides call this first so the layout params exist before anything else is set
	 * up.
	 */
	protected void init()
	{
        setLayoutParams(new ViewGroup.LayoutParams(Screen.getXtoInt(0.25), Screen.getYtoInt(0.04)));
	}

	public void onMeasure(int wSpec, int hSpec)
	{
		ViewGroup.LayoutParams lp = getLayoutParams();
		int wSize=lp.width, hSize=lp.height;

		// Only an EXACTLY spec overrides the layout params; AT_MOST limits are ignored.
		if (MeasureSpec.getMode(wSpec) == MeasureSpec.EXACTLY)
			wSize = MeasureSpec.getSize(wSpec);

		if (MeasureSpec.getMode(hSpec) == MeasureSpec.EXACTLY)
			hSize = MeasureSpec.getSize(hSpec);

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
}
