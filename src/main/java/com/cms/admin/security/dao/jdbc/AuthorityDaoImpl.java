/*
 * Reads authorities and their operations from t_authorities and t_authority_opt with SQL built as
 * strings and run through the jdbcTemplate inherited from BaseJdbcRepositoryImpl. Two row mappers
 * turn rows into AuthorityUrl and AuthorityOperation objects by column position, so each select
 * must list its columns in the order the mappers read them. When the authority mapper is built
 * with hasOpt true, it runs a second query per row to attach that authority's operations. The
 * authority queries return only rows with is_disabled = 0.
 */
package com.cms.admin.security.dao.jdbc;

import com.cms.admin.security.dao.AuthorityDao;
import com.cms.admin.security.entity.AuthorityOperation;
import com.cms.admin.security.entity.AuthorityUrl;
import com.common.data.dao.jdbc.BaseJdbcRepositoryImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class AuthorityDaoImpl extends BaseJdbcRepositoryImpl implements AuthorityDao {

	private class AuthorityMapper implements RowMapper<AuthorityUrl> {
		/**
		 * False by default, so mappers made with the no-argument constructor skip the operations
		 * query.
		 */
		private boolean hasOpt = false;

		public AuthorityMapper() {

		}

		/**
		 * @param hasOpt
		 *            : Has Operation
		 */
		public AuthorityMapper(boolean hasOpt) {
			this.hasOpt = hasOpt;
		}

		@Override
		public AuthorityUrl mapRow(ResultSet rs, int rowNum) throws SQLException {
			AuthorityUrl url = new AuthorityUrl();
			url.setId(rs.getInt(1));
			url.setUrl(rs.getString(2));
			url.setName(rs.getString(3));
			url.setParentId(rs.getInt(4));
			url.setDisabled(rs.getBoolean(5));
			if (hasOpt) {
				// Runs one extra query per mapped row; with 50 matching authorities, 51 queries
				// run in total.
				url.setOperations(findOperationByAuthorityId(rs.getInt(1)));
			}
			return url;
		}

	}

	private class OperationMapper implements RowMapper<AuthorityOperation> {

		@Override
		public AuthorityOperation mapRow(ResultSet rs, int rowNum) throws SQLException {
			AuthorityOperation opt = new AuthorityOperation();
			opt.setAuthorityId(rs.getInt(1));
			opt.setName(rs.getString(2));
			opt.setUrl(rs.getString(3));
			opt.setId(rs.getInt(4));
			return opt;
		}

	}

	private List<AuthorityOperation> findOperationByAuthorityId(Integer id) {
		String sql = new StringBuilder("select authority_id, name, url, id from t_authority_opt where authority_id = ")
				.append(id).toString();
		return jdbcTemplate.query(sql, new OperationMapper());
	}
	
	@Override
	public List<AuthorityUrl> findByParentId(Integer parentId) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("select id, url, name, parent_id, is_disabled from t_authorities where is_disabled = 0 ");
		if (parentId != null) {
			buffer.append(" and parent_id = ");
			buffer.append(parentId);
		} else {
			// A null parentId selects top-level authorities, not all of them.
			buffer.append(" and parent_id is null");
		}
		return jdbcTemplate.query(buffer.toString(), new AuthorityMapper());
	}

	@Override
	public List<AuthorityUrl> findByAuthorityIds(Integer[] authorityIds, boolean hasOpt) {
		// An empty array matches no authority.
		if (authorityIds != null && authorityIds.length == 0) {
			return new ArrayList<AuthorityUrl>();
		}
		StringBuffer buffer = new StringBuffer();
		buffer.append("select id, url, name, parent_id, is_disabled from t_authorities where is_disabled = 0 ");
		// A null array adds no id filter, so every enabled authority is returned; for ids {3, 7}
		// the clause becomes and id in ( 3, 7).
		if (authorityIds != null) {
			buffer.append(" and id in ( ");
			buffer.append(authorityIds[0]);
			for (int iIdx = 1 ; iIdx < authorityIds.length; iIdx++) {
				buffer.append(", "); buffer.append(authorityIds[iIdx]);
			}
			buffer.append(") ");
		}
		return jdbcTemplate.query(buffer.toString(), new AuthorityMapper(hasOpt));
	}

	@Override
	public List<AuthorityOperation> findByOperationIds(Integer[] operationIds) {
		// Null or empty input returns null rather than an empty list, so callers must check for
		// null.
		if (operationIds == null || operationIds.length == 0) {
			return null;
		}
		StringBuffer buffer = new StringBuffer();
		buffer.append("select authority_id, name, url, id from t_authority_opt where id in (");
		buffer.append(operationIds[0]);
		for (int iIdx = 1; iIdx < operationIds.length; iIdx++) {
			buffer.append(", "); buffer.append(operationIds[iIdx]);
		}
		buffer.append(") ");
		return jdbcTemplate.query(buffer.toString(), new OperationMapper());
	}

}
