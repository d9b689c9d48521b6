/*
 * Stand-in for a JDK 6 interface that later JDKs dropped. jcaptcha 1.0's ImageCaptcha names it in
 * its serialization code, so the JVM needs it to load any image captcha. Captchas stay in memory
 * here and are never serialized, so nothing calls it.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;

public interface JPEGImageDecoder {
	/**
	 * JDK 6's method also throws IOException.
	 */
	BufferedImage decodeAsBufferedImage();
}
