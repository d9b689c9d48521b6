/*
 * Abstraction over session storage: it reads and writes serializable attributes per request, gives
 * the session id, and ends the session. LoginAct uses the id to match captcha answers.
 */
package com.cms.admin.base.common.web.session;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface SessionProvider {
	public Serializable getAttribute(HttpServletRequest request,
			String attributeName);

	public void setAttribute(HttpServletRequest request,
			HttpServletResponse response, String attributeName,
			Serializable attributeValue);

	public String getSessionId(HttpServletRequest request,
			HttpServletResponse response);

	public void logout(HttpServletRequest request, HttpServletResponse response);
}
