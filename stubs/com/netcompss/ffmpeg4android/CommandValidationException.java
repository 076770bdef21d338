package com.netcompss.ffmpeg4android;

/**
 * Replaces the ffmpeg4android library's exception: LoadJNI throws it for a command that is not an
 * ffmpeg command line.
 */
public class CommandValidationException extends Exception {

	public CommandValidationException(String message) {
		super(message);
	}
}
