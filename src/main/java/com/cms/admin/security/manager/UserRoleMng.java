/*
 * Declares operations that save, delete and query user-role links, either one link at a time or in
 * bulk by user id or role id.
 */
package com.cms.admin.security.manager;

import com.cms.admin.security.entity.UserRole;

public interface UserRoleMng {

	public UserRole save(UserRole userRole);

	public UserRole delete(UserRole userRole);

	public Integer[] queryRoleIdsByUserId(Integer userId);

	public int updateUserRole(Integer userId, Integer[] roleIds);

	public int deleteByUserId(Integer userId);

	public int deleteByRoleId(Integer roleId);
}
