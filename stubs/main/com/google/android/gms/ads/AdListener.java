// Stand-in for the ad SDK (no registry here serves it): only the members the game calls.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
