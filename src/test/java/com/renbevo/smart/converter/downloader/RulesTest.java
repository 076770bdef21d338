/*
 * Fixes the app's small rules: the track time format, file size units, how OurApps reads its JSON,
 * and how the shared click counter cycles.
 */
package com.renbevo.smart.converter.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void trackTimeIsMinutesAndSecondsWithoutHours() {
		// Minutes are not capped, so 3725000 ms gives 62:05. The flag only decides the leading
		// zero, and 125999 ms truncates to 2:05.
		assertEquals("02:05", ViewVideo.getTimeForTrackFormat(125000, true));
		assertEquals("2:05", ViewVideo.getTimeForTrackFormat(125999, false));
		assertEquals("62:05", ViewVideo.getTimeForTrackFormat(3725000, true));
		assertEquals("01:15", VideoPlay.getTimeForTrackFormat(75000, true));
		assertEquals("1:15", VideoPlay.getTimeForTrackFormat(75000, false));
		assertEquals("62:05", VideoPlay.getTimeForTrackFormat(3725000, true));
	}

	@Test
	public void fileSizeUsesTheLargestUnit() {
		assertEquals("0", VideoCursorAdapter.getFileSize(0));
		assertEquals("1.5 KB", VideoCursorAdapter.getFileSize(1536));
		assertEquals("1 MB", VideoCursorAdapter.getFileSize(1024 * 1024));
	}

	@Test
	public void ourAppsStopsReadingAtAMissingKey() throws Exception {
		// The JSON has no logo key. package_name is present but still reads as null, so reading
		// stops at the first missing key.
		OurApps app = new OurApps(new JSONObject("{\"id\":\"7\",\"apps_name\":\"Cutter\","
				+ "\"package_name\":\"com.example\"}"));
		assertEquals("7", app.getId());
		assertEquals("Cutter", app.getApps_name());
		assertNull(app.getLogo());
		assertNull(app.getPackage_name());
	}

	@Test
	public void clickCounterWrapsAtThreeAcrossScreens() {
		// Global.totalClick is static, so it is reset to make the count start at 0.
		Global.totalClick = 0;
		new Select_Video().loadAds();
		assertEquals(1, Global.totalClick);
		new MyVideo().loadAds();
		assertEquals(2, Global.totalClick);
		new VideoPlay().loadAds();
		// The third call wraps from 3 to 0.
		assertEquals(0, Global.totalClick);
	}
}
