/*
 * Lists files whose names start with "myaudio" in the "Video Converter To MP3" folder on external
 * storage. onCreate checks that the folder exists, then LoadVedio shows a progress dialog, scans
 * the folder on a background thread and binds the names to AlbumAdapter. The scan fills flLst and
 * Global.array together, so the same index points to the same file in both. Tapping a row stores
 * that file's path and index in Global and opens VideoPlay, and back opens Start_Activity; both
 * finish this activity first.
 */
package com.renbevo.smart.converter.downloader;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyVideo extends Activity {

	Context ctx;
	GridView grid_video;
	ProgressDialog pDialog;
	List<String> flLst;
	public File file;

	public List<String> fileNameList;
	Button b_back;
	TextView backheader;
	private AdView mAdView;
	LinearLayout lv_adview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myvideoxml);

		ctx = this;
		grid_video = (GridView) findViewById(R.id.VideogridView);
		backheader = (TextView) findViewById(R.id.tvVideolistname2);
		backheader.setText("My Album");
		b_back = (Button) findViewById(R.id.btnBack);

		b_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadAds();
				Intent i = new Intent(MyVideo.this.ctx, Start_Activity.class);
				// Finishing before starting Start_Activity removes this screen from the back
				// stack, so back from the home screen does not return here.
				MyVideo.this.finish();
				MyVideo.this.startActivity(i);
			}
		});
		// Starts the StartApp SDK with the id from resources, then turns off its splash and
		// automatic interstitial for this app.
		StartAppSDK.init(this, getString(R.string.startgreen_id), false);
		StartAppAd.disableSplash();
		StartAppAd.disableAutoInterstitial();
		
		File files= new File(
			    Environment.getExternalStorageDirectory() + "/Video Converter To MP3");
		// If the folder is missing, the toast is shown and no scan runs, so the grid gets no
		// adapter and stays empty.
		if(files.exists() && files.isDirectory()){
			new LoadVedio().execute();
		}else{
			Toast.makeText(getApplicationContext(), "No Video Found", Toast.LENGTH_LONG).show();
		}

		isNetworkAvailable();
	}

	/**
	 * True only when an active network exists and reports itself connected; with no active network
	 * getActiveNetworkInfo returns null and the result is false.
	 */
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
			// The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
			pDialog = new ProgressDialog(ctx);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		public Boolean doInBackground(String... args) {
			// getFileListfromSDCard reads this field, so it must be set before that call.
			file = new File(Environment.getExternalStorageDirectory()
					+ "/Video Converter To MP3/");
			fileNameList = getFileListfromSDCard();
			return null;
		}

		@Override
		public void onPostExecute(Boolean result) {
			if (pDialog.isShowing())
				pDialog.dismiss();
			// flLst and fileNameList refer to the same list, because getFileListfromSDCard returns
			// flLst.
			grid_video.setAdapter(new AlbumAdapter(MyVideo.this, flLst));
		}
	}

	/**
	 * Returns an empty list when storage is not mounted or the folder is not a directory;
	 * Global.array is cleared only after the directory check passes. Files appear in the order
	 * listFiles gives them, which the platform does not fix. A name must start with "myaudio"
	 * exactly, with the same case.
	 */
	public List<String> getFileListfromSDCard() {
		String state = Environment.getExternalStorageState();
		flLst = new ArrayList<String>();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			if (file.isDirectory()) {
				Global.array.clear();
				for (File f : file.listFiles()) {
					if (f.getName().startsWith("myaudio")) {
						flLst.add(f.getName());
						Global.array.add(Environment
								.getExternalStorageDirectory()
								+ "/Video Converter To MP3/" + f.getName());
					}
				}
			}
		}
		return flLst;
	}

	class AlbumAdapter extends BaseAdapter {

		List<String> name = new ArrayList<String>();
		Context mContext;
		private LayoutInflater infalter;

		/**
		 * Keeps the caller's list itself rather than a copy, so the grid shows whatever that list
		 * holds.
		 */
		public AlbumAdapter(Activity act, List<String> myname) {
			this.mContext = act;
			this.name = myname;
			infalter = (LayoutInflater) act
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return name.size();
		}

		@Override
		public Object getItem(int position) {
			return name.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			// Inflates a new row on every call instead of reusing convertView.
			convertView = infalter.inflate(R.layout.myvideolistfile, null);
			holder = new ViewHolder();
			holder.tvVideoName = (TextView) convertView
					.findViewById(R.id.file_name);
			convertView.setTag(holder);

			holder.tvVideoName.setText(name.get(position));

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadAds();
					Intent share_video_activity = new Intent(mContext,
							VideoPlay.class);
					String path = Environment.getExternalStorageDirectory()
							+ "/Video Converter To MP3/" + name.get(position);
					// Global.videofileint is set to the row position, which is also the index of
					// this file's full path in Global.array, because both lists were filled in the
					// same loop.
					Global.stopsongstopfinal = 0;
					Global.output_filepreview_name = path;
					Global.videofileint = position;
					MyVideo.this.finish();
					mContext.startActivity(share_video_activity);
				}
			});
			return convertView;
		}

		private class ViewHolder {
			TextView tvVideoName;
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity by default; Start_Activity is then started the
		// same way the back button does it.
		super.onBackPressed();
		loadAds();
		Intent i = new Intent(this.ctx, Start_Activity.class);
		MyVideo.this.finish();
		MyVideo.this.startActivity(i);
	}

	/**
	 * Counts taps and resets at three: starting from 2, the next call makes 3, which is reset to
	 * 0.
	 */
	public void loadAds() {
		Global.totalClick++;
		if (Global.totalClick >= 3) {
			Global.totalClick = 0;
		}
	}

}
