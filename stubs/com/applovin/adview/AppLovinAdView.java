package com.applovin.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for AppLovin's banner view: an empty view that shows no ads. */
public class AppLovinAdView extends View {

	public AppLovinAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadNextAd() {
	}
}
