// Stand-in for the ad SDK's banner (no registry here serves it): a plain view that reports
// loaded once it has been laid out on screen.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private AdListener listener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize size) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public void loadAd(AdRequest request) {
		// A view's posted actions run once it is attached and laid out.
		post(() -> listener.onAdLoaded());
	}
}
