/*
 * Walks the My Album flow under Robolectric, which only records started intents. Each step clicks
 * a real button, then builds the next activity from the intent that was recorded. Host.start sets
 * up the media provider and mounted storage, and makeAlbum fills the output folder. The tests
 * check what MyVideo lists, how VideoPlay steps, seeks and pauses through Global.array, and how it
 * shares and deletes a file along with its media store row.
 */
package com.renbevo.smart.converter.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

	/**
	 * The folder whose files My Album lists; ViewVideoTest looks for the converted MP3 under the
	 * same name.
	 */
	private static File folder() {
		return new File(Environment.getExternalStorageDirectory(), "Video Converter To MP3");
	}

	private static void makeAlbum() throws Exception {
		folder().mkdir();
		// The vk.log entry checks that the album lists only the myaudio MP3s, not every file in
		// the folder.
		for (String name : new String[] {"myaudio_1.mp3", "myaudio_2.mp3", "vk.log"}) {
			// createNewFile returns false when the file already exists, so calling makeAlbum twice
			// in one test fails here.
			assertTrue(new File(folder(), name).createNewFile());
		}
	}

	/** Opens My Album from the start screen and waits for its list. */
	private static MyVideo openAlbum(Start_Activity start) throws Exception {
		start.findViewById(R.id.btnMyAlbum).performClick();
		// Builds MyVideo from the recorded intent, so it receives the same extras a real launch
		// would pass.
		MyVideo album = Robolectric.buildActivity(MyVideo.class,
				shadowOf(start).getNextStartedActivity()).setup().get();
		GridView grid = album.findViewById(R.id.VideogridView);
		// The wait ends at once if the folder does not exist, which is the case where the test
		// expects a null adapter.
		Host.await(() -> grid.getAdapter() != null || !folder().exists());
		return album;
	}

	/** Opens the first file of My Album in VideoPlay, with the player prepared. */
	private static VideoPlay openPlay(Start_Activity start) throws Exception {
		makeAlbum();
		MyVideo album = openAlbum(start);
		GridView grid = album.findViewById(R.id.VideogridView);
		// Index 0 is whichever file the adapter puts first, so the tests compare against
		// Global.array rather than a fixed name.
		grid.getAdapter().getView(0, null, grid).performClick();
		VideoPlay play = Robolectric.buildActivity(VideoPlay.class,
				shadowOf(album).getNextStartedActivity()).setup().get();
		VideoView video = play.findViewById(R.id.videoView1);
		// The shadow VideoView has no duration until one is given. 12000 ms leaves room for the
		// 5000 ms forward step and the 7000 ms seek below.
		shadowOf(video).setDuration(12000);
		// Calls the prepared listener by hand, as a finished preparation would, passing null for
		// the MediaPlayer.
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		return play;
	}

	private static String startedClass(Activity activity) {
		// getNextStartedActivity removes the oldest unread intent, so each recorded navigation can
		// be checked only once.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void myAlbumListsMyAudioFilesAndOpensTheTappedOne() throws Exception {
		Start_Activity start = Host.start();
		// Opened before makeAlbum, so the folder is absent and the test sees the empty-album toast
		// and the null adapter.
		MyVideo empty = openAlbum(start);
		assertEquals("No Video Found", ShadowToast.getTextOfLatestToast());
		assertNull(((GridView) empty.findViewById(R.id.VideogridView)).getAdapter());
		empty.findViewById(R.id.btnBack).performClick();
		assertEquals(Start_Activity.class.getName(), startedClass(empty));

		makeAlbum();
		MyVideo album = openAlbum(start);
		GridView grid = album.findViewById(R.id.VideogridView);
		// Compared as a set, because this test does not fix the order of the two files.
		assertEquals(new HashSet<>(Arrays.asList("myaudio_1.mp3", "myaudio_2.mp3")),
				new HashSet<>(Arrays.asList(grid.getAdapter().getItem(0),
						grid.getAdapter().getItem(1))));
		assertEquals(2, grid.getAdapter().getCount());

		grid.getAdapter().getView(1, null, grid).performClick();
		assertEquals(VideoPlay.class.getName(), startedClass(album));
		// Tapping position 1 stores that index and the file's full path in Global.
		assertEquals(1, Global.videofileint);
		assertEquals(folder() + "/" + grid.getAdapter().getItem(1),
				Global.output_filepreview_name);
	}

	@Test
	public void playStepsThroughTheAlbumSeeksAndPauses() throws Exception {
		VideoPlay play = openPlay(Host.start());
		VideoView video = play.findViewById(R.id.videoView1);
		assertEquals(Global.array.get(0), shadowOf(video).getVideoPath());

		play.findViewById(R.id.btnnext).performClick();
		assertEquals(Global.array.get(1), shadowOf(video).getVideoPath());
		play.findViewById(R.id.btnnext).performClick();
		// With two files, a second next from index 0 runs past the end.
		assertEquals("No More Found", ShadowToast.getTextOfLatestToast());
		play.findViewById(R.id.btnpreviose).performClick();
		assertEquals(Global.array.get(0), shadowOf(video).getVideoPath());

		// Backward is refused at position 0, and forward then moves from 0 to 5000 ms.
		play.findViewById(R.id.btnbackword).performClick();
		assertEquals("Sorry! You cant backward", ShadowToast.getTextOfLatestToast());
		play.findViewById(R.id.btnforword).performClick();
		assertEquals(5000, video.getCurrentPosition());
		SeekBar bar = play.findViewById(R.id.sbVideo);
		// Calls the listener directly, as a user drag would, with fromUser true.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 7000, true);
		assertEquals(7000, video.getCurrentPosition());

		// The first tick after preparing starts playback.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(video.isPlaying());
		// The same button toggles between pause and play.
		play.findViewById(R.id.puaseplay).performClick();
		assertFalse(video.isPlaying());
		play.findViewById(R.id.puaseplay).performClick();
		assertTrue(video.isPlaying());
		play.findViewById(R.id.btnBack).performClick();
		assertEquals(MyVideo.class.getName(), startedClass(play));
	}

	@Test
	public void shareSendsTheFileAsAudio() throws Exception {
		VideoPlay play = openPlay(Host.start());
		play.findViewById(R.id.btnShare).performClick();
		Intent chooser = shadowOf(play).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("audio/*", send.getType());
		assertEquals(Uri.fromFile(new File(Global.array.get(0))),
				send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void deleteAsksThenRemovesTheFileAndItsRow() throws Exception {
		Start_Activity start = Host.start();
		VideoPlay play = openPlay(start);
		String path = Global.array.get(0);
		ContentValues row = new ContentValues();
		row.put(MediaStore.Audio.Media.DATA, path);
		start.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);

		play.findViewById(R.id.btn_delete).performClick();
		// The negative button keeps the file and starts no activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE)
				.performClick();
		// Runs the work posted to the main looper before the file is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(new File(path).exists());
		assertNull(shadowOf(play).getNextStartedActivity());

		play.findViewById(R.id.btn_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(new File(path).exists());
		try (Cursor left = start.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
			// No rows are left, so the delete also removed the row inserted with this path.
			assertEquals(0, left.getCount());
		}
		assertEquals("Video Deleted Successfully.", ShadowToast.getTextOfLatestToast());
		assertEquals(MyVideo.class.getName(), startedClass(play));
	}
}
