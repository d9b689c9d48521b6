/*
 * Maintains user-to-group membership rows through GroupUserDao. queryGroupIdsByUserId turns a
 * user's rows into an array of group ids. updateUserGroup replaces a user's memberships by
 * deleting all of them and then saving one row per given group id.
 */
package com.cms.admin.security.manager.impl;

import com.cms.admin.security.dao.GroupUserDao;
import com.cms.admin.security.entity.GroupUser;
import com.cms.admin.security.manager.GroupUserMng;
import com.common.ErrorCodeConstants;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class GroupUserMngImpl implements GroupUserMng {
	@Autowired
	private GroupUserDao groupUserDao;

	@Override
	public GroupUser save(GroupUser groupUser) {
		return groupUserDao.save(groupUser);
	}

	@Override
	public GroupUser delete(GroupUser groupUser) {
		return groupUserDao.delete(groupUser);
	}

	@Override
	public Integer[] queryGroupIdsByUserId(Integer userId) {
		// Returns null, not an empty array, when the user has no rows. Rows with group ids 2, 5, 2
		// give [2, 5, 2], keeping list order and duplicates.
		Integer[] results = null;
		GroupUser groupUser = new GroupUser();
		groupUser.setUserId(userId);
		List<GroupUser> groups = groupUserDao.getByGroupUser(groupUser);
		if (groups != null && groups.size() > 0) {
			results = new Integer[groups.size()];
			int iIdx = 0;
			for (GroupUser gu : groups) {
				results[iIdx] = gu.getGroupId();
				iIdx++;
			}
			return results;
		}
		return results;
	}

	@Override
	public int updateUserGroup(Integer userId, Integer[] groupIds) {
		// The delete count is not inspected here. Only a save that returns null yields FAILED, and
		// rows saved before that save stay in place.
		groupUserDao.deleteByUserId(userId);
		if (groupIds != null && groupIds.length > 0) {
			GroupUser groupUser = new GroupUser();
			groupUser.setUserId(userId);
			for (Integer groupId : groupIds) {
				groupUser.setGroupId(groupId);
				if (groupUserDao.save(groupUser) == null)
					return ErrorCodeConstants.FAILED;
			}
		}
		return ErrorCodeConstants.SUCCESS;
	}

	@Override
	public int deleteByUserId(Integer userId) {
		return groupUserDao.deleteByUserId(userId);
	}

	@Override
	public int deleteByGroupId(Integer groupId) {
		return groupUserDao.deleteByGroupId(groupId);
	}
}
