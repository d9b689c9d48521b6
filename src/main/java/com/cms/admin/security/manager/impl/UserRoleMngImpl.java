/*
 * Manages user-to-role link rows through UserRoleDao. Single rows are saved or deleted directly,
 * and queryRoleIdsByUserId collects a user's role ids into an array. updateUserRole replaces a
 * user's roles with a delete-then-insert pass and returns an ErrorCodeConstants code.
 */
package com.cms.admin.security.manager.impl;

import com.cms.admin.security.dao.UserRoleDao;
import com.cms.admin.security.entity.UserRole;
import com.cms.admin.security.manager.UserRoleMng;
import com.common.ErrorCodeConstants;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class UserRoleMngImpl implements UserRoleMng {
	@Autowired
	private UserRoleDao userRoleDao;

	@Override
	public UserRole save(UserRole userRole) {
		return userRoleDao.save(userRole);
	}

	@Override
	public UserRole delete(UserRole userRole) {
		return userRoleDao.delete(userRole);
	}

	@Override
	public Integer[] queryRoleIdsByUserId(Integer userId) {
		// Left null when the user has no rows, so callers must check for null rather than for
		// length zero.
		Integer[] results = null;
		UserRole query = new UserRole();
		query.setUserId(userId);
		List<UserRole> roles = userRoleDao.getByUserRole(query);
		if (roles != null && roles.size() > 0) {
			results = new Integer[roles.size()];
			int iIdx = 0;
			for (UserRole userRole : roles) {
				results[iIdx] = userRole.getRoleId();
				iIdx++;
			}
			return results;
		}
		return results;
	}

	@Override
	public int updateUserRole(Integer userId, Integer[] roleIds) {
		// Deleting first makes the saved set match roleIds. A negative delete count stops with the
		// delete-failure code, and null or empty roleIds leaves the user with no roles.
		if (userRoleDao.deleteByUserId(userId) < 0)
			return ErrorCodeConstants.UPDATE_USER_ROLE_FAILED_DELETEOLD;
		if (roleIds != null && roleIds.length > 0) {
			UserRole userRole = new UserRole();
			userRole.setUserId(userId);
			for (Integer roleId : roleIds) {
				userRole.setRoleId(roleId);
				if (userRoleDao.save(userRole) == null)
					return ErrorCodeConstants.UPDATE_USER_ROLE_FAILED_ADDNEW;
			}
		}
		return ErrorCodeConstants.SUCCESS;
	}

	@Override
	public int deleteByUserId(Integer userId) {
		return userRoleDao.deleteByUserId(userId);
	}

	@Override
	public int deleteByRoleId(Integer roleId) {
		return userRoleDao.deleteByRoleId(roleId);
	}

}
