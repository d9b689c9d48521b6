/*
 * Join record granting one operation id to one role; RoleOperationMng saves and replaces these
 * pairs per role from id arrays.
 */
package com.cms.admin.security.entity;

import java.io.Serializable;

public class RoleOperation implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer roleId;
	private Integer operationId;

	public Integer getRoleId() {
		return roleId;
	}

	public void setRoleId(Integer roleId) {
		this.roleId = roleId;
	}

	public Integer getOperationId() {
		return operationId;
	}

	public void setOperationId(Integer operationId) {
		this.operationId = operationId;
	}
}
