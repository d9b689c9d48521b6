/*
 * Declares maintenance of user-to-role links: save, replace an old link with a new one, delete,
 * query by an example UserRole, and bulk delete by user or role id.
 */
package com.cms.admin.security.dao;

import com.cms.admin.security.entity.UserRole;

import java.util.List;

public interface UserRoleDao {

	public UserRole save(UserRole userRole);
	public UserRole update(UserRole oldUserRole, UserRole newUserRole);
	public UserRole delete(UserRole userRole);

	public List<UserRole> getByUserRole(UserRole userRole);
	public int deleteByUserId(Integer userId);
	public int deleteByRoleId(Integer roleId);
}
