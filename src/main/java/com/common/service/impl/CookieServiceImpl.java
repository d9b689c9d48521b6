/*
 * Reads and writes servlet cookies and derives the list page size. Lookups scan the request's
 * cookies by exact name; the encode and decode variants wrap values in UTF-8 URL encoding so
 * spaces and non-ASCII text survive. Every write goes through addCookie, which turns an age in
 * days into seconds and defaults the path to the context path, so cancelCookie must be given the
 * same path the cookie was set with.
 */
package com.common.service.impl;

import com.cms.admin.base.action.WelcomeAct;
import com.cms.admin.base.common.web.Constants;
import com.common.CookieConstants;
import com.common.data.DefaultConfigConstants;
import com.common.data.manager.DefaultConfigMng;
import com.common.service.CookieService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class CookieServiceImpl implements CookieService {
	/**
	 * One day, 86400 seconds, the unit in which addCookie ages are given.
	 */
	private static final int DAY_SECONDS = 24 * 60 * 60;

	@Autowired
	private DefaultConfigMng defaultConfigMng;

	@Override
	public Cookie getCookie(HttpServletRequest req, String name) {
		Cookie[] cookies = req.getCookies();
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				// The first cookie with the name wins; later ones with the same name, such as
				// those set for other paths, are ignored.
				if (cookie.getName().equals(name)) {
					return cookie;
				}
			}
		}
		return null;
	}

	@Override
	public String getCookieValue(HttpServletRequest req, String name) {
		Cookie cookie = getCookie(req, name);
		return cookie == null ? null : cookie.getValue();
	}

	@Override
	public String getCookieDecodeValue(HttpServletRequest req, String name) {
		String value = getCookieValue(req, name);
		try {
			// URLDecoder turns '+' into a space, matching URLEncoder, which addCookieEncode uses.
			return value == null ? null : URLDecoder.decode(value, Constants.UTF8);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * age is in days: null gives one day, 0 deletes the cookie, a negative age keeps it for the
	 * browser session only.
	 */
	@Override
	public Cookie addCookie(HttpServletRequest req, HttpServletResponse resp, String name,
			String value, Integer age, String path) {
		Cookie cookie = new Cookie(name, value);
		if (age == null) {
			cookie.setMaxAge(DAY_SECONDS);
		} else {
			// Positive days are multiplied, e.g. 7 gives 604800 seconds; 0 and negative values
			// pass through with their servlet meanings of delete now and keep for the browser
			// session.
			cookie.setMaxAge(age > 0 ? age * DAY_SECONDS : age);
		}
		// Browsers treat cookies with the same name but different paths as separate, so a cookie
		// is only replaced or deleted with the path it was set with.
		cookie.setPath(path != null ? path : cookiePath(req));
		resp.addCookie(cookie);
		return cookie;
	}

	@Override
	public Cookie addCookieEncode(HttpServletRequest req, HttpServletResponse resp, String name,
			String value, Integer age, String path) {
		try {
			return addCookie(req, resp, name,
					value == null ? null : URLEncoder.encode(value, Constants.UTF8), age, path);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void cancelCookie(HttpServletRequest req, HttpServletResponse resp, String name,
			String path) {
		// A max age of 0 tells the browser to delete the cookie at once; the null value is never
		// stored.
		addCookie(req, resp, name, null, 0, path);
	}

	/**
	 * The pageSize cookie when it holds a positive number, else soft 1's pageSize setting.
	 */
	@Override
	public int getPageSize(HttpServletRequest req) {
		String value = getCookieValue(req, CookieConstants.PAGE_SIZE);
		// isDigits rejects null, signs and decimals, so -5 or abc fall back to the default; toInt
		// gives 0 for digit strings too large for int, and 0 also fails the check below.
		int pageSize = NumberUtils.isDigits(value) ? NumberUtils.toInt(value) : 0;
		if (pageSize > 0) {
			return pageSize;
		}
		// The stored setting must be an integer string, or parseInt throws NumberFormatException.
		return Integer.parseInt(defaultConfigMng.getDefaultConfigValue(WelcomeAct.SOFT_ID,
				DefaultConfigConstants.DefaultPageSize));
	}

	private String cookiePath(HttpServletRequest req) {
		String path = req.getContextPath();
		// An application at the server root has an empty context path, so Constants.SPT is used
		// instead.
		return path == null || path.isEmpty() ? Constants.SPT : path;
	}
}
