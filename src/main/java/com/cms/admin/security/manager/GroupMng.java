package com.cms.admin.security.manager;

import com.cms.admin.base.common.Pagination;
import com.cms.admin.security.entity.Group;

import java.util.List;

/**
 * Group lookups by id or name, full and paged listing, and save, update and bulk delete by an id
 * array.
 */
public interface GroupMng {

	public Group findById(Integer gId);

	public Group findByName(String gName);

	public List<Group> getAll();

	public Pagination getPage(int pageNo, int pageSize);

	public Group save(Group group);

	public Group update(Group group);

	public int deleteByIds(Integer[] groupIds);
}
