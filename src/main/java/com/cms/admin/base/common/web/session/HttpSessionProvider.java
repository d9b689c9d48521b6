/*
 * Maps SessionProvider onto the container session. Reads and logout pass false to getSession, so
 * they never create a session, while setAttribute and getSessionId create one when none exists
 * yet.
 */
package com.cms.admin.base.common.web.session;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * SessionProvider over the servlet container's HttpSession.
 */
public class HttpSessionProvider implements SessionProvider {

	@Override
	public Serializable getAttribute(HttpServletRequest request, String attributeName) {
		HttpSession session = request.getSession(false);
		// A missing session reads as null, the same as a missing attribute; a stored value that is
		// not Serializable makes this cast throw.
		return session == null ? null : (Serializable) session.getAttribute(attributeName);
	}

	@Override
	public void setAttribute(HttpServletRequest request, HttpServletResponse response,
			String attributeName, Serializable attributeValue) {
		request.getSession().setAttribute(attributeName, attributeValue);
	}

	@Override
	public String getSessionId(HttpServletRequest request, HttpServletResponse response) {
		// Creates a session if none exists, so callers such as CaptchaAct always get an id to key
		// by.
		return request.getSession().getId();
	}

	@Override
	public void logout(HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		if (session != null) {
			// Invalidating drops every attribute of the session at once, not just the ones this
			// provider set.
			session.invalidate();
		}
	}
}
