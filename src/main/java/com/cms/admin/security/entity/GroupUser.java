/*
 * Join record placing one user in one group; it holds only the two ids and has no id of its own.
 */
package com.cms.admin.security.entity;

import java.io.Serializable;

public class GroupUser implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer groupId;
	private Integer userId;

	public Integer getGroupId() {
		return groupId;
	}

	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}
}
