/*
 * Runs UserMng against the root application context, with the database reset once before the
 * class. Saved passwords are stored encoded and can only be checked through isPasswordValid.
 * updatePassword and updateUser change the stored rows, and updateUser keeps the old hash when it
 * is given an empty password.
 */
package com.cms.admin.security.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.cms.admin.TestDatabase;
import com.cms.admin.security.entity.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * UserMngImpl through the root context's real UserDaoImpl on the MariaDB test database.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class UserMngTest {
	@Autowired
	private UserMng userMng;

	@BeforeClass
	public static void resetDatabase() throws Exception {
		TestDatabase.reset();
	}

	@Test
	public void passwordsAreStoredEncodedAndChecked() {
		User user = new User();
		user.setUsername("alice");
		user.setPassword("secret");
		user.setEnabled(true);
		User saved = userMng.saveUser(user);
		// The saved entity carries the encoded value, not the plain text.
		assertNotEquals("secret", saved.getPassword());
		assertTrue(userMng.isPasswordValid(saved.getPassword(), "secret"));
		assertFalse(userMng.isPasswordValid(saved.getPassword(), "Secret"));
		// A null plain password never matches.
		assertFalse(userMng.isPasswordValid(saved.getPassword(), null));

		// updatePassword returns true once the change is written.
		assertTrue(userMng.updatePassword(saved.getId(), "changed"));
		String changed = userMng.findById(saved.getId()).getPassword();
		assertTrue(userMng.isPasswordValid(changed, "changed"));

		// an empty password on update keeps the stored one
		User edit = new User();
		edit.setId(saved.getId());
		edit.setPassword("");
		edit.setEnabled(false);
		// The entity holds only an id, a password and the enabled flag, yet the reload by username
		// still finds alice, so the username is left unchanged.
		userMng.updateUser(edit);
		User reloaded = userMng.findByUsername("alice");
		assertEquals(changed, reloaded.getPassword());
		assertFalse(reloaded.getEnabled());
	}

	@Test
	public void firstUserLogsInWithThePasswordTheReadmeNames() {
		// The seeded admin user has the password "admin".
		User admin = userMng.findByUsername("admin");
		assertTrue(userMng.isPasswordValid(admin.getPassword(), "admin"));
	}
}
