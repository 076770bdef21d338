package com.renbevo.smart.converter.downloader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.android.providers.media.MediaProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.function.BooleanSupplier;

/** The host's part, as a device gives it: the media store, mounted storage and the launcher. */
class Host {

	static Start_Activity start() {
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return Robolectric.buildActivity(Start_Activity.class).setup().get();
	}

	/** Runs the main looper until the app's background work makes the condition true. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
