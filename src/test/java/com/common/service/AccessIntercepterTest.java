/*
 * Checks which URLs a user reaches according to the authorities and operations in the roles linked
 * to them. It does so through MockMvc requests and through direct calls to
 * UserAuthentication.allowAccess. Each test makes its own user and role with the inherited
 * helpers, logs in for a session and sends that session with every request. A request without a
 * session must redirect to /login.do, and one without the right must answer 403.
 */
package com.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.cms.admin.WebTestBase;
import com.cms.admin.security.entity.User;
import com.cms.admin.security.manager.AuthorityMng;
import com.cms.admin.security.service.UserAuthentication;
import com.common.ErrorCodeConstants;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;

public class AccessIntercepterTest extends WebTestBase {
	@Autowired
	private AuthorityMng authorityMng;
	/**
	 * Called directly in the last checks, so a path is judged by the access rule alone, with no
	 * controller needed behind it.
	 */
	@Autowired
	private UserAuthentication userAuth;

	@Test
	public void noSessionGoesToLogin() throws Exception {
		// Without a session, even /index.do must redirect to the login page rather than answer 403
		// as a refused right does.
		mvc.perform(get("/security/admin_list.do")).andExpect(redirectedUrl("/login.do"));
		mvc.perform(get("/index.do")).andExpect(redirectedUrl("/login.do"));
	}

	@Test
	public void oneAuthorityOpensItsUrlAndOperationsOnly() throws Exception {
		User clerk = user("clerk", "pw");
		// authority 5, the user list, counts under its module 2; operation 3 adds a user, 4 edits one
		link(clerk, role("clerks", new Integer[] { 2, 5 }, new Integer[] { 3 }));
		MockHttpSession session = login("clerk", "pw");
		mvc.perform(get("/security/admin_list.do").session(session)).andExpect(status().isOk());
		mvc.perform(get("/security/admin_add.do").session(session)).andExpect(status().isOk());
		// Operation 4 is not in the role, so the edit page is refused while the list and add pages
		// of the same authority open.
		mvc.perform(get("/security/admin_edit.do?id=1").session(session)).andExpect(status().isForbidden());
		// Pages of authorities the role lacks stay closed, whether in the same area or in another
		// one.
		mvc.perform(get("/security/group_list.do").session(session)).andExpect(status().isForbidden());
		mvc.perform(get("/config/product_attr_list.do").session(session)).andExpect(status().isForbidden());
		// public URLs pass for any logged-in user
		mvc.perform(get("/right.do").session(session)).andExpect(status().isOk());
		mvc.perform(get("/security/user_profile.do").session(session)).andExpect(status().isOk());
		// only the URL itself opens, not another path that holds it or a public URL
		assertEquals(ErrorCodeConstants.AUTHENTICATION_NO_RIGHT, userAuth.allowAccess("/archive/security/admin_list.do", clerk));
		assertEquals(ErrorCodeConstants.AUTHENTICATION_NO_RIGHT, userAuth.allowAccess("/archive/main.do", clerk));
	}

	@Test
	public void noAuthorityIdsFindNoAuthority() {
		// An empty id array is expected to give an empty result rather than an error.
		assertTrue(authorityMng.queryAuthoritiesByIds(new Integer[0], false).isEmpty());
	}

	@Test
	public void loginPageOpensWithAPathParameter() throws Exception {
		link(user("alice", "pw"), role("alices", new Integer[] { 2, 5 }, null));
		MockHttpSession session = login("alice", "pw");
		// Servlet containers may append ;jsessionid to a URL; the login URL must still match, and
		// with a live session it renders the index view.
		mvc.perform(get("/login.do;jsessionid=" + session.getId()).session(session))
				.andExpect(status().isOk()).andExpect(view().name("index"));
	}

	@Test
	public void childWithoutItsModuleGivesNoRight() throws Exception {
		// Authority 5 alone, without its module 2, must not open the user list: the module has to
		// be granted as well.
		link(user("orphan", "pw"), role("orphans", new Integer[] { 5 }, null));
		MockHttpSession session = login("orphan", "pw");
		mvc.perform(get("/security/admin_list.do").session(session)).andExpect(status().isForbidden());
	}

	@Test
	public void userWithoutRolesGetsOnlyPublicUrls() throws Exception {
		user("plain", "pw");
		MockHttpSession session = login("plain", "pw");
		mvc.perform(get("/main.do").session(session)).andExpect(status().isOk());
		mvc.perform(get("/security/admin_list.do").session(session)).andExpect(status().isForbidden());
	}

	@Test
	public void superAdminPassesEverywhere() throws Exception {
		// No user is made here: the admin account with password admin must already exist and pass
		// every URL without any role.
		MockHttpSession session = login("admin", "admin");
		mvc.perform(get("/security/group_list.do").session(session)).andExpect(status().isOk());
		mvc.perform(get("/security/role_add.do").session(session)).andExpect(status().isOk());
		mvc.perform(get("/config/product_attr_list.do").session(session)).andExpect(status().isOk());
	}
}
