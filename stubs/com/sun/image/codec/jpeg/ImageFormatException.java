/*
 * Stand-in for a JDK 6 class that later JDKs dropped. jcaptcha 1.0's ImageCaptcha names it in the
 * exception handler of its serialization code, so the JVM needs it to load any image captcha.
 * Nothing in this program throws or catches it.
 */
package com.sun.image.codec.jpeg;

/**
 * JDK 6's class extends RasterFormatException instead.
 */
public class ImageFormatException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ImageFormatException(String message) {
		super(message);
	}
}
