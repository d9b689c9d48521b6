/*
 * Reads operation ids for a set of roles and saves, replaces or deletes one role's operation ids.
 */
package com.cms.admin.security.manager;

public interface RoleOperationMng {

	public Integer[] queryOperationIdByRoleIds(Integer[] rIds);

	public int save(Integer roleId, Integer[] operationIds);

	public int update(Integer roleId, Integer[] operationIds);

	public int deleteByRoleId(Integer roleId);
}
