/*
 * Handles admin login and logout, and decides when a captcha is needed. Failed attempts are
 * counted twice: in the failedTimes and failedLoginTime cookies written through CookieService, and
 * per username in the failedPasswords map. submit takes the larger count, and once it exceeds
 * maxLoginTimes within failTimeInterval minutes, validateSubmit demands a captcha. A successful
 * login clears both counters and stores _user_id and login_time in the session, which input and
 * logout read back. Every redirect goes through getView, which keeps processUrl and returnUrl only
 * when isLocalUrl accepts them.
 */
package com.cms.admin.security.action;

import com.cms.admin.base.common.web.RequestUtils;
import com.cms.admin.base.common.web.session.SessionProvider;
import com.cms.admin.base.common.web.springmvc.WebErrors;
import com.cms.admin.security.entity.User;
import com.cms.admin.security.manager.UserMng;
import com.cms.admin.security.service.UserAuthentication;
import com.common.ErrorCodeConstants;
import com.common.service.CookieService;
import com.octo.captcha.service.CaptchaServiceException;
import com.octo.captcha.service.image.ImageCaptchaService;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class LoginAct {
	private static final Logger logger = Logger.getLogger(LoginAct.class);
	
	/**
	 * Failures allowed before a captcha is required. With the default 0, one failure makes the
	 * remaining count 0 - 1 = -1, so the next submit needs a captcha.
	 */
	private Integer maxLoginTimes = 0;
	public void setMaxLoginTimes(Integer maxLoginTimes) {
		this.maxLoginTimes = maxLoginTimes;
	}
	// error count monitor interval
	private Integer failTimeInterval = 30;
	/**
	 * Minutes a failure count stays valid; 30 gives a window of 1,800,000 ms. The product is
	 * computed as an int, so the value must stay below 35792 to avoid overflow.
	 */
	public void setFailTimeInterval(Integer failTimeInterval) {
		this.failTimeInterval = failTimeInterval;
	}
	/**
	 * Lifetime passed to CookieService for every login cookie written here.
	 */
	private Integer cookieExpired = 1;
	public void setCookieExpired(Integer cookieExpired) {
		this.cookieExpired = cookieExpired;
	}
	// failed password attempts per username and the time of the last one, kept on the server too,
	// so that a client dropping its cookies still meets the captcha
	private final Map<String, long[]> failedPasswords = new ConcurrentHashMap<String, long[]>();
	
	@Autowired
	private SessionProvider session;
	@Autowired
	private UserAuthentication userAuth;
	@Autowired
	private ImageCaptchaService imageCaptchaService;
	@Autowired
	private CookieService cookieService;
	@Autowired
	private UserMng userMng;
	
	@RequestMapping(value = "/login.do", method = RequestMethod.GET)
	public String input(HttpServletRequest request, HttpServletResponse response, 
			ModelMap model) {
		String processUrl = RequestUtils.getQueryParam(request, "processUrl");
		String returnUrl = RequestUtils.getQueryParam(request, "returnUrl");
		String message = RequestUtils.getQueryParam(request, "message");

		// already logged in and the login has not timed out
		Integer userId = (Integer) session.getAttribute(request, "_user_id");
		Long loginTime = (Long) session.getAttribute(request, "login_time");
		// While the session user has not timed out, the form is skipped: a local processUrl or
		// returnUrl is followed, and otherwise index is shown.
		if (userId != null && !userAuth.isTimeout(userId, loginTime)) {
			String view = getView(processUrl, returnUrl);
			if (view != null) {
				return view;
			}

			return "index";
		}

		// Showing the form writes failedTimes with a null value and stamps failedLoginTime with
		// the current time.
		writeCookieFailedLoginTimes(null, request, response, model);
		if (!StringUtils.isBlank(processUrl)) {
			model.addAttribute("processUrl", processUrl);
		}
		if (!StringUtils.isBlank(returnUrl)) {
			model.addAttribute("returnUrl", returnUrl);
		}
		if (!StringUtils.isBlank(message)) {
			model.addAttribute("message", message);
		}
		return "login";
	}

	@RequestMapping(value = "/login.do", method = RequestMethod.POST)
	public String submit(String username, String password, String captcha,	String processUrl, 
			String returnUrl, String message, HttpServletRequest request, HttpServletResponse response, 
			ModelMap model) {
		
		String cookieUsername = cookieService.getCookieValue(request, "username");
		long currentTimeMillis = System.currentTimeMillis();

		int failedLoginAttempts = 0;
		// The cookie counters are read only when a username cookie already exists; a new client
		// gets the username and start-time cookies instead, and its count here stays 0.
		if (cookieUsername != null) {
			String failedTimes = cookieService.getCookieValue(request, "failedTimes");
			String failedLoginTime = cookieService.getCookieValue(request, "failedLoginTime");
			if (failedTimes != null && failedLoginTime != null && NumberUtils.isDigits(failedLoginTime)) {
				long failedTime = Long.parseLong(failedLoginTime);
				// The cookie count applies only while its last stamp lies inside the window and
				// both values are plain digits; otherwise it stays 0.
				if (failedTime + failTimeInterval * 60 * 1000 > currentTimeMillis && NumberUtils.isDigits(failedTimes)) {
					failedLoginAttempts = Integer.parseInt(failedTimes);
				}
			}
		} else {
			//first login and need to write cookie
			cookieService.addCookie(request, response, "username", username, cookieExpired, null);
			cookieService.addCookie(request, response, "failedLoginTime", String.valueOf(currentTimeMillis), cookieExpired, null);
		}
		int failedPasswordAttempts = 0;
		// Server-side counter stored as {count, time of last failure}, with the same window as the
		// cookies.
		long[] failed = username == null ? null : failedPasswords.get(username);
		if (failed != null && failed[1] + failTimeInterval * 60 * 1000 > currentTimeMillis) {
			failedPasswordAttempts = (int) failed[0];
		}
		// Taking the larger count means clearing cookies cannot lower it. Example: a cookie count
		// of 0 and a map count of 3 give 3.
		failedLoginAttempts = Math.max(failedLoginAttempts, failedPasswordAttempts);
		
		// validate input
		WebErrors errors = validateSubmit(username, password, captcha, maxLoginTimes - failedLoginAttempts, request, response);
		// validateSubmit receives maxLoginTimes minus this count as its remaining value; any
		// validation error skips authentication and falls through to the failure path below.
		if (!errors.hasErrors()) {
			Integer loginResultCode = userAuth.login(username, password);
			if (loginResultCode == ErrorCodeConstants.SUCCESS) {
				// successfully login and delete failed_login of cookie
				cookieService.cancelCookie(request, response, "failedTimes", null);
				cookieService.cancelCookie(request, response, "failedLoginTime", null);
				// On success both the cookie counters and the server-side counter for this
				// username are reset.
				failedPasswords.remove(username);
				
				User user = userMng.findByUsername(username);
				if (user != null) {
					// write session 
					session.setAttribute(request, response, "_user_id", user.getId());
					// Session attributes are set only when findByUsername returns a user. input,
					// logout and WelcomeAct.right read them back.
					session.setAttribute(request, response, "login_time", currentTimeMillis);
				}
				
				String view = this.getView(processUrl, returnUrl);
				if (view != null) {
					return view;
				}
				
				// The redirect lands in input, which sees the live session and returns index.
				return "redirect:login.do";
			} else {
				if (loginResultCode == ErrorCodeConstants.LOGIN_USERNAME_NOT_EXIST) {
					errors.addErrorString("username not found: " + username);
				} else if (loginResultCode == ErrorCodeConstants.LOGIN_INVALID_PASSWORD) {
					errors.addErrorString("password invalid");
					// Only a wrong password increments the server-side count; unknown, disabled
					// and other results leave it unchanged.
					failedPasswords.put(username, new long[] { failedPasswordAttempts + 1, currentTimeMillis });
				} else if (loginResultCode == ErrorCodeConstants.LOGIN_USER_DISABLE) {
					errors.addErrorString("user disabled");
				} else {
					errors.addErrorString("account not activated");
					logger.info("Unknow login status:" + loginResultCode);
				}
			}
		}
		
		// Every path that reaches here counts as one more failure, including a bad captcha or a
		// length error. Example: a count of 2 becomes 3.
		failedLoginAttempts = failedLoginAttempts + 1;
		
		writeCookieFailedLoginTimes(failedLoginAttempts, request, response, model);
		
		errors.toModel(model);
		// With maxLoginTimes 3 and a new count of 3, errorRemaining is 0 and the next submit still
		// needs no captcha; one more failure makes it -1, and a captcha becomes mandatory.
		model.addAttribute("errorRemaining", maxLoginTimes - failedLoginAttempts);		
		if (!StringUtils.isBlank(processUrl)) {
			model.addAttribute("processUrl", processUrl);
		}
		if (!StringUtils.isBlank(returnUrl)) {
			model.addAttribute("returnUrl", returnUrl);
		}
		if (!StringUtils.isBlank(message)) {
			model.addAttribute("message", message);
		}
		
		return "login";
	}
	
	/**
	 * log out
	 */
	@RequestMapping("/logout.do")
	public String logout(HttpServletRequest request, HttpServletResponse response){
		
		Integer userId = (Integer) session.getAttribute(request, "_user_id");
		
		// The session is ended only when a user id is present; the redirect rules apply either
		// way.
		if (userId != null) {
			session.logout(request, response);
		}
		
		String processUrl = RequestUtils.getQueryParam(request, "processUrl");
		String returnUrl = RequestUtils.getQueryParam(request, "returnUrl");
		String view = getView(processUrl, returnUrl);
		if (view != null) {
			return view;
		}
		
		return "redirect:login.do";
	}

	/**
	 * Checks run in order and stop at the first error: username length 1 to 100, password length 1
	 * to 32, then the captcha.
	 */
	private WebErrors validateSubmit(String username, String password, String captcha, 
			Integer remainCount, HttpServletRequest request, HttpServletResponse response) {
		WebErrors errors = WebErrors.create(request);
		
		if (errors.ifOutOfLength(username, "username", 1, 100)) {
			return errors;
		}
		if (errors.ifOutOfLength(password, "password", 1, 32)) {
			return errors;
		}

		// A captcha is checked whenever one is submitted, even if not required, and is required
		// once remainCount is negative.
		if (!StringUtils.isBlank(captcha) || (remainCount != null && remainCount < 0)) {
			if (errors.ifBlank(captcha, "captcha", 100)) {
				return errors;
			}
			try {
				// The answer is matched against the captcha issued for the current session id.
				if (!imageCaptchaService.validateResponseForID(session.getSessionId(
						request, response), captcha)) {
					errors.addErrorCode("error.invalidCaptcha");
					return errors;
				}
			} catch (CaptchaServiceException e) {
				// A failure inside the captcha service is reported under its own error code and
				// logged, separately from a wrong answer.
				errors.addErrorCode("error.exceptionCaptcha");
				logger.error("ImageCaptcha error:", e);
				return errors;
			}
		}
		return errors;
	}
	
	private void writeCookieFailedLoginTimes(Integer failedLoginTimes, HttpServletRequest request,
			HttpServletResponse response, ModelMap model) {
		String failedTimesValue = failedLoginTimes == null ? null : failedLoginTimes.toString();
		cookieService.addCookie(request, response, "failedTimes", failedTimesValue, cookieExpired, null);
		long failedLoginTimeMillis = System.currentTimeMillis();
		
		// failedLoginTime is restamped on every write, so the validity window restarts from the
		// latest failure or form display.
		cookieService.addCookie(request, response, "failedLoginTime", String.valueOf(failedLoginTimeMillis), cookieExpired, null);
	}
	
	/**
	 * return redirect view; a URL that leads off this site counts as not given
	 */
	private String getView(String processUrl, String returnUrl) {
		// Non-local URLs are dropped before use. Example: processUrl "/a.do" and returnUrl "/b.do"
		// give "redirect:/a.do?returnUrl=/b.do".
		if (!isLocalUrl(processUrl)) {
			processUrl = null;
		}
		if (!isLocalUrl(returnUrl)) {
			returnUrl = null;
		}
		if (!StringUtils.isBlank(processUrl)) {
			StringBuilder url = new StringBuilder();
			url.append("redirect:").append(processUrl);
			if (!StringUtils.isBlank(returnUrl)) {
				url.append("?").append("returnUrl").append("=").append(returnUrl);
			}
			return url.toString();
		} 
		
		// Without a processUrl, a local returnUrl alone becomes the redirect target.
		if (!StringUtils.isBlank(returnUrl)) {
			StringBuilder url = new StringBuilder();
			url.append("redirect:").append(returnUrl);
			return url.toString();
		}
		// Null tells callers to use their own default view.
		return null;
	}

	/**
	 * true for a URL with neither scheme nor host, which stays on this site
	 */
	private boolean isLocalUrl(String url) {
		// Null counts as local so that the blank checks in getView can handle it.
		if (url == null) {
			return true;
		}
		try {
			URI uri = new URI(url);
			// A path such as "/admin/main.do" passes. A URL with a scheme, an authority, or a
			// leading "//" is rejected.
			return uri.getScheme() == null && uri.getAuthority() == null && !url.startsWith("//");
		} catch (URISyntaxException e) {
			// A string that does not parse as a URI is treated as non-local and dropped.
			return false;
		}
	}
}
