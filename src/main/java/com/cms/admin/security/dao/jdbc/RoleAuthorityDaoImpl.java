/*
 * Keeps the links between roles and authorities in t_role_authorities, one row per (role,
 * authority) pair. save inserts a pair only when the inherited existsPrimaryKeys check does not
 * find it, and the delete methods remove every link for one side of the pair. The two getters read
 * pairs back through the inner mapper, either by an optional filter or by a list of role ids.
 */
package com.cms.admin.security.dao.jdbc;

import com.cms.admin.security.dao.RoleAuthorityDao;
import com.cms.admin.security.entity.RoleAuthority;
import com.common.data.dao.jdbc.BaseJdbcRepositoryImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.util.Assert;

/**
 * RoleAuthority DAO接口实现，SQL语句采用原生SQL语句
 */
public class RoleAuthorityDaoImpl extends BaseJdbcRepositoryImpl implements
		RoleAuthorityDao {
	/**
	 * Maps column 1 to roleId and column 2 to authorityId, matching the role_id, authority_id
	 * order of both selects below.
	 */
	private class RoleAuthorityMapper implements RowMapper<RoleAuthority> {

		@Override
		public RoleAuthority mapRow(ResultSet rs, int rowNum)
				throws SQLException {
			RoleAuthority roleAuthority = new RoleAuthority();
			roleAuthority.setRoleId(rs.getInt(1));
			roleAuthority.setAuthorityId(rs.getInt(2));
			return roleAuthority;
		}

	}

	@Override
	public RoleAuthority save(RoleAuthority roleAuthority) {
		Assert.notNull(roleAuthority, "RoleAuthority must not be null!!!");
		Assert.notNull(roleAuthority.getRoleId(),
				"RoleAuthority's roleId must not be null!!!");
		Assert.notNull(roleAuthority.getAuthorityId(),
				"RoleAuthority's authorityId must not be null!!");

		// An existing pair returns the entity unchanged, so saving the same pair twice inserts it
		// only once.
		if (existsPrimaryKeys("t_role_authorities", new String[] { "role_id",
				"authority_id" }, new Object[] { roleAuthority.getRoleId(),
				roleAuthority.getAuthorityId() })) {
			return roleAuthority;
		}

		// Binds roleId then authorityId into an insert that names no columns, so it relies on the
		// table's declared column order.
		String sql = "insert into t_role_authorities values (?, ?)";
		int rows = jdbcTemplate
				.update(sql, new Object[] { roleAuthority.getRoleId(),
						roleAuthority.getAuthorityId() });

		if (rows == 1)
			return roleAuthority;

		return null;

	}

	@Override
	public int deleteByRoleId(Integer roleId) {
		Assert.notNull(roleId, "RoleAuthority's roleId must not be null!!!");
		// Skips the delete and returns 0 when no link carries this role id.
		if (isExists("t_role_authorities", "role_id", roleId))
			return deleteByFieldValue("t_role_authorities", "role_id", roleId);
		return 0;

	}

	@Override
	public int deleteByAuthorityId(Integer authorityId) {
		Assert.notNull(authorityId,
				"RoleAuthority's authorityId must not be null!!!");
		if (isExists("t_role_authorities", "authority_id", authorityId))
			return deleteByFieldValue("t_role_authorities", "authority_id",
					authorityId);
		return 0;
	}

	@Override
	public List<RoleAuthority> getByRoleAuthority(RoleAuthority roleAuthority) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("select role_id, authority_id from t_role_authorities ");

		boolean hasWhere = false;
		final StringBuffer where = new StringBuffer();
		final List<Object> values = new ArrayList<Object>();
		// Clauses are added authority first, then role; with both set the filter reads
		// authority_id = ? and role_id = ? and the values are [authorityId, roleId].
		if (roleAuthority != null) {
			if (roleAuthority.getAuthorityId() != null) {
				if (hasWhere)
					where.append(" and ");

				where.append(" authority_id = ? ");
				values.add(roleAuthority.getAuthorityId());
				hasWhere = true;
			}

			if (roleAuthority.getRoleId() != null) {
				if (hasWhere)
					where.append(" and ");

				where.append(" role_id = ? ");
				values.add(roleAuthority.getRoleId());
				hasWhere = true;
			}

			if (hasWhere) {
				buffer.append(" where ");
				buffer.append(where.toString());
			}
		}

		if (hasWhere)
			return jdbcTemplate.query(buffer.toString(), values.toArray(),
					new RoleAuthorityMapper());

		return jdbcTemplate.query(buffer.toString(), new RoleAuthorityMapper());
	}

	@Override
	public List<RoleAuthority> getByRoleIds(Integer[] roleIds) {
		if (roleIds != null && roleIds.length > 0) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("select role_id, authority_id from t_role_authorities where role_id in (");
			// The ids are written into the SQL text rather than bound, joined by commas; for [3,
			// 7] the filter becomes role_id in (3, 7 ).
			buffer.append(roleIds[0]);
			for (int iIdx = 1; iIdx < roleIds.length; iIdx++) {
				buffer.append(", ");
				buffer.append(roleIds[iIdx]);
			}
			buffer.append(" )");
			return jdbcTemplate
					.query(buffer.toString(), new RoleAuthorityMapper());
		}
		// A null or empty array returns null, not an empty list, so callers must check for it.
		return null;
	}
}
