/*
 * Manages groups in t_group, each with an id, a name and a priority. Single-row reads check
 * existence before calling queryForObject. save either inserts with an id from the t_group_autoinc
 * sequence or hands off to update. update writes only the fields that differ from the stored row.
 * getPage combines a total count with an Oracle rownum query to fill a Pagination.
 */
package com.cms.admin.security.dao.oracle.jdbc;

import com.cms.admin.base.common.Pagination;
import com.cms.admin.security.dao.GroupDao;
import com.cms.admin.security.entity.Group;
import com.common.data.dao.jdbc.BaseJdbcRepositoryImpl;
import com.common.util.StringUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.util.Assert;

/**
 * 类GroupDao的实现层
 * 
 * @see GroupDao
 * @see Group
 * @see BaseJdbcRepositoryImpl
 * @see #exists(Integer)
 * @see {@link #findById(Integer)}
 * @see {@link #findByName(String)}
 * @see {@link #getAll()}
 * @see {@link #getPage(int, int)}
 * @see {@link #deleteByIds(Integer[])}
 * @see {@link #save(Group)}
 * @see {@link #update(Group)}
 */
@SuppressWarnings("rawtypes")
public class GroupDaoImpl extends BaseJdbcRepositoryImpl implements GroupDao {

	/**
	 * 类Group的映射类
	 * 
	 * @see Group
	 */
	private class GroupMapper implements RowMapper<Group>{

		/**
		 * Reads id, name and priority by position; the extra rn column selected by getPage is
		 * ignored.
		 */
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

	@SuppressWarnings("unchecked")
	@Override
	public Group findById(Integer id){
		Assert.notNull(id, "Group's Id must not be null");
		
		// Spring's queryForObject throws when no row matches, so this check turns a missing id
		// into null instead.
		if (exists(id)){
			String sql = "select id, name, priority from t_group where id = ?";
			return (Group)this.jdbcTemplate.queryForObject(sql, new Object[]{id}, new GroupMapper());
		}
		
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Group findByName(String name){
		Assert.notNull(name, "Group's name must not be null");
		
		if (isExists("t_group", "name", name)){
			String sql = "select id, name, priority from t_group where name = ?";
			return (Group)this.jdbcTemplate.queryForObject(sql, new Object[]{name}, new GroupMapper());
		}
		
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Group> getAll(){
		String sql = "select id, name, priority from t_group";
		return this.jdbcTemplate.query(sql, new GroupMapper());
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pagination getPage(int pageNo, int pageSize){
		int totalCount = this.getCount("t_group");
		Pagination page = new Pagination(pageNo, pageSize, totalCount);
		// An empty table gives a page with an empty list and skips the row query.
		if (totalCount < 1){
			page.setList(new ArrayList());
			return page;
		}
		
		// Any pageNo of 1 or less starts from the first row. For pageNo 3 and pageSize 10,
		// rowStart is 20 and rowEnd is 30, so rows 21 to 30 are returned.
		int rowStart = 0;
		if (pageNo > 1){
			rowStart = (pageNo -1) * pageSize;
		}
		int rowEnd = rowStart + pageSize;
		
		// Oracle rownum paging: rows rowStart+1 .. rowEnd, numbered after the sort by id
		String sql = "select id, name, priority, rn from (select t.*, rownum rn from (select id, name, priority from t_group order by id) t where rownum <= ?) where rn > ?";
		page.setList(this.jdbcTemplate.query(sql, new GroupMapper(), rowEnd, rowStart));
		return page;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Group save(Group group){
		Assert.notNull(group.getName(), "Group's name must not be null");
		// A group whose id is already stored is updated instead of inserted.
		if (exists(group.getId())){
			return update(group);
		}
		String sql = "insert into t_group (id, name, priority) values (t_group_autoinc.nextval, ?, ?)";
		if (this.jdbcTemplate.update(sql, group.getName(), group.getPriority()) == 1){
			// The id is drawn from the sequence inside the insert and is not known here, so the
			// stored group is read back by name to return it with its id.
			return findByName(group.getName());
		}
		
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Group update(Group group){
		Assert.notNull(group.getId(), "Group's Id must not be null");
		
		StringBuffer buffer = new StringBuffer();
		buffer.append("update t_group ");
		
		boolean hasUpdate = false;
		ArrayList values = new ArrayList();
		
		// Loading the current row both confirms the group exists and provides the values to
		// compare, so unchanged fields are left out of the SET list.
		Group old = findById(group.getId());
		if (old == null){
			return null;
		}
		
		// The name is written only when StringUtils.isEmptyExtend(name, "-") is false and the name
		// differs from the stored one.
		if (!StringUtils.isEmptyExtend(group.getName(), "-") && !group.getName().equals(old.getName())){
			buffer.append(" set name = ? ");
			values.add(group.getName());
			hasUpdate = true;
		}
		// A null priority leaves the stored value alone. Whether a comma or the set keyword comes
		// first depends on whether the name was already added.
		if (group.getPriority() != null && group.getPriority() != old.getPriority()){
			if (hasUpdate){
				buffer.append(", ");
			}
			else {
				buffer.append(" set ");
			}
			
			buffer.append(" priority = ? ");
			values.add(group.getPriority());
			hasUpdate = true;
		}
		
		// When nothing changed, no statement runs and the stored group is returned. After a
		// one-row update the group is re-read, so the result shows the database state.
		if (hasUpdate) {
			buffer.append(" where id = ?");
			values.add(group.getId());
			if (this.jdbcTemplate.update(buffer.toString(), values.toArray()) == 1){
				return findById(group.getId());
			}
			
			return null;
		}
		
		return old;
	}

	@SuppressWarnings("unchecked")
	@Override
	public int deleteByIds(Integer[] ids) {
		if (ids == null || ids.length == 0){
			return 0;
		}
		return delete("t_group", "id", ids);
	}

}
