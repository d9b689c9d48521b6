/*
 * Stores and reads users in t_user through the inherited JdbcTemplate, and UserMapper turns the
 * id, username, password and enabled columns into User objects. save sends a user to update when
 * exists reports the id present. Otherwise it inserts with an id from the t_user_autoinc sequence
 * and reloads the user by username. update changes only password and enabled. getPage reads one
 * id-ordered page using Oracle rownum.
 */
package com.cms.admin.security.dao.oracle.jdbc;

import com.cms.admin.base.common.Pagination;
import com.cms.admin.security.dao.UserDao;
import com.cms.admin.security.entity.User;
import com.common.data.dao.jdbc.BaseJdbcRepositoryImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.util.Assert;

public class UserDaoImpl extends BaseJdbcRepositoryImpl implements UserDao {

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
		// Checking existence first makes an unknown id return null instead of making
		// queryForObject fail.
		if (exists(id)) {
			String sql = "select id, username, password, enabled from t_user where id = ?";
			return jdbcTemplate.queryForObject(sql, new Object[] { id }, new UserMapper());
		}
		return null;
	}

	@Override
	public User findByUsername(String username) {
		Assert.notNull(username, "User's username must not be null");
		if (isExists("t_user", "username", username)) {
			String sql = "select id, username, password, enabled from t_user where username = ?";
			return jdbcTemplate.queryForObject(sql, new Object[] { username }, new UserMapper());
		}
		return null;
	}

	@Override
	public boolean exists(Integer id) {
		String sql = "select count(*) from t_user where id = ?";
		// Only a count of exactly 1 means the user exists; a count of 0 gives false.
		if (jdbcTemplate.queryForInt(sql, new Object[] { id }) == 1) {
			return true;
		}
		return false;
	}

	@Override
	public User update(User user) {
		Assert.notNull(user.getId(), "User's ID must not be null!!!");
		StringBuffer buffer = new StringBuffer();
		buffer.append("update t_user ");
		boolean hasUpdate = false;
		ArrayList<Object> values = new ArrayList<>();
		// A null or empty password is left out of the set clause, so it never overwrites the
		// stored one. Username is not among the columns this method can change.
		if (user.getPassword() != null && !user.getPassword().isEmpty()) {
			buffer.append(" set password = ? ");
			values.add(user.getPassword());
			hasUpdate = true;
		}
		if (user.getEnabled() != null) {
			if (hasUpdate) {
				buffer.append(", ");
			}
			else {
				buffer.append(" set ");
			}
			buffer.append(" enabled = ? ");
			values.add(user.getEnabled());
			hasUpdate = true;
		}
		// With neither column to change, no statement runs and null is returned. An update count
		// other than 1 also returns null, and success reloads the row by id.
		if (hasUpdate) {
			buffer.append(" where id = ?");
			values.add(user.getId());
			if (jdbcTemplate.update(buffer.toString(), values.toArray()) == 1) {
				return findById(user.getId());
			}
		}
		return null;
	}

	@Override
	public User save(User user) {
		Assert.notNull(user.getUsername(), "User's username must not be null or empty!!!");
		Assert.notNull(user.getPassword(), "User's password must not be null or empty!!!");
		
		// For an existing id the insert is skipped, so a new username on the argument is not
		// stored.
		if (exists(user.getId())) {
			return update(user);
		}
		// The sequence supplies the id, so the new row is fetched again by username to return it
		// with that id.
		String sql = "insert into t_user (id, username, password, enabled) values (t_user_autoinc.nextval, ?, ?, ?)";
		if (jdbcTemplate.update(sql, new Object[] {
				user.getUsername(),
				user.getPassword(),
				user.getEnabled()
		}) == 1) {
			return findByUsername(user.getUsername());
		}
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
		// For pageNo 2 and pageSize 20, rowStart is 20 and rowEnd is 40, so the inner query keeps
		// rownum <= 40 and the outer query keeps rn > 20, which returns rows 21 to 40.
		int rowStart = 0;
		if (pageNo > 1) {
			rowStart = (pageNo - 1) * pageSize;
		}
		int rowEnd = rowStart + pageSize;
		String sql = "select id, username, password, enabled, rn "
				+ "from (select t.*, rownum rn from (select id, username, password, enabled from t_user order by id) t where rownum <= ?) "
				+ "where rn > ? ";
		page.setList(jdbcTemplate.query(sql, new UserMapper(), rowEnd, rowStart));
		return page;
	}

	@Override
	public int deleteByIds(Integer[] ids) {
		// A null or empty id array returns 0 without calling the inherited delete.
		if (ids == null || ids.length == 0) {
			return 0;
		}
		return delete("t_user", "id", ids);
	}

}
