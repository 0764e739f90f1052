/*
 * Hashes a string with a named MessageDigest algorithm, MD5 when none is given, and returns the
 * digest as lowercase hex, or null if the algorithm is unknown.
 */
package cn.dalterex.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {

	public static String digest(String src, String hashtype) {
		String strHash = null;
		MessageDigest md = null;
		try {
			if (hashtype == null || hashtype.equals("")) {
				hashtype = "MD5";
			}
			byte[] input = src.getBytes();
			md = MessageDigest.getInstance(hashtype);
			md.update(input);
			byte[] digest = md.digest();

			StringBuffer sb = new StringBuffer();
			String b = null;

			for (int i = 0; i < digest.length; i++) {

				b = Integer.toHexString(digest[i] & 0XFF);
				// Pads single-digit bytes, so 0x0A gives 0a and every byte takes two characters.
				if (b.length() == 1) {
					sb.append("0");
				}
				sb.append(b);
			}
			strHash = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			strHash = null;
		}
		return strHash;
	}
}
