/*
 * Keeps the links between roles and operations in t_role_opt, one row per (role, operation) pair.
 * save inserts a pair only when existsPrimaryKeys does not already find it, and the deletes clear
 * every link for one role or one operation. The getters return pairs through the inner mapper,
 * filtered by optional ids or by a list of role ids.
 */
package com.cms.admin.security.dao.jdbc;

import com.cms.admin.security.dao.RoleOperationDao;
import com.cms.admin.security.entity.RoleOperation;
import com.common.data.dao.jdbc.BaseJdbcRepositoryImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.util.Assert;

/**
 * RoleOperation DAO接口实现，SQL语句采用原生SQL语句
 */
public class RoleOperationDaoImpl extends BaseJdbcRepositoryImpl implements
		RoleOperationDao {
	/**
	 * Column 1 becomes roleId and column 2 becomes operationId, so selects must list role_id
	 * before operation_id.
	 */
	private class RoleOperationMapper implements RowMapper<RoleOperation> {

		@Override
		public RoleOperation mapRow(ResultSet rs, int rowNum)
				throws SQLException {
			RoleOperation roleOpt = new RoleOperation();
			roleOpt.setRoleId(rs.getInt(1));
			roleOpt.setOperationId(rs.getInt(2));
			return roleOpt;
		}

	}

	@Override
	public RoleOperation save(RoleOperation ro) {
		Assert.notNull(ro, "RoleOperation must not be null!!!");
		Assert.notNull(ro.getRoleId(),
				"RoleOperation's roleId must not be null!!!");
		Assert.notNull(ro.getOperationId(),
				"RoleOperation's operaitonId must not be null!!");

		// A pair already present returns the given entity without inserting.
		if (existsPrimaryKeys("t_role_opt", new String[] { "role_id",
				"operation_id" }, new Object[] { ro.getRoleId(),
				ro.getOperationId() })) {
			return ro;
		}

		// The insert names no columns and binds roleId before operationId, so it relies on the
		// table's declared column order.
		String sql = "insert into t_role_opt values (?, ?)";
		int rows = jdbcTemplate.update(sql, new Object[] { ro.getRoleId(),
				ro.getOperationId() });

		if (rows == 1)
			return ro;

		return null;

	}

	@Override
	public int deleteByRoleId(Integer roleId) {
		Assert.notNull(roleId, "RoleOperation's roleId must not be null!!!");
		if (isExists("t_role_opt", "role_id", roleId))
			return deleteByFieldValue("t_role_opt", "role_id", roleId);
		return 0;

	}

	@Override
	public int deleteByOperationId(Integer optId) {
		Assert.notNull(optId,
				"RoleOperation's operaitonId must not be null!!");
		// Returns 0 without deleting when no row holds this operation id; otherwise returns the
		// count from deleteByFieldValue.
		if (isExists("t_role_opt", "operation_id", optId))
			return deleteByFieldValue("t_role_opt", "operation_id", optId);
		return 0;
	}

	@Override
	public List<RoleOperation> getByRoleOperation(RoleOperation ro) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("select role_id, operation_id from t_role_opt ");

		boolean hasWhere = false;
		final StringBuffer where = new StringBuffer();
		final List<Object> values = new ArrayList<Object>();
		if (ro != null) {
			// Operation id is tested before role id, so with both set the values list is
			// [operationId, roleId], matching the clause order.
			if (ro.getOperationId() != null) {
				if (hasWhere)
					where.append(" and ");

				where.append(" operation_id = ? ");
				values.add(ro.getOperationId());
				hasWhere = true;
			}

			if (ro.getRoleId() != null) {
				if (hasWhere)
					where.append(" and ");

				where.append(" role_id = ? ");
				values.add(ro.getRoleId());
				hasWhere = true;
			}

			if (hasWhere) {
				buffer.append(" where ");
				buffer.append(where.toString());
			}
		}

		if (hasWhere)
			return jdbcTemplate.query(buffer.toString(), values.toArray(),
					new RoleOperationMapper());

		// A null argument, or one with both ids null, selects every pair.
		return jdbcTemplate.query(buffer.toString(), new RoleOperationMapper());
	}

	@Override
	public List<RoleOperation> getByRoleIds(Integer[] roleIds) {
		if (roleIds != null && roleIds.length > 0) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("select role_id, operation_id from t_role_opt where role_id in (");
			// Ids are concatenated into the SQL; [2, 5, 9] gives role_id in (2, 5, 9 ). A null or
			// empty array returns null.
			buffer.append(roleIds[0]);
			for (int iIdx = 1; iIdx < roleIds.length; iIdx++) {
				buffer.append(", ");
				buffer.append(roleIds[iIdx]);
			}
			buffer.append(" )");
			return jdbcTemplate.query(buffer.toString(), new RoleOperationMapper());
		}
		return null;
	}
}
