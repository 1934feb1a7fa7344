/*
 * Stand-in for the old JDK's JPEG codec exception (see JPEGCodec).
 */
package com.sun.image.codec.jpeg;

public class ImageFormatException extends RuntimeException {

	public ImageFormatException(String message) {
		super(message);
	}
}
