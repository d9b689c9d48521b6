/*
 * Service contract for default configuration entries: reading a value by soft id and name, listing
 * a soft id's entries, and updating one.
 */
package com.common.data.manager;

import com.common.data.entity.DefaultConfig;

import java.util.List;

public interface DefaultConfigMng {

	public String getDefaultConfigValue(Integer softId, String name);
	
	public List<DefaultConfig> getConfigBySoftId(Integer softId);
	
	public DefaultConfig findById(Integer id);
	
	public DefaultConfig update(DefaultConfig config);
}
