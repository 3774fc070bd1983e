package com.ixreno.ngs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.ixreno.ads.SubAdlibAdViewShallWeAd;
import com.jm.co.shallwead.sdk.ShallWeAdBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdStripTest
{
	/** The strip under the game area holds the banner after query; destroying the activity detaches it. */
	@Test
	public void bannerInStripUntilDestroy()
	{
		Launch.start(true);
		ViewGroup root = (ViewGroup) MainActivity.getMainView().getParent();
		SubAdlibAdViewShallWeAd strip = (SubAdlibAdViewShallWeAd) root.getChildAt(1);
		assertEquals(MainActivity.getMainView().getBottom(), strip.getTop());
		ShallWeAdBanner banner = (ShallWeAdBanner) strip.getChildAt(0);
		assertTrue(banner.isAttachedToWindow());

		// The banner answered, so the check 3 s after query leaves the strip shown.
		Launch.idle(3500);
		assertEquals(View.VISIBLE, strip.getVisibility());
		assertTrue(banner.getHeight() > 0);

		Launch.controller.pause().stop().destroy();
		assertEquals(0, strip.getChildCount());
		assertFalse(banner.isAttachedToWindow());
	}
}
