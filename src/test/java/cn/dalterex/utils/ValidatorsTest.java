/*
 * Checks Validators' phone and email rules, each with one accepted input and several refused ones.
 */
package cn.dalterex.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The checks the feedback and VIP forms rest on. */
@RunWith(RobolectricTestRunner.class)
public class ValidatorsTest {

	@Test
	public void phoneNeedsElevenDigitsOnAMobilePrefix() {
		// Spaces around the number do not make it fail.
		assertTrue(Validators.isValidPhone(" 13812345678 "));
		assertFalse(Validators.isValidPhone("1381234567"));
		// Eleven digits, but the prefix 12 is refused.
		assertFalse(Validators.isValidPhone("12812345678"));
		assertFalse(Validators.isValidPhone("1381234567a"));
		assertFalse(Validators.isValidPhone(null));
	}

	@Test
	public void emailNeedsAUserADomainAndATopLevelOfTwoLetters() {
		assertTrue(Validators.isValidEmail("tv.user@example.cn"));
		// Refused for its one-letter top level, c.
		assertFalse(Validators.isValidEmail("a@b.c"));
		assertFalse(Validators.isValidEmail("user@example.c"));
		assertFalse(Validators.isValidEmail("user.example.cn"));
	}
}
