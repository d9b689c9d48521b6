/*
 * Declares maintenance of role-to-operation links: save, bulk delete by role or operation id, and
 * queries by an example link or by an array of role ids.
 */
package com.cms.admin.security.dao;

import com.cms.admin.security.entity.RoleOperation;

import java.util.List;

public interface RoleOperationDao {
	
	public RoleOperation save(RoleOperation roleOperation);	
	public int deleteByRoleId(Integer roleId);
	public int deleteByOperationId(Integer optId);
	
	public List<RoleOperation> getByRoleOperation(RoleOperation roleOperation);
	public List<RoleOperation> getByRoleIds(Integer[] roleIds);
}
