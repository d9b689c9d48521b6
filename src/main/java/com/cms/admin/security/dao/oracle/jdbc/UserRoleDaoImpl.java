/*
 * Manages user-to-role link rows in t_user_role, each a pair of user id and role id, through the
 * inherited JdbcTemplate. UserRoleMapper converts rows for getByUserRole. save and update consult
 * the inherited existsPrimaryKeys check before writing. save skips the insert when the pair is
 * reported present, and update refuses to move a link onto a pair that is reported present.
 * Single-pair writes return a pair when exactly one row is affected and null otherwise. Deletes by
 * user id or role id return a row count.
 */
package com.cms.admin.security.dao.oracle.jdbc;

import com.cms.admin.security.dao.UserRoleDao;
import com.cms.admin.security.entity.UserRole;
import com.common.data.dao.jdbc.BaseJdbcRepositoryImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.util.Assert;

public class UserRoleDaoImpl extends BaseJdbcRepositoryImpl implements UserRoleDao  {
	
	/**
	 * Reads columns by position, so the select must list user_id before role_id; a SQL NULL in
	 * either column becomes 0.
	 */
	private class UserRoleMapper implements RowMapper<UserRole> {

		@Override
		public UserRole mapRow(ResultSet rs, int rowNum) throws SQLException {
			UserRole userRole = new UserRole();
			userRole.setUserId(rs.getInt(1));
			userRole.setRoleId(rs.getInt(2));
			return userRole;
		}
	}

	@Override
	public UserRole save(UserRole userRole) {
		Assert.notNull(userRole, "UserRole must not be null!!!");
		Assert.notNull(userRole.getUserId(), "UserRole's userId must not be null!!!");
		Assert.notNull(userRole.getRoleId(), "UserRole's roleId must not be null!!");
		
		// A pair already reported present is returned as is without inserting. The insert lists no
		// columns and relies on the table's column order.
		if (existsPrimaryKeys("t_user_role",
				new String[] { "user_id", "role_id" }, 
				new Object[] { userRole.getUserId(), userRole.getRoleId() })) {
			return userRole;
		}
		String sql =  "insert into t_user_role values (?, ?)";
		if (jdbcTemplate.update(sql, new Object[] {userRole.getUserId(), userRole.getRoleId() }) == 1) {
			return userRole;
		}
		return null;
	}

	@Override
	public UserRole update(UserRole src, UserRole dest) {
		Assert.notNull(src, "UserRole must not be null!!!");
		Assert.notNull(src.getUserId(), "UserRole's userId must not be null!!!");
		Assert.notNull(src.getRoleId(), "UserRole's roleId must not be null!!!");
		Assert.notNull(dest, "UserRole must not be null!!!");
		Assert.notNull(dest.getUserId(), "UserRole's userId must not be null!!!");
		Assert.notNull(dest.getRoleId(), "UserRole's roleId must not be null!!!");
		
		// Moves one link by rewriting both columns of the src row to the dest values. It runs only
		// when src is reported present and dest is not. For example, src (4, 1) and dest (4, 2)
		// turn row (4, 1) into (4, 2). A missing src, an existing dest, or an update count other
		// than 1 returns null.
		if (existsPrimaryKeys("t_user_role",
				new String[] { "user_id", "role_id" }, 
				new Object[] { src.getUserId(), src.getRoleId() })) {
			if (!existsPrimaryKeys("t_user_role",
					new String[] { "user_id", "role_id" }, 
					new Object[] { dest.getUserId(), dest.getRoleId() })) {
				String sql =  "update t_user_role set user_id = ?, role_id = ? where user_id = ? and role_id = ?";
				if (jdbcTemplate.update(sql, new Object[] {
						dest.getUserId(), dest.getRoleId(), src.getUserId(), src.getRoleId()
				}) == 1) {
					return dest;
				}
			}
		}
		return null;
	}

	@Override
	public UserRole delete(UserRole userRole) {
		Assert.notNull(userRole, "UserRole must not be null!!!");
		Assert.notNull(userRole.getUserId(), "UserRole's userId must not be null!!!");
		Assert.notNull(userRole.getRoleId(), "UserRole's roleId must not be null!!!");
		
		// Deletes only the exact pair given. No matching row returns null, which lets callers tell
		// a miss from a removal.
		String sql =  "delete from t_user_role where user_id = ? and role_id = ?";
		if (jdbcTemplate.update(sql, new Object[] {
				userRole.getUserId(), userRole.getRoleId()
			}) == 1) {
			return userRole;
		}
		return null;
	}

	@Override
	public List<UserRole> getByUserRole(UserRole userRole) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("select user_id, role_id ");
		buffer.append("from t_user_role ");
		boolean hasWhere = false;
		StringBuffer where = new StringBuffer();
		List<Object> values = new ArrayList<>();
		// Only ids that are set become conditions, with user_id first: userId 4 and roleId 1 give
		// "where user_id = ? and role_id = ?" with values [4, 1]. A null argument, or one with no
		// ids set, returns every row.
		if (userRole != null) {
			if (userRole.getUserId() != null) {
				if (hasWhere) {
					where.append(" and ");
				}
				where.append(" user_id = ? ");
				values.add(userRole.getUserId());
				hasWhere = true;
			}
			if (userRole.getRoleId() != null) {
				if (hasWhere) {
					where.append(" and ");
				}
				where.append(" role_id = ? ");
				values.add(userRole.getRoleId());
				hasWhere = true;
			}
			if (hasWhere) {
				buffer.append(" where ");
				buffer.append(where.toString());
			}
		}
		
		if (hasWhere) {
			return jdbcTemplate.query(buffer.toString(), values.toArray(), new UserRoleMapper());
		}
		return jdbcTemplate.query(buffer.toString(), new UserRoleMapper());
	}

	@Override
	public int deleteByUserId(Integer userId) {
		Assert.notNull(userId, "UserRole's userId must not be null!!!");
		// When no link has this user id, the method returns 0 without issuing the delete;
		// otherwise the count comes from deleteByFieldValue.
		if (isExists("t_user_role", "user_id", userId)) {
			return deleteByFieldValue("t_user_role", "user_id", userId);
		}
		return 0;
	}

	@Override
	public int deleteByRoleId(Integer roleId) {
		Assert.notNull(roleId, "UserRole's roleId must not be null!!!");
		// Same existence check by role id, returning 0 when no link uses the role.
		if (isExists("t_user_role", "role_id", roleId)) {
			return deleteByFieldValue("t_user_role", "role_id", roleId);
		}
		return 0;
	}

}
