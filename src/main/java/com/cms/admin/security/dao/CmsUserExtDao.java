/*
 * Declares find, save and Updater-based update for CmsUserExt entities, with no delete operation.
 */
package com.cms.admin.security.dao;

import com.jeecms.cms.entity.main.CmsUserExt;
import com.jeecms.common.hibernate3.Updater;

public interface CmsUserExtDao {
	public CmsUserExt findById(Integer id);

	public CmsUserExt save(CmsUserExt bean);

	public CmsUserExt updateByUpdater(Updater<CmsUserExt> updater);
}
