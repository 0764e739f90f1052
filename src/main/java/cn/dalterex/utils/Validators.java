/*
 * Checks email and mobile number formats, trimming input first and returning false for null.
 */
package cn.dalterex.utils;

import java.util.regex.Pattern;

public final class Validators {
	/**
	 * 验证电子邮件
	 */
	public static boolean isValidEmail(String email) {
		boolean result = false;
		if (email != null) {
			email = email.trim();
			// A trimmed address shorter than 6 chars is rejected before the regex runs.
			if (email.length() >= 6) {
				result = matchesRegex(
					email,
					"^([a-z0-9A-Z]+[-|\\.|_]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
			}
		}
		return result;
	}

	/**
	 * 正则表达式
	 */
	private static boolean matchesRegex(String text, String regex) {
		return Pattern.compile(regex)
			.matcher(text)
			.matches();
	}

	/**
	 * 验证移动通信号码
	 */
	public static boolean isValidPhone(String phone) {
		boolean result = false;
		if (phone != null) {
			phone = phone.trim();
			// Needs exactly 11 digits starting with 1, excluding the prefixes 10, 11 and 12, so
			// only 13 through 19 pass; "[0-9]*" with matches requires every char to be a digit.
			if (phone.length() == 11 && phone.startsWith("1")
				&& !phone.startsWith("10") && !phone.startsWith("11")
				&& !phone.startsWith("12")
				&& matchesRegex(phone, "[0-9]*")) {
				result = true;
			}
		}
		return result;
	}
}
