/*
 * Reads and writes roles in t_role, each row carrying an id, name, priority and super-admin flag.
 * Single-row lookups first confirm a match exists, so the single-row query runs only when a row is
 * present. save chooses between insert and update by whether the id is already stored, and both
 * paths re-read the row so callers get what the table holds. getPage pairs an inherited row count
 * with a limit query over rows ordered by id.
 */
package com.cms.admin.security.dao.jdbc;

import com.cms.admin.base.common.Pagination;
import com.cms.admin.security.dao.RoleDao;
import com.cms.admin.security.entity.Role;
import com.common.data.dao.jdbc.BaseJdbcRepositoryImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.util.Assert;

/**
 * Role DAO接口实现，SQL语句采用原生SQL语句
 */
public class RoleDaoImpl extends BaseJdbcRepositoryImpl implements RoleDao {
	/**
	 * Reads id, name, priority and is_superadmin by position, matching the column order of every
	 * select in this class.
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

		// queryForObject throws when it finds no row or more than one, so this existence check
		// turns an unknown id into null.
		if (exists(id)) {
			String sql = "select id, name, priority, is_superadmin from t_role where id = ?";
			return jdbcTemplate.queryForObject(sql, new Object[] { id },
					new RoleMapper());
		}

		return null;
	}

	@Override
	public Role findByName(String name) {
		Assert.notNull(name, "Role's name must not be null");

		// A name shared by several rows passes this check but then makes queryForObject throw.
		if (isExists("t_role", "name", name)) {
			String sql = "select id, name, priority, is_superadmin from t_role where name = ?";
			return jdbcTemplate.queryForObject(sql, new Object[] { name },
					new RoleMapper());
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
		int rowStart = 0;
		// Page numbers of 1 or less start at row 0; for pageNo 3 and pageSize 10 the offset is 20
		// and the query ends in limit 20, 10, while page 1 ends in limit 10.
		if (pageNo > 1)
			rowStart = (pageNo - 1) * pageSize;

		StringBuffer buffer = new StringBuffer();
		buffer.append("select id, name, priority, is_superadmin from t_role order by id limit ");
		if (rowStart > 0) {
			buffer.append(rowStart);
			buffer.append(", ");
		}
		buffer.append(pageSize);

		page.setList(jdbcTemplate.query(buffer.toString(), new RoleMapper()));
		return page;
	}

	@Override
	public Role save(Role role) {
		Assert.notNull(role.getName(), "Role's name must not be null");

		if (exists(role.getId())) {
			/*
			 * 这里需要做更新的处理， 根据用户当前修改了的项进行更新
			 */
			return update(role);
		}

		String sql = "insert into t_role (name, priority, is_superadmin) values (?, ?, ?)";
		int rows = jdbcTemplate.update(sql, new Object[] { role.getName(),
				role.getPriority(), role.getIsSuperAdmin() });
		// The insert leaves id out, so the new row is read back by name to return it with its
		// stored id.
		if (rows == 1)
			return findByName(role.getName());
		return null;
	}

	@Override
	public Role update(Role role) {
		Assert.notNull(role.getId(), "Role's Id must not be null");

		StringBuffer buffer = new StringBuffer();
		buffer.append("update t_role ");

		boolean hasUpdate = false;
		ArrayList<Object> values = new ArrayList<Object>();
		// Only non-null fields are set, and an empty name is skipped too; for name null, priority
		// 3 and isSuperAdmin true the SQL is update t_role set priority = ?, is_superadmin = ?
		// where id = ? with values [3, true, id].
		if (role.getName() != null && !role.getName().isEmpty()) {
			buffer.append(" set name = ? ");
			values.add(role.getName());
			hasUpdate = true;
		}

		if (role.getPriority() != null) {
			if (hasUpdate)
				buffer.append(", ");
			else
				buffer.append(" set ");

			buffer.append(" priority = ? ");
			values.add(role.getPriority());
			hasUpdate = true;
		}

		if (role.getIsSuperAdmin() != null) {
			if (hasUpdate)
				buffer.append(", ");
			else
				buffer.append(" set ");

			buffer.append(" is_superadmin = ? ");
			values.add(role.getIsSuperAdmin());
			hasUpdate = true;
		}

		// With no field to change, no SQL runs and null is returned.
		if (hasUpdate) {
			buffer.append(" where id = ?");

			values.add(role.getId());
			int rows = jdbcTemplate.update(buffer.toString(), values.toArray());

			if (rows == 1)
				return findById(role.getId());

		}
		return null;

	}

	@Override
	public int deleteByIds(Integer[] ids) {
		// Null or empty input returns 0 without touching the table.
		if (ids == null || ids.length == 0)
			return 0;

		return delete("t_role", "id", ids);
	}

}
