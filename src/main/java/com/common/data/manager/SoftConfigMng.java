/*
 * Service contract for fetching a soft's configuration and the modules attached to it.
 */
package com.common.data.manager;

import com.common.data.entity.SoftConfig;

import java.util.List;

public interface SoftConfigMng {

	public SoftConfig getSoftConfig(Integer id);
	
	public List<SoftConfig> getModulesBySoftId(Integer id);
}
