/*
 * Stores user-to-role links in t_user_role as (user_id, role_id) pairs, where the pair itself
 * identifies a row. Writes go through the JdbcTemplate inherited from BaseJdbcRepositoryImpl. save
 * and update first ask existsPrimaryKeys about the pairs they touch, so a link is never inserted
 * twice and an update never moves onto a pair already stored. getByUserRole builds its filter from
 * the non-null fields of a sample UserRole and maps rows through UserRoleMapper.
 */
package com.cms.admin.security.dao.jdbc;

import com.cms.admin.security.dao.UserRoleDao;
import com.cms.admin.security.entity.UserRole;
import com.common.data.dao.jdbc.BaseJdbcRepositoryImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.util.Assert;

/**
 * 类UserRole的DAO实现层，主要实现对类型{@link UserRole}的持久化操作
 * 
 * @see UserRoleDao
 * @see UserRole
 * @see UserRoleMapper
 * @see #save(UserRole)
 * @see #update(UserRole, UserRole)
 * @see #delete(UserRole)
 * @see #deleteByUserId(Integer)
 * @see #deleteByRoleId(Integer)
 * @see #getByUserRole(UserRole)
 */
@SuppressWarnings("rawtypes")
public class UserRoleDaoImpl extends BaseJdbcRepositoryImpl implements UserRoleDao{
	
	/**
	 * 类UserRole的映射处理
	 * 
	 * @see UserRole
	 */
	private class UserRoleMapper implements RowMapper<UserRole>{

		/**
		 * Reads by column position, so the query must select user_id first and role_id second, as
		 * getByUserRole does.
		 */
		@Override
		public UserRole mapRow(ResultSet rs, int rowNum) throws SQLException {
			UserRole userRole = new UserRole();
			userRole.setUserId(rs.getInt(1));
			userRole.setRoleId(rs.getInt(2));
			return userRole;
		}		
	}

	@SuppressWarnings("unchecked")
	@Override
	public UserRole save(UserRole userRole)  {
		Assert.notNull(userRole, "UserRole must not be null!!!");
		Assert.notNull(userRole.getUserId(), "UserRole's userId must not be null!!!");
		Assert.notNull(userRole.getRoleId(), "UserRole's roleId must not be null!!");
		
		// Saving a link that already exists counts as success and returns the argument unchanged,
		// so repeated saves of the same pair are harmless.
		if (existsPrimaryKeys("t_user_role", new String[]{"user_id", "role_id"}, new Object[]{userRole.getUserId(), userRole.getRoleId()})){
			return userRole;
		}
		
		// The insert lists no columns, so the two values are bound in the table's own column
		// order.
		String sql = "insert into t_user_role values (?, ?)";
		
		if (this.jdbcTemplate.update(sql, userRole.getUserId(), userRole.getRoleId()) == 1){
			return userRole;
		}
		
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public UserRole update(UserRole src, UserRole dest) {
		Assert.notNull(src, "UserRole must not be null!!!");
		Assert.notNull(src.getUserId(), "UserRole's userId must not be null!!!");
		Assert.notNull(src.getRoleId(), "UserRole's roleId must not be null!!!");
		Assert.notNull(dest, "UserRole must not be null!!!");
		Assert.notNull(dest.getUserId(), "UserRole's userId must not be null!!!");
		Assert.notNull(dest.getRoleId(), "UserRole's roleId must not be null!!!");
		
		// Moves a link from the src pair to the dest pair in one statement. Null is returned with
		// no write when src is not stored or dest already is. For example, moving (1, 2) to (1, 3)
		// fails if user 1 already has role 3.
		if (!existsPrimaryKeys("t_user_role", new String[]{"user_id", "role_id"}, new Object[]{src.getUserId(), src.getRoleId()})
				|| existsPrimaryKeys("t_user_role", new String[]{"user_id", "role_id"}, new Object[]{dest.getUserId(), dest.getRoleId()})){
			return null;
		}
		
		String sql = "update t_user_role set user_id = ?, role_id = ? where user_id = ? and role_id = ?";
		if (this.jdbcTemplate.update(sql, dest.getUserId(), dest.getRoleId(), src.getUserId(), src.getRoleId()) == 1){
			return dest;
		}
		
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public UserRole delete(UserRole userRole)  {		
		Assert.notNull(userRole, "UserRole must not be null!!!");
		Assert.notNull(userRole.getUserId(), "UserRole's userId must not be null!!!");
		Assert.notNull(userRole.getRoleId(), "UserRole's roleId must not be null!!!");
		
		String sql = "delete from t_user_role where user_id = ? and role_id = ?";
		
		// A missing pair affects zero rows, so deleting a link that is not there returns null
		// rather than throwing.
		if (this.jdbcTemplate.update(sql, userRole.getUserId(), userRole.getRoleId()) == 1){
			return userRole;
		}
		
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public int deleteByUserId(Integer userId) {
		Assert.notNull(userId, "UserRole's userId must not be null!!!");
		
		// Returns 0 without running the delete when the user has no links; otherwise the count
		// comes from deleteByFieldValue.
		if (isExists("t_user_role", "user_id", userId)){
			return deleteByFieldValue("t_user_role", "user_id", userId);
		}
		
		return 0;
	}

	@SuppressWarnings("unchecked")
	@Override
	public int deleteByRoleId(Integer roleId) {
		Assert.notNull(roleId, "UserRole's roleId must not be null!!!");
		
		if (isExists("t_user_role", "role_id", roleId)){
			return deleteByFieldValue("t_user_role", "role_id", roleId);
		}
		
		return 0;
	}

	/**
	 * Each non-null field becomes an equality condition joined with and. A null argument, or one
	 * with both fields null, selects every link. For userId 5 and roleId null the filter is
	 * user_id = ? with parameters [5].
	 */
	@Override
	public List<UserRole> getByUserRole(UserRole userRole)  {
		StringBuffer buffer = new StringBuffer();
		buffer.append("select user_id, role_id from t_user_role ");
		
		boolean hasWhere = false;
		StringBuffer where = new StringBuffer();
		List<Object> values = new ArrayList<Object>();
		
		if (userRole != null){
			if (userRole.getUserId() != null){
				if (hasWhere){
					where.append(" and ");
				}
				where.append(" user_id = ? ");
				values.add(userRole.getUserId());
				hasWhere = true;
			}
			
			if (userRole.getRoleId() != null){
				if (hasWhere){
					where.append(" and ");
				}
				where.append(" role_id = ? ");
				values.add(userRole.getRoleId());
				hasWhere =true;
			}
			
			if (hasWhere){
				buffer.append(" where ");
				buffer.append(where.toString());
			}			
		} 
		
		// The parameterless overload is used when nothing was added to the WHERE clause, so values
		// is bound only when placeholders exist.
		if (hasWhere){
			return this.jdbcTemplate.query(buffer.toString(), values.toArray(), new UserRoleMapper());
		}		

		return this.jdbcTemplate.query(buffer.toString(), new UserRoleMapper());
	}
	
}
