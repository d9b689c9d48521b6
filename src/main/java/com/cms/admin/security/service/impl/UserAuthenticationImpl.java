/*
 * Checks login credentials and decides whether a user may open a URI. Super-admin status comes
 * from roles held directly or through groups. Permissions are built from the merged role set, with
 * operations attached to their authority and children nested under root entries; allowAccess then
 * walks that two-level tree comparing URIs. The publicUrls array, set through the setter, is
 * checked before the permission tree but only after the not-logged-in and super-admin checks. The
 * timeout is a fixed 30-minute window measured from the login time.
 */
package com.cms.admin.security.service.impl;

import com.cms.admin.security.entity.AuthorityOperation;
import com.cms.admin.security.entity.AuthorityUrl;
import com.cms.admin.security.entity.Role;
import com.cms.admin.security.entity.User;
import com.cms.admin.security.manager.AuthorityMng;
import com.cms.admin.security.manager.GroupRoleMng;
import com.cms.admin.security.manager.GroupUserMng;
import com.cms.admin.security.manager.RoleAuthorityMng;
import com.cms.admin.security.manager.RoleMng;
import com.cms.admin.security.manager.RoleOperationMng;
import com.cms.admin.security.manager.UserMng;
import com.cms.admin.security.manager.UserRoleMng;
import com.cms.admin.security.service.UserAuthentication;
import com.common.ErrorCodeConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

public class UserAuthenticationImpl implements UserAuthentication {
	private final static Logger logger = Logger
			.getLogger(UserAuthenticationImpl.class);
	@Autowired
	private UserMng userMng;
	@Autowired
	private UserRoleMng userRoleMng;
	@Autowired
	private GroupRoleMng groupRoleMng;
	@Autowired
	private GroupUserMng groupUserMng;
	@Autowired
	private RoleMng roleMng;
	@Autowired
	private RoleAuthorityMng roleAuthorityMng;
	@Autowired
	private RoleOperationMng roleOperationMng;
	@Autowired
	private AuthorityMng authorityMng;
	
	/**
	 * A null or empty array makes no URL public; each entry is compared through isUrl, so it may
	 * have or lack the leading slash.
	 */
	private String[]publicUrls;
	// login timeout in minutes
	private int timeout = 30;

	@Override
	public Integer login(String username, String password) {
		User user = this.userMng.findByUsername(username);
		
		if (user == null) {
			if (logger.isDebugEnabled()) {
				logger.debug(new StringBuilder(
						"Username doesn't exist, can't find the user. username:")
						.append(username).toString());
			}
			return ErrorCodeConstants.LOGIN_USERNAME_NOT_EXIST;
		}
		
		// The stored password goes first and the submitted raw password second.
		if (!this.userMng.isPasswordValid(user.getPassword(), password)) {
			if (logger.isDebugEnabled()) {
				logger.debug("Password invalid.");
			}
			return ErrorCodeConstants.LOGIN_INVALID_PASSWORD;
		}
		
		if (!user.getEnabled()) {
			if (logger.isDebugEnabled()) {
				logger.debug("Account is not enabled.");
			}
			return ErrorCodeConstants.LOGIN_USER_DISABLE;
		}

		return ErrorCodeConstants.SUCCESS;
	}

