/*
 * Reads and updates rows of t_default_config through the JdbcTemplate inherited from
 * BaseJdbcRepositoryImpl, turning every row into a DefaultConfig with one shared row mapper.
 * Lookups go by id, by software id, by software id plus name, or return the whole table. update
 * writes only the value column and then re-reads the row through findById, so the caller gets what
 * is actually stored.
 */
package com.common.data.dao.jdbc;

import com.common.data.dao.DefaultConfigDao;
import com.common.data.entity.DefaultConfig;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.util.Assert;

public class DefaultConfigDaoImpl extends BaseJdbcRepositoryImpl implements DefaultConfigDao
{

    /**
     * Reads columns by position, so every select in this class must list id, soft_id, name and
     * value in exactly that order.
     */
    private class DefaultConfigMapper implements RowMapper<DefaultConfig>
    {
        @Override
        public DefaultConfig mapRow(ResultSet rs, int rowNum) throws SQLException
        {
            DefaultConfig config = new DefaultConfig();
            config.setId(rs.getInt(1));
            config.setSoftId(rs.getInt(2));
            config.setName(rs.getString(3));
            config.setValue(rs.getString(4));
            return config;
        }
    }

    @Override
    public List<DefaultConfig> findAll()
    {
        String sql = "select id, soft_id, name, value from t_default_config";
        return jdbcTemplate.query(sql, new DefaultConfigMapper());
    }

    @Override
    public String findByName(Integer softId, String name)
    {
        Assert.notNull(softId, "DefaultConfig's softId must not be null");
        Assert.notNull(name, "DefaultConfig's Name must not be null");
        String sql = "select id, soft_id, name, value from t_default_config where soft_id = ? and name = ?";
        // queryForObject needs exactly one matching row; none or several make JdbcTemplate throw
        // instead of returning null, so config is never null on the next line.
        DefaultConfig config = jdbcTemplate.queryForObject(sql,
                                                           new Object[] {softId, name},
                                                           new DefaultConfigMapper());
        return config.getValue();
    }

    @Override
    public List<DefaultConfig> findBySoftId(Integer softId)
    {
        Assert.notNull(softId, "DefaultConfig's softId must not be null");
        String sql = "select id, soft_id, name, value from t_default_config where soft_id = ?";
        return jdbcTemplate.query(sql, new Object[] {softId}, new DefaultConfigMapper());
    }

    @Override
    public DefaultConfig findById(Integer id)
    {
        Assert.notNull(id, "DefaultConfig's ID must not be null");
        String sql = "select id, soft_id, name, value from t_default_config where id = ?";
        return jdbcTemplate.queryForObject(sql,
                                           new Object[] {id},
                                           new DefaultConfigMapper());
    }

    @Override
    public DefaultConfig update(DefaultConfig config)
    {
        Assert.notNull(config, "DefaultConfig must not be null");
        Assert.notNull(config.getId(), "DefaultConfig's ID must not be null");
        // A null or empty value skips the write entirely and falls through to return null, the
        // same result the caller sees when no row was updated.
        if (config.getValue() != null && !config.getValue().isEmpty())
        {
            String sql = "update t_default_config set value = ? where id = ?";
            Object[] params = new Object[] {config.getValue(), config.getId()};
            // Only a count of exactly one row counts as success; an unknown id gives 0 and ends in
            // the null return below.
            if (jdbcTemplate.update(sql, params) == 1)
            {
                return findById(config.getId());
            }
        }
        return null;
    }
}
