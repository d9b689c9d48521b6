/*
 * Forwards soft lookups to SoftConfigDao and module listings to SoftModuleDao, with both DAOs
 * injected by Spring and their results returned unchanged.
 */
package com.common.data.manager.impl;

import com.common.data.dao.SoftConfigDao;
import com.common.data.dao.SoftModuleDao;
import com.common.data.entity.SoftConfig;
import com.common.data.manager.SoftConfigMng;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class SoftConfigMngImpl implements SoftConfigMng {

	@Autowired
	private SoftConfigDao softDao;
	
	/**
	 * Module listings use this second DAO; getSoftConfig never touches it.
	 */
	@Autowired
	private SoftModuleDao softModuleDao;
	
	
	@Override
	public SoftConfig getSoftConfig(Integer id) {
		
		return softDao.findById(id);
	}

	@Override
	public List<SoftConfig> getModulesBySoftId(Integer id) {
		
		return softModuleDao.findModulesBySoftId(id);
	}

}
