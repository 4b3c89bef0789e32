// Stand-in for Google's ads SDK (not on Maven Central): a banner that draws its layout
// background and logs what reaches it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Logs only; the SDK fetches an ad.
	 */
	public void loadAd(AdRequest request) {
		Log.i("Ads", "banner loaded");
	}

	public void pause() {
		Log.i("Ads", "banner paused");
	}

	public void resume() {
		Log.i("Ads", "banner resumed");
	}

	public void destroy() {
		Log.i("Ads", "banner destroyed");
	}
}
