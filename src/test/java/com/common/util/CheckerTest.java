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
	}

	@Test
	public void mobile() {
		assertTrue(Mobile.checkMobileNo("13800000000"));
		assertFalse(Mobile.checkMobileNo("15412345678"));
		assertFalse(Mobile.checkMobileNo("1380000000"));
	}
}
