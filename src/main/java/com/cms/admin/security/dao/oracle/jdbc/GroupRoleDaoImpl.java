/*
 * Stores group-to-role links in t_group_role as (group_id, role_id) pairs. save treats an already
 * stored pair as success. The two delete methods remove every link of one group or of one role.
 * getByGroupRole builds its filter from whichever fields of a sample GroupRole are set.
 */
package com.cms.admin.security.dao.oracle.jdbc;

import com.cms.admin.security.dao.GroupRoleDao;
import com.cms.admin.security.entity.GroupRole;
import com.common.data.dao.jdbc.BaseJdbcRepositoryImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.util.Assert;

/**
 * 类GroupRoleDao的实现层
 * 
 * @see GroupRoleDao
 * @see GroupRole
 * @see BaseJdbcRepositoryImpl
 * @see {@link #save(GroupRole)}
 * @see {@link #deleteByRoleId(Integer)}
 * @see {@link #deleteByGroupId(Integer)}
 * @see {@link #getByGroupRole(GroupRole)}
 */
@SuppressWarnings("rawtypes")
public class GroupRoleDaoImpl extends BaseJdbcRepositoryImpl implements GroupRoleDao {

	/**
	 * 类GroupRole的映射类
	 * 
	 * @see GroupRole
	 */
	private class GroupRoleMapper implements RowMapper<GroupRole>{

		/**
		 * Positional mapping: column 1 is group_id and column 2 is role_id, matching the select in
		 * getByGroupRole.
		 */
		@Override
		public GroupRole mapRow(ResultSet rs, int rowNum) throws SQLException {
			GroupRole groupRole = new GroupRole();
			groupRole.setGroupId(rs.getInt(1));
			groupRole.setRoleId(rs.getInt(2));
			return groupRole;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public GroupRole save(GroupRole groupRole){
		Assert.notNull(groupRole, "GroupRole must not be null!!!");
		Assert.notNull(groupRole.getGroupId(), "GroupRole's groupId must not be null!!!");
		Assert.notNull(groupRole.getRoleId(), "GroupRole's roleId must not be null!!");
		
		// An existing pair returns the argument without inserting, so repeated saves are harmless.
		if (existsPrimaryKeys("t_group_role", new String[]{"group_id", "role_id"}, new Object[]{groupRole.getGroupId(), groupRole.getRoleId()})){
			return groupRole;
		}
		
		// No columns are listed, so the values are bound in the table's own column order.
		String sql = "insert into t_group_role values (?, ?)";
		
		// Null is returned when the insert does not report exactly one affected row.
		if (this.jdbcTemplate.update(sql, groupRole.getGroupId(), groupRole.getRoleId()) == 1){
			return groupRole;
		}
		
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public int deleteByRoleId(Integer roleId){
		Assert.notNull(roleId, "GroupRole's roleId must not be null!!!");
		
		// Returns 0 without running a delete when the role has no links; otherwise the count comes
		// from deleteByFieldValue.
		if (isExists("t_group_role", "role_id", roleId)){
			return deleteByFieldValue("t_group_role", "role_id", roleId);
		}
		
		return 0;
	}

	@SuppressWarnings("unchecked")
	@Override
	public int deleteByGroupId(Integer groupId){
		Assert.notNull(groupId, "GroupRole's groupId must not be null!!!");
		
		// Same check-then-delete as deleteByRoleId, keyed on group_id.
		if (isExists("t_group_role", "group_id", groupId)){
			return deleteByFieldValue("t_group_role", "group_id", groupId);
		}
		
		return 0;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<GroupRole> getByGroupRole(GroupRole groupRole){
		StringBuffer buffer = new StringBuffer();
		buffer.append("select group_id, role_id from t_group_role ");
		
		boolean hasWhere = false;
		StringBuffer where = new StringBuffer();
		List<Object> values = new ArrayList<Object>();
		
		if (groupRole != null){
			if (groupRole.getGroupId() != null){
				if (hasWhere){
					where.append(" and ");
				}
				where.append(" group_id = ? ");
				values.add(groupRole.getGroupId());
				
				hasWhere = true;
			}
			
			if (groupRole.getRoleId() != null){
				if (hasWhere){
					where.append(" and ");
				}
				where.append(" role_id = ? ");
				values.add(groupRole.getRoleId());
				
				hasWhere = true;
			}
			
			if (hasWhere){
				buffer.append(" where ");
				buffer.append(where.toString());
			}
		}
		
		// Parameters are bound only when placeholders were added to the WHERE clause.
		if (hasWhere){
			return this.jdbcTemplate.query(buffer.toString(), values.toArray(), new GroupRoleMapper());
		}
		return this.jdbcTemplate.query(buffer.toString(), new GroupRoleMapper());
	}

}
