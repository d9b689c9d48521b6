/*
 * Reads and updates rows of t_default_config through the inherited jdbcTemplate, turning each row
 * into a DefaultConfig with one row mapper. Lookups go by soft id, by soft id and name, or by id.
 * update writes only the value column, then reads the row back through findById so the caller gets
 * the stored state.
 */
package com.common.data.dao.oracle.jdbc;

import com.common.data.dao.DefaultConfigDao;
import com.common.data.entity.DefaultConfig;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.util.Assert;

public class DefaultConfigDaoImpl extends BaseJdbcRepositoryImpl implements DefaultConfigDao {

	/**
	 * Reads columns by position, so every select here must list id, soft_id, name and value in
	 * that order.
	 */
	private class DefaultConfigMapper implements RowMapper<DefaultConfig> {
		
		@Override
		public DefaultConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
			
			DefaultConfig config = new DefaultConfig();
			config.setId(rs.getInt(1));
			config.setSoftId(rs.getInt(2));
			config.setName(rs.getString(3));
			config.setValue(rs.getString(4));
			return config;
		}
	}
	
	@Override
	public List<DefaultConfig> findAll() {
		
		final String sql = "select id, soft_id, name, value from t_default_config";
		return this.jdbcTemplate.query(sql, new DefaultConfigMapper());
	}

	@Override
	public String findByName(Integer softId, String name) {
		
		// Spring's Assert throws IllegalArgumentException before any SQL runs when either key is
		// null.
		Assert.notNull(softId, "DefaultConfig's softId must not be null");
		Assert.notNull(name, "DefaultConfig's Name must not be null");
		
		final String sql = "select id, soft_id, name, value from t_default_config where soft_id = ? and name = ?";
		// queryForObject expects exactly one matching row, and only that row's value reaches the
		// caller.
		DefaultConfig config = (DefaultConfig) this.jdbcTemplate.queryForObject(sql, new Object[]{softId, name}, new DefaultConfigMapper());
		return config.getValue();

	}

	@Override
	public List<DefaultConfig> findBySoftId(Integer id) {
		
		Assert.notNull(id, "DefaultConfig's softId must not be null");
		
		final String sql = "select id, soft_id, name, value from t_default_config where soft_id = ?";
		return this.jdbcTemplate.query(sql, new Object[]{id}, new DefaultConfigMapper());
	}

	@Override
	public DefaultConfig findById(Integer id) {

		Assert.notNull(id, "DefaultConfig's ID must not be null");
		
		final String sql = "select id, soft_id, name, value from t_default_config where id = ?";
		return this.jdbcTemplate.queryForObject(sql, new Object[]{id}, new DefaultConfigMapper());
	}

	@Override
	public DefaultConfig update(DefaultConfig config) {

		Assert.notNull(config, "DefaultConfig must not be null");
		Assert.notNull(config.getId(), "DefaultConfig's ID must not be null");
		
		// A null or empty value returns null without touching the table, so an empty string cannot
		// be stored through this method.
		if ((null == config.getValue()) || (config.getValue().isEmpty())) {
			return null;
		}
		
		final String sql = "update t_default_config set value = ? where id = ?";
		
		// Only exactly one updated row counts as success; zero matches, for example an unknown id,
		// fall through to return null.
		if (this.jdbcTemplate.update(sql, new Object[]{config.getValue(), config.getId()}) == 1) {
			return this.findById(config.getId());
		}
		
		return null;
	}
}
