/*
 * Manages group membership pairs: single save and delete, a user's group ids, replacing a user's
 * groups, and deleting by user or group.
 */
package com.cms.admin.security.manager;

import com.cms.admin.security.entity.GroupUser;

public interface GroupUserMng {

	public GroupUser save(GroupUser groupUser);

	public GroupUser delete(GroupUser groupUser);

	public Integer[] queryGroupIdsByUserId(Integer userId);

	public int updateUserGroup(Integer userId, Integer[] groupIds);

	public int deleteByUserId(Integer userId);

	public int deleteByGroupId(Integer groupId);
}
