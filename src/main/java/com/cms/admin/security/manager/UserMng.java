/*
 * Account lookups, paging and persistence, plus password handling: updatePassword sets a new
 * password and isPasswordValid checks a login attempt.
 */
package com.cms.admin.security.manager;

import com.cms.admin.base.common.Pagination;
import com.cms.admin.security.entity.User;

public interface UserMng {

	public User findById(Integer id);

	public User findByUsername(String username);

	public Pagination getPage(int pageNo, int pageSize);

	public User saveUser(User user);

	public User updateUser(User user);

	public int deleteUsers(Integer[] ids);

	/**
	 * Takes the raw password; encoding is left to the implementation.
	 */
	public boolean updatePassword(Integer id, String password);

	/**
	 * Compares the encoding of rawPassword with the stored encoded password.
	 */
	public boolean isPasswordValid(String encPassword, String rawPassword);
}
