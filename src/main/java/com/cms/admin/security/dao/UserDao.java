/*
 * Declares data access for User entities: an existence check, lookup by id or username, save,
 * update, paging and batch delete by ids returning an int.
 */
package com.cms.admin.security.dao;

import com.cms.admin.base.common.Pagination;
import com.cms.admin.security.entity.User;

public interface UserDao {
	
	public boolean exists(Integer id);	
	public User findById(Integer id);
	
	public User findByUsername(String username);
	
	public User update(User user);
	public User save(User user);
	
	public Pagination getPage(int pageNo, int pageSize);
	
	public int deleteByIds(Integer[] ids);
}
