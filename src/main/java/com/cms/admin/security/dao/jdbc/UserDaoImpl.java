/*
 * Reads and writes users in t_user, each with an id, username, password and enabled flag.
 * Single-row lookups check for a match before running queryForObject. save picks update or insert
 * by whether the id is already stored, and both writes re-read the row so the caller receives the
 * stored values. getPage combines the inherited row count with a limit query over rows ordered by
 * id.
 */
package com.cms.admin.security.dao.jdbc;

import com.cms.admin.base.common.Pagination;
import com.cms.admin.security.dao.UserDao;
import com.cms.admin.security.entity.User;
import com.common.data.dao.jdbc.BaseJdbcRepositoryImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.util.Assert;

/**
 * User DAO 接口实现，SQL语句采用原生SQL语句
 */
public class UserDaoImpl extends BaseJdbcRepositoryImpl implements UserDao {
	/**
	 * Reads id, username, password and enabled by position, so the password is loaded into every
	 * User returned here.
	 */
	private class UserMapper implements RowMapper<User> {

		@Override
		public User mapRow(ResultSet rs, int rowNum) throws SQLException {
			User user = new User();
			user.setId(rs.getInt(1));
			user.setUsername(rs.getString(2));
			user.setPassword(rs.getString(3));
			user.setEnabled(rs.getBoolean(4));
			return user;
		}

	}

	@Override
	public User findById(Integer id) {
		Assert.notNull(id, "User's Id must not be null");

		// Without this check queryForObject would throw on an unknown id; here the result is null
		// instead.
		if (exists(id)) {
			String sql = "select id, username, password, enabled from t_user where id = ?";
			return jdbcTemplate.queryForObject(sql, new Object[] { id },
					new UserMapper());
		}

		return null;
	}

	@Override
	public User findByUsername(String username) {
		Assert.notNull(username, "User's username must not be null");

		if (isExists("t_user", "username", username)) {
			String sql = "select id, username, password, enabled from t_user where username = ?";
			return jdbcTemplate.queryForObject(sql, new Object[] { username },
					new UserMapper());
		}

		return null;
	}

	@Override
	public boolean exists(Integer id) {
		String sql = "select count(id) from t_user where id = ?";
		// Only a count of exactly one is taken as present.
		if (jdbcTemplate.queryForInt(sql, new Object[] { id }) == 1)
			return true;

		return false;
	}

	@Override
	public User update(User user) {
		Assert.notNull(user.getId(), "User's ID must not be null!!!");

		StringBuffer buffer = new StringBuffer();
		buffer.append("update t_user ");

		boolean hasUpdate = false;
		ArrayList<Object> values = new ArrayList<Object>();
		// Only password and enabled can change, and username is never written here; an empty
		// password is treated like null and left as it is.
		if (user.getPassword() != null && !user.getPassword().isEmpty()) {
			buffer.append(" set password = ? ");
			values.add(user.getPassword());
			hasUpdate = true;
		}

		// For password null and enabled false the SQL is update t_user set enabled = ? where id =
		// ? with values [false, id].
		if (user.getEnabled() != null) {
			if (hasUpdate)
				buffer.append(", ");
			else
				buffer.append(" set ");

			buffer.append(" enabled = ? ");
			values.add(user.getEnabled());
			hasUpdate = true;
		}

		// If neither field is set, no SQL runs and null is returned.
		if (hasUpdate) {
			buffer.append(" where id = ?");

			values.add(user.getId());

			int rows = jdbcTemplate.update(buffer.toString(), values.toArray());

			if (rows == 1)
				return findById(user.getId());
		}

		return null;
	}

	@Override
	public User save(User user) {
		Assert.notNull(user.getUsername(),
				"User's username must not be null or empty!!!");
		Assert.notNull(user.getPassword(),
				"User's password must not be null or empty!!!");

		if (exists(user.getId())) {
			/*
			 * 这里需要做更新的处理， 用户当前修改了的项进行更新
			 */
			return update(user);
		}

		String sql = "insert into t_user (username, password, enabled) values (?, ?, ?)";
		int rows = jdbcTemplate.update(sql, new Object[] { user.getUsername(),
				user.getPassword(), user.getEnabled() });

		// The insert omits id, so the new user is fetched by username to return it with its stored
		// id.
		if (rows == 1)
			return findByUsername(user.getUsername());

		return null;
	}

	@Override
	public Pagination getPage(int pageNo, int pageSize) {
		int totalCount = getCount("t_user");
		Pagination page = new Pagination(pageNo, pageSize, totalCount);

		if (totalCount < 1) {
			page.setList(new ArrayList<User>());
			return page;
		}
		int rowStart = 0;
		// A pageNo of 1 or less reads from row 0; pageNo 2 with pageSize 20 gives limit 20, 20.
		if (pageNo > 1)
			rowStart = (pageNo - 1) * pageSize;

		StringBuffer buffer = new StringBuffer();
		buffer.append("select id, username, password, enabled from t_user order by id limit ");
		if (rowStart > 0) {
			buffer.append(rowStart);
			buffer.append(", ");
		}
		buffer.append(pageSize);

		page.setList(jdbcTemplate.query(buffer.toString(), new UserMapper()));
		return page;
	}

	@Override
	public int deleteByIds(Integer[] ids) {
		// Null or empty input returns 0 without a query.
		if (ids == null || ids.length == 0)
			return 0;

		return delete("t_user", "id", ids);
	}
}
