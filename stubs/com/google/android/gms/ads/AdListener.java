package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' listener: the stand-in ads never call it. */
public class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClicked() {
	}

	public void onAdLeftApplication() {
	}

	public void onAdClosed() {
	}
}
