/*
 * Checks Select_Video against rows written straight into the media provider: the list order, each
 * row's title and duration labels, and the path a tapped row sends to ViewVideo. It also checks
 * the TimeUtils format with and without hours.
 */
package com.renbevo.smart.converter.downloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectVideoTest {

	private static void addVideo(Start_Activity start, String name, int duration) {
		ContentValues values = new ContentValues();
		// Only these four columns are set; the provider's table has just these and _id.
		values.put(MediaStore.Video.Media.DATA, "/sdcard/" + name);
		values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
		// 1536 bytes, which getFileSize shows as 1.5 KB.
		values.put(MediaStore.Video.Media.SIZE, 1536);
		values.put(MediaStore.Video.Media.DURATION, duration);
		start.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
	}

	@Test
	public void listsVideosNewestFirstAndOpensTheTappedOne() throws Exception {
		Start_Activity start = Host.start();
		addVideo(start, "first.mp4", 75000);
		// Inserted later and given the larger _id; the test expects it listed first.
		addVideo(start, "second.mp4", 3725000);
		start.findViewById(R.id.btnSelectVideo).performClick();
		Intent intent = shadowOf(start).getNextStartedActivity();
		Select_Video select = Robolectric.buildActivity(Select_Video.class, intent).setup().get();
		ListView list = select.findViewById(R.id.VideogridViewlist);
		// The adapter appears only after the background query has finished.
		Host.await(() -> list.getAdapter() != null);

		ListAdapter adapter = list.getAdapter();
		assertEquals(2, adapter.getCount());
		View first = adapter.getView(0, null, list);
		assertEquals("second.mp4", ((TextView) first.findViewById(R.id.tv_title_video)).getText());
		// The list shows hours, 3725000 ms as 1:02:05, unlike the 62:05 of the track format.
		assertEquals("1:02:05", ((TextView) first.findViewById(R.id.tv_vedio_duration)).getText());
		View second = adapter.getView(1, null, list);
		assertEquals("first.mp4", ((TextView) second.findViewById(R.id.tv_title_video)).getText());
		assertEquals("01:15", ((TextView) second.findViewById(R.id.tv_vedio_duration)).getText());

		second.performClick();
		Intent view = shadowOf(select).getNextStartedActivity();
		assertEquals(ViewVideo.class.getName(), view.getComponent().getClassName());
		// The extra carries the row's DATA path, not its display name.
		assertEquals("/sdcard/first.mp4", view.getStringExtra("videofilename"));
		// Back also starts Start_Activity explicitly, so a new intent is recorded.
		select.onBackPressed();
		assertEquals(Start_Activity.class.getName(),
				shadowOf(select).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void formatsDurationsWithAndWithoutHours() {
		assertEquals("00:00", TimeUtils.toFormattedTime(0));
		assertEquals("01:15", TimeUtils.toFormattedTime(75000));
		assertEquals("1:02:05", TimeUtils.toFormattedTime(3725000));
	}
}
