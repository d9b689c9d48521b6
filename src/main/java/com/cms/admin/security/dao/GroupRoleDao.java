/*
 * Declares maintenance of group-to-role links: save one link, delete every link of a role or of a
 * group, and query links matching an example GroupRole.
 */
package com.cms.admin.security.dao;

import com.cms.admin.security.entity.GroupRole;

import java.util.List;

public interface GroupRoleDao {
	
	public GroupRole save(GroupRole groupRole);	
	public int deleteByRoleId(Integer roleId);
	public int deleteByGroupId(Integer groupId);
	
	public List<GroupRole> getByGroupRole(GroupRole groupRole);
}
