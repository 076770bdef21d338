/*
 * Queries MediaStore for every external video, newest _ID first, and builds a VideoData and a
 * micro thumbnail for each row on a background thread. It then shows them in a ListView through
 * VideoCursorAdapter. videoList and bmp get one entry per row in the same loop, so an index means
 * the same video in both. The back button only finishes this screen, while system back opens
 * Start_Activity.
 */
package com.renbevo.smart.converter.downloader;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class Select_Video extends Activity {

	ListView grid_video;
	ArrayList<VideoData> videoList = new ArrayList<VideoData>();

	Context ctx;
	ProgressDialog pDialog;
	ImageLoader imgLoader;
	ArrayList<Bitmap> bmp;
	Cursor videoCursor;
	Button b_back;
	LinearLayout lv_main;

	private AdView mAdView;
	LinearLayout lv_adview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		ctx = this;
		grid_video = (ListView) findViewById(R.id.VideogridViewlist);
		b_back = (Button) findViewById(R.id.btnBack);
		lv_main = (LinearLayout) findViewById(R.id.lv_main_back);

		b_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadAds();
				finish();
			}
		});

		// Starts loading as soon as the layout is set; the list stays empty until onPostExecute
		// runs.
		new LoadVedio().execute();
		
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	class LoadVedio extends AsyncTask<String, String, Boolean> {

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ctx);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		public Boolean doInBackground(String... args) {
			// A fresh thumbnail list for each run, filled in cursor order.
			bmp = new ArrayList<Bitmap>();
			int position;
			Uri videoUri;

			// Each column read below must be in this projection, or getColumnIndexOrThrow throws.
			String[] projection = { MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID,
					MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.VideoColumns.SIZE, MediaStore.Video.VideoColumns.DURATION};
			
			// Sorting by _ID descending puts the most recently added videos first.
			videoCursor = managedQuery(
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					projection, 
					null, null,
					MediaStore.Video.Media._ID + " DESC");

			if (videoCursor != null) {
				// With zero rows the loop below never runs, and both lists stay empty.
				videoCursor.moveToFirst();

				for (position = 0; position < videoCursor.getCount(); position++) {
					// Builds the item's content URI by appending its _ID, for example _ID 42 gives
					// EXTERNAL_CONTENT_URI followed by "/42".
					videoUri = Uri.withAppendedPath(
							MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
							ContentUtill.getLong(videoCursor));

					try {
						// A thumbnail failure is logged and puts null in bmp, so bmp stays in step
						// with videoList, where the row is still added.
						bmp.add(MediaStore.Video.Thumbnails.getThumbnail(ctx
								.getContentResolver(), ContentUtill.getInt(videoCursor, MediaStore.MediaColumns._ID), MediaStore.Video.Thumbnails.MICRO_KIND,
								new BitmapFactory.Options()));
					} catch (Exception e) {
						
						e.printStackTrace();
						bmp.add(null);
					}
					// Duration goes through ContentUtill.getTime for display, and size stays the
					// raw string from the SIZE column.
					videoList
							.add(new VideoData(
									videoCursor
											.getString(videoCursor
													.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)),
									videoUri, videoCursor
											.getString(videoCursor
													.getColumnIndex(MediaStore.Video.Media.DATA)),
									ContentUtill.getTime(videoCursor,
											MediaStore.Video.VideoColumns.DURATION),
									videoCursor
											.getString(videoCursor
													.getColumnIndex(MediaStore.Video.Media.SIZE))));

					// Advances exactly one row per pass, so position and the cursor row stay
					// together.
					videoCursor.moveToNext();
				}
			}
			return null;
		}

		@Override
		public void onPostExecute(Boolean result) {
			if (pDialog.isShowing())
				pDialog.dismiss();
			// The adapter gets both lists, so its thumbnail index matches its video index.
			grid_video.setAdapter(new VideoCursorAdapter(ctx, videoList,
					1, bmp));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (imgLoader != null) {
			imgLoader.clearDiscCache();
			imgLoader.clearMemoryCache();
		}
	}

	@Override
	public void onBackPressed() {
		loadAds();

		Select_Video.this.finish();
		Select_Video.this.startActivity(new Intent(Select_Video.this,
				Start_Activity.class));

	}

	public void loadAds() {
		Global.totalClick = Global.totalClick + 1;
		if (Global.totalClick >= 3) {

			Global.totalClick = 0;
		}
	}
}
