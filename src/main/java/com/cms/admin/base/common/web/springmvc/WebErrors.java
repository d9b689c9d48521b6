/*
 * Collects localized error messages during request validation and publishes them to the view under
 * the model key errors. Each if* check adds one message and returns true when the value fails, so
 * a caller can stop at the first failure or run several checks and collect them all. showErrorPage
 * then puts the list in the model and names the error view.
 */
package com.cms.admin.base.common.web.springmvc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.context.MessageSource;
import org.springframework.ui.ModelMap;
import org.springframework.web.servlet.support.RequestContextUtils;

/**
 * Collects the errors of a request. Codes are resolved through the web application context's
 * MessageSource for the request's locale.
 */
public class WebErrors {
	public static final String ERRORS = "errors";
	public static final String ERROR_PAGE = "error";

	private final MessageSource messageSource;
	private final Locale locale;
	private final List<String> errors = new ArrayList<String>();

	/**
	 * Private so instances come only from create, which binds the request's application context as
	 * the message source together with the request's locale.
	 */
	private WebErrors(MessageSource messageSource, Locale locale) {
		this.messageSource = messageSource;
		this.locale = locale;
	}

	public static WebErrors create(HttpServletRequest request) {
		return new WebErrors(RequestContextUtils.getWebApplicationContext(request),
				RequestContextUtils.getLocale(request));
	}

	public boolean hasErrors() {
		return !errors.isEmpty();
	}

	public void addErrorCode(String code, Object... args) {
		// When no message is defined for the code, the code itself is the default text, so an
		// unknown key shows as, e.g., error.required instead of throwing.
		errors.add(messageSource.getMessage(code, args, code, locale));
	}

	public void addErrorString(String error) {
		errors.add(error);
	}

	public boolean ifNull(Object o, String field) {
		if (o == null) {
			addErrorCode("error.required", field);
			return true;
		}
		return false;
	}

	public boolean ifEmpty(Object[] o, String field) {
		if (o == null || o.length == 0) {
			addErrorCode("error.required", field);
			return true;
		}
		return false;
	}

	public boolean ifBlank(String s, String field, int maxLength) {
		if (StringUtils.isBlank(s)) {
			addErrorCode("error.required", field);
			return true;
		}
		// A blank string stops at the required error; a non-blank one is then length-checked, so
		// one call adds at most one message.
		return ifMaxLength(s, field, maxLength);
	}

	public boolean ifMaxLength(String s, String field, int maxLength) {
		// Null passes here; only ifBlank and ifOutOfLength treat null as missing.
		if (s != null && s.length() > maxLength) {
			addErrorCode("error.maxLength", field, maxLength);
			return true;
		}
		return false;
	}

	public boolean ifOutOfLength(String s, String field, int minLength, int maxLength) {
		if (s == null) {
			addErrorCode("error.required", field);
			return true;
		}
		int len = s.length();
		// Both bounds are inclusive: with 3 and 10, lengths 3 through 10 pass, while 2 or 11 fail.
		if (len < minLength || len > maxLength) {
			addErrorCode("error.outOfLength", field, minLength, maxLength);
			return true;
		}
		return false;
	}

	public boolean ifNotExist(Object o, Class<?> clazz, Serializable id) {
		if (o == null) {
			addErrorCode("error.notExist", clazz.getSimpleName(), id);
			return true;
		}
		return false;
	}

	public void toModel(ModelMap model) {
		// The list itself goes into the model, so errors added after this call still reach the
		// view.
		model.addAttribute(ERRORS, errors);
	}

	/**
	 * Puts the messages in the model and returns the name of the error view.
	 */
	public String showErrorPage(ModelMap model) {
		toModel(model);
		return ERROR_PAGE;
	}
}
