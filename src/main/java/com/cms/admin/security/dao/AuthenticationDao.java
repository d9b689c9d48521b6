/*
 * Declares data access for Authentication records with String ids: lookup by id or user id,
 * paging, save, Updater-based update, delete by id, and deleting expired entries as of a given
 * date.
 */
package com.cms.admin.security.dao;

import com.jeecms.common.hibernate3.Updater;
import com.jeecms.common.page.Pagination;
import com.jeecms.core.entity.Authentication;

import java.util.Date;

public interface AuthenticationDao {
	public int deleteExpire(Date now);

	public Authentication getByUserId(Long userId);

	public Pagination getPage(int pageNo, int pageSize);

	public Authentication findById(String id);

	public Authentication save(Authentication bean);

	public Authentication updateByUpdater(Updater<Authentication> updater);

	public Authentication deleteById(String id);
}
