/*
 * An ImageView sized from its own layout params unless the parent imposes an exact size. setSize
 * passes the values through Screen.convertXtoInt and Screen.convertYtoInt. setRealSize stores them
 * unchanged. Both reapply the params so a new layout is requested.
 */
package com.ixreno.ngs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

class SimpleImageView extends ImageView implements SizeSetableView
{
	public SimpleImageView(Context context)
	{
		super(context);
		init();
	}
	public SimpleImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}
	public SimpleImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	protected void init()
	{
        // Default size, set here because the view has no layout params of its own at construction.
        setLayoutParams(new ViewGroup.LayoutParams(Screen.getXtoInt(0.25), Screen.getYtoInt(0.04)));
	}

	public void onMeasure(int wSpec, int hSpec)
	{
		ViewGroup.LayoutParams lp = getLayoutParams();
		int wSize=lp.width, hSize=lp.height;

		// For AT_MOST and UNSPECIFIED the layout params win even if they exceed the parent's
		// limit. The image's own size never affects measuring.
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
}
