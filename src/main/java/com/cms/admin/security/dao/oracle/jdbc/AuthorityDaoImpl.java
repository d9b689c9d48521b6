/*
 * Reads authorities from t_authorities and the operations attached to them from t_authority_opt,
 * returning only rows with is_disabled = 0. When AuthorityMapper is built with hasOpt true, it
 * loads each authority's operations through findOperationByAuthorityId as it maps each row, which
 * costs one extra query per authority. Id lists are written into the SQL text as numbers rather
 * than bound as parameters.
 */
package com.cms.admin.security.dao.oracle.jdbc;

import com.cms.admin.security.dao.AuthorityDao;
import com.cms.admin.security.entity.AuthorityOperation;
import com.cms.admin.security.entity.AuthorityUrl;
import com.common.data.dao.jdbc.BaseJdbcRepositoryImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

@SuppressWarnings("rawtypes")
public class AuthorityDaoImpl  extends BaseJdbcRepositoryImpl implements AuthorityDao {

	/**
	 * Maps the five selected columns by position: id, url, name, parent_id, is_disabled.
	 */
	private class AuthorityMapper implements RowMapper<AuthorityUrl>{
		/**
		 * False by default, so findByParentId returns authorities with no operations set.
		 */
		private boolean hasOpt = false;
		
		public AuthorityMapper(){
			
		}
		public AuthorityMapper(boolean hasOpt){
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
			if (this.hasOpt){
				// As an inner class, the mapper can call the DAO's private lookup while the outer
				// result set is still being read.
				url.setOperations(findOperationByAuthorityId(rs.getInt(1)));
			}			
			return url;
		}
	}
	
	/**
	 * Column order must match the select list used by both operation queries: authority_id, name,
	 * url, id.
	 */
	private class OperationMapper implements RowMapper<AuthorityOperation>{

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
	
	private List<AuthorityOperation> findOperationByAuthorityId(Integer id){
		StringBuilder sql = new StringBuilder("select authority_id, name, url, id from t_authority_opt where authority_id = ");
		sql.append(id);
		return this.jdbcTemplate.query(sql.toString(), new OperationMapper());
	}
	@SuppressWarnings("unchecked")
	@Override
	public  List<AuthorityUrl> findByParentId(Integer parentId) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("select id, url, name, parent_id, is_disabled from t_authorities where is_disabled = 0 ");
		// A null parentId selects top-level entries whose parent_id is NULL, because "= null"
		// would match nothing in SQL.
		if (parentId != null){
			buffer.append(" and parent_id = ");
			buffer.append(parentId);
		} else {
			buffer.append(" and parent_id is null");
		}
		return this.jdbcTemplate.query(buffer.toString(), new AuthorityMapper());	
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<AuthorityUrl> findByAuthorityIds(Integer[] authorityIds, boolean hasOpt) {
		// An empty array matches no authority.
		if (authorityIds != null && authorityIds.length == 0) {
			return new ArrayList<AuthorityUrl>();
		}
		StringBuffer buffer = new StringBuffer();
		buffer.append("select id, url, name, parent_id, is_disabled from t_authorities where is_disabled = 0 ");
		// A null array leaves out the id filter and returns every enabled authority. For [4, 7]
		// the clause becomes "and id in ( 4, 7) ".
		if (authorityIds != null){
			buffer.append(" and id in ( ");
			buffer.append(authorityIds[0]);
			for (int iIdx = 1; iIdx < authorityIds.length; iIdx++) {
				buffer.append(", ");
				buffer.append(authorityIds[iIdx]);
			}
			buffer.append(") ");
		}		
		return this.jdbcTemplate.query(buffer.toString(), new AuthorityMapper(hasOpt));
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<AuthorityOperation> findByOperationIds(Integer[] operationIds) {
		// Unlike findByAuthorityIds, a null or empty array yields null rather than an empty list,
		// so callers must check for null.
		if (operationIds == null || operationIds.length == 0){
			return null;
		}
		
		StringBuffer buffer = new StringBuffer();
		buffer.append("select authority_id, name, url, id from t_authority_opt where id in (");
		buffer.append(operationIds[0]);
		for (int iIdx = 1; iIdx < operationIds.length; iIdx++) {
			buffer.append(", ");
			buffer.append(operationIds[iIdx]);
		}
		buffer.append(") ");
		return this.jdbcTemplate.query(buffer.toString(), new OperationMapper());
	}

}
