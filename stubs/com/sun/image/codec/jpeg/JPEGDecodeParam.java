/*
 * Stand-in for the old JDK's JPEG decode parameters (see JPEGCodec): the size of the decoded image.
 */
package com.sun.image.codec.jpeg;

public class JPEGDecodeParam {

	private final int width;
	private final int height;

	JPEGDecodeParam(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
