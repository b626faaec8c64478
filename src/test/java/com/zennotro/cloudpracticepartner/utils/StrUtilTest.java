/*
 * Pins StrUtil's phone and password checks at their edges: exact length, one character short or
 * over, a wrong first digit, a stray letter or space, and null.
 */
package com.zennotro.cloudpracticepartner.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The input rules that login, register and reset password check before they send. */
public class StrUtilTest {

	@Test
	public void phoneIsElevenDigitsOfAMobileNumber() {
		assertTrue(StrUtil.isPhone("13800138000"));
		assertFalse(StrUtil.isPhone("1380013800"));
		// Only the first digit differs from the valid number, so a leading 2 alone fails.
		assertFalse(StrUtil.isPhone("23800138000"));
		assertFalse(StrUtil.isPhone("1380013800a"));
		assertFalse(StrUtil.isPhone(null));
	}

	@Test
	public void passwordIsSixToSixteenLettersOrDigits() {
		assertTrue(StrUtil.isPassword("abc123"));
		// Exactly sixteen characters, the upper bound, still passes.
		assertTrue(StrUtil.isPassword("abcdefgh12345678"));
		assertFalse(StrUtil.isPassword("abc12"));
		assertFalse(StrUtil.isPassword("abcdefgh123456789"));
		assertFalse(StrUtil.isPassword("abc 123"));
	}
}
