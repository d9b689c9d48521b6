/*
 * Maintains the link rows between groups and roles through GroupRoleDao. The read method turns a
 * group's link rows into a plain array of role ids. updateGroupRole replaces a group's whole role
 * set: it deletes the old links, then saves one link per given role id, and reports the outcome as
 * an ErrorCodeConstants code.
 */
package com.cms.admin.security.manager.impl;

import com.cms.admin.security.dao.GroupRoleDao;
import com.cms.admin.security.entity.GroupRole;
import com.cms.admin.security.manager.GroupRoleMng;
import com.common.ErrorCodeConstants;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class GroupRoleMngImpl implements GroupRoleMng {

	@Autowired
	private GroupRoleDao groupRoleDao;

	@Override
	public GroupRole save(GroupRole groupRole) {
		return groupRoleDao.save(groupRole);
	}

	@Override
	public Integer[] queryRoleIdsByGroupId(Integer groupId) {
		// Stays null when the DAO returns null or an empty list, so callers get null rather than
		// an empty array.
		Integer[] results = null;
		GroupRole query = new GroupRole();
		query.setGroupId(groupId);
		List<GroupRole> roles = groupRoleDao.getByGroupRole(query);
		if (roles != null && roles.size() > 0) {
			results = new Integer[roles.size()];
			int iIdx = 0;
			for (GroupRole groupRole : roles) {
				results[iIdx] = groupRole.getRoleId();
				iIdx++;
			}
			return results;
		}
		return results;
	}

	@Override
	public int updateGroupRole(Integer groupId, Integer[] roleIds) {
		// Old links are removed first so the saved set matches roleIds exactly, and a negative
		// delete count stops the method before anything new is written. Null or empty roleIds
		// leaves the group with no roles.
		if (groupRoleDao.deleteByGroupId(groupId) < 0)
			return ErrorCodeConstants.UPDATE_GROUP_ROLE_FAILED_DELETEOLD;
		if (roleIds != null && roleIds.length > 0) {
			GroupRole groupRole = new GroupRole();
			groupRole.setGroupId(groupId);
			for (Integer roleId : roleIds) {
				groupRole.setRoleId(roleId);
				if (groupRoleDao.save(groupRole) == null)
					return ErrorCodeConstants.UPDATE_GROUP_ROLE_FAILED_ADDNEW;
			}
		}
		return ErrorCodeConstants.SUCCESS;
	}

	@Override
	public int deleteByGroupId(Integer groupId) {
		return groupRoleDao.deleteByGroupId(groupId);
	}

	@Override
	public int deleteByRoleId(Integer roleId) {
		return groupRoleDao.deleteByRoleId(roleId);
	}
}
