package com.netcompss.ffmpeg4android;

import android.app.Activity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Replaces the ffmpeg4android library's file helpers that the app calls. */
public class GeneralUtils {

	private static final String STATUS = "Transcoding Status: ";

	/** The log's status line, as LoadJNI ends it, or "" when it has none or can't be read. */
	public static String getReturnCodeFromLog(String logPath) {
		String status = "";
		try {
			for (String line : Files.readAllLines(new File(logPath).toPath(),
					StandardCharsets.ISO_8859_1)) {
				if (line.startsWith(STATUS)) {
					status = line;
				}
			}
		} catch (IOException e) {
			return "";
		}
		return status;
	}

	public static void copyFileToFolder(String file, String folder) {
		File source = new File(file);
		try {
			Files.copy(source.toPath(), new File(folder, source.getName()).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static boolean checkIfFileExistAndNotEmpty(String path) {
		File file = new File(path);
		return file.isFile() && file.length() > 0;
	}

	public static void copyLicenseFromAssetsToSDIfNeeded(Activity act, String workFolder) {
		// This replacement runs Debian's ffmpeg, which reads no licence, so there is nothing to copy.
	}
}
