/*
 * Base for web integration tests. It starts the application's real root and servlet contexts as a
 * hierarchy, rebuilds the database once per test class, and gives each test a fresh MockMvc over
 * the full dispatcher. Helpers create users, roles and groups through the same managers the
 * application uses, so passwords are encoded and rows land in the real tables. login drives the
 * actual login request and hands back its session for later requests, while the extra
 * behind-licence configuration strips the licence interceptor before the servlet context creates
 * any bean.
 */
package com.cms.admin;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.cms.admin.security.entity.Group;
import com.cms.admin.security.entity.GroupRole;
import com.cms.admin.security.entity.GroupUser;
import com.cms.admin.security.entity.Role;
import com.cms.admin.security.entity.User;
import com.cms.admin.security.entity.UserRole;
import com.cms.admin.security.manager.GroupMng;
import com.cms.admin.security.manager.GroupRoleMng;
import com.cms.admin.security.manager.GroupUserMng;
import com.cms.admin.security.manager.RoleAuthorityMng;
import com.cms.admin.security.manager.RoleMng;
import com.cms.admin.security.manager.RoleOperationMng;
import com.cms.admin.security.manager.UserMng;
import com.cms.admin.security.manager.UserRoleMng;
import com.common.service.LicenseIntercepter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.BeanDefinitionHolder;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.config.ConstructorArgumentValues.ValueHolder;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.BeanDefinitionRegistryPostProcessor;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.handler.MappedInterceptor;

/**
 * The real root and servlet contexts on the test database, with every interceptor but the
 * licence check, which no test passes.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({ @ContextConfiguration("classpath:applicationContext.xml"),
		@ContextConfiguration({ "file:src/main/webapp/WEB-INF/cms-servlet.xml", "classpath:behind-licence.xml" }) })
public abstract class WebTestBase {

	/** Drops the licence interceptor's definition from the servlet context. */
	public static class BehindLicence implements BeanDefinitionRegistryPostProcessor {
		@Override
		public void postProcessBeanDefinitionRegistry(BeanDefinitionRegistry registry) {
			// Runs on bean definitions before any bean is created, so the removed interceptor is
			// never instantiated; the names are an array taken up front, so removing entries while
			// looping is allowed.
			for (String name : registry.getBeanDefinitionNames()) {
				BeanDefinition definition = registry.getBeanDefinition(name);
				// Only MappedInterceptor definitions are examined; the interceptor each one wraps
				// sits among its indexed constructor arguments.
				if (!MappedInterceptor.class.getName().equals(definition.getBeanClassName())) {
					continue;
				}
				for (ValueHolder arg : definition.getConstructorArgumentValues().getIndexedArgumentValues().values()) {
					// Matches on the class name of an inner bean definition, so a licence
					// interceptor given as a reference to a named bean would not be removed by
					// this check.
					if (arg.getValue() instanceof BeanDefinitionHolder && LicenseIntercepter.class.getName().equals(
							((BeanDefinitionHolder) arg.getValue()).getBeanDefinition().getBeanClassName())) {
						registry.removeBeanDefinition(name);
					}
				}
			}
		}

		/**
		 * Nothing left to change once the definitions are fixed; the interface requires the
		 * method.
		 */
		@Override
		public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) {
		}
	}

	@Autowired
	protected WebApplicationContext wac;
	@Autowired
	protected UserMng userMng;
	@Autowired
	protected RoleMng roleMng;
	@Autowired
	protected UserRoleMng userRoleMng;
	@Autowired
	protected GroupMng groupMng;
	@Autowired
	protected GroupUserMng groupUserMng;
	@Autowired
	protected GroupRoleMng groupRoleMng;
	@Autowired
	protected RoleAuthorityMng roleAuthorityMng;
	@Autowired
	protected RoleOperationMng roleOperationMng;

	protected MockMvc mvc;

	// Static and once per class, so the tests in one class share rows and must not depend on ids
	// or counts left by earlier tests.
	@BeforeClass
	public static void resetDatabase() throws Exception {
		TestDatabase.reset();
	}

	@Before
	public void setUpMvc() {
		// Built from the web context, so requests go through its handler mappings and their
		// interceptors, just as in the deployed application.
		mvc = MockMvcBuilders.webAppContextSetup(wac).build();
	}

	/** Logs in through login.do and returns the session. */
	protected MockHttpSession login(String username, String password) throws Exception {
		// The request's session holds whatever login.do stored, and passing it to later requests
		// keeps that login; no status is checked, and getSession creates a session when none
		// exists, so a failed login still returns one.
		return (MockHttpSession) mvc.perform(post("/login.do").param("username", username)
				.param("password", password)).andReturn().getRequest().getSession();
	}

	protected User user(String username, String password) {
		User user = new User();
		user.setUsername(username);
		user.setPassword(password);
		user.setEnabled(true);
		// saveUser encodes the password, so the raw value given here is the one login must be
		// called with.
		return userMng.saveUser(user);
	}

	/** A role holding the given authorities and operations. */
	protected Role role(String name, Integer[] authorityIds, Integer[] operationIds) {
		Role role = new Role();
		role.setName(name);
		role.setPriority(1);
		role.setIsSuperAdmin(false);
		// The returned role is used for its id, so save must give back a role with the id set
		// before the pairs below can refer to it.
		role = roleMng.save(role);
		roleAuthorityMng.save(role.getId(), authorityIds);
		roleOperationMng.save(role.getId(), operationIds);
		return role;
	}

	protected Group group(String name) {
		Group group = new Group();
		group.setName(name);
		group.setPriority(2);
		return groupMng.save(group);
	}

	// Grants the role directly to the user, without a group.
	protected void link(User user, Role role) {
		UserRole userRole = new UserRole();
		userRole.setUserId(user.getId());
		userRole.setRoleId(role.getId());
		userRoleMng.save(userRole);
	}

	// The indirect path: puts the user in the group and grants the role to that group; the group
	// id is used as given, e.g. from group(name).getId().
	protected void link(Integer groupId, User user, Role role) {
		GroupUser groupUser = new GroupUser();
		groupUser.setGroupId(groupId);
		groupUser.setUserId(user.getId());
		groupUserMng.save(groupUser);
		GroupRole groupRole = new GroupRole();
		groupRole.setGroupId(groupId);
		groupRole.setRoleId(role.getId());
		groupRoleMng.save(groupRole);
	}
}
