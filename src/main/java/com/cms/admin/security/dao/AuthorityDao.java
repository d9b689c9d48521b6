/*
 * Declares read-only queries for authority URLs, by parent id or by an id array optionally with
 * their operations, and for operations by an id array.
 */
package com.cms.admin.security.dao;

import com.cms.admin.security.entity.AuthorityOperation;
import com.cms.admin.security.entity.AuthorityUrl;

import java.util.List;

public interface AuthorityDao {
	public List<AuthorityUrl> findByParentId(Integer parentId);
	
	public List<AuthorityUrl> findByAuthorityIds(Integer[] authorityIds, boolean hasOpt);

	public List<AuthorityOperation> findByOperationIds(Integer[] operationIds);
}
