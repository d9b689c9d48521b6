/*
 * Maintains group membership in t_group_user, one row per (group, user) pair. save skips pairs
 * that already exist. update moves a membership to another pair only when the source exists and
 * the target does not. delete removes one pair, while deleteByUserId and deleteByGroupId remove
 * every row for one side. getByGroupUser selects rows using whichever ids of a sample GroupUser
 * are set.
 */
package com.cms.admin.security.dao.oracle.jdbc;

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
 * 类GroupUserDao的实现层
 * 
 * @see GroupUserDao
 * @see GroupUser
 * @see BaseJdbcRepositoryImpl 
 * @see {@link #save(GroupUser)}
 * @see {@link #update(GroupUser, GroupUser)}
 * @see {@link #delete(GroupUser)}
 * @see {@link #getByGroupUser(GroupUser)}
 * @see {@link #deleteByUserId(Integer)}
 * @see {@link #deleteByGroupId(Integer)}
 */
@SuppressWarnings("rawtypes")
public class GroupUserDaoImpl extends BaseJdbcRepositoryImpl implements GroupUserDao {

	/**
	 * 类GroupUser的映射类
	 * 
	 * @see GroupUser
	 */
	private class GroupUserMapper implements RowMapper<GroupUser>{

		/**
		 * Column 1 is read as user_id and column 2 as group_id, the order selected in
		 * getByGroupUser.
		 */
		@Override
		public GroupUser mapRow(ResultSet rs, int rowNum) throws SQLException {
			GroupUser groupUser = new GroupUser();
			groupUser.setUserId(rs.getInt(1));
			groupUser.setGroupId(rs.getInt(2));
			return groupUser;
		}
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public GroupUser save(GroupUser groupUser) {
		Assert.notNull(groupUser, "GroupUser must not be null!!!");
		Assert.notNull(groupUser.getGroupId(), "GroupUser's groupId must not be null!!!");
		Assert.notNull(groupUser.getUserId(), "GroupUser's userId must not be null!!!");
		
		// An existing membership counts as saved and is returned without an insert.
		if (existsPrimaryKeys("t_group_user", new String[]{"group_id", "user_id"}, new Object[]{groupUser.getGroupId(), groupUser.getUserId()})){
			return groupUser;
		}
		
		// The insert has no column list, so groupId then userId are bound in the table's own
		// column order.
		String sql = "insert into t_group_user values (?, ?)";
		
		// Any result other than exactly one affected row gives null.
		if (this.jdbcTemplate.update(sql, groupUser.getGroupId(), groupUser.getUserId()) == 1){
			return groupUser;
		}
		
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public GroupUser update(GroupUser src, GroupUser dest) {
		Assert.notNull(src, "GroupUser must not be null!!!");
		Assert.notNull(src.getUserId(), "GroupUser's userId must not be null!!!");
		Assert.notNull(src.getGroupId(), "GroupUser's groupId must not be null!!!");
		
		Assert.notNull(dest, "UserRole must not be null!!!");
		Assert.notNull(dest.getUserId(), "GroupUser's userId must not be null!!!");
		Assert.notNull(dest.getGroupId(), "GroupUser's groupId must not be null!!!");
		
		// Returns null without writing when src is not stored or dest already is. For example,
		// moving user 4 from group 1 to group 2 fails if user 4 is already in group 2.
		if (!existsPrimaryKeys("t_group_user", new String[]{"user_id", "group_id"}, new Object[]{src.getUserId(), src.getGroupId()})
				|| existsPrimaryKeys("t_group_user", new String[]{"user_id", "group_id"}, new Object[]{dest.getUserId(), dest.getGroupId()})){
			return null;
		}
		
		String sql = "update t_group_user set user_id = ?, group_id = ? where user_id = ? and group_id = ?";
		// The set clause takes dest values and the where clause takes src values, so parameters
		// are bound dest first, then src.
		if (this.jdbcTemplate.update(sql, dest.getUserId(), dest.getGroupId(), src.getUserId(), src.getGroupId()) == 1){
			return dest;
		}
		
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public GroupUser delete(GroupUser groupUser){
		Assert.notNull(groupUser, "GroupUser must not be null!!!");
		Assert.notNull(groupUser.getUserId(), "GroupUser's userId must not be null!!!");
		Assert.notNull(groupUser.getGroupId(), "GroupUser's groupId must not be null!!!");
		
		String sql = "delete from t_group_user where user_id = ? and group_id = ?";
		
		// A membership that is not there deletes zero rows and returns null.
		if (this.jdbcTemplate.update(sql, groupUser.getUserId(), groupUser.getGroupId()) == 1){
			return groupUser;
		}
		
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<GroupUser> getByGroupUser(GroupUser groupUser){
		StringBuffer buffer = new StringBuffer();
		buffer.append("select user_id, group_id from t_group_user ");
		
		boolean hasWhere = false;
		StringBuffer where = new StringBuffer();
		List<Object> values = new ArrayList<Object>();
		
		if (groupUser != null){
			if (groupUser.getUserId() != null){
				if (hasWhere){
					where.append(" and ");
				}
				where.append(" user_id = ? ");
				values.add(groupUser.getUserId());
				hasWhere = true;
			}
			if (groupUser.getGroupId() != null){
				if (hasWhere){
					where.append(" and ");
				}
				where.append(" group_id = ? ");
				values.add(groupUser.getGroupId());
				hasWhere = true;
			}
			if (hasWhere){
				buffer.append(" where ");
				buffer.append(where.toString());
			}
		}
		
		// The overload with parameters is used only when the WHERE clause holds placeholders.
		if (hasWhere){
			return this.jdbcTemplate.query(buffer.toString(), values.toArray(), new GroupUserMapper());
		}
		return this.jdbcTemplate.query(buffer.toString(), new GroupUserMapper());
	}

	@SuppressWarnings("unchecked")
	@Override
	public int deleteByUserId(Integer userId){
		Assert.notNull(userId, "GroupUser's userId must not be null!!!");
		// Returns 0 without a delete when the user belongs to no group; otherwise the count comes
		// from deleteByFieldValue.
		if (isExists("t_group_user", "user_id", userId)){
			return deleteByFieldValue("t_group_user", "user_id", userId);
		}
		
		return 0;
	}

	@SuppressWarnings("unchecked")
	@Override
	public int deleteByGroupId(Integer groupId){
		Assert.notNull(groupId, "GroupUser's groupId must not be null!!!");
		
		// Returns 0 when the group has no members, and skips the delete in that case.
		if (isExists("t_group_user", "group_id", groupId)){
			return deleteByFieldValue("t_group_user", "group_id", groupId);
		}
		
		return 0;
	}

}
