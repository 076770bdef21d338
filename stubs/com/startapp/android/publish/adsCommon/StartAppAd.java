package com.startapp.android.publish.adsCommon;

/** Stand-in for the StartApp SDK's ads: it shows none, so there is nothing to disable. */
public class StartAppAd {

	public static void disableSplash() {
	}

	public static void disableAutoInterstitial() {
	}
}
