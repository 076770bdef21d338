/*
 * Defines one static int array, CircleImageView, inside a nested class named styleable; its four
 * values are fixed constants.
 */
package com.renbevo.smart.converter.downloader;

public class E {
	public static final class styleable {

		public static final int[] CircleImageView = { 2130903164,
				2130903162, 2130903163, 2130903165 };

	}
}
