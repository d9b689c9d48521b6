/*
 * Join record granting one role to one group; it holds only the two ids and has no id of its own.
 */
package com.cms.admin.security.entity;

import java.io.Serializable;

public class GroupRole implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer groupId;
	private Integer roleId;

	public Integer getGroupId() {
		return groupId;
	}

	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
	}

	public Integer getRoleId() {
		return roleId;
	}

	public void setRoleId(Integer roleId) {
		this.roleId = roleId;
	}
}
