package com.jm.co.shallwead.sdk;

/**
 * Stand-in for the ad SDK's banner listener; no ad network exists here.
 */
public interface ShallWeAdBannerListener
{
	void onShowBannerResult(boolean result);
}
