/*
 * Declares maintenance of group-to-user links: save, replace an old link with a new one, delete,
 * query by an example GroupUser, and bulk delete by user or group id.
 */
package com.cms.admin.security.dao;

import com.cms.admin.security.entity.GroupUser;

import java.util.List;

public interface GroupUserDao {

	public GroupUser save(GroupUser groupUser);
	public GroupUser update(GroupUser oldGroupUser, GroupUser newGroupUser);
	public GroupUser delete(GroupUser groupUser);

	public List<GroupUser> getByGroupUser(GroupUser groupUser);
	public int deleteByUserId(Integer userId);
	public int deleteByGroupId(Integer groupId);
}
