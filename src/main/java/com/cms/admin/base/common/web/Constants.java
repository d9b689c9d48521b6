/*
 * Shared string constants for the web layer: root path, default view and site names, request
 * encoding, the model key for messages, session-id cookie and URL parameter names, and HTTP method
 * names.
 */
package com.cms.admin.base.common.web;

public abstract class Constants {
	// website default path
	public static final String SPT = "/";
	
	// config and off page path
	public static final String INDEX = "index";

	// use default website
	public static final String DEFAULT = "default";

	// request encoding
	public static final String UTF8 = "UTF-8";
	
	// Front desk error messages to the page
	public static final String MESSAGE = "message";

	public static final String JSESSION_COOKIE = "JSESSIONID";
	public static final String JSESSION_URL = "jsessionid";

	public static final String POST = "POST";
	public static final String GET = "GET";
}
