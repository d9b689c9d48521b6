/*
 * Declares maintenance of role-to-authority links: save, bulk delete by role or authority id, and
 * queries by an example link or by an array of role ids.
 */
package com.cms.admin.security.dao;

import com.cms.admin.security.entity.RoleAuthority;

import java.util.List;

public interface RoleAuthorityDao {
	
	public RoleAuthority save(RoleAuthority roleAuthority);	
	public int deleteByRoleId(Integer roleId);
	public int deleteByAuthorityId(Integer authorityId);
	
	public List<RoleAuthority> getByRoleAuthority(RoleAuthority roleAuthority);
	public List<RoleAuthority> getByRoleIds(Integer[] roleIds);
}
