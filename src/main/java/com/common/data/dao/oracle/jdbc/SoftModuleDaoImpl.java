/*
 * Lists the modules linked to one soft id: the subquery collects module ids from t_soft_modules,
 * and the outer query reads those rows from t_module as SoftConfig objects.
 */
package com.common.data.dao.oracle.jdbc;

import com.common.data.dao.SoftModuleDao;
import com.common.data.entity.SoftConfig;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.util.Assert;

public class SoftModuleDaoImpl extends BaseJdbcRepositoryImpl implements SoftModuleDao {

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
	public List<SoftConfig> findModulesBySoftId(Integer id) {
		
		Assert.notNull(id, "SoftID must not be null");
	
		// Using IN rather than a join means a module linked twice to the same soft id still comes
		// back once, and no links give an empty list.
		final String sql = "select id, name, version from t_module where id in (select module_id from t_soft_modules where soft_id = ?)";
		return this.jdbcTemplate.query(sql, new Object[]{id}, new SoftConfigMapper());
	}
}
