/*
 * Join record granting one authority id to one role; RoleAuthorityMng saves and replaces these
 * pairs per role from id arrays.
 */
package com.cms.admin.security.entity;

import java.io.Serializable;

public class RoleAuthority implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer roleId;
	private Integer authorityId;

	public Integer getRoleId() {
		return roleId;
	}

	public void setRoleId(Integer roleId) {
		this.roleId = roleId;
	}

	public Integer getAuthorityId() {
		return authorityId;
	}

	public void setAuthorityId(Integer authorityId) {
		this.authorityId = authorityId;
	}
}
