/*
 * Reads one value from the cursor's current row by column name; getColumnIndexOrThrow throws
 * IllegalArgumentException when the column is not in the cursor, and getTime passes the integer
 * read to TimeUtils.toFormattedTime for display.
 */
package com.renbevo.smart.converter.downloader;

import android.database.Cursor;
import android.provider.MediaStore;

public class ContentUtill {

	/**
	 * Always reads the video _ID column, whatever the cursor holds, and returns the long as a
	 * decimal string, for example 42 becomes "42".
	 */
	public static String getLong(Cursor curCur) {
		int index = curCur
				.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID);
		return curCur.getLong(index) + "";
	}

	public static int getInt(Cursor curCur, String column) {
		int index = curCur.getColumnIndexOrThrow(column);
		return curCur.getInt(index);
	}

	public static String getTime(Cursor curCur, String column) {
		int duration = getInt(curCur, column);
		return TimeUtils.toFormattedTime(duration);

	}
}
