/*
 * User manager over UserDao that encodes passwords on the way in. saveUser always encodes,
 * updateUser encodes only a non-empty password, and updatePassword goes through updateUser; a
 * login check encodes the raw input and compares the two strings.
 */
package com.cms.admin.security.manager.impl;

import com.cms.admin.base.common.Pagination;
import com.cms.admin.security.dao.UserDao;
import com.cms.admin.security.entity.User;
import com.cms.admin.security.manager.UserMng;

import java.nio.charset.StandardCharsets;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.DigestUtils;

/**
 * Passwords are stored as the MD5 hex of the raw password; the DAO decides the rest.
 */
public class UserMngImpl implements UserMng {

	@Autowired
	private UserDao userDao;

	@Override
	public User findById(Integer id) {
		return userDao.findById(id);
	}

	@Override
	public User findByUsername(String username) {
		return userDao.findByUsername(username);
	}

	@Override
	public Pagination getPage(int pageNo, int pageSize) {
		return userDao.getPage(pageNo, pageSize);
	}

	@Override
	public User saveUser(User user) {
		// Encodes unconditionally, so a null password stays null.
		user.setPassword(encode(user.getPassword()));
		return userDao.save(user);
	}

	@Override
	public User updateUser(User user) {
		// A null or empty password reaches the DAO as it is, not as the hash of an empty string.
		if (user.getPassword() != null && !user.getPassword().isEmpty()) {
			user.setPassword(encode(user.getPassword()));
		}
		return userDao.update(user);
	}

	@Override
	public int deleteUsers(Integer[] ids) {
		return userDao.deleteByIds(ids);
	}

	@Override
	public boolean updatePassword(Integer id, String password) {
		// Only id and password are set, so every other field reaches updateUser as null.
		User user = new User();
		user.setId(id);
		user.setPassword(password);
		// True means only that the DAO returned a non-null user.
		return updateUser(user) != null;
	}

	@Override
	public boolean isPasswordValid(String encPassword, String rawPassword) {
		// Null on either side gives false rather than an exception; otherwise raw input matches
		// only when its encoding equals the stored string exactly, case included.
		return encPassword != null && rawPassword != null
				&& encPassword.equals(encode(rawPassword));
	}

	private String encode(String rawPassword) {
		if (rawPassword == null) {
			return null;
		}
		return DigestUtils.md5DigestAsHex(rawPassword.getBytes(StandardCharsets.UTF_8));
	}
}
