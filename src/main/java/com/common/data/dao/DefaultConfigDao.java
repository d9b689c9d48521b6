/*
 * Declares reads and an update for per-software default configuration entries; findByName hands
 * back only the value string, not the whole entry.
 */
package com.common.data.dao;

import com.common.data.entity.DefaultConfig;

import java.util.List;

public interface DefaultConfigDao
{
    List<DefaultConfig> findAll();

    String findByName(Integer softId, String name);

    List<DefaultConfig> findBySoftId(Integer softId);

    DefaultConfig findById(Integer id);

    DefaultConfig update(DefaultConfig config);
}
