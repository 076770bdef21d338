/*
 * Holds process-wide state in static fields that the activities read and write to pass a chosen
 * file, path or index from one screen to the next.
 */
package com.renbevo.smart.converter.downloader;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class Global extends Application {

	public static int stopsongstop = 0;
	public static int stopsongstopfinal = 0;
	public static int videofileint = 0;

	/**
	 * MyVideo clears this list and refills it with full paths, in the same order as the names its
	 * grid shows.
	 */
	public static List<String> array = new ArrayList<String>();
	public static String output_filepreview_name = "";
	public static String video_filepath = "";
	public static String video_name = "";
	public static int difference = 0;
	/**
	 * Each loadAds call moves this counter through 0, 1 and 2 and back to 0.
	 */
	public static int totalClick = 0;
	public static boolean checkad = true;
}
