/*
 * Stores and queries the links between users and groups held in t_group_user, one row per (group,
 * user) pair. Pair writes assert both ids, and most writes consult the inherited existence helpers
 * before issuing plain SQL through the inherited jdbcTemplate. Success is reported by returning
 * the entity or a row count, with null or 0 when the statement did not take effect. Reads build an
 * optional filter from whichever ids are set and turn each row into a GroupUser with the inner
 * mapper.
 */
package com.cms.admin.security.dao.jdbc;

import com.cms.admin.security.dao.GroupUserDao;
import com.cms.admin.security.entity.GroupUser;
import com.common.data.dao.jdbc.BaseJdbcRepositoryImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.util.Assert;

/**
 * GroupUser DAO接口实现，SQL语句采用原生SQL语句
 */
public class GroupUserDaoImpl extends BaseJdbcRepositoryImpl implements
		GroupUserDao {
	/**
	 * Reads columns by position, so every select that uses it must list user_id first and group_id
	 * second, as getByGroupUser does.
	 */
	private class GroupUserMapper implements RowMapper<GroupUser> {

		@Override
		public GroupUser mapRow(ResultSet rs, int rowNum) throws SQLException {
			GroupUser groupUser = new GroupUser();
			groupUser.setUserId(rs.getInt(1));
			groupUser.setGroupId(rs.getInt(2));
			return groupUser;
		}

	}

	@Override
	public GroupUser save(GroupUser groupUser) {
		Assert.notNull(groupUser, "GroupUser must not be null!!!");
		Assert.notNull(groupUser.getGroupId(),
				"GroupUser's groupId must not be null!!!");
		Assert.notNull(groupUser.getUserId(),
				"GroupUser's userId must not be null!!!");

		// Saving a pair that already exists returns the entity without running the insert, so
		// saving the same pair twice inserts it only once.
		if (existsPrimaryKeys("t_group_user", new String[] { "group_id",
				"user_id" }, new Object[] { groupUser.getGroupId(),
				groupUser.getUserId() })) {
			return groupUser;
		}

		// The insert names no columns and binds groupId before userId, so it depends on the table
		// declaring group_id as its first column.
		String sql = "insert into t_group_user values (?, ?)";
		int rows = jdbcTemplate.update(sql, new Object[] {
				groupUser.getGroupId(), groupUser.getUserId() });

		// Any row count other than one, such as zero, yields null rather than an exception.
		if (rows == 1)
			return groupUser;

		return null;
	}

	@Override
	public GroupUser update(GroupUser src, GroupUser dest) {
		Assert.notNull(src, "GroupUser must not be null!!!");
		Assert.notNull(src.getUserId(),
				"GroupUser's userId must not be null!!!");
		Assert.notNull(src.getGroupId(),
				"GroupUser's groupId must not be null!!!");
		Assert.notNull(dest, "UserRole must not be null!!!");
		Assert.notNull(dest.getUserId(),
				"GroupUser's userId must not be null!!!");
		Assert.notNull(dest.getGroupId(),
				"GroupUser's groupId must not be null!!!");

		// 原记录存在且目标记录不存在时才进行更新，否则返回null
		if (!existsPrimaryKeys("t_group_user", new String[] { "user_id",
				"group_id" }, new Object[] { src.getUserId(),
				src.getGroupId() }))
			return null;

		if (existsPrimaryKeys("t_group_user", new String[] { "user_id",
				"group_id" }, new Object[] { dest.getUserId(),
				dest.getGroupId() })) {
			return null;
		}

		// Rewrites both key columns of the row matched by src; with src userId 1, groupId 2 and
		// dest userId 1, groupId 3, the pair (1, 2) becomes (1, 3) and dest is returned.
		String sql = "update t_group_user set user_id = ?, group_id = ? where user_id = ? and group_id = ?";
		int rows = jdbcTemplate.update(sql, new Object[] { dest.getUserId(),
				dest.getGroupId(), src.getUserId(), src.getGroupId() });

		if (rows == 1)
			return dest;

		return null;
	}

	@Override
	public GroupUser delete(GroupUser groupUser) {
		Assert.notNull(groupUser, "GroupUser must not be null!!!");
		Assert.notNull(groupUser.getUserId(),
				"GroupUser's userId must not be null!!!");
		Assert.notNull(groupUser.getGroupId(),
				"GroupUser's groupId must not be null!!!");

		// Deletes without an existence check; a missing pair affects zero rows and so returns
		// null.
		String sql = "delete from t_group_user where user_id = ? and group_id = ?";
		int rows = jdbcTemplate.update(sql, new Object[] {
				groupUser.getUserId(), groupUser.getGroupId() });
		if (rows == 1)
			return groupUser;

		return null;
	}

	@Override
	public List<GroupUser> getByGroupUser(GroupUser groupUser) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("select user_id, group_id from t_group_user ");

		boolean hasWhere = false;
		final StringBuffer where = new StringBuffer();
		final List<Object> values = new ArrayList<Object>();
		// Each non-null id adds one equality clause and one bound value in the same order; for
		// userId 5 and groupId null the query ends in where user_id = ? with values [5].
		if (groupUser != null) {
			if (groupUser.getUserId() != null) {
				if (hasWhere)
					where.append(" and ");

				where.append(" user_id = ? ");
				values.add(groupUser.getUserId());
				hasWhere = true;
			}

			if (groupUser.getGroupId() != null) {
				if (hasWhere)
					where.append(" and ");

				where.append(" group_id = ? ");
				values.add(groupUser.getGroupId());
				hasWhere = true;
			}

			if (hasWhere) {
				buffer.append(" where ");
				buffer.append(where.toString());
			}
		}

		if (hasWhere)
			return jdbcTemplate.query(buffer.toString(), values.toArray(),
					new GroupUserMapper());

		// Reached when the argument is null or both ids are null, returning every link in the
		// table.
		return jdbcTemplate.query(buffer.toString(), new GroupUserMapper());
	}

	@Override
	public int deleteByUserId(Integer userId) {
		Assert.notNull(userId, "GroupUser's userId must not be null!!!");
		// Returns 0 without issuing a delete when no row carries this user id; otherwise returns
		// the count reported by deleteByFieldValue.
		if (isExists("t_group_user", "user_id", userId)) {
			return deleteByFieldValue("t_group_user", "user_id", userId);
		}
		return 0;
	}

	@Override
	public int deleteByGroupId(Integer groupId) {
		Assert.notNull(groupId, "GroupUser's groupId must not be null!!!");
		if (isExists("t_group_user", "group_id", groupId)) {
			return deleteByFieldValue("t_group_user", "group_id", groupId);
		}
		return 0;
	}
}
