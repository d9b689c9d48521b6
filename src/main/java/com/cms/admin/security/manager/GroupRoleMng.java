/*
 * Manages group-to-role pairs: single saves, reading a group's role ids, replacing them all at
 * once, and deleting by either side.
 */
package com.cms.admin.security.manager;

import com.cms.admin.security.entity.GroupRole;

public interface GroupRoleMng {

	public GroupRole save(GroupRole groupRole);

	public Integer[] queryRoleIdsByGroupId(Integer groupId);

	public int updateGroupRole(Integer groupId, Integer[] roleIds);

	public int deleteByGroupId(Integer groupId);

	public int deleteByRoleId(Integer roleId);
}
