/*
 * Reads and writes role-to-operation link rows in t_role_opt, each a pair of role id and operation
 * id, through the inherited JdbcTemplate. RoleOperationMapper converts rows for both lookup
 * methods. save skips the insert when the inherited check reports the pair present. The delete
 * methods return 0 without deleting when no row holds the given id. Lookups filter either by the
 * ids set on an example object or by an array of role ids.
 */
package com.cms.admin.security.dao.oracle.jdbc;

import com.cms.admin.security.dao.RoleOperationDao;
import com.cms.admin.security.entity.RoleOperation;
import com.common.data.dao.jdbc.BaseJdbcRepositoryImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.util.Assert;

public class RoleOperationDaoImpl extends BaseJdbcRepositoryImpl implements RoleOperationDao  {
	
	/**
	 * Reads columns by position, so each select must list role_id before operation_id; a SQL NULL
	 * in either column becomes 0.
	 */
	private class RoleOperationMapper implements RowMapper<RoleOperation> {

		@Override
		public RoleOperation mapRow(ResultSet rs, int rowNum) throws SQLException {
			RoleOperation roleOpt = new RoleOperation();
			roleOpt.setRoleId(rs.getInt(1));
			roleOpt.setOperationId(rs.getInt(2));
			return roleOpt;
		}
	}

	@Override
	public RoleOperation save(RoleOperation ro) {
		Assert.notNull(ro, "RoleOperation must not be null!!!");
		Assert.notNull(ro.getRoleId(), "RoleOperation's roleId must not be null!!!");
		Assert.notNull(ro.getOperationId(), "RoleOperation's operaitonId must not be null!!");
		
		// A pair already reported present is returned unchanged, so a repeated save adds no second
		// row.
		if (existsPrimaryKeys("t_role_opt",
				new String[] { "role_id", "operation_id" }, 
				new Object[] { ro.getRoleId(), ro.getOperationId() })) {
			return ro;
		}
		// The insert lists no columns, so the two values bind in the table's column order; any
		// count other than 1 returns null.
		String sql =  "insert into t_role_opt values (?, ?)";
		if (jdbcTemplate.update(sql, new Object[] {ro.getRoleId(), ro.getOperationId() }) == 1) {
			return ro;
		}
		return null;
	}

	@Override
	public int deleteByRoleId(Integer roleId) {
		Assert.notNull(roleId, "RoleOperation's roleId must not be null!!!");
		if (isExists("t_role_opt", "role_id", roleId)) {
			return deleteByFieldValue("t_role_opt", "role_id", roleId);
		}
		return 0;
	}

	@Override
	public int deleteByOperationId(Integer optId) {
		Assert.notNull(optId, "RoleOperation's operaitonId must not be null!!");
		// The existence check returns 0 without a delete statement when no link uses this
		// operation id.
		if (isExists("t_role_opt", "operation_id", optId)) {
			return deleteByFieldValue("t_role_opt", "operation_id", optId);
		}
		return 0;
	}

	@Override
	public List<RoleOperation> getByRoleOperation(RoleOperation ro) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("select role_id, operation_id ");
		buffer.append("from t_role_opt ");
		boolean hasWhere = false;
		StringBuffer where = new StringBuffer();
		List<Object> values = new ArrayList<>();
		// Only ids that are set become conditions: operationId 8 and roleId 1 give "where
		// operation_id = ? and role_id = ?" with values [8, 1]. A null argument, or one with no
		// ids set, returns every row.
		if (ro != null) {
			if (ro.getOperationId() != null) {
				if (hasWhere) {
					where.append(" and ");
				}
				where.append(" operation_id = ? ");
				values.add(ro.getOperationId());
				hasWhere = true;
			}
			if (ro.getRoleId() != null) {
				if (hasWhere) {
					where.append(" and ");
				}
				where.append(" role_id = ? ");
				values.add(ro.getRoleId());
				hasWhere = true;
			}
			if (hasWhere) {
				buffer.append(" where ");
				buffer.append(where.toString());
			}
		}
		
		if (hasWhere) {
			return jdbcTemplate.query(buffer.toString(), values.toArray(), new RoleOperationMapper());
		}
		return jdbcTemplate.query(buffer.toString(), new RoleOperationMapper());
	}

	@Override
	public List<RoleOperation> getByRoleIds(Integer[] roleIds) {
		// Ids are appended as text, so {2, 5} yields "where role_id in (2, 5 )". A null or empty
		// array returns null rather than an empty list.
		if (roleIds != null && roleIds.length > 0) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("select role_id, operation_id ");
			buffer.append("from t_role_opt ");
			buffer.append("where role_id in (");
			buffer.append(roleIds[0]);
			for (int iIdx = 1; iIdx < roleIds.length; ++iIdx) {
				buffer.append(", ");
				buffer.append(roleIds[iIdx]);
			}
			buffer.append(" )");
			return jdbcTemplate.query(buffer.toString(), new RoleOperationMapper());
		}
		return null;
	}

}
