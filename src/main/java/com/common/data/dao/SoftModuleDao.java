/*
 * Declares listing the modules tied to one software id, each as a SoftConfig.
 */
package com.common.data.dao;

import com.common.data.entity.SoftConfig;

import java.util.List;

public interface SoftModuleDao
{
    List<SoftConfig> findModulesBySoftId(Integer id);
}
