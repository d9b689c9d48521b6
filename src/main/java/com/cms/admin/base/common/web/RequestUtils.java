/*
 * Reads one parameter straight from the raw query string, so values sent only in a POST body are
 * never seen here.
 */
package com.cms.admin.base.common.web;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.servlet.http.HttpServletRequest;

public class RequestUtils {

	/**
	 * Returns the value of a parameter of the query string only, or null when it is not there.
	 */
	public static String getQueryParam(HttpServletRequest request, String name) {
		String query = request.getQueryString();
		if (query == null || name == null) {
			return null;
		}
		for (String pair : query.split("&")) {
			int idx = pair.indexOf('=');
			// A pair without '=' is a key alone and yields an empty value; keys are compared
			// undecoded, and the first match wins, so for a=1&a=2 the result is 1.
			String key = idx < 0 ? pair : pair.substring(0, idx);
			if (name.equals(key)) {
				try {
					return idx < 0 ? "" : URLDecoder.decode(pair.substring(idx + 1), Constants.UTF8);
				} catch (UnsupportedEncodingException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return null;
	}
}
