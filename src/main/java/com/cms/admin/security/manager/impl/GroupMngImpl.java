/*
 * Group service layer that forwards every lookup, page request, save, update and bulk delete
 * unchanged to the injected GroupDao and returns the DAO's result as is. Null results, page bounds
 * and delete counts therefore all follow the DAO's own rules.
 */
package com.cms.admin.security.manager.impl;

import com.cms.admin.base.common.Pagination;
import com.cms.admin.security.dao.GroupDao;
import com.cms.admin.security.entity.Group;
import com.cms.admin.security.manager.GroupMng;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class GroupMngImpl implements GroupMng {

	/**
	 * Set by Spring field injection; no constructor here assigns it.
	 */
	@Autowired
	private GroupDao groupDao;
	
	@Override
	public Group findById(Integer gId) {
		return groupDao.findById(gId);
	}

	@Override
	public Group findByName(String gName) {
		return groupDao.findByName(gName);
	}
	
	@Override
	public List<Group> getAll(){
		return groupDao.getAll();
	}
	
	@Override
	public Pagination getPage(int pageNo, int pageSize) {
		return groupDao.getPage(pageNo, pageSize);
	}
	
	@Override
	public Group save(Group group) {
		return groupDao.save(group);
	}
	
	@Override
	public Group update(Group group) {
		return groupDao.update(group);
	}
	
	@Override
	public int deleteByIds(Integer[] groupIds) {
		return groupDao.deleteByIds(groupIds);
	}

}
