/*
 * Serves authority lookups by passing each call straight to the injected AuthorityDao: URL
 * authorities by parent id or by an id list, and operations by an id list. The class holds no
 * state beyond the DAO reference.
 */
package com.cms.admin.security.manager.impl;

import com.cms.admin.security.dao.AuthorityDao;
import com.cms.admin.security.entity.AuthorityOperation;
import com.cms.admin.security.entity.AuthorityUrl;
import com.cms.admin.security.manager.AuthorityMng;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class AuthorityMngImpl implements AuthorityMng{

	@Autowired
    private AuthorityDao authorityDao;

	@Override
	public List<AuthorityUrl> queryFirstAuthorities(){
		// Passes null as the parent id, so which rows count as top level depends on how the DAO
		// treats null.
		return authorityDao.findByParentId(null);
	}
	
	@Override
	public List<AuthorityUrl> queryAuthoritiesByParentId(Integer pId){
		return authorityDao.findByParentId(pId);
	}
	
	@Override
	public List<AuthorityUrl> queryAuthoritiesByIds(Integer[] aIds, boolean hasOpt){
		return authorityDao.findByAuthorityIds(aIds, hasOpt);
	}
	
	@Override
	public List<AuthorityOperation> queryOperationByIds(Integer[] aoIds){
		return authorityDao.findByOperationIds(aoIds);
	}
}
