package com.netcompss.loader;

import android.content.Context;

import com.netcompss.ffmpeg4android.CommandValidationException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Replaces the ffmpeg4android library's native loader: runs the command with Debian's ffmpeg from
 * the PATH and writes what it prints, then its status line, to workFolder + "vk.log".
 */
public class LoadJNI {

	public void run(String[] command, String workFolder, Context ctx)
			throws CommandValidationException {
		if (command.length == 0 || !"ffmpeg".equals(command[0])) {
			throw new CommandValidationException("Not an ffmpeg command");
		}
		File log = new File(workFolder + "vk.log");
		log.delete();
		boolean ok;
		try {
			Process process = new ProcessBuilder(command).redirectErrorStream(true)
					.redirectOutput(log).start();
			ok = process.waitFor() == 0;
		} catch (IOException e) {
			ok = false;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			ok = false;
		}
		try (FileWriter writer = new FileWriter(log, true)) {
			writer.write("\nTranscoding Status: " + (ok ? "Finished OK" : "Failed") + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
