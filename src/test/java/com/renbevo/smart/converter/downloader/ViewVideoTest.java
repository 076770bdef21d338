/*
 * Tests the slice bar on its own, then ViewVideo opened with its source in the "videofilename"
 * extra. open waits until the VideoView has its prepared listener. prepare then hands that
 * listener a ShadowMediaPlayer whose length comes from registered media info. The conversion test
 * runs ffmpeg and ffprobe from the PATH to build a real clip and to measure the MP3 made from it.
 */
package com.renbevo.smart.converter.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class ViewVideoTest {

	private static void touch(VideoSliceSeekBar bar, int action, int value) {
		// The bar is 1024 px wide with 12 px thumbs, so on a 0..1000 range x is value + 12.
		bar.onTouchEvent(MotionEvent.obtain(0, 0, action, value + 12, 20, 0));
	}

	@Test
	public void dragMovesTheNearestThumbWithinItsBounds() {
		// Built with null attributes outside any activity, so it has no size until laid out.
		VideoSliceSeekBar bar = new VideoSliceSeekBar(RuntimeEnvironment.getApplication(), null);
		// Gives the 1024 px width that toX and toValue divide by.
		bar.layout(0, 0, 1024, 40);
		int[] heard = new int[2];
		bar.setSeekBarChangeListener((left, right) -> {
			heard[0] = left;
			heard[1] = right;
		});
		bar.setMaxValue(1000);
		bar.setLeftProgress(0);
		bar.setRightProgress(1000);
		bar.setProgressMinDiff(100);

		// A press at 300 is 300 from the left thumb and 700 from the right, so the left thumb
		// moves.
		touch(bar, MotionEvent.ACTION_DOWN, 300);
		touch(bar, MotionEvent.ACTION_MOVE, 400);
		assertArrayEquals(new int[] {400, 1000}, heard);
		// 950 is past rightProgress - progressMinDiff = 900, so the thumb stops at 900.
		touch(bar, MotionEvent.ACTION_MOVE, 950);
		assertArrayEquals(new int[] {900, 1000}, heard);
		touch(bar, MotionEvent.ACTION_MOVE, -50);
		assertArrayEquals(new int[] {0, 1000}, heard);

		// 990 is 10 from the right thumb and 990 from the left, so the right thumb moves.
		touch(bar, MotionEvent.ACTION_DOWN, 990);
		touch(bar, MotionEvent.ACTION_MOVE, 1100);
		assertEquals(1000, bar.getRightProgress());
		// 50 is below leftProgress + progressMinDiff = 100, so the right thumb stops at 100.
		touch(bar, MotionEvent.ACTION_MOVE, 50);
		assertArrayEquals(new int[] {0, 100}, heard);

		// While blocked, neither the press nor the move changes anything, so the right thumb stays
		// at 100.
		bar.setSliceBlocked(true);
		touch(bar, MotionEvent.ACTION_DOWN, 100);
		touch(bar, MotionEvent.ACTION_MOVE, 600);
		assertEquals(100, bar.getRightProgress());
	}

	/** Opens ViewVideo on the path as a row of Select_Video does, and lets it load. */
	private static ViewVideo open(Start_Activity start, String path) throws Exception {
		Intent intent = new Intent(start, ViewVideo.class).putExtra("videofilename", path);
		ViewVideo view = Robolectric.buildActivity(ViewVideo.class, intent).setup().get();
		ShadowVideoView video = shadowOf((VideoView) view.findViewById(R.id.videoView1));
		// The listener's presence is how this test tells that ViewVideo has finished loading.
		Host.await(() -> video.getOnPreparedListener() != null);
		return view;
	}

	/** Hands ViewVideo the prepared player of a clip of the given length, as VideoView does. */
	private static void prepare(ViewVideo view, String path, int duration) throws Exception {
		// Registers the clip's length, so the player prepared below reports it as its duration.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path),
				new ShadowMediaPlayer.MediaInfo(duration, 0));
		MediaPlayer player = new MediaPlayer();
		player.setDataSource(path);
		player.prepare();
		VideoView video = view.findViewById(R.id.videoView1);
		shadowOf(video).getOnPreparedListener().onPrepared(player);
	}

	private static String text(ViewVideo view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void preparedClipIsTheWholeSliceAndPlayStartsAtTheLeftThumb() throws Exception {
		Start_Activity start = Host.start();
		String path = Environment.getExternalStorageDirectory() + "/clip.mp4";
		ViewVideo view = open(start, path);
		prepare(view, path, 12000);
		// A 12000 ms clip starts as one whole slice labelled 00:00 to 00:12, with
		// Global.difference at the full 12000.
		assertEquals("00:00", text(view, R.id.left_pointer));
		assertEquals("00:12", text(view, R.id.right_pointer));
		assertEquals(12000, Global.difference);

		VideoSliceSeekBar bar = view.findViewById(R.id.sbVideo);
		// The setter notifies the listener just as a drag does, so the label updates without any
		// touch.
		bar.setLeftProgress(3000);
		assertEquals("00:03", text(view, R.id.left_pointer));
		view.findViewById(R.id.buttonply).performClick();
		VideoView video = view.findViewById(R.id.videoView1);
		assertTrue(video.isPlaying());
		assertEquals(3000, video.getCurrentPosition());
		// Playback reaching the right thumb stops it.
		video.seekTo(12000);
		// Runs the work posted to the main looper in the next 50 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertFalse(video.isPlaying());
	}

	private static double probeSeconds(File file) throws Exception {
		// Prints only the duration in seconds, as one csv value, which Scanner reads as the first
		// token.
		Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
				"format=duration", "-of", "csv=p=0", file.getPath()).start();
		try (Scanner scanner = new Scanner(probe.getInputStream())) {
			return Double.parseDouble(scanner.next());
		}
	}

	@Test
	public void convertsTheSliceToMp3AndOpensMyAlbum() throws Exception {
		Start_Activity start = Host.start();
		File clip = new File(Environment.getExternalStorageDirectory(), "clip.mp4");
		// A 3612 s test pattern with silent mono audio. -shortest is needed because anullsrc never
		// ends on its own.
		assertEquals(0, new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi",
				"-i", "testsrc=duration=3612:size=32x32:rate=1", "-f", "lavfi",
				"-i", "anullsrc=r=8000:cl=mono", "-shortest", clip.getPath()).start().waitFor());
		ViewVideo view = open(start, clip.getPath());
		prepare(view, clip.getPath(), 3612000);
		VideoSliceSeekBar bar = view.findViewById(R.id.sbVideo);
		// A 7000 ms slice starting past the one-hour mark, so the offsets handed to the conversion
		// are over 60 minutes.
		bar.setLeftProgress(3602000);
		bar.setRightProgress(3609000);
		// A preview played to the slice's end leaves the start label at the playback position.
		view.findViewById(R.id.buttonply).performClick();
		((VideoView) view.findViewById(R.id.videoView1)).seekTo(3609000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// 3609000 ms shows as 60:09: the minutes are not rolled into hours.
		assertEquals("60:09", text(view, R.id.left_pointer));

		view.findViewById(R.id.b_compress).performClick();
		// The conversion runs in the background, and its toast marks the end.
		Host.await(() -> ShadowToast.getLatestToast() != null);

		File[] made = new File(Environment.getExternalStorageDirectory(), "Video Converter To MP3")
				.listFiles((dir, name) -> name.startsWith("myaudio_") && name.endsWith(".mp3"));
		// Exactly one MP3 is made, and its length must match the 7 s slice to within 0.3 s.
		assertEquals(1, made.length);
		assertEquals(7.0, probeSeconds(made[0]), 0.3);
		assertEquals("Successfully  Created " + made[0].getPath(), ShadowToast.getTextOfLatestToast());
		assertEquals(MyVideo.class.getName(),
				shadowOf(view).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void missingOrUnreadableSourceToastsAndStaysHere() throws Exception {
		Start_Activity start = Host.start();
		String missing = Environment.getExternalStorageDirectory() + "/missing.mp4";
		ViewVideo view = open(start, missing);
		// The missing file is reported without any wait, so the check runs before any background
		// work starts.
		view.findViewById(R.id.b_compress).performClick();
		assertEquals(missing + " not found", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(view).getNextStartedActivity());

		File text = new File(Environment.getExternalStorageDirectory(), "text.mp4");
		try (FileWriter writer = new FileWriter(text)) {
			// A text file with an .mp4 name passes the existence check, but ffmpeg fails on it, so
			// the toast points to vk.log.
			writer.write("not a video");
		}
		view = open(start, text.getPath());
		view.findViewById(R.id.b_compress).performClick();
		// Waits for the failure toast itself, since a toast from the earlier part of the test is
		// already present.
		Host.await(() -> ShadowToast.getTextOfLatestToast().startsWith("Check"));
		assertEquals("Check: " + view.getFilesDir() + "/vk.log for more information.",
				ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(view).getNextStartedActivity());
	}
}
