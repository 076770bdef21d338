package com.startapp.android.publish.adsCommon;

import android.content.Context;

/** Stand-in for the StartApp SDK: it shows no ads. */
public class StartAppSDK {

	public static void init(Context context, String appId, boolean returnAds) {
	}
}
