/*
 * Declares data access for Group entities: an existence check, lookup by id or name, a full list,
 * paging, save, update and batch delete by ids returning an int.
 */
package com.cms.admin.security.dao;

import com.cms.admin.base.common.Pagination;
import com.cms.admin.security.entity.Group;

import java.util.List;

public interface GroupDao {
	
	public boolean exists(Integer id);	
	public Group findById(Integer id);
	
	public Group findByName(String name);
	
	public List<Group> getAll();
	public Pagination getPage(int pageNo, int pageSize);
	
	public Group save(Group group);
	public Group update(Group group);
	
	public int deleteByIds(Integer[] ids);
}
