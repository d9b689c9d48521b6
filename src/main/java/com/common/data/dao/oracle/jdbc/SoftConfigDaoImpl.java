/*
 * Loads a single SoftConfig from t_soft by id through the inherited jdbcTemplate, mapping id, name
 * and version by column position.
 */
package com.common.data.dao.oracle.jdbc;

import com.common.data.dao.SoftConfigDao;
import com.common.data.entity.SoftConfig;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.util.Assert;

public class SoftConfigDaoImpl extends BaseJdbcRepositoryImpl implements SoftConfigDao {
	
	private class SoftConfigMapper implements RowMapper<SoftConfig> {
		
		@Override
		public SoftConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
			
			SoftConfig config = new SoftConfig();
			config.setId(rs.getInt(1));
			config.setName(rs.getString(2));
			config.setVersion(rs.getString(3));
			return config;
		}
	}

	@Override
	public SoftConfig findById(Integer id) {
		
		Assert.notNull(id, "SoftConfig's ID must not be null");
		
		final String sql = "select id, name, version from t_soft where id = ? ";
		// queryForObject expects exactly one row for the id, and the assert above rejects a null
		// id first.
		return this.jdbcTemplate.queryForObject(sql, new Object[]{id}, new SoftConfigMapper());
	}
}
