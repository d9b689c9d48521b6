/*
 * Declares the login, URI access, session timeout and super-admin checks and the per-user
 * permission tree lookup, each giving an integer code or a result.
 */
package com.cms.admin.security.service;

import com.cms.admin.security.entity.AuthorityUrl;
import com.cms.admin.security.entity.User;

import java.util.List;

public interface UserAuthentication {

	public Integer login(String username, String password);

	public Integer allowAccess(String resUrl, User user);

	public Boolean isTimeout(Integer id, Long loginTime);
	
	public boolean isSuper(User user);

	public List<AuthorityUrl> getPermsByUserId(Integer userId);
}
