/*
 * Links roles to operations through RoleOperationDao. queryOperationIdByRoleIds flattens the link
 * rows for a set of roles into operation ids. save adds links and counts the successes, and update
 * swaps a role's whole operation set for a new one.
 */
package com.cms.admin.security.manager.impl;

import com.cms.admin.security.dao.RoleOperationDao;
import com.cms.admin.security.entity.RoleOperation;
import com.cms.admin.security.manager.RoleOperationMng;
import com.common.ErrorCodeConstants;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class RoleOperationMngImpl implements RoleOperationMng {

	@Autowired
	private RoleOperationDao roleOperationDao;

	@Override
	public Integer[] queryOperationIdByRoleIds(Integer[] rIds) {
		// Returns null when the DAO gives null or no rows; otherwise the array has one entry per
		// row, in list order, duplicates included.
		Integer[] results = null;
		List<RoleOperation> operations = roleOperationDao.getByRoleIds(rIds);
		if (operations != null && operations.size() > 0) {
			results = new Integer[operations.size()];
			int iIdx = 0;
			for (RoleOperation opt : operations) {
				results[iIdx] = opt.getOperationId();
				iIdx++;
			}
			return results;
		}
		return results;
	}

	@Override
	public int save(Integer roleId, Integer[] operationIds) {
		int iResult = 0;
		// Unlike update, save needs a positive roleId and a non-empty array, and it only adds
		// rows; for example, two ids with one failed save return 1.
		if (roleId != null && roleId > 0 && operationIds != null && operationIds.length > 0) {
			RoleOperation roleOperation = new RoleOperation();
			roleOperation.setRoleId(roleId);
			for (Integer optId : operationIds) {
				roleOperation.setOperationId(optId);
				if (roleOperationDao.save(roleOperation) != null) {
					iResult++;
				}
			}
		}
		return iResult;
	}

	@Override
	public int update(Integer roleId, Integer[] operationIds) {
		if (roleOperationDao.deleteByRoleId(roleId) < 0)
			return ErrorCodeConstants.UPDATE_ROLE_OPERATION_FAILED_DELETEOLD;
		if (operationIds != null && operationIds.length > 0) {
			RoleOperation ro = new RoleOperation();
			ro.setRoleId(roleId);
			for (Integer id : operationIds) {
				ro.setOperationId(id);
				// The first failed save returns the add-failure code, and links saved before it
				// are kept.
				if (roleOperationDao.save(ro) == null)
					return ErrorCodeConstants.UPDATE_ROLE_OPERATION_FAILED_ADDNEW;
			}
		}
		return ErrorCodeConstants.SUCCESS;
	}

	@Override
	public int deleteByRoleId(Integer roleId) {
		return roleOperationDao.deleteByRoleId(roleId);
	}
}
