/*
 * Declares data access for Role entities in the same shape as GroupDao: an existence check, lookup
 * by id or name, a full list, paging, save, update and batch delete by ids.
 */
package com.cms.admin.security.dao;

import com.cms.admin.base.common.Pagination;
import com.cms.admin.security.entity.Role;

import java.util.List;

public interface RoleDao {
	
	public boolean exists(Integer id);	
	public Role findById(Integer id);
	
	public Role findByName(String name);
	
	public List<Role> getAll();
	public Pagination getPage(int pageNo, int pageSize);
	
	public Role save(Role role);
	public Role update(Role role);
	
	public int deleteByIds(Integer[] ids);
}
