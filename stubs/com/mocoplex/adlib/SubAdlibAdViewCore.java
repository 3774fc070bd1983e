package com.mocoplex.adlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad SDK's sub-view base class; no ad network exists here. It only holds the
 * banner: gotAd shows the strip and failed hides it.
 */
public class SubAdlibAdViewCore extends LinearLayout
{
	public SubAdlibAdViewCore(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void query()
	{
		queryAd();
	}

	// Nothing to request: the banner answers on its own once shown.
	public void queryAd()
	{
	}

	public void gotAd()
	{
		setVisibility(VISIBLE);
	}

	public void failed()
	{
		setVisibility(GONE);
	}

	public void clearAdView()
	{
		removeAllViews();
	}

	public void onResume()
	{
	}

	public void onPause()
	{
	}

	public void onDestroy()
	{
		clearAdView();
	}
}
