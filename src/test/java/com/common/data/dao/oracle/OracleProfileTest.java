/*
 * Runs the managers of the oracle profile against an in-memory H2 database in Oracle mode. The
 * schema script is loaded once before the first test. Each test then saves rows through the
 * managers and reads them back: users with paging and deletion, a group and a role with their
 * links, the default settings, and the permissions derived from a single role authority.
 */
package com.common.data.dao.oracle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cms.admin.base.common.Pagination;
import com.cms.admin.security.entity.AuthorityUrl;
import com.cms.admin.security.entity.Group;
import com.cms.admin.security.entity.GroupRole;
import com.cms.admin.security.entity.Role;
import com.cms.admin.security.entity.User;
import com.cms.admin.security.entity.UserRole;
import com.cms.admin.security.manager.AuthorityMng;
import com.cms.admin.security.manager.GroupMng;
import com.cms.admin.security.manager.GroupRoleMng;
import com.cms.admin.security.manager.RoleAuthorityMng;
import com.cms.admin.security.manager.RoleMng;
import com.cms.admin.security.manager.UserMng;
import com.cms.admin.security.manager.UserRoleMng;
import com.cms.admin.security.service.UserAuthentication;
import com.common.data.entity.DefaultConfig;
import com.common.data.manager.DefaultConfigMng;

import java.sql.Connection;
import java.util.List;

import javax.sql.DataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.ScriptUtils;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * The oracle profile of the root context, on H2 in its Oracle mode standing in for an Oracle
 * server. VALUE is a keyword in H2 but not in Oracle, so the URL lets t_default_config.value be a
 * plain name.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
@ActiveProfiles("oracle")
@TestPropertySource(properties = { "jdbc.driver=org.h2.Driver", "jdbc.username=sa", "jdbc.password=",
		"jdbc.url=jdbc:h2:mem:oracle;MODE=Oracle;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1" })
public class OracleProfileTest {
	// Static because JUnit makes a new instance for each test, so an instance field would run the
	// schema again before every test.
	private static boolean loaded;

	@Autowired
	private DataSource dataSource;
	@Autowired
	private UserMng userMng;
	@Autowired
	private RoleMng roleMng;
	@Autowired
	private GroupMng groupMng;
	@Autowired
	private UserRoleMng userRoleMng;
	@Autowired
	private GroupRoleMng groupRoleMng;
	@Autowired
	private RoleAuthorityMng roleAuthorityMng;
	@Autowired
	private DefaultConfigMng defaultConfigMng;
	@Autowired
	private UserAuthentication userAuth;
	@Autowired
	private AuthorityMng authorityMng;

	@Before
	public void loadSchema() throws Exception {
		if (!loaded) {
			// Closing this connection does not drop the database, because DB_CLOSE_DELAY=-1 keeps
			// it in memory for the later tests.
			try (Connection c = dataSource.getConnection()) {
				ScriptUtils.executeSqlScript(c, new ClassPathResource("sql/schema-oracle.sql"));
			}
			loaded = true;
		}
	}

	// Saves an enabled user with password "pw" and returns the entity the manager gives back,
	// which carries its id.
	private User user(String username) {
		User user = new User();
		user.setUsername(username);
		user.setPassword("pw");
		user.setEnabled(true);
		return userMng.saveUser(user);
	}

	// Saves a role that is not a super admin, with priority 1.
	private Role role(String name) {
		Role role = new Role();
		role.setName(name);
		role.setPriority(1);
		role.setIsSuperAdmin(false);
		return roleMng.save(role);
	}

	@Test
	public void users() {
		User first = user("oracle1");
		user("oracle2");
		user("oracle3");
		// The schema already holds a user, so the first user saved here gets an id above 1.
		assertTrue(first.getId() > 1);
		assertTrue(userMng.isPasswordValid(userMng.findByUsername("oracle1").getPassword(), "pw"));

		// Page 2 of size 2 holds rows 3 and 4 of admin, oracle1, oracle2 and oracle3, so its first
		// row is oracle2; the total of 4 counts the seeded user.
		Pagination page = userMng.getPage(2, 2);
		assertEquals(4, page.getTotalCount());
		assertEquals(2, page.getList().size());
		assertEquals("oracle2", ((User) page.getList().get(0)).getUsername());

		// The empty password leaves the stored one in place while the enabled flag is changed.
		first.setPassword("");
		first.setEnabled(false);
		userMng.updateUser(first);
		assertFalse(userMng.findById(first.getId()).getEnabled());
		// deleteUsers returns the number of rows removed.
		assertEquals(1, userMng.deleteUsers(new Integer[] { first.getId() }));
		assertNull(userMng.findById(first.getId()));
	}

	@Test
	public void groupAndRoleWithTheirLinks() {
		Group group = new Group();
		group.setName("oracle group");
		group.setPriority(1);
		group = groupMng.save(group);
		Role role = role("oracle role");
		GroupRole groupRole = new GroupRole();
		groupRole.setGroupId(group.getId());
		groupRole.setRoleId(role.getId());
		groupRoleMng.save(groupRole);
		assertArrayEquals(new Integer[] { role.getId() }, groupRoleMng.queryRoleIdsByGroupId(group.getId()));

		// save returns one row for each authority id, here 2.
		assertEquals(2, roleAuthorityMng.save(role.getId(), new Integer[] { 2, 5 }));
		assertArrayEquals(new Integer[] { 2, 5 }, roleAuthorityMng.queryAuthorityIdByRoleIds(new Integer[] { role.getId() }));

		group.setName("renamed group");
		assertEquals("renamed group", groupMng.update(group).getName());
		// The page of up to 10 groups holds only the renamed group.
		assertEquals(1, groupMng.getPage(1, 10).getList().size());
		// The seeded Administrators role comes first on the role page.
		assertEquals("Administrators", ((Role) roleMng.getPage(1, 10).getList().get(0)).getName());
		assertEquals(1, groupMng.deleteByIds(new Integer[] { group.getId() }));
	}

	@Test
	public void settings() {
		// Soft 1 has a pageSize setting of "20".
		assertEquals("20", defaultConfigMng.getDefaultConfigValue(1, "pageSize"));
		List<DefaultConfig> configs = defaultConfigMng.getConfigBySoftId(1);
		assertEquals(4, configs.size());
		DefaultConfig config = defaultConfigMng.findById(4);
		config.setValue("15");
		assertEquals("15", defaultConfigMng.update(config).getValue());
		// Setting the value back to "20" leaves the stored value the same as before this test for
		// the other tests.
		config.setValue("20");
		defaultConfigMng.update(config);
	}

	@Test
	public void permsOfAUserWhoseRoleHoldsOneAuthority() {
		User user = user("oracle perms");
		Role role = role("main only");
		// The role holds authority 1 only, which gives the user exactly one permission URL.
		roleAuthorityMng.save(role.getId(), new Integer[] { 1 });
		UserRole userRole = new UserRole();
		userRole.setUserId(user.getId());
		userRole.setRoleId(role.getId());
		userRoleMng.save(userRole);
		List<AuthorityUrl> perms = userAuth.getPermsByUserId(user.getId());
		assertEquals(1, perms.size());
		assertEquals("right.do", perms.get(0).getUrl());
		// An empty id array gives an empty list rather than an error.
		assertTrue(authorityMng.queryAuthoritiesByIds(new Integer[0], false).isEmpty());
	}
}
