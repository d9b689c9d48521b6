/*
 * Cookie names for the remembered username, login time, failed-login count and time, remaining
 * attempts and page size.
 */
package com.common;

public class CookieConstants {
	public static final String LOGIN_TIMES_REMAINING = "login_times_remaining";
	public static final String LOGIN_USER_NAME = "username";
	public static final String LOGIN_TIME = "loginTime";
	public static final String LOGIN_TIMES_FAILED = "failedTimes";
	public static final String LOGIN_TIME_FAILED = "failedLoginTime";
	public static final String PAGE_SIZE = "pageSize";
}
