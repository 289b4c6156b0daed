/*
 * Static conversions with no state; NO_WRAP keeps the encoded text on one line with no line
 * breaks.
 */
package vn.solterix.searchplace.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Turns text into Base64 of its UTF-8 bytes and back, so decode(encode(s)) gives s.
 */
public class StringCodec {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String encode(String text) {
		return Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
	}

	public static String decode(String text) {
		// Input that is not valid Base64 makes Base64.decode throw IllegalArgumentException.
		return new String(Base64.decode(text, Base64.NO_WRAP), UTF8);
	}
}
