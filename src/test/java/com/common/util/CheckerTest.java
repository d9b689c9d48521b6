/*
 * Spot-checks the email, date and mobile-number validators on accepted and rejected samples.
 */
package com.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CheckerTest {

	@Test
	public void email() {
		assertTrue(Email.checkEmail("someone@mail.example"));
		assertFalse(Email.checkEmail("someone.mail.example"));
		assertFalse(Email.checkEmail(null));
		assertTrue(Email.checkEmail("first.last-name@mail.example.com"));
		// Two dots in a row are refused.
		assertFalse(Email.checkEmail("first..last@mail.example"));
	}

	@Test
	public void validTime() {
		assertTrue(StringUtils.isValidTime("yyyyMMdd", "20140325"));
		// Month 13 and trailing characters are both refused, so the date must parse strictly and
		// in full.
		assertFalse(StringUtils.isValidTime("yyyyMMdd", "20141345"));
		assertFalse(StringUtils.isValidTime("yyyyMMdd", "20140325x"));
	}

	@Test
	public void mobile() {
		assertTrue(Mobile.checkMobileNo("13800000000"));
		// Eleven digits alone are not enough; the leading digits count too.
		assertFalse(Mobile.checkMobileNo("15412345678"));
		assertFalse(Mobile.checkMobileNo("1380000000"));
	}
}
