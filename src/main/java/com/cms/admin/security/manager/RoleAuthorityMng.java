/*
 * Reads and writes role-to-authority pairs as id arrays, for one role or for several roles.
 */
package com.cms.admin.security.manager;

public interface RoleAuthorityMng {

	public Integer[] queryAuthorityIdByRoleId(Integer roleId);

	public Integer[] queryAuthorityIdByRoleIds(Integer[] rIds);

	public int save(Integer roleId, Integer[] authorityIds);

	public int update(Integer roleId, Integer[] authorityIds);

	public int deleteByRoleId(Integer roleId);
}
