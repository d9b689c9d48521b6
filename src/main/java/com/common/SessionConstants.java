/*
 * Session attribute keys for the logged-in user's id, login time and account.
 */
package com.common;

public class SessionConstants {
	public static final String USER_ID = "_user_id";
	public static final String LOGIN_TIME = "login_time";
	public static final String USER_ACCOUNT = "user_account";
}
