/*
 * Writes a string as an uncached JSON response in UTF-8 and turns an I/O failure into an unchecked
 * exception.
 */
package com.cms.admin.base.common.web;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

public class ResponseUtils {

	/**
	 * Writes text as the JSON body of the response.
	 */
	public static void renderJson(HttpServletResponse response, String text) {
		// Content type must be set before getWriter is first called, or the writer would not pick
		// up the UTF-8 charset.
		response.setContentType("application/json;charset=" + Constants.UTF8);
		response.setHeader("Cache-Control", "no-cache");
		try {
			response.getWriter().write(text);
			response.getWriter().flush();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
