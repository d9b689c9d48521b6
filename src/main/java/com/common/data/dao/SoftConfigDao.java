/*
 * Declares the lookup of a single software record, as a SoftConfig, by id.
 */
package com.common.data.dao;

import com.common.data.entity.SoftConfig;

public interface SoftConfigDao
{
    SoftConfig findById(Integer id);
}
