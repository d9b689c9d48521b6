/*
 * Covers the admin pages for users, groups and roles, from the add and edit forms through the
 * posts to delete. Each change is checked through the managers' link tables (user-role,
 * group-user, group-role, role-authority and role-operation) as well as through the HTML. An edit
 * replaces a link set with what the post sends, so a parameter left out clears those links. The
 * link queries return null rather than an empty array when no rows are left. Later tests cover the
 * name-availability checks, password changes, paging by the pageSize cookie and the messages shown
 * for refused requests.
 */
package com.cms.admin.security.action;

import static org.hamcrest.CoreMatchers.allOf;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.hasItem;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.cms.admin.WebTestBase;
import com.cms.admin.base.common.Pagination;
import com.cms.admin.security.entity.Group;
import com.cms.admin.security.entity.Role;
import com.cms.admin.security.entity.User;

import java.util.List;

import javax.servlet.http.Cookie;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class UserActTest extends WebTestBase {
	/**
	 * A fresh admin session is made before every test by logIn.
	 */
	private MockHttpSession admin;

	@Before
	public void logIn() throws Exception {
		admin = login("admin", "admin");
	}

	@Test
	public void addEditAndDeleteAUser() throws Exception {
		Role editors = role("editors", null, null);
		Role viewers = role("viewers", null, null);
		Group staff = group("staff");
		// The add form offers the existing roles and groups as choices.
		mvc.perform(get("/security/admin_add.do").session(admin))
				.andExpect(content().string(allOf(containsString("editors"), containsString("staff"))));
		mvc.perform(post("/security/admin_add.do").session(admin).param("username", "carol").param("password", "pw1")
				.param("enabled", "true").param("roleIds", editors.getId().toString())
				.param("groupIds", staff.getId().toString()))
				.andExpect(redirectedUrl("admin_list.do"));
		User carol = userMng.findByUsername("carol");
		// The posted roleIds and groupIds become one link row each.
		assertArrayEquals(new Integer[] { editors.getId() }, userRoleMng.queryRoleIdsByUserId(carol.getId()));
		assertArrayEquals(new Integer[] { staff.getId() }, groupUserMng.queryGroupIdsByUserId(carol.getId()));

		// The edit form marks carol's current role as checked.
		mvc.perform(get("/security/admin_edit.do?id=" + carol.getId()).session(admin))
				.andExpect(content().string(allOf(containsString("carol"),
						containsString("value=\"" + editors.getId() + "\" checked"))));
		// The post sends no groupIds, so the group link is removed; roleIds replaces editors with
		// viewers.
		mvc.perform(post("/security/admin_edit.do").session(admin).param("id", carol.getId().toString())
				.param("password", "pw2").param("enabled", "false").param("roleIds", viewers.getId().toString()))
				.andExpect(view().name("security/admin_list"));
		carol = userMng.findById(carol.getId());
		assertFalse(carol.getEnabled());
		// The password is stored encoded, so it is checked through isPasswordValid rather than
		// compared directly.
		assertTrue(userMng.isPasswordValid(carol.getPassword(), "pw2"));
		// The edited enabled=false flag takes effect at the next login.
		mvc.perform(post("/login.do").param("username", "carol").param("password", "pw2"))
				.andExpect(model().attribute("errors", hasItem("user disabled")));
		assertArrayEquals(new Integer[] { viewers.getId() }, userRoleMng.queryRoleIdsByUserId(carol.getId()));
		assertNull(groupUserMng.queryGroupIdsByUserId(carol.getId()));

		// The delete re-renders the list, which no longer names carol.
		mvc.perform(post("/security/admin_delete.do").session(admin).param("ids", carol.getId().toString()))
				.andExpect(view().name("security/admin_list"))
				.andExpect(content().string(not(containsString("carol"))));
		assertNull(userMng.findById(carol.getId()));
		// Deleting the user also removes the user's role links.
		assertNull(userRoleMng.queryRoleIdsByUserId(carol.getId()));
	}

	@Test
	public void addEditAndDeleteAGroup() throws Exception {
		Role writers = role("writers", null, null);
		Role readers = role("readers", null, null);
		// roleIds is sent twice, so the new group gets two role links.
		mvc.perform(post("/security/group_add.do").session(admin).param("name", "desk").param("priority", "3")
				.param("roleIds", writers.getId().toString(), readers.getId().toString()))
				.andExpect(redirectedUrl("group_list.do"));
		Group desk = groupMng.findByName("desk");
		assertEquals(2, groupRoleMng.queryRoleIdsByGroupId(desk.getId()).length);

		// The edit sends only readers, so the writers link is dropped.
		mvc.perform(post("/security/group_edit.do").session(admin).param("id", desk.getId().toString())
				.param("name", "news desk").param("priority", "4").param("roleIds", readers.getId().toString()))
				.andExpect(view().name("security/group_list"))
				.andExpect(content().string(containsString("news desk")));
		assertEquals(Integer.valueOf(4), groupMng.findById(desk.getId()).getPriority());
		assertArrayEquals(new Integer[] { readers.getId() }, groupRoleMng.queryRoleIdsByGroupId(desk.getId()));

		// The group delete is reached with a GET.
		mvc.perform(get("/security/group_delete.do?ids=" + desk.getId()).session(admin))
				.andExpect(view().name("security/group_list"));
		assertNull(groupMng.findById(desk.getId()));
		// The group's role links are removed along with the group.
		assertNull(groupRoleMng.queryRoleIdsByGroupId(desk.getId()));
	}

	@Test
	public void addEditAndDeleteARole() throws Exception {
		// The add form lists each authority and operation as a checkbox carrying its id.
		mvc.perform(get("/security/role_add.do").session(admin))
				.andExpect(content().string(allOf(containsString("name=\"authorityIds\" value=\"5\""),
						containsString("name=\"operationIds\" value=\"3\""))));
		// Authorities 2 and 5 and operation 3 are stored as separate link rows.
		mvc.perform(post("/security/role_add.do").session(admin).param("name", "auditor").param("priority", "5")
				.param("isSuperAdmin", "false").param("authorityIds", "2", "5").param("operationIds", "3"))
				.andExpect(redirectedUrl("role_list.do"));
		Role auditor = roleMng.findByName("auditor");
		// Renaming keeps the id, so this array serves every later query.
		Integer[] ids = { auditor.getId() };
		assertArrayEquals(new Integer[] { 2, 5 }, roleAuthorityMng.queryAuthorityIdByRoleIds(ids));
		assertArrayEquals(new Integer[] { 3 }, roleOperationMng.queryOperationIdByRoleIds(ids));

		mvc.perform(get("/security/role_edit.do?id=" + auditor.getId()).session(admin))
				.andExpect(content().string(containsString("name=\"operationIds\" value=\"3\" checked")));
		// The edit sends no operationIds, so the operation 3 link is cleared, while authorities
		// become 1 and 3.
		mvc.perform(post("/security/role_edit.do").session(admin).param("id", auditor.getId().toString())
				.param("name", "auditors").param("priority", "6").param("isSuperAdmin", "true")
				.param("authorityIds", "1", "3"))
				.andExpect(view().name("security/role_list"));
		assertEquals(Boolean.TRUE, roleMng.findById(auditor.getId()).getIsSuperAdmin());
		assertArrayEquals(new Integer[] { 1, 3 }, roleAuthorityMng.queryAuthorityIdByRoleIds(ids));
		assertNull(roleOperationMng.queryOperationIdByRoleIds(ids));

		// A user is linked to the role so the delete also has user-role rows to clear.
		link(user("auditor1", "pw"), auditor);
		mvc.perform(post("/security/role_delete.do").session(admin).param("ids", auditor.getId().toString()))
				.andExpect(content().string(not(containsString("auditors"))));
		assertNull(roleMng.findById(auditor.getId()));
		assertNull(roleAuthorityMng.queryAuthorityIdByRoleIds(ids));
		// Deleting the role also takes the role away from auditor1.
		assertNull(userRoleMng.queryRoleIdsByUserId(userMng.findByUsername("auditor1").getId()));
	}

	@Test
	public void nameChecksSayWhetherANameIsFree() throws Exception {
		group("takengroup");
		// Each row holds the endpoint, its parameter name, a name already in use and a free name;
		// the endpoint answers "true" only when the name is free.
		String[][] checks = { { "/security/v_check_username.do", "username", "admin", "nobody" },
				{ "/security/v_check_groupname.do", "name", "takengroup", "free group" },
				{ "/security/v_check_rolename.do", "name", "Administrators", "free role" } };
		for (String[] check : checks) {
			mvc.perform(get(check[0]).param(check[1], check[2]).session(admin)).andExpect(content().string("false"));
			mvc.perform(get(check[0]).param(check[1], check[3]).session(admin)).andExpect(content().string("true"));
			// A name that is only a space is also reported as not available.
			mvc.perform(get(check[0]).param(check[1], " ").session(admin)).andExpect(content().string("false"));
		}
	}

	@Test
	public void passwordChangeNeedsTheOriginalPassword() throws Exception {
		user("dave", "old");
		MockHttpSession dave = login("dave", "old");
		// v_checkPwd checks the given password against the user of the session, here dave.
		mvc.perform(get("/security/v_checkPwd.do?origPwd=old").session(dave)).andExpect(content().string("true"));
		mvc.perform(get("/security/v_checkPwd.do?origPwd=bad").session(dave)).andExpect(content().string("false"));
		// A wrong original password stops the change and renders the error view.
		mvc.perform(post("/security/user_profile.do").session(dave).param("origPwd", "bad").param("newPwd", "new"))
				.andExpect(view().name("error"))
				.andExpect(content().string(containsString("The original password is wrong")));
		mvc.perform(post("/security/user_profile.do").session(dave).param("origPwd", "old").param("newPwd", "new"))
				.andExpect(view().name("security/user_profile"))
				.andExpect(content().string(containsString("Saved successfully")));
		// an empty new password keeps the stored one
		mvc.perform(post("/security/user_profile.do").session(dave).param("origPwd", "new").param("newPwd", ""));
		// Logging in with "new" after the empty newPwd shows the password from the previous step
		// was kept.
		MockHttpSession again = login("dave", "new");
		assertEquals(userMng.findByUsername("dave").getId(), again.getAttribute("_user_id"));
	}

	@Test
	public void listsPageByThePageSizeCookie() throws Exception {
		// Four pagers plus admin make at least five users, so page 2 of size 2 is full and a page
		// 3 exists.
		for (int i = 0; i < 4; i++) {
			user("pager" + i, "pw");
		}
		// Both the page number and the pageSize cookie reach the Pagination in the model.
		Pagination page = (Pagination) mvc.perform(get("/security/admin_list.do?pageNo=2").session(admin)
				.cookie(new Cookie("pageSize", "2"))).andReturn().getModelAndView().getModel().get("pagination");
		assertEquals(2, page.getList().size());
		assertEquals(2, page.getPageNo());
		// The pager shows the current page and links to the next one.
		mvc.perform(get("/security/admin_list.do?pageNo=2").session(admin).cookie(new Cookie("pageSize", "2")))
				.andExpect(content().string(allOf(containsString("Page 2 of"), containsString("pageNo=3"))));
		// The role list reads the same cookie but puts its rows into the model as "list".
		List<?> roles = (List<?>) mvc.perform(get("/security/role_list.do").session(admin).cookie(new Cookie("pageSize", "1")))
				.andReturn().getModelAndView().getModel().get("list");
		assertEquals(1, roles.size());
	}

	@Test
	public void refusals() throws Exception {
		// With no ids the delete is refused and the error view says why.
		mvc.perform(post("/security/admin_delete.do").session(admin))
				.andExpect(view().name("error")).andExpect(content().string(containsString("ids is required")));
		// An unknown id is reported rather than saved.
		mvc.perform(post("/security/admin_edit.do").session(admin).param("id", "999").param("enabled", "true"))
				.andExpect(content().string(containsString("User with id 999 does not exist")));
		group("first");
		Group second = group("second");
		// Renaming a group to a name another group has is refused.
		mvc.perform(post("/security/group_edit.do").session(admin).param("id", second.getId().toString()).param("name", "first"))
				.andExpect(content().string(containsString("Another group has this name")));
		Role other = role("other", null, null);
		// Administrators is a seeded role, so a second role cannot take that name.
		mvc.perform(post("/security/role_edit.do").session(admin).param("id", other.getId().toString()).param("name", "Administrators"))
				.andExpect(content().string(containsString("Another role has this name")));
		// The refused rename leaves the stored name unchanged.
		assertEquals("second", groupMng.findById(second.getId()).getName());
	}
}
