/*
 * Reassigns the static interstitial on every onCreate and starts loading it, then wires the two
 * buttons to start their screens without finishing this one.
 */
package com.renbevo.smart.converter.downloader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The launcher screen: opens Select_Video or MyVideo, and creates the interstitial ad that
 * ViewVideo shows after a conversion.
 */
public class Start_Activity extends Activity {

	/**
	 * Static so other activities can reach it; it stays null until a Start_Activity has been
	 * created.
	 */
	public static InterstitialAd mInterstitialAd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.loadAd(new AdRequest.Builder().build());

		findViewById(R.id.btnSelectVideo).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Start_Activity.this, Select_Video.class));
			}
		});
		findViewById(R.id.btnMyAlbum).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Start_Activity.this, MyVideo.class));
			}
		});
	}
}