	@Override
	public Integer allowAccess(String uri, User user) {		
		// This must come first, since isSuper and getPermsByUserId both query by the user id.
		if(user==null || user.getId()==null)
			return ErrorCodeConstants.AUTHENTICATION_NOT_LOGIN;
		
		if(isSuper(user))
			return ErrorCodeConstants.AUTHENTICATION_ALLOW;
		
		//判断是否是公共URL，如果是直接那为可以访问
		if(isPublicUrls(uri))
			return ErrorCodeConstants.AUTHENTICATION_ALLOW;
		
		// Null when the user has no roles or the roles grant no authorities, which falls through
		// to AUTHENTICATION_NO_RIGHT.
		List<AuthorityUrl> authorities = getPermsByUserId(user.getId());
		if(authorities!=null && authorities.size() > 0){
			for(AuthorityUrl authority : authorities){
				// A match on a root entry, its operations, a child or a child's operations allows
				// access; two levels suffice because getUserPerms only attaches children to root
				// entries.
				if(isUrl(uri, authority.getUrl()))
					return ErrorCodeConstants.AUTHENTICATION_ALLOW;
				if(authority.getOperations()!=null){
					for(AuthorityOperation operation : authority.getOperations())
						if(isUrl(uri, operation.getUrl()))
							return ErrorCodeConstants.AUTHENTICATION_ALLOW;
				}
				
				if(authority.getChildren() != null && authority.getChildren().size() > 0){
					for(AuthorityUrl childAuthority : authority.getChildren()){
						if(isUrl(uri, childAuthority.getUrl()))
							return ErrorCodeConstants.AUTHENTICATION_ALLOW;
						if(childAuthority.getOperations()!=null){
							for(AuthorityOperation operation : childAuthority.getOperations())
								if(isUrl(uri, operation.getUrl()))
									return ErrorCodeConstants.AUTHENTICATION_ALLOW;
						}
					}
				}				
			}
		}
		
		return ErrorCodeConstants.AUTHENTICATION_NO_RIGHT;
	}

	@Override
	public Boolean isTimeout(Integer id, Long loginTime) {
		// A null login time counts as expired; with timeout 30 the limit is 30 * 60 * 1000 =
		// 1,800,000 ms, so a login 1,800,001 ms ago is timed out.
		return loginTime == null
				|| System.currentTimeMillis() - loginTime > timeout * 60L * 1000L;
	}

	/**
	 * Looks up each role and returns true at the first one whose super-admin flag is true; a null
	 * array, unknown role ids or a null flag all count as not super.
	 */
	private boolean isSuperByRoleIds(Integer[] roleIds) {
		if (roleIds != null) {
			for (Integer roleId : roleIds) {
				Role role = this.roleMng.findById(roleId);
				if (role != null && role.getIsSuperAdmin() != null
						&& role.getIsSuperAdmin()) {
					return true;
				}
			}
		} else {
			return false;
		}

		return false;
	}

	@Override
	public boolean isSuper(User user) {
		if (user == null)
			return false;

		Integer[] userRoleIds = this.userRoleMng.queryRoleIdsByUserId(user
				.getId());
		if (isSuperByRoleIds(userRoleIds))
			return true;

		Integer[] userGroupIds = this.groupUserMng.queryGroupIdsByUserId(user
				.getId());
		if (userGroupIds != null) {
			for (Integer groupId : userGroupIds) {
				Integer[] groupRoleIds = this.groupRoleMng
						.queryRoleIdsByGroupId(groupId);
				if (isSuperByRoleIds(groupRoleIds)) {
					return true;
				}
			}
		} else {
			return false;
		}

		return false;
	}

	/**
	 * Linear scan used to skip duplicates while merging role lists.
	 */
	private boolean isExistRoleId(List<Integer> roleIds, Integer roleId) {
		for (Integer rid : roleIds) {
			if (Objects.equals(rid, roleId))
				return true;
		}

		return false;
	}

	@Override
	public List<AuthorityUrl> getPermsByUserId(Integer userId) {	
		List<AuthorityUrl> results = null;
		
		Collection<AuthorityUrl> perms = getUserPerms(userId);
		if(perms!=null && !perms.isEmpty()){
			results = new ArrayList<AuthorityUrl>();
			results.addAll(perms);
		}
		
		return results;
	}

