/*
 * Serves the captcha image at /captcha.do: it asks the captcha service for a challenge keyed by
 * the caller's session id and writes it as PNG straight to the response. The method returns
 * nothing, so no view is rendered after the image.
 */
package com.cms.admin.security.action;

import com.cms.admin.base.common.web.session.SessionProvider;
import com.octo.captcha.service.image.ImageCaptchaService;

import java.io.IOException;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Writes the captcha challenge of the session as an image; LoginAct checks the answer against
 * the same session id.
 */
@Controller
public class CaptchaAct {
	@Autowired
	private SessionProvider session;
	@Autowired
	private ImageCaptchaService imageCaptchaService;

	@RequestMapping("/captcha.do")
	public void captcha(HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		response.setContentType("image/png");
		// Both directives keep browsers and proxies from reusing a cached image, so each load
		// fetches the challenge of the current request.
		response.setHeader("Cache-Control", "no-cache, no-store");
		// The session id passed here is the key under which the service later checks the typed
		// answer, so both calls must see the same session.
		ImageIO.write(imageCaptchaService.getImageChallengeForID(session.getSessionId(request,
				response), request.getLocale()), "png", response.getOutputStream());
	}
}
