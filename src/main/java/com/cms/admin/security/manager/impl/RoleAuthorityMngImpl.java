/*
 * Reads and writes the links between roles and authorities through RoleAuthorityDao. The two query
 * methods flatten link rows into arrays of authority ids, for one role or for several. save
 * appends links and counts them, while update replaces a role's full authority set and reports an
 * ErrorCodeConstants code.
 */
package com.cms.admin.security.manager.impl;

import com.cms.admin.security.dao.RoleAuthorityDao;
import com.cms.admin.security.entity.RoleAuthority;
import com.cms.admin.security.manager.RoleAuthorityMng;
import com.common.ErrorCodeConstants;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class RoleAuthorityMngImpl implements RoleAuthorityMng {
	@Autowired
	private RoleAuthorityDao roleAuthorityDao;

	@Override
	public Integer[] queryAuthorityIdByRoleId(Integer roleId) {
		Integer[] results = null;
		RoleAuthority roleAuthority = new RoleAuthority();
		roleAuthority.setRoleId(roleId);
		List<RoleAuthority> authorities = roleAuthorityDao
				.getByRoleAuthority(roleAuthority);
		if (authorities != null && authorities.size() > 0) {
			results = new Integer[authorities.size()];
			int iIdx = 0;
			for (RoleAuthority authority : authorities) {
				results[iIdx] = authority.getAuthorityId();
				iIdx++;
			}
			return results;
		}
		return results;
	}

	@Override
	public Integer[] queryAuthorityIdByRoleIds(Integer[] rIds) {
		Integer[] results = null;
		// When several role ids are given, an authority linked to two of them appears twice in the
		// result, since no de-duplication is done. Null comes back when nothing matches.
		List<RoleAuthority> authorities = roleAuthorityDao.getByRoleIds(rIds);
		if (authorities != null && authorities.size() > 0) {
			results = new Integer[authorities.size()];
			int iIdx = 0;
			for (RoleAuthority authority : authorities) {
				results[iIdx] = authority.getAuthorityId();
				iIdx++;
			}
			return results;
		}
		return results;
	}

	@Override
	public int save(Integer roleId, Integer[] authorityIds) {
		int iResult = 0;
		// A null, zero or negative roleId, or a null or empty id array, returns 0 without calling
		// the DAO.
		if (roleId != null && roleId > 0 && authorityIds != null
				&& authorityIds.length > 0) {
			RoleAuthority roleAuthority = new RoleAuthority();
			roleAuthority.setRoleId(roleId);
			for (Integer authorityId : authorityIds) {
				roleAuthority.setAuthorityId(authorityId);
				// Only saves that return non-null are counted, so ids {3, 5, 7} with a null save
				// for 5 give 2. Existing links are not removed first.
				if (roleAuthorityDao.save(roleAuthority) != null) {
					iResult++;
				}
			}
		}
		return iResult;
	}

	@Override
	public int update(Integer roleId, Integer[] authorityIds) {
		// A negative delete count returns the delete-failure code before any new link is saved.
		if (roleAuthorityDao.deleteByRoleId(roleId) < 0)
			return ErrorCodeConstants.UPDATE_ROLE_AUTHORITY_FAILED_DELETEOLD;
		if (authorityIds != null && authorityIds.length > 0) {
			RoleAuthority ra = new RoleAuthority();
			ra.setRoleId(roleId);
			for (Integer id : authorityIds) {
				ra.setAuthorityId(id);
				if (roleAuthorityDao.save(ra) == null)
					return ErrorCodeConstants.UPDATE_ROLE_AUTHORITY_FAILED_ADDNEW;
			}
		}
		return ErrorCodeConstants.SUCCESS;
	}

	@Override
	public int deleteByRoleId(Integer roleId) {
		return roleAuthorityDao.deleteByRoleId(roleId);
	}

}
