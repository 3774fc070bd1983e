package com.jm.co.shallwead.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for the ad SDK's banner; no ad network exists here. It shows a plain grey strip and
 * tells its listener that it is shown once it is attached to a window.
 */
public class ShallWeAdBanner extends View
{
	private ShallWeAdBannerListener listener;

	public ShallWeAdBanner(Context context)
	{
		super(context);
		setBackgroundColor(Color.GRAY);
	}

	public void setBannerListener(ShallWeAdBannerListener listener)
	{
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if(listener != null)
			listener.onShowBannerResult(true);
	}

	public void destroy()
	{
		listener = null;
	}
}
