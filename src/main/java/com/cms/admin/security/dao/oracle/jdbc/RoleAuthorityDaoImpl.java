/*
 * Reads and writes role-to-authority link rows in t_role_authorities through the JdbcTemplate
 * inherited from BaseJdbcRepositoryImpl. Each row is a pair of integer ids, and
 * RoleAuthorityMapper turns result rows into RoleAuthority objects for both lookup methods. Every
 * write first runs one of the inherited existence checks. A pair reported present is returned
 * without inserting, and deleting by an id that has no rows returns 0 without running a delete.
 * Lookups filter either by whichever ids an example object carries or by an array of role ids.
 */
package com.cms.admin.security.dao.oracle.jdbc;

import com.cms.admin.security.dao.RoleAuthorityDao;
import com.cms.admin.security.entity.RoleAuthority;
import com.common.data.dao.jdbc.BaseJdbcRepositoryImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.util.Assert;

public class RoleAuthorityDaoImpl extends BaseJdbcRepositoryImpl implements RoleAuthorityDao {
	
	/**
	 * Reads columns by position, so each select must list role_id first and authority_id second; a
	 * SQL NULL in either column becomes 0 through getInt.
	 */
	private class RoleAuthorityMapper implements RowMapper<RoleAuthority> {

		@Override
		public RoleAuthority mapRow(ResultSet rs, int rowNum) throws SQLException {
			RoleAuthority roleAuthority = new RoleAuthority();
			roleAuthority.setRoleId(rs.getInt(1));
			roleAuthority.setAuthorityId(rs.getInt(2));
			return roleAuthority;
		}
	}

	@Override
	public RoleAuthority save(RoleAuthority roleAuthority) {
		Assert.notNull(roleAuthority, "RoleAuthority must not be null!!!");
		Assert.notNull(roleAuthority.getRoleId(), "RoleAuthority's roleId must not be null!!!");
		Assert.notNull(roleAuthority.getAuthorityId(), "RoleAuthority's authorityId must not be null!!");
		
		// A pair already reported present is returned unchanged with no insert, so saving the same
		// ids twice adds no second row.
		if (existsPrimaryKeys("t_role_authorities",
				new String[] { "role_id", "authority_id" }, 
				new Object[] { roleAuthority.getRoleId(), roleAuthority.getAuthorityId() })) {
			return roleAuthority;
		}
		// The insert lists no columns, so roleId and authorityId bind in the table's own column
		// order; any update count other than 1 returns null.
		String sql =  "insert into t_role_authorities values (?, ?)";
		if (jdbcTemplate.update(sql, new Object[] {
				roleAuthority.getRoleId(), roleAuthority.getAuthorityId() }) == 1) {
			return roleAuthority;
		}
		return null;
	}

	@Override
	public int deleteByRoleId(Integer roleId) {
		Assert.notNull(roleId, "RoleAuthority's roleId must not be null!!!");
		// When no row has this role id, the method returns 0 without issuing the delete; otherwise
		// the count comes from deleteByFieldValue.
		if (isExists("t_role_authorities", "role_id", roleId)) {
			return deleteByFieldValue("t_role_authorities", "role_id", roleId);
		}
		return 0;
	}

	@Override
	public int deleteByAuthorityId(Integer authorityId) {
		Assert.notNull(authorityId, "RoleAuthority's authorityId must not be null!!!");
		if (isExists("t_role_authorities", "authority_id", authorityId)) {
			return deleteByFieldValue("t_role_authorities", "authority_id", authorityId);
		}
		return 0;
	}

	@Override
	public List<RoleAuthority> getByRoleAuthority(RoleAuthority roleAuthority) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("select role_id, authority_id ");
		buffer.append("from t_role_authorities ");
		boolean hasWhere = false;
		StringBuffer where = new StringBuffer();
		List<Object> values = new ArrayList<>();
		// The filter uses only the ids that are set: authorityId 5 and roleId 2 give "where
		// authority_id = ? and role_id = ?" with values [5, 2]. A null argument, or one with both
		// ids null, reads the whole table.
		if (roleAuthority != null) {
			if (roleAuthority.getAuthorityId() != null) {
				if (hasWhere) {
					where.append(" and ");
				}
				where.append(" authority_id = ? ");
				values.add(roleAuthority.getAuthorityId());
				hasWhere = true;
			}
			if (roleAuthority.getRoleId() != null) {
				if (hasWhere) {
					where.append(" and ");
				}
				where.append(" role_id = ? ");
				values.add(roleAuthority.getRoleId());
				hasWhere = true;
			}
			if (hasWhere) {
				buffer.append(" where ");
				buffer.append(where.toString());
			}
		}
		
		if (hasWhere) {
			return jdbcTemplate.query(buffer.toString(), values.toArray(), new RoleAuthorityMapper());
		}
		return jdbcTemplate.query(buffer.toString(), new RoleAuthorityMapper());
	}

	@Override
	public List<RoleAuthority> getByRoleIds(Integer[] roleIds) {
		// The ids are written into the IN list as text, so {3, 7} becomes "where role_id in (3, 7
		// )". A null or empty array returns null, not an empty list.
		if (roleIds != null && roleIds.length > 0) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("select role_id, authority_id ");
			buffer.append("from t_role_authorities ");
			buffer.append("where role_id in (");
			buffer.append(roleIds[0]);
			for (int iIdx = 1; iIdx < roleIds.length; ++iIdx) {
				buffer.append(", ");
				buffer.append(roleIds[iIdx]);
			}
			buffer.append(" )");
			return jdbcTemplate.query(buffer.toString(), new RoleAuthorityMapper());
		}
		return null;
	}

}
