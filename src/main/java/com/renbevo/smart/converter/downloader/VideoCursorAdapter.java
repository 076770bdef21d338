/*
 * Shows one row per VideoData, with the thumbnail at the same index in bmp. The constructor copies
 * the video list into its own list but keeps the caller's bitmap list itself. Tapping a row stores
 * the video's name and path in Global and opens ViewVideo with the path, the position and
 * isfrommain set to false.
 */
package com.renbevo.smart.converter.downloader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class VideoCursorAdapter extends BaseAdapter {
	Context mContext;
	int layout;
	private LayoutInflater infalter;
	ArrayList<Bitmap> bmp = new ArrayList<Bitmap>();
	ArrayList<VideoData> videoList = new ArrayList<VideoData>();

	public VideoCursorAdapter(Context ctx, ArrayList<VideoData> myvideoList,
			int mylayout, ArrayList<Bitmap> bmp) {
		mContext = ctx;
		this.bmp = bmp;
		layout = mylayout;
		infalter = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Copying means later changes to the caller's list do not change these rows.
		this.videoList.addAll(myvideoList);
		Log.d("videosize", "" + videoList.size());

	}

	@Override
	public int getCount() {
		return videoList.size();
	}

	@Override
	public Object getItem(int position) {
		return videoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		// A new row view is inflated on every call; convertView is never reused.
		convertView = infalter.inflate(R.layout.select_video_row, null);
		holder = new ViewHolder();
		holder.ivVideoThumb = (ImageView) convertView
				.findViewById(R.id.image_preview);
		holder.tvVideoName = (TextView) convertView
				.findViewById(R.id.tv_title_video);
		holder.tvvediosize = (TextView) convertView
				.findViewById(R.id.tv_size);
		holder.tvvedioduration = (TextView) convertView
				.findViewById(R.id.tv_vedio_duration);
		convertView.setTag(holder);
		// An entry is null when its thumbnail could not be made, and the image view then shows
		// nothing.
		holder.ivVideoThumb.setImageBitmap(bmp.get(position));

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent share_video_activity = new Intent(mContext,
						ViewVideo.class);
				share_video_activity.putExtra("videofilename",
						videoList.get(position).videoPath);
				Global.video_name = videoList.get(position).videoName;

				Global.video_filepath = videoList.get(position).videoPath;
				share_video_activity.putExtra("position", position);
				share_video_activity.putExtra("isfrommain", false);
				mContext.startActivity(share_video_activity);
			}
		});

		holder.tvVideoName.setText(videoList.get(position).videoName);
		holder.tvvedioduration.setText(videoList.get(
				position).Duration);

		return convertView;
	}

	/**
	 * Removes the row from this adapter's own list and redraws; the caller's list is not touched.
	 */
	public void removeItem(int position) {
		videoList.remove(position);
		notifyDataSetChanged();
	}

	private class ViewHolder {
		ImageView ivVideoThumb;
		TextView tvVideoName;
		TextView tvvedioduration;
		TextView tvvediosize;
	}

	/**
	 * Picks the unit from floor(log base 1024 of size) and prints at most one decimal. For
	 * example, 1536 gives log10(1536)/log10(1024) ≈ 1.06, so the group is 1 and 1536/1024 = 1.5
	 * prints "1.5 KB". 500 gives group 0, so "500 B". Zero or a negative size returns "0".
	 */
	public static String getFileSize(long size) {
		if (size <= 0)
			return "0";
		final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
		int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
		return new DecimalFormat("#,##0.#").format(size
				/ Math.pow(1024, digitGroups))
				+ " " + units[digitGroups];
	}
}
