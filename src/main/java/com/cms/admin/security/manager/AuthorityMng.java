/*
 * Read-only lookups of the authority tree: top-level nodes, a node's children, nodes by id with or
 * without their operations, and operations by id.
 */
package com.cms.admin.security.manager;

import com.cms.admin.security.entity.AuthorityOperation;
import com.cms.admin.security.entity.AuthorityUrl;

import java.util.List;

public interface AuthorityMng {

	public List<AuthorityUrl> queryFirstAuthorities();

	public List<AuthorityUrl> queryAuthoritiesByParentId(Integer pId);

	public List<AuthorityUrl> queryAuthoritiesByIds(Integer[] aIds, boolean hasOpt);

	public List<AuthorityOperation> queryOperationByIds(Integer[] aoIds);
}
