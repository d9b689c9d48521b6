/*
 * Maintains group-role link rows in t_group_role, checked as (group_id, role_id) pairs, using
 * base-class helpers for existence checks and deletes. Saving a pair that already exists changes
 * nothing. Each delete first checks for matching rows and returns 0 when there are none. Queries
 * filter on whichever fields of the example link are non-null.
 */
package com.cms.admin.security.dao.jdbc;

import com.cms.admin.security.dao.GroupRoleDao;
import com.cms.admin.security.entity.GroupRole;
import com.common.data.dao.jdbc.BaseJdbcRepositoryImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.util.Assert;

public class GroupRoleDaoImpl extends BaseJdbcRepositoryImpl implements GroupRoleDao {

	private class GroupRoleMapper implements RowMapper<GroupRole> {

		@Override
		public GroupRole mapRow(ResultSet rs, int rowNum) throws SQLException {
			GroupRole groupRole = new GroupRole();
			groupRole.setGroupId(rs.getInt(1));
			groupRole.setRoleId(rs.getInt(2));
			return groupRole;
		}
	}

	@Override
	public GroupRole save(GroupRole groupRole) {
		Assert.notNull(groupRole, "GroupRole must not be null!!!");
		Assert.notNull(groupRole.getGroupId(), "GroupRole's groupId must not be null!!!");
		Assert.notNull(groupRole.getRoleId(), "GroupRole's roleId must not be null!!");

		// An existing pair returns the argument unchanged without inserting, so repeated saves add
		// no duplicate rows.
		if (existsPrimaryKeys("t_group_role", new String[] { "group_id", "role_id" }, 
				new Object[] {groupRole.getGroupId(), groupRole.getRoleId()})) {
			return groupRole;
		}

		// With no column list, the two values fill the table's columns in their declared order.
		String sql = "insert into t_group_role values (?, ?)";
		if (jdbcTemplate.update(sql, new Object[] { groupRole.getGroupId(), groupRole.getRoleId() }) == 1) {
			return groupRole;
		}
		return null;
	}

	@Override
	public int deleteByRoleId(Integer roleId) {
		Assert.notNull(roleId, "GroupRole's roleId must not be null!!!");
		if (isExists("t_group_role", "role_id", roleId)) {
			return deleteByFieldValue("t_group_role", "role_id", roleId);
		}
		return 0;
	}

	@Override
	public int deleteByGroupId(Integer groupId) {
		Assert.notNull(groupId, "GroupRole's groupId must not be null!!!");
		if (isExists("t_group_role", "group_id", groupId)) {
			return deleteByFieldValue("t_group_role", "group_id", groupId);
		}
		return 0;
	}

	@Override
	public List<GroupRole> getByGroupRole(GroupRole groupRole) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("select group_id, role_id from t_group_role ");
		boolean hasWhere = false;
		StringBuffer where = new StringBuffer();
		List<Object> values = new ArrayList<>();
		// A null argument, or one with both ids null, adds no WHERE and returns every link;
		// groupId 2 alone gives where group_id = ? bound to [2].
		if (groupRole != null) {
			if (groupRole.getGroupId() != null) {
				if (hasWhere) where.append(" and ");
				where.append(" group_id = ? ");
				values.add(groupRole.getGroupId());
				hasWhere = true;
			}
			if (groupRole.getRoleId() != null) {
				if (hasWhere) where.append(" and ");
				where.append(" role_id = ? ");
				values.add(groupRole.getRoleId());
				hasWhere = true;
			}
			if (hasWhere) {
				buffer.append(" where ");
				buffer.append(where.toString());
			}
		}
		// The overload without parameters is used when there are no placeholders to bind.
		if (hasWhere) {
			return jdbcTemplate.query(buffer.toString(), values.toArray(), new GroupRoleMapper());
		}
		return jdbcTemplate.query(buffer.toString(), new GroupRoleMapper());
	}

}
