/*
 * Loads one software row from t_soft by id through the inherited JdbcTemplate, mapping id, name
 * and version into a SoftConfig.
 */
package com.common.data.dao.jdbc;

import com.common.data.dao.SoftConfigDao;
import com.common.data.entity.SoftConfig;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.util.Assert;

public class SoftConfigDaoImpl extends BaseJdbcRepositoryImpl implements SoftConfigDao
{
    /**
     * Reads columns by position, matching the select order id, name, version.
     */
    private class SoftConfigMapper implements RowMapper<SoftConfig>
    {
        @Override
        public SoftConfig mapRow(ResultSet rs, int rowNum) throws SQLException
        {
            SoftConfig config = new SoftConfig();
            config.setId(rs.getInt(1));
            config.setName(rs.getString(2));
            config.setVersion(rs.getString(3));
            return config;
        }
    }

    @Override
    public SoftConfig findById(Integer id)
    {
        Assert.notNull(id, "SoftConfig's ID must not be null");
        String sql = "select id, name, version from t_soft where id = ? ";
        // An id with no row makes queryForObject throw rather than return null.
        return jdbcTemplate.queryForObject(sql,
                                           new Object[] {id},
                                           new SoftConfigMapper());
    }
}
