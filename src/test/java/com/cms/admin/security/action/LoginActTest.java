/*
 * Drives /login.do through MockMvc for each outcome a login can have. A correct password stores
 * "_user_id" and "login_time" in the session. A wrong password is counted both in a failedTimes
 * cookie and on the server. Past a set number of failures a captcha is required, and blank,
 * unknown and disabled users are refused with their own messages. Later tests cover a session that
 * is already logged in, the handling of return URLs, logout and a timed-out login.
 */
package com.cms.admin.security.action;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.hasItem;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.cookie;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.cms.admin.WebTestBase;
import com.cms.admin.security.entity.User;

import javax.servlet.http.Cookie;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class LoginActTest extends WebTestBase {

	@Test
	public void rightPasswordLogsIn() throws Exception {
		// A session made here can be inspected after the request to see what the login stored in
		// it.
		MockHttpSession session = new MockHttpSession();
		// A successful login redirects back to login.do, which then sends a logged-in session on
		// to the index.
		mvc.perform(post("/login.do").session(session).param("username", "admin").param("password", "admin"))
				.andExpect(redirectedUrl("login.do"));
		// The seeded admin has id 1.
		assertEquals(1, session.getAttribute("_user_id"));
		assertNotNull(session.getAttribute("login_time"));
	}

	@Test
	public void wrongPasswordIsCountedInItsCookie() throws Exception {
		user("counted", "pw");
		// No cookies are sent, so this is the first failure: failedTimes becomes 1 and
		// errorRemaining is 2, three allowed failures less this one.
		mvc.perform(post("/login.do").param("username", "counted").param("password", "nope"))
				.andExpect(view().name("login"))
				.andExpect(model().attribute("errors", hasItem("password invalid")))
				.andExpect(model().attribute("errorRemaining", 2))
				.andExpect(cookie().value("failedTimes", "1"))
				.andExpect(content().string(containsString("password invalid")));
	}

	@Test
	public void wrongPasswordsCountWithoutTheirCookies() throws Exception {
		user("guessed", "pw");
		// The four failures carry no cookies between requests, so only a count the server keeps
		// can make the fifth attempt need a captcha.
		for (int i = 0; i < 4; i++) {
			mvc.perform(post("/login.do").param("username", "guessed").param("password", "nope"));
		}
		// The correct password is still refused, because the failures counted so far now call for
		// a captcha.
		mvc.perform(post("/login.do").param("username", "guessed").param("password", "pw"))
				.andExpect(model().attribute("errors", hasItem("captcha is required")));
	}

	@Test
	public void unknownEmptyAndDisabledUsersAreRefused() throws Exception {
		mvc.perform(post("/login.do").param("username", "nobody").param("password", "x"))
				.andExpect(model().attribute("errors", hasItem("username not found: nobody")));
		MockHttpSession session = new MockHttpSession();
		// A blank username fails the length rule before any lookup is made, and the session gets
		// no user id.
		mvc.perform(post("/login.do").session(session).param("username", "").param("password", "admin"))
				.andExpect(view().name("login"))
				.andExpect(model().attribute("errors", hasItem("username must have 1 to 100 characters")));
		assertNull(session.getAttribute("_user_id"));

		User disabled = user("disabled", "pw");
		disabled.setEnabled(false);
		disabled.setPassword(null);
		userMng.updateUser(disabled);
		// The password is correct, so the refusal comes from the disabled flag alone.
		mvc.perform(post("/login.do").param("username", "disabled").param("password", "pw"))
				.andExpect(model().attribute("errors", hasItem("user disabled")));
	}

	@Test
	public void pastMaxLoginTimesTheCaptchaIsNeeded() throws Exception {
		// The cookies claim four earlier failures for admin, with the most recent one dated now.
		Cookie[] failed = { new Cookie("username", "admin"), new Cookie("failedTimes", "4"),
				new Cookie("failedLoginTime", String.valueOf(System.currentTimeMillis())) };
		MockHttpSession session = new MockHttpSession();
		// Even the right password is refused without a captcha, and the form now includes the
		// captcha image from captcha.do.
		mvc.perform(post("/login.do").session(session).cookie(failed).param("username", "admin").param("password", "admin"))
				.andExpect(view().name("login"))
				.andExpect(model().attribute("errors", hasItem("captcha is required")))
				.andExpect(content().string(containsString("captcha.do")));

		// The image is fetched in the same session before the wrong answer is posted; only its
		// size is checked, as a sign that an image was produced.
		byte[] image = mvc.perform(get("/captcha.do").session(session)).andReturn().getResponse().getContentAsByteArray();
		assertTrue(image.length > 100);
		mvc.perform(post("/login.do").session(session).cookie(failed).param("username", "admin")
				.param("password", "admin").param("captcha", "wrong"))
				.andExpect(model().attribute("errors", hasItem("The captcha is wrong")));
		// A wrong captcha answer blocks the login even though the password is correct.
		assertNull(session.getAttribute("_user_id"));

		// the attempts left are shown, without a captcha, while they last
		Cookie[] within = { failed[0], new Cookie("failedTimes", "3"), failed[2] };
		// Three earlier failures do not yet call for a captcha; this failure makes four, so
		// errorRemaining is 3 - 4 = -1.
		mvc.perform(post("/login.do").cookie(within).param("username", "admin").param("password", "nope"))
				.andExpect(model().attribute("errorRemaining", -1))
				.andExpect(model().attribute("errors", not(hasItem("captcha is required"))));
	}

	@Test
	public void loggedInUserGoesOnToTheIndexAndLogsOut() throws Exception {
		MockHttpSession session = login("admin", "admin");
		// A GET on login.do with a live session skips the form and shows the index.
		mvc.perform(get("/login.do").session(session)).andExpect(view().name("index"));
		// A relative return URL is followed by a redirect.
		mvc.perform(get("/login.do?returnUrl=right.do").session(session))
				.andExpect(redirectedUrl("right.do"));
		// a process or return URL that leads off the site is not followed
		mvc.perform(get("/login.do?processUrl=http://elsewhere.example/").session(session)).andExpect(view().name("index"));
		// A protocol-relative URL also counts as leading off the site, so logout falls back to
		// login.do; the session is invalidated either way.
		mvc.perform(get("/logout.do?returnUrl=//elsewhere.example/").session(session)).andExpect(redirectedUrl("login.do"));
		assertTrue(session.isInvalid());
		// Without a session the login form is shown again.
		mvc.perform(get("/login.do")).andExpect(view().name("login"));
	}

	@Test
	public void timedOutLoginShowsTheForm() throws Exception {
		MockHttpSession session = login("admin", "admin");
		// A login time set 31 minutes back is treated as timed out, so the form is shown despite
		// the user id still being in the session.
		session.setAttribute("login_time", System.currentTimeMillis() - 31 * 60 * 1000L);
		mvc.perform(get("/login.do").session(session)).andExpect(view().name("login"));
	}
}
