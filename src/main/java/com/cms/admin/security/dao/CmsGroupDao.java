/*
 * Declares data access for CmsGroup entities: a full list, a getRegDef lookup, and find, save,
 * Updater-based update and delete by Integer id.
 */
package com.cms.admin.security.dao;

import com.jeecms.cms.entity.main.CmsGroup;
import com.jeecms.common.hibernate3.Updater;

import java.util.List;

public interface CmsGroupDao {
	public List<CmsGroup> getList();

	public CmsGroup getRegDef();

	public CmsGroup findById(Integer id);

	public CmsGroup save(CmsGroup bean);

	public CmsGroup updateByUpdater(Updater<CmsGroup> updater);

	public CmsGroup deleteById(Integer id);
}
