/*
 * Wraps a ShallWeAd banner as a sub-view of the Adlib mediation core. query() attaches the banner,
 * reports it through gotAd(), then arms a three-second check that calls failed() if the banner
 * listener has not answered. Any answer from the listener sets bGotAd, and only a false result
 * calls failed(). onDestroy() releases the banner and nulls it, and clearAdView() guards against
 * that null.
 */
package com.ixreno.ads;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jm.co.shallwead.sdk.ShallWeAdBanner;
import com.jm.co.shallwead.sdk.ShallWeAdBannerListener;
import com.mocoplex.adlib.SubAdlibAdViewCore;

public class SubAdlibAdViewShallWeAd extends SubAdlibAdViewCore {
	/**
	 * Set true by the banner listener on any answer and reset by each query(); the delayed check
	 * reads it.
	 */
	protected boolean bGotAd = false;
	protected ShallWeAdBanner ad;

    public SubAdlibAdViewShallWeAd(Context context) {
        this(context, null);
    }

    public SubAdlibAdViewShallWeAd(Context context, AttributeSet attrs) {
        super(context, attrs);
		ad = new ShallWeAdBanner(context);
		ad.setBannerListener(new ShallWeAdBannerListener() {
				@Override
				public void onShowBannerResult(boolean pResult) {
					bGotAd = true;
					if (!pResult)
						failed();
				}
			});
		ad.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void query(){
		// query() builds a Handler on the calling thread's Looper, so it must be called from a
		// thread that has one, such as the UI thread.
		bGotAd = false;

		removeAllViews();
		addView(ad);
		queryAd();
		gotAd();

		// report failure if the banner has not answered within 3 seconds
		new Handler().postDelayed(new Runnable() {
				public void run() {
					if (!bGotAd) {
						failed();
					}
				}
			}, 3000);
	}

	@Override
	public void clearAdView() {
		if (ad != null) {
			removeView(ad);
		}
		super.clearAdView();
	}

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
		if (ad != null) {
			removeView(ad);
			ad.destroy();
			ad = null;
		}
		super.onDestroy();
    }

}
