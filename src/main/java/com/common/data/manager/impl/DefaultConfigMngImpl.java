/*
 * Passes each DefaultConfigMng call straight to the injected DefaultConfigDao with no checks,
 * caching or changes of its own, so null checks and the empty-value rule come from the DAO.
 */
package com.common.data.manager.impl;

import com.common.data.dao.DefaultConfigDao;
import com.common.data.entity.DefaultConfig;
import com.common.data.manager.DefaultConfigMng;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class DefaultConfigMngImpl implements DefaultConfigMng {

	/**
	 * Set only when Spring wires this instance; an instance built with new keeps it null.
	 */
	@Autowired
	private DefaultConfigDao defaultConifgDao;
	

	@Override
	public String getDefaultConfigValue(Integer softId, String name) {

		return defaultConifgDao.findByName(softId, name);
	}

	@Override
	public List<DefaultConfig> getConfigBySoftId(Integer softId) {
		
		return defaultConifgDao.findBySoftId(softId);
	}

	@Override
	public DefaultConfig findById(Integer id) {
		
		return defaultConifgDao.findById(id);
	}

	@Override
	public DefaultConfig update(DefaultConfig config) {
		
		return defaultConifgDao.update(config);
	}
}
