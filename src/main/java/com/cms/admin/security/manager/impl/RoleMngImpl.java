/*
 * Role manager that hands every call unchanged to RoleDao, adding no checks or transformation of
 * its own.
 */
package com.cms.admin.security.manager.impl;

import com.cms.admin.base.common.Pagination;
import com.cms.admin.security.dao.RoleDao;
import com.cms.admin.security.entity.Role;
import com.cms.admin.security.manager.RoleMng;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Carries no stereotype annotation, so it becomes a bean only through an explicit definition,
 * which is also what lets the autowired RoleDao be set.
 */
public class RoleMngImpl implements RoleMng {

	@Autowired
	private RoleDao roleDao;
	
	@Override
	public Role findById(Integer rId) {
		return roleDao.findById(rId);
	}

	@Override
	public Role findByName(String rName) {
		return roleDao.findByName(rName);
	}
	
	@Override
	public List<Role> getAll(){
		return roleDao.getAll();
	}
	
	@Override
	public Pagination getPage(int pageNo, int pageSize) {
		return roleDao.getPage(pageNo, pageSize);
	}
	
	@Override
	public Role save(Role role) {
		return roleDao.save(role);
	}
	
	@Override
	public Role update(Role role) {
		return roleDao.update(role);
	}
	
	@Override
	public int deleteByIds(Integer[] roleIds) {
		// Goes only to RoleDao; this method itself touches none of the pairs kept by UserRoleMng,
		// GroupRoleMng, RoleAuthorityMng or RoleOperationMng.
		return roleDao.deleteByIds(roleIds);
	}

}
