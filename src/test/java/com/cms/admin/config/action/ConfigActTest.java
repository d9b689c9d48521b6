/*
 * Edits default settings through /config/product_attr_edit.do and reads the stored rows back
 * through DefaultConfigMng, so each check covers both the web layer and the database. An empty
 * value leaves the stored value alone, but a row already stored empty can still be given a value.
 * A second test sets the pageSize setting and then shows that the user list is paged by it.
 */
package com.cms.admin.config.action;

import static org.hamcrest.CoreMatchers.allOf;
import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.cms.admin.WebTestBase;
import com.cms.admin.base.common.Pagination;
import com.common.data.manager.DefaultConfigMng;

import javax.sql.DataSource;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;

public class ConfigActTest extends WebTestBase {
	// the first data's settings of soft 1: 1 SystemName, 4 pageSize
	@Autowired
	private DefaultConfigMng defaultConfigMng;

	/**
	 * Rebuilt before every test by logIn, so each test starts with a fresh admin session.
	 */
	private MockHttpSession admin;

	@Before
	public void logIn() throws Exception {
		admin = login("admin", "admin");
	}

	@Test
	public void editedValueIsStoredAndListed() throws Exception {
		// The edit form shows the setting's name and puts its current value into the input.
		mvc.perform(get("/config/product_attr_edit.do?id=1").session(admin))
				.andExpect(content().string(allOf(containsString("SystemName"), containsString("value=\"CMS Admin Console\""))));
		// A successful post renders the list view directly rather than redirecting, so the new
		// value can be matched in the same response.
		mvc.perform(post("/config/product_attr_edit.do").session(admin).param("id", "1").param("value", "Newsroom"))
				.andExpect(view().name("config/product_attr_list"))
				.andExpect(content().string(containsString("<td>Newsroom</td>")));
		assertEquals("Newsroom", defaultConfigMng.findById(1).getValue());

		// Posting an empty value is ignored, so the value stored by the previous step stays in
		// place.
		mvc.perform(post("/config/product_attr_edit.do").session(admin).param("id", "1").param("value", ""));
		assertEquals("Newsroom", defaultConfigMng.findById(1).getValue());

		// a setting stored empty can be given a value
		new JdbcTemplate(wac.getBean(DataSource.class)).update("update t_default_config set value = '' where id = 3");
		// Row 3 is blanked through JDBC, below the manager, so this post has to replace a stored
		// empty value.
		mvc.perform(post("/config/product_attr_edit.do").session(admin).param("id", "3").param("value", "UTF-8"));
		assertEquals("UTF-8", defaultConfigMng.findById(3).getValue());
	}

	@Test
	public void pageSizeSettingPagesTheUserList() throws Exception {
		// Three readers plus the seeded admin make at least four users, so a page of two is full.
		for (int i = 0; i < 3; i++) {
			user("reader" + i, "pw");
		}
		// Setting 4 is pageSize; with a value of 2 every list afterwards is paged two rows at a
		// time.
		mvc.perform(post("/config/product_attr_edit.do").session(admin).param("id", "4").param("value", "2"));
		// The list controller puts its Pagination into the model under "pagination"; it is read
		// here instead of parsing the HTML.
		Pagination page = (Pagination) mvc.perform(get("/security/admin_list.do").session(admin)).andReturn()
				.getModelAndView().getModel().get("pagination");
		assertEquals(2, page.getList().size());
		assertEquals(2, page.getPageSize());
	}
}
