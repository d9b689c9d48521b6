/*
 * Role lookups by id or name, full and paged listing, and save, update and bulk delete by an id
 * array.
 */
package com.cms.admin.security.manager;

import com.cms.admin.base.common.Pagination;
import com.cms.admin.security.entity.Role;

import java.util.List;

public interface RoleMng {

	public Role findById(Integer rId);

	public Role findByName(String rName);

	public List<Role> getAll();

	public Pagination getPage(int pageNo, int pageSize);

	public Role save(Role role);

	public Role update(Role role);

	public int deleteByIds(Integer[] roleIds);
}