	private Collection<AuthorityUrl> getUserPerms(Integer userId) {
		if (userId == null)
			return null;

		// Merged role ids: direct roles, then group roles not already present; for direct [1, 2]
		// and group roles [2, 3] this gives [1, 2, 3].
		List<Integer> roleIds = new ArrayList<Integer>();
		Integer[] userRoleIds = this.userRoleMng.queryRoleIdsByUserId(userId);
		if (userRoleIds != null && userRoleIds.length > 0) {
			for (Integer roleId : userRoleIds) {
				roleIds.add(roleId);
			}
		}

		Integer[] groupIds = this.groupUserMng.queryGroupIdsByUserId(userId);
		if (groupIds != null && groupIds.length > 0) {
			for (Integer groupId : groupIds) {
				Integer[] groupRoleIds = this.groupRoleMng
						.queryRoleIdsByGroupId(groupId);

				if (groupRoleIds != null && groupRoleIds.length > 0) {
					for (Integer roleId : groupRoleIds) {
						if (!isExistRoleId(roleIds, roleId))
							roleIds.add(roleId);
					}
				}
			}
		}

		if (roleIds.size() > 0) {
			Integer[] roleIdsArray = new Integer[roleIds.size()];
			int index = 0;
			for (Integer i : roleIds) {
				roleIdsArray[index] = i;
				index++;
			}

			List<AuthorityUrl> authorities = null;
			// Any super-admin role loads every authority through queryAuthoritiesByIds(null,
			// true); this branch attaches no operations.
			if (isSuperByRoleIds(roleIdsArray)) {
				authorities = this.authorityMng.queryAuthoritiesByIds(null,
						true);
			} else {
				Integer[] authIds = this.roleAuthorityMng
						.queryAuthorityIdByRoleIds(roleIdsArray);
				Integer[] operationIds = this.roleOperationMng
						.queryOperationIdByRoleIds(roleIdsArray);
				// Without authority ids the list stays null and the method returns null, even if
				// the roles grant operation ids.
				if (authIds != null && authIds.length > 0) {
					authorities = this.authorityMng.queryAuthoritiesByIds(authIds,
							false);
					if(operationIds!=null && operationIds.length>0){
						List<AuthorityOperation> operations = this.authorityMng.queryOperationByIds(operationIds);
						if(operations!=null && operations.size()>0){
							// Each operation is added to the first authority with its id;
							// operations whose authority is not in the list are dropped.
							for(AuthorityOperation o : operations){
								for(AuthorityUrl url : authorities){
									if(Objects.equals(o.getAuthorityId(), url.getId())){
										if(url.getOperations()==null)
											url.setOperations(new ArrayList<AuthorityOperation>());
										url.getOperations().add(o);
										break;
									}
								}
							}
						}
					}
				}
			}
			
			if(authorities!=null){
				// Root entries (parent id null or 0), keyed by id so children can find their
				// parent.
				Map<Integer,AuthorityUrl> parentAU = new HashMap<Integer,AuthorityUrl>();
				for(AuthorityUrl au : authorities){
					if(au.getParentId() == null || au.getParentId() == 0)
						parentAU.put(au.getId(), au);
				}
				// A second pass runs after every root is known, so list order does not matter; a
				// child whose parent is not a root is logged and skipped.
				for(AuthorityUrl au : authorities){
					if(au.getParentId()!=null && au.getParentId() > 0){
						AuthorityUrl am = parentAU.get(au.getParentId());
						if(am==null){
							logger.info(new StringBuilder().append("Invalid parent:").append(au.getParentId()).toString());
							continue;
						}
						if(am.getChildren() == null){
							am.setChildren(new ArrayList<AuthorityUrl>());
						}
						am.getChildren().add(au);
					}
				}
				// Returns the HashMap's values view, so roots come back in no particular order.
				return parentAU.values();
			}
		}

		return null;
	}

	private boolean isPublicUrls(String url){
		if(this.publicUrls!=null && this.publicUrls.length > 0){
			for(String s : this.publicUrls)
				if(isUrl(url, s))
					return true;
		}
		
		return false;
	}

	/**
	 * uri is the path within the application, e.g. /security/admin_list.do; an authority URL is
	 * stored without the leading slash, a public URL with it
	 */
	private boolean isUrl(String uri, String url) {
		// For stored url "security/admin_list.do" the comparison is against
		// "/security/admin_list.do"; the match is exact, so a trailing slash or query string does
		// not match.
		return uri.equals(url.startsWith("/") ? url : "/" + url);
	}

	/**
	 * Stores the given array reference.
	 */
	public void setPublicUrls(String[] publicUrls) {
		this.publicUrls = publicUrls;
	}
}
