/*
 * Clicks both start-screen buttons and checks which activity each one launches.
 */
package com.renbevo.smart.converter.downloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Test
	public void buttonsOpenSelectVideoAndMyAlbum() {
		Start_Activity start = Host.start();
		start.findViewById(R.id.btnSelectVideo).performClick();
		// The first intent is taken before the second click, so the next check sees only the
		// album's intent.
		assertEquals(Select_Video.class.getName(),
				shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		start.findViewById(R.id.btnMyAlbum).performClick();
		assertEquals(MyVideo.class.getName(),
				shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}
}
