/*
 * Declares data access for CmsRole entities: a full list plus find, save, Updater-based update and
 * delete by Integer id.
 */
package com.cms.admin.security.dao;

import com.jeecms.cms.entity.main.CmsRole;
import com.jeecms.common.hibernate3.Updater;

import java.util.List;

public interface CmsRoleDao {
	public List<CmsRole> getList();

	public CmsRole findById(Integer id);

	public CmsRole save(CmsRole bean);

	public CmsRole updateByUpdater(Updater<CmsRole> updater);

	public CmsRole deleteById(Integer id);
}
