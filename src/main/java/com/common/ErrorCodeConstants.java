/*
 * Integer result codes returned by login, access and role-update operations. A code is unique only
 * within its group: SUCCESS and AUTHENTICATION_ALLOW are both 0, and LOGIN_USERNAME_NOT_EXIST and
 * AUTHENTICATION_NOT_LOGIN are both 1, so callers must know which check produced a code.
 */
package com.common;

/**
 * 系统错误代码定义
 */

public class ErrorCodeConstants {
	
	public static final Integer SUCCESS = 0;
	public static final Integer FAILED = -1;
	
	/**
	 * 用户登录
	 */
	public static final Integer LOGIN_USERNAME_NOT_EXIST = 1;
	public static final Integer LOGIN_INVALID_PASSWORD = 2;
	public static final Integer LOGIN_USER_DISABLE = 3;
	public static final Integer LOGIN_INVALID_IP = 4;
	
	/**
	 * 权限认证
	 */
	public static final Integer AUTHENTICATION_ALLOW = 0;
	public static final Integer AUTHENTICATION_NOT_LOGIN = 1;
	public static final Integer AUTHENTICATION_NO_RIGHT = 2;
	
	/**
	 * Every update group uses 1 for failure while deleting old links and 2 for failure while
	 * adding new ones.
	 */
	public static final Integer UPDATE_USER_ROLE_FAILED_DELETEOLD = 1;
	public static final Integer UPDATE_USER_ROLE_FAILED_ADDNEW = 2;
	public static final Integer UPDATE_GROUP_ROLE_FAILED_DELETEOLD = 1;
	public static final Integer UPDATE_GROUP_ROLE_FAILED_ADDNEW = 2;
	public static final Integer UPDATE_ROLE_AUTHORITY_FAILED_DELETEOLD = 1;
	public static final Integer UPDATE_ROLE_AUTHORITY_FAILED_ADDNEW = 2;
	public static final Integer UPDATE_ROLE_OPERATION_FAILED_DELETEOLD = 1;
	public static final Integer UPDATE_ROLE_OPERATION_FAILED_ADDNEW = 2;
}
