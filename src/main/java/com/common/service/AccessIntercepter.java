/*
 * Guards each mapped request before its handler runs. Open paths pass straight through; for the
 * rest it loads the session's user, exposes it as a request attribute and lets UserAuthentication
 * decide. A not-logged-in result redirects to the login page, any other non-allow result ends the
 * request with 403, and only an allow result lets the handler run.
 */
package com.common.service;

import com.cms.admin.base.common.web.session.SessionProvider;
import com.cms.admin.security.entity.User;
import com.cms.admin.security.manager.UserMng;
import com.cms.admin.security.service.UserAuthentication;
import com.common.ErrorCodeConstants;
import com.common.SessionConstants;

import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;
import org.springframework.web.util.UrlPathHelper;

/**
 * Loads the session's user into the request attribute "_user" and asks UserAuthentication
 * whether that user may open the requested URL. Runs after the licence interceptor.
 */
public class AccessIntercepter extends HandlerInterceptorAdapter {

	public static final String USER_ATTRIBUTE = "_user";

	/**
	 * These paths must stay open, or nobody could reach the login form, log out, or load the
	 * captcha that login needs.
	 */
	private static final List<String> OPEN_URLS = Arrays.asList("/login.do", "/logout.do",
			"/captcha.do");

	@Autowired
	private SessionProvider session;
	@Autowired
	private UserMng userMng;
	@Autowired
	private UserAuthentication userAuth;

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response,
			Object handler) throws Exception {
		// the path within the application, without ;jsessionid and other path parameters
		String uri = new UrlPathHelper().getLookupPathForRequest(request);
		// Matched exactly, so a path with a trailing slash or a different case is not open.
		if (OPEN_URLS.contains(uri)) {
			return true;
		}
		Integer userId = (Integer) session.getAttribute(request, SessionConstants.USER_ID);
		// A stored id whose user no longer exists also gives null, passed to allowAccess just like
		// a missing login.
		User user = userId == null ? null : userMng.findById(userId);
		request.setAttribute(USER_ATTRIBUTE, user);

		Integer result = userAuth.allowAccess(uri, user);
		if (ErrorCodeConstants.AUTHENTICATION_NOT_LOGIN.equals(result)) {
			// The context path is prefixed because sendRedirect resolves a leading slash against
			// the server root, not the application.
			response.sendRedirect(request.getContextPath() + "/login.do");
			return false;
		}
		// Any other code, null included, is refused, so an unknown result never lets the request
		// through.
		if (!ErrorCodeConstants.AUTHENTICATION_ALLOW.equals(result)) {
			response.sendError(HttpServletResponse.SC_FORBIDDEN);
			return false;
		}
		return true;
	}
}
