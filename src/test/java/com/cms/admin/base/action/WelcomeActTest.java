/*
 * Checks that the admin frame pages build each user's menus from the roles the user holds directly
 * and from the roles of the groups the user belongs to. bob gets one role of each kind through the
 * WebTestBase helpers, then logs in. The top, left, index, main and right pages are fetched in
 * that session and their HTML is matched. Only links granted by one of the two roles may appear.
 */
package com.cms.admin.base.action;

import static org.hamcrest.CoreMatchers.allOf;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.cms.admin.WebTestBase;
import com.cms.admin.security.entity.User;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class WelcomeActTest extends WebTestBase {
	@Test
	public void menusComeFromOwnAndGroupRoles() throws Exception {
		User bob = user("bob", "pw");
		// own role: the settings under the main module; group role: the role list under security
		link(bob, role("settings", new Integer[] { 1, 3 }, null));
		link(group("auditors").getId(), bob, role("role readers", new Integer[] { 2, 7 }, null));
		// The login happens only after both links exist, so the session starts with both roles in
		// place.
		MockHttpSession session = login("bob", "pw");

		// The top page names the user and shows one main.do link for each module reached: id=1
		// comes from the own role and id=2 from the group role.
		mvc.perform(get("/top.do").session(session)).andExpect(content().string(allOf(
				containsString("bob"), containsString("main.do?id=1"), containsString("main.do?id=2"))));
		// The security menu holds only the pages one of bob's roles grants, so the admin list must
		// be absent.
		mvc.perform(get("/left.do?id=2").session(session)).andExpect(content().string(allOf(
				containsString("security/role_list.do"), not(containsString("security/admin_list.do")))));
		// With no id the left menu still reaches the settings list that the own role grants.
		mvc.perform(get("/left.do").session(session))
				.andExpect(content().string(containsString("config/product_attr_list.do")));
	}

	@Test
	public void framesAndSystemPage() throws Exception {
		MockHttpSession session = login("admin", "admin");
		// The index page is the frameset that loads the top and main pages.
		mvc.perform(get("/index.do").session(session)).andExpect(content().string(allOf(
				containsString("top.do"), containsString("main.do"))));
		// main.do passes its module id on to the left frame it embeds.
		mvc.perform(get("/main.do?id=2").session(session))
				.andExpect(content().string(containsString("left.do?id=2")));
		// The system page shows the product name with its version, the module versions, the
		// logged-in user and the JVM memory figures.
		mvc.perform(get("/right.do").session(session)).andExpect(status().isOk()).andExpect(content().string(allOf(
				containsString("CMS Admin Console 1.0"), containsString("security 1.0, config 1.0"),
				containsString("admin"), containsString("Max memory"))));
	}
}
