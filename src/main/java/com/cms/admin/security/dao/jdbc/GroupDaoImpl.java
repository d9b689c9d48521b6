/*
 * Stores Group rows in t_group with JDBC, using base-class helpers for existence checks, counting
 * and deletion. Lookups check existence before calling queryForObject, so a missing row yields
 * null instead of an exception. Save delegates to update when the id already exists, and otherwise
 * inserts and reloads the row by name. Update builds its SET clause only from the fields that are
 * supplied.
 */
package com.cms.admin.security.dao.jdbc;

import com.cms.admin.base.common.Pagination;
import com.cms.admin.security.dao.GroupDao;
import com.cms.admin.security.entity.Group;
import com.common.data.dao.jdbc.BaseJdbcRepositoryImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.util.Assert;

public class GroupDaoImpl extends BaseJdbcRepositoryImpl implements GroupDao {

	private class GroupMapper implements RowMapper<Group> {

		@Override
		public Group mapRow(ResultSet rs, int rowNum) throws SQLException {
			Group group = new Group();
			group.setId(rs.getInt(1));
			group.setName(rs.getString(2));
			group.setPriority(rs.getInt(3));
			return group;
		}

	}

	@Override
	public boolean exists(Integer id) {
		return existsId("t_group", id);
	}

	@Override
	public Group findById(Integer id) {
		Assert.notNull(id, "Group's Id must not be null");
		if (exists(id)) {
			String sql = "select id, name, priority from t_group where id = ?";
			return jdbcTemplate.queryForObject(sql, new Object[] { id }, new GroupMapper());
		}
		return null;
	}

	@Override
	public Group findByName(String name) {
		Assert.notNull(name, "Group's name must not be null");
		// queryForObject throws when more than one row matches, so this lookup depends on names
		// being unique in t_group.
		if (isExists("t_group", "name", name)) {
			String sql = "select id, name, priority from t_group where name = ?";
			return jdbcTemplate.queryForObject(sql, new Object[] { name }, new GroupMapper());
		}
		return null;
	}

	@Override
	public List<Group> getAll() {
		String sql = "select id, name, priority from t_group";
		return jdbcTemplate.query(sql, new GroupMapper());
	}

	@Override
	public Pagination getPage(int pageNo, int pageSize) {
		int totalCount = getCount("t_group");
		Pagination page = new Pagination(pageNo, pageSize, totalCount);
		// With no rows the page gets an empty list and no select runs.
		if (totalCount < 1) {
			page.setList(new ArrayList<>());
			return page;
		}
		int rowStart = 0;
		// Row offset for 1-based pages: pageNo 3 with pageSize 10 gives rowStart 20 and limit 20,
		// 10, while pageNo 1 or below gives limit 10.
		if (pageNo > 1) {
			rowStart = (pageNo - 1) * pageSize;
		}
		StringBuffer buffer = new StringBuffer();
		buffer.append("select id, name, priority from t_group order by id limit ");
		if (rowStart > 0) {
			buffer.append(rowStart);
			buffer.append(", ");
		}
		buffer.append(pageSize);
		page.setList(jdbcTemplate.query(buffer.toString(), new GroupMapper()));
		return page;
	}

	@Override
	public Group save(Group group) {
		Assert.notNull(group.getName(), "Group's name must not be null");
		if (exists(group.getId())) {
			return update(group);
		}

		// The id column is not inserted, so the row is reloaded by name to return a Group that
		// carries its stored id.
		String sql = "insert into t_group (name, priority) values (?, ?)";
		if (jdbcTemplate.update(sql, new Object[] { group.getName(), group.getPriority() }) == 1) {
			return findByName(group.getName());
		}
		return null;
	}

	@Override
	public Group update(Group group) {
		Assert.notNull(group.getId(), "Group's Id must not be null");
		StringBuffer buffer = new StringBuffer();
		buffer.append("update t_group ");
		boolean hasUpdate = false;
		ArrayList<Object> values = new ArrayList<>();
		// A null or empty name and a null priority are left unchanged; name Editors with no
		// priority yields update t_group set name = ? where id = ? bound to [Editors, id].
		if (group.getName() != null && !group.getName().isEmpty()) {
			buffer.append(" set name = ? ");
			values.add(group.getName());
			hasUpdate = true;
		}
		if (group.getPriority() != null) {
			if (hasUpdate) buffer.append(", ");
			else buffer.append(" set ");
			buffer.append(" priority = ? ");
			values.add(group.getPriority());
			hasUpdate = true;
		}
		// If neither field was given, no statement runs and null is returned, just as when the
		// update changes a number of rows other than one.
		if (hasUpdate) {
			buffer.append(" where id = ?");
			values.add(group.getId());
			if (jdbcTemplate.update(buffer.toString(), values.toArray()) == 1) {
				return findById(group.getId());
			}
		}
		return null;
	}

	@Override
	public int deleteByIds(Integer[] ids) {
		// Null or empty ids return 0 without touching the database.
		if (ids == null || ids.length == 0) {
			return 0;
		}
		return delete("t_group", "id", ids);
	}

}
