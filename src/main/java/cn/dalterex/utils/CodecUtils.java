package cn.dalterex.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Plain text encoder for ids sent in headers: the text's bytes in URL-safe Base64 without padding
 * or line breaks.
 */
public final class CodecUtils {

	/**
	 * @param text the text to encode; null gives an empty string
	 * @param charset name of the charset for the text's bytes; null means UTF-8
	 */
	public static String encode(String text, String charset) {
		if (text == null) {
			return "";
		}
		// An unknown charset name makes Charset.forName throw.
		Charset cs = charset == null ? Charset.forName("UTF-8") : Charset.forName(charset);
		// "a" gives "YQ", not "YQ=="; "ab?" gives "YWI_", not "YWI/".
		return Base64.encodeToString(text.getBytes(cs),
				Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
	}
}
