/*
 * Stores and reads roles in t_role through the inherited JdbcTemplate, and RoleMapper maps each
 * row to a Role. save chooses between insert and update by asking whether the role's id already
 * exists. Both paths end by reloading the row, so callers get database values, including the id
 * that the t_role_autoinc sequence assigns. update writes only the columns that differ from the
 * stored row. getPage slices the id-ordered table with Oracle rownum.
 */
package com.cms.admin.security.dao.oracle.jdbc;

import com.cms.admin.base.common.Pagination;
import com.cms.admin.security.dao.RoleDao;
import com.cms.admin.security.entity.Role;
import com.common.data.dao.jdbc.BaseJdbcRepositoryImpl;
import com.common.util.StringUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.util.Assert;

public class RoleDaoImpl extends BaseJdbcRepositoryImpl implements RoleDao {
	
	/**
	 * Reads the first four columns by position, in the id, name, priority, is_superadmin order
	 * that every select here uses; later columns are ignored.
	 */
	private class RoleMapper implements RowMapper<Role> {

		@Override
		public Role mapRow(ResultSet rs, int rowNum) throws SQLException {
			Role role = new Role();
			role.setId(rs.getInt(1));
			role.setName(rs.getString(2));
			role.setPriority(rs.getInt(3));
			role.setIsSuperAdmin(rs.getBoolean(4));
			return role;
		}
	}

	@Override
	public boolean exists(Integer id) {
		return existsId("t_role", id);
	}

	@Override
	public Role findById(Integer id) {
		Assert.notNull(id, "Role's Id must not be null");
		// The existence check means an unknown id returns null instead of making queryForObject
		// fail, at the cost of a second query.
		if (exists(id)) {
			String sql = "select id, name, priority, is_superadmin from t_role where id = ?";
			return jdbcTemplate.queryForObject(sql, new Object[] { id }, new RoleMapper());
		}
		return null;
	}

	@Override
	public Role findByName(String name) {
		Assert.notNull(name, "Role's name must not be null");
		// queryForObject expects exactly one row, so this lookup assumes a name matches a single
		// role.
		if (isExists("t_role", "name", name)) {
			String sql = "select id, name, priority, is_superadmin from t_role where name = ?";
			return jdbcTemplate.queryForObject(sql, new Object[] { name }, new RoleMapper());
		}
		return null;
	}

	@Override
	public List<Role> getAll() {
		String sql = "select id, name, priority, is_superadmin from t_role";
		return jdbcTemplate.query(sql, new RoleMapper());
	}

	@Override
	public Pagination getPage(int pageNo, int pageSize) {
		int totalCount = getCount("t_role");
		Pagination page = new Pagination(pageNo, pageSize, totalCount);
		if (totalCount < 1) {
			page.setList(new ArrayList<Role>());
			return page;
		}
		// rownum counts from 1. For pageNo 3 and pageSize 10, rowStart is 20, so the inner query
		// keeps rownum <= 30 and the outer query keeps rn > 20, which returns rows 21 to 30. A
		// pageNo of 1 or below starts at row 0.
		int rowStart = 0;
		if (pageNo > 1) {
			rowStart = (pageNo - 1) * pageSize;
		}
		String sql = "select id, name, priority, is_superadmin, rownum rn "
				+ "from (select t.*, rownum rn from (select id, name, priority, is_superadmin from t_role order by id) t where rownum <= ?) "
				+ "where rn > ?";
		page.setList(jdbcTemplate.query(sql, new RoleMapper(), rowStart + pageSize, rowStart));
		return page;
	}

	@Override
	public Role save(Role role) {
		Assert.notNull(role.getName(), "Role's name must not be null");
		if (exists(role.getId())) {
			return update(role);
		}
		// The id comes from the sequence, not from the argument, so the role is reloaded by name
		// to return it with its generated id.
		String sql = "insert into t_role (id, name, priority, is_superadmin) "
				+ "values (t_role_autoinc.nextval, ?, ?, ?)";
		if (jdbcTemplate.update(sql, new Object[] {
				role.getName(),
				role.getPriority(),
				role.getIsSuperAdmin()
		}) == 1) {
			return findByName(role.getName());
		}
		return null;
	}

	@Override
	public Role update(Role role) {
		Assert.notNull(role.getId(), "Role's Id must not be null");
		StringBuffer buffer = new StringBuffer();
		buffer.append("update t_role ");
		boolean hasUpdate = false;
		ArrayList<Object> values = new ArrayList<>();
		// The stored row is loaded first so that only changed columns are written; an unknown id
		// returns null.
		Role old = findById(role.getId());
		if (old == null) {
			return null;
		}
		if (!StringUtils.isEmptyExtend(role.getName(), "-")
				&& !role.getName().equals(old.getName())) {
			buffer.append(" set name = ? ");
			values.add(role.getName());
			hasUpdate = true;
		}
		if (role.getPriority() != null && role.getPriority() != old.getPriority()) {
			// A column joins with a comma when an earlier one was added, and otherwise opens the
			// set clause. Changing both name and priority gives "set name = ?, priority = ? where
			// id = ?" with values [name, priority, id].
			if (hasUpdate) {
				buffer.append(", ");
			}
			else {
				buffer.append(" set ");
			}
			buffer.append(" priority = ? ");
			values.add(role.getPriority());
			hasUpdate = true;
		}
		if (role.getIsSuperAdmin() != null
				&& role.getIsSuperAdmin() != old.getIsSuperAdmin()) {
			if (hasUpdate) {
				buffer.append(", ");
			}
			else {
				buffer.append(" set ");
			}
			buffer.append(" is_superadmin = ? ");
			values.add(role.getIsSuperAdmin());
			hasUpdate = true;
		}
		// When nothing changed, no statement runs and the stored row is returned. An update count
		// other than 1 returns null.
		if (hasUpdate) {
			buffer.append(" where id = ?");
			values.add(role.getId());
			if (jdbcTemplate.update(buffer.toString(), values.toArray()) == 1) {
				return findById(role.getId());
			}
			return null;
		}
		return old;
	}

	@Override
	public int deleteByIds(Integer[] ids) {
		// A null or empty id array returns 0 without reaching the inherited delete.
		if (ids == null || ids.length == 0) {
			return 0;
		}
		return delete("t_role", "id", ids);
	}

}
