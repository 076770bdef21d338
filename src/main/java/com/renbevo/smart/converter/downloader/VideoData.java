/*
 * Holds one video's name, content URI, file path, display duration and size text; the
 * three-argument constructor leaves Duration and size null, and neither constructor sets videoId,
 * so it stays 0.
 */
package com.renbevo.smart.converter.downloader;

import android.net.Uri;

public class VideoData {
	public long videoId;
	public String videoName;
	public Uri VideoUri;
	public String videoPath;
	public String Duration;
	public String size;

	public VideoData(String videoName, Uri uri, String path) {
		this.videoName = videoName;
		this.VideoUri = uri;
		this.videoPath = path;

	}

	public VideoData(String videoName, Uri uri, String path, String Duration,
			String size) {
		this.videoName = videoName;
		this.VideoUri = uri;
		this.videoPath = path;
		this.Duration = Duration;
		this.size = size;

	}
}
