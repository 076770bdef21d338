package com.renbevo.smart.converter.downloader;

public class TimeUtils {

	/**
	 * Formats ms as mm:ss, with the hours in front when there are any. Example: 75000 gives
	 * "01:15", 3725000 gives "1:02:05".
	 */
	public static String toFormattedTime(int timeInMills) {
		int hours = timeInMills / (60 * 60 * 1000);
		int min = timeInMills / (60 * 1000) % 60;
		int sec = timeInMills / 1000 % 60;
		String out = hours > 0 ? hours + ":" : "";
		out += (min < 10 ? "0" : "") + min + ":";
		out += (sec < 10 ? "0" : "") + sec;
		return out;
	}
}
