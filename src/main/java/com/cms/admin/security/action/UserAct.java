/*
 * Spring MVC handlers for the admin security pages: the signed-in user's password, plus listing,
 * creating, editing and deleting users, groups and roles along with their link rows (user-role,
 * user-group, group-role, role-authority, role-operation). GET handlers fill the ModelMap with an
 * entity and the ids already linked to it, then return a view name. POST handlers check input
 * through the private validate and vldExist helpers, write the entity through its manager, and
 * then write or replace its link rows. Errors for one request collect in a single WebErrors and
 * are shown through its error page. Deletes clear link rows before the entities, and successful
 * edits and deletes render the list page directly rather than redirecting.
 */
package com.cms.admin.security.action;

import com.cms.admin.base.common.Pagination;
import com.cms.admin.base.common.SimplePage;
import com.cms.admin.base.common.web.ResponseUtils;
import com.cms.admin.base.common.web.springmvc.WebErrors;
import com.cms.admin.security.entity.AuthorityUrl;
import com.cms.admin.security.entity.Group;
import com.cms.admin.security.entity.GroupRole;
import com.cms.admin.security.entity.GroupUser;
import com.cms.admin.security.entity.Role;
import com.cms.admin.security.entity.User;
import com.cms.admin.security.entity.UserRole;
import com.cms.admin.security.manager.AuthorityMng;
import com.cms.admin.security.manager.GroupMng;
import com.cms.admin.security.manager.GroupRoleMng;
import com.cms.admin.security.manager.GroupUserMng;
import com.cms.admin.security.manager.RoleAuthorityMng;
import com.cms.admin.security.manager.RoleMng;
import com.cms.admin.security.manager.RoleOperationMng;
import com.cms.admin.security.manager.UserMng;
import com.cms.admin.security.manager.UserRoleMng;
import com.cms.admin.security.service.UserAuthentication;
import com.common.ErrorCodeConstants;
import com.common.data.manager.DefaultConfigMng;
import com.common.service.CookieService;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class UserAct {

	public static final Integer MODEL_SECURITY_ID = 2;

	private Logger logger = LoggerFactory.getLogger(getClass());

	@Autowired
	private AuthorityMng authorityMng;
	@Autowired
	private UserMng userMng;
	@Autowired
	private UserAuthentication userAuth;
	@Autowired
	private UserRoleMng userRoleMng;
	@Autowired
	private GroupMng groupMng;
	@Autowired
	private GroupUserMng groupUserMng;
	@Autowired
	private GroupRoleMng groupRoleMng;
	@Autowired
	private RoleMng roleMng;
	@Autowired
	private RoleAuthorityMng roleAuthorityMng;
	@Autowired
	private RoleOperationMng roleOperationMng;
	@Autowired
	private CookieService cookieService;
	@Autowired
	private DefaultConfigMng defaultConfigMng;


	/**
	 * Only selects the view; nothing is added to the model.
	 */
	@RequestMapping("/security/user_right.do")
	public String userRight(ModelMap model) {
		return "security/user_right";
	}
	
	@RequestMapping(value = "/security/user_profile.do", method = RequestMethod.GET)
    public String profileEdit(HttpServletRequest request, ModelMap model) {
        // The current user comes from the "_user" request attribute, which must already be set
        // when this handler runs; the view receives it as "user".
        User user = (User) request.getAttribute("_user");
        model.addAttribute("user", user);
        return "security/user_profile";
    }

    @RequestMapping("/security/v_checkPwd.do")
    public void checkPwd(String origPwd, HttpServletRequest request,
            HttpServletResponse response) {
        // The JSON body is "true" only when isPasswordValid accepts origPwd against the current
        // user's stored password. Without a "_user" attribute this line throws a
        // NullPointerException.
        User user = (User) request.getAttribute("_user");
        boolean pass = userMng.isPasswordValid(user.getPassword(), origPwd);
        ResponseUtils.renderJson(response, pass ? "true" : "false");
    }

    @RequestMapping(value = "/security/user_profile.do", method = RequestMethod.POST)
    public String profileUpdate(String origPwd, String newPwd,
            HttpServletRequest request, ModelMap model) {
        User user = (User) request.getAttribute("_user");
        // Validation runs before any write, so on an error the stored password stays as it was and
        // the error page is shown.
        WebErrors errors = validatePasswordSubmit(user.getPassword(), origPwd,
                newPwd, request);
        if (errors.hasErrors()) {
            return errors.showErrorPage(model);
        }
        // The result of the update becomes a message key rather than an error page, so a failed
        // write still returns to the profile form.
        boolean success = userMng.updatePassword(user.getId(), newPwd);

        if (success) {
            model.addAttribute("message", "global.success");
        } else {
            model.addAttribute("message", "global.failed");
        }
        if (logger.isDebugEnabled()) {
            logger.debug("Success change user profiles");
        }
        // Reuses the GET handler so the profile form is shown again with the message set above,
        // reading "_user" from the same request.
        return profileEdit(request, model);
    }

    /**
     * Returns after the first check that reports a problem, in this order: blank original
     * password, new password over 32 characters, original password not matching encPwd. encPwd is
     * the stored value, and the match uses the same isPasswordValid test as checkPwd.
     */
    private WebErrors validatePasswordSubmit(String encPwd, String origPwd,
            String newPwd, HttpServletRequest request) {
        WebErrors errors = WebErrors.create(request);
        if (errors.ifBlank(origPwd, "origPwd", 32)) {
            return errors;
        }
        if (errors.ifMaxLength(newPwd, "newPwd", 32)) {
            return errors;
        }
        if (!userMng.isPasswordValid(encPwd, origPwd)) {
            errors.addErrorCode("member.origPwdInvalid");
            return errors;
        }
        return errors;
    }
        
	@RequestMapping("/security/admin_list.do")
	public String adminList(Integer pageNo, HttpServletRequest request,
			ModelMap model) {
		// pageNo may be null when the parameter is absent; it passes through SimplePage.cpn, and
		// the page size is read from the request through CookieService.
		Pagination pagination = userMng.getPage(
				SimplePage.cpn(pageNo), cookieService
						.getPageSize(request));
		model.addAttribute("pagination", pagination);
		return "security/admin_list";
	}

	@RequestMapping(value = "/security/admin_add.do", method = RequestMethod.GET)
	public String adminAdd(HttpServletRequest request, ModelMap model) {
		// The add form offers every group and every role, with none preselected.
		List<Group> groupList = groupMng.getAll();
		List<Role> roleList = roleMng.getAll();
		model.addAttribute("groupList", groupList);
		model.addAttribute("roleList", roleList);

		return "security/admin_add";
	}

	@RequestMapping(value = "/security/admin_edit.do", method = RequestMethod.GET)
	public String adminEdit(Integer id, Integer pageNo,
			HttpServletRequest request, ModelMap model) {
		// id is not validated here, so the view gets whatever findById returns. The two id arrays
		// below let the form mark the groups and roles the user already has.
		User admin = userMng.findById(id);
		List<Group> groupList = groupMng.getAll();
		List<Role> roleList = roleMng.getAll();
		// 已经关联的roleid
		Integer roleIds[] = userRoleMng.queryRoleIdsByUserId(id);
		// 已经关联的groupid
		Integer groupIds[] = groupUserMng.queryGroupIdsByUserId(id);

		model.addAttribute("cmsAdmin", admin);
		model.addAttribute("groupList", groupList);
		model.addAttribute("roleList", roleList);
		model.addAttribute("roleIds", roleIds);
		model.addAttribute("groupIds", groupIds);

		return "security/admin_edit";

	}

	@RequestMapping(value = "/security/admin_add.do", method = RequestMethod.POST)
	public String saveAdmin(User bean,String username, Boolean enabled, String password,
			Integer[] groupIds, Integer[] roleIds, HttpServletRequest request,
			ModelMap model) {

		if (logger.isDebugEnabled()) {
			logger.debug("In saveAdmin According User bean get username:"
					+ bean.getUsername()
					+ ", enabled:" + bean.getEnabled());
			logger.debug("In saveAdmin Get parameters username:"+username
					+ ", enabled:" + enabled);
		}
		// The named request parameters overwrite what Spring bound into bean, so username,
		// password and enabled come from them; a missing parameter sets that field to null.
		bean.setUsername(username);
		bean.setPassword(password);
		bean.setEnabled(enabled);

		// The user is saved first because the link rows below need the id of the returned user. A
		// null result counts as a failed save and ends the request on the error page.
		User newUser = userMng.saveUser(bean);

		WebErrors errors = WebErrors.create(request);
		if (newUser == null) {
			logger.error("Failed to save user, username:" + username
						+ "; enabled:" + enabled);
			errors.addErrorCode("error.security.admin.save");
		}
		if (errors.hasErrors()) {
			return errors.showErrorPage(model);
		}

		if (logger.isDebugEnabled()) {
			logger.debug("save user id={}", newUser == null ? -1 : newUser
					.getId());
		}

		// Each selected role gets a UserRole row for the new user. One UserRole instance serves
		// every pass, with only roleId changing. A failed save does not stop the loop, so each
		// failing roleId is recorded, and the user stays saved even when the error page follows.
		if (null != roleIds && roleIds.length > 0) {
			UserRole userRole =  new UserRole();
			userRole.setUserId(newUser.getId());
			for (Integer roleId: roleIds) {
				userRole.setRoleId(roleId);
				if(null == userRoleMng.save(userRole)){
					logger.info("Failed to save UserRole, userId:"+userRole.getUserId()+"; roleId:" + 
						userRole.getRoleId());
					errors.addErrorCode("error.security.admin.save.userrole", userRole.getUserId(),roleId);
				}
			}
		}

		// Group links follow the same pattern as the role links, using one GroupUser instance per
		// loop with only groupId changing.
		if (null != groupIds && groupIds.length > 0) {
			GroupUser groupUser = new GroupUser();
			groupUser.setUserId(newUser.getId());
			for (Integer groupId : groupIds) {
				groupUser.setGroupId(groupId);
				if (null == groupUserMng.save(groupUser)) {
					logger.info("Failed to save GroupUser, groupId:"+groupUser.getGroupId()+"; userId:" + groupUser.getUserId());
					errors.addErrorCode("error.security.admin.save.groupuser", groupUser.getUserId(), groupId);
				}
			}
		}

		if (errors.hasErrors()) {
			return errors.showErrorPage(model);
		}

		// On success the browser is sent to admin_list.do. The update and delete handlers below
		// instead render the list within the same request.
		return "redirect:admin_list.do";
	}

	/** 检查属性是否存在 */
	@RequestMapping("/security/v_check_username.do")
	public String checkUsername(String username, HttpServletRequest request,
			HttpServletResponse response) {
		// Answers "true" only when the name is non-blank and no user has it, meaning the name is
		// free; a blank or taken name gives "false". The response body is written directly, and
		// null is returned as the view name.
		if (!StringUtils.isBlank(username) && null == userMng.findByUsername(username)) {
			ResponseUtils.renderJson(response, "true");
		} else {
			ResponseUtils.renderJson(response, "false");
		}
		return null;
	}
	/** 检查属性是否存在 */
	@RequestMapping("/security/v_check_groupname.do")
	public String checkGroupName(String name, HttpServletRequest request,	HttpServletResponse response) {
		// Applies the same test to group names: "true" means the name is non-blank and not yet
		// used by a group.
		if(!StringUtils.isBlank(name) && null == groupMng.findByName(name)){
			ResponseUtils.renderJson(response, "true");
		} else {
			ResponseUtils.renderJson(response, "false");
		}
		return null;
	}
	/** 检查属性是否存在 */
	@RequestMapping("/security/v_check_rolename.do")
	public String checkRoleName(String name, HttpServletRequest request, HttpServletResponse response){
		// Applies the same test to role names: "true" only for a non-blank name that no role has.
		if(!StringUtils.isBlank(name) && null == roleMng.findByName(name)){
			ResponseUtils.renderJson(response, "true");
		} else {
			ResponseUtils.renderJson(response, "false");
		}
		return null;
	}

	@RequestMapping(value = "/security/admin_edit.do", method = RequestMethod.POST)
	public String updateAdmin(User bean, String password, Boolean enabled,
			Integer[] groupIds, Integer[] roleIds, Integer pageNo,
			HttpServletRequest request, ModelMap model) {

		// Only the user id is checked; a null or unknown id ends the request here, before anything
		// is written.
		WebErrors errors = validateUpdateUser(bean.getId(), request);
		if (errors.hasErrors()) {
			return errors.showErrorPage(model);
		}

		if (logger.isDebugEnabled()) {
			logger.debug("In updateAdmnin According User bean get username:"
					+ bean.getUsername()
					+ ", enabled:" + bean.getEnabled());
			logger.debug("In updateAdmin() get parameters enabled:" + enabled);
		}
		// enabled and password from the named parameters replace whatever was bound into bean
		// before updateUser runs.
		bean.setEnabled(enabled);

		bean.setPassword(password);
		User newUser = userMng.updateUser(bean);

		if (logger.isDebugEnabled()) {
			logger.debug("update CmsAdmin id={}.", newUser == null ? -1
					: newUser.getId());
		}
		
		// A failed user update is recorded but does not stop the link updates below; all errors
		// are shown together at the end.
		if (newUser == null) {
			logger.error("Failed to update user, enabled:" + enabled);
			errors.addErrorCode("error.security.admin.update", bean.getId());
		}

		// A non-empty selection replaces the user's roles through updateUserRole, which must
		// return ErrorCodeConstants.SUCCESS; for example roleIds {2, 5} should leave the user with
		// exactly those roles. A missing or empty selection removes every role of the user.
		if (null != roleIds && roleIds.length > 0) {
			if (userRoleMng.updateUserRole(bean.getId(), roleIds) != ErrorCodeConstants.SUCCESS) {
				logger.error("Failed to update UserRole, userId:"
						+ bean.getId() + "; roleIds:" + roleIds.toString());
				errors.addErrorCode("error.security.admin.update.userrole",
						bean.getId(), roleIds);
			}
		} else { // 为空，则删除该用户的所有角色
			userRoleMng.deleteByUserId(bean.getId());
			logger.info("Update user: delete all userrole, user id:"
					+ bean.getId());
		}

		// Groups follow the same rule: updateUserGroup replaces them for a non-empty selection,
		// and no selection removes all of the user's groups.
		if (null != groupIds && groupIds.length > 0) {
			if (groupUserMng.updateUserGroup(bean.getId(), groupIds) != ErrorCodeConstants.SUCCESS) {
				logger.error("Failed to update GroupUser, userId:"
						+ bean.getId() + "; groupIds:" + groupIds.toString());
				errors.addErrorCode("error.security.admin.update.groupuser", bean.getId(), groupIds);
			}
		} else { // 为空，则删除该用户的所有分组
			groupUserMng.deleteByUserId(bean.getId());
			logger.info("Update user: delete all usergroup, user id:"+ bean.getId());
		}
		
		if(errors.hasErrors()){
			return errors.showErrorPage(model);
		}
		// Renders the list page the user came from by calling adminList directly.
		return adminList(pageNo, request, model);
	}

	@RequestMapping("/security/admin_delete.do")
	public String adminDelete(Integer[] ids, Integer pageNo,
			HttpServletRequest request, ModelMap model) {
		// Every id must be present and name an existing user before anything is deleted.
		WebErrors errors = validateDeleteUser(ids, request);
		if (errors.hasErrors()) {
			return errors.showErrorPage(model);
		}
		
		// 先删除用户关联的角色与分组
		for (Integer userId : ids) {
			// Each user's role and group links are removed before the users themselves, so no
			// UserRole or GroupUser row is left for a deleted user.
			userRoleMng.deleteByUserId(userId);
			groupUserMng.deleteByUserId(userId);
		}
		
		// deleteUsers returns how many users it removed. Any difference from ids.length is
		// reported with the requested count, for example 1 removed of ids {4, 7}. By then the link
		// rows above are already gone.
		if (userMng.deleteUsers(ids) != ids.length) {
			logger.info("Delete user count is:"+ids.length+";need to delete ID is:"+ids.toString());
			errors.addErrorCode("error.security.admin.delete", ids.length, ids);
		}

		if (errors.hasErrors()) {
			return errors.showErrorPage(model);
		}
		return adminList(pageNo, request, model);
	}

	@RequestMapping("/security/group_list.do")
	public String groupList(Integer pageNo, HttpServletRequest request,
			ModelMap model) {
		Pagination page = groupMng.getPage(SimplePage.cpn(pageNo),
				cookieService.getPageSize(request));
		// Only the rows of the requested page reach the view, as "list", whereas adminList passes
		// the whole Pagination.
		model.addAttribute("list", page.getList());
		return "security/group_list";
	}

	@RequestMapping(value = "/security/group_add.do", method = RequestMethod.GET)
	public String groupAdd(ModelMap model) {
		List<Role> roleList = roleMng.getAll();
		model.addAttribute("roleList", roleList);
		return "security/group_add";
	}

	@RequestMapping(value = "/security/group_edit.do", method = RequestMethod.GET)
	public String groupEdit(Integer id, Integer pageNo,
			HttpServletRequest request, ModelMap model) {
		List<Role> roleList = roleMng.getAll();
		// The ids of roles already linked to the group let the edit form preselect them. The group
		// id is not validated here.
		Integer roleIds[] = groupRoleMng.queryRoleIdsByGroupId(id);

		model.addAttribute("group", groupMng.findById(id));
		model.addAttribute("roleList", roleList);
		model.addAttribute("roleIds", roleIds);

		return "security/group_edit";
	}

	@RequestMapping(value = "/security/group_add.do", method = RequestMethod.POST)
	public String saveGroup(Group bean, Integer[] roleIds,
			HttpServletRequest request, ModelMap model) {
		if (logger.isDebugEnabled()) {
			logger.debug("saveGroup get groupbean info, groupname:"
					+ bean.getName() + ",priority:" + bean.getPriority());
		}
		// The group is saved before its role links because each GroupRole needs the id of the
		// returned group; a null result means the save failed.
		Group group = groupMng.save(bean);

		WebErrors errors = WebErrors.create(request);
		
		if (group == null) {
			logger.error("Failed to save Group, name:" + bean.getName()
					+ "; priority:" + bean.getPriority());
			errors.addErrorCode("error.security.group.save");
		} else {
			if (logger.isDebugEnabled()) {
				logger.debug("save Group id={}", group.getId());
			}
		}
		if (errors.hasErrors()) {
			return errors.showErrorPage(model);
		}

		// Each selected role gets one GroupRole row from a single reused instance. Failures are
		// recorded and the loop goes on, and the saved group remains even when the error page
		// follows.
		if (null != roleIds && roleIds.length > 0) {
			GroupRole groupRole = new GroupRole();
			groupRole.setGroupId(group.getId());
			for (Integer roleId : roleIds) {
				groupRole.setRoleId(roleId);
				if (null == groupRoleMng.save(groupRole)) {
					logger.info("Failed to save GroupRole, groupId:"+ groupRole.getGroupId() + "; roleId:" + groupRole.getRoleId());
					errors.addErrorCode("error.security.group.save.grouprole", groupRole.getGroupId(), roleId);
				}
			}
		}
		if (errors.hasErrors()) {
			return errors.showErrorPage(model);
		}
		return "redirect:group_list.do";
	}

	@RequestMapping(value = "/security/group_edit.do", method = RequestMethod.POST)
	public String updateGroup(Group bean, Integer[] roleIds,
			HttpServletRequest request, ModelMap model) {
		if (logger.isDebugEnabled()) {
			logger.debug("updateGroup get groupInfo, ID:" + bean.getId()
					+ "; name:" + bean.getName() + ": priority:"
					+ bean.getPriority());
		}

		// Checks that the group exists and that no other group already has its name; nothing is
		// written if either check fails.
		WebErrors errors = validateUpdateGroup(bean, request);
		if (errors.hasErrors()) {
			return errors.showErrorPage(model);
		}

		Group newGroup = groupMng.update(bean);

		if (logger.isDebugEnabled()) {
			logger.debug("update Group id={}.", (newGroup == null ? bean
					.getId() : newGroup.getId()));
		}

		// A failed group update is recorded, but the role links are still processed so every error
		// shows at once.
		if (newGroup == null) {
			logger.error("Failed to update groupInfo, id:" + bean.getId()
					+ "; name:" + bean.getName() + ": priority:"
					+ bean.getPriority());
			errors.addErrorCode("error.security.group.update");
		}

		// A missing or empty selection clears all roles of the group; otherwise updateGroupRole
		// replaces them and must return SUCCESS.
		if (null != roleIds && roleIds.length > 0) {
			if (groupRoleMng.updateGroupRole(bean.getId(), roleIds) != ErrorCodeConstants.SUCCESS) {
				logger.error("Failed to update GroupRole, groupId:"
						+ bean.getId() + "; roleIds:" + roleIds.toString());
				errors.addErrorCode("error.security.group.update.grouprole",
						bean.getId(), roleIds);
			}
		} else { // 为空，则删除该用户分组的所有角色
			groupRoleMng.deleteByGroupId(bean.getId());
			logger.info("Update group: delete all group role, group id:"
					+ bean.getId());
		}
		
		if(errors.hasErrors()){
			return errors.showErrorPage(model);
		}
		// Returns to page 1 of the group list.
		return groupList(1, request, model);
	}

	@RequestMapping("/security/group_delete.do")
	public String deleteGroup(Integer[] ids, HttpServletRequest request,
			ModelMap model) {
		// An empty id array or any unknown group id stops the delete before any row is touched.
		WebErrors errors = validateDeleteGroup(ids, request);
		if (errors.hasErrors()) {
			return errors.showErrorPage(model);
		}

		// 先删除分组关联的角色和用户
		for (Integer groupId : ids) {
			// Each group's role and user links are removed first, so no GroupRole or GroupUser row
			// outlives its group.
			groupRoleMng.deleteByGroupId(groupId);
			groupUserMng.deleteByGroupId(groupId);
		}
		
		int delCount = groupMng.deleteByIds(ids);
		if(delCount != ids.length){
			logger.info("Delete group count is:"+ids.length+";need to delete ID is:"+ids.toString());
			// Unlike adminDelete, this reports the count actually deleted, for example 2 when
			// three ids were given.
			errors.addErrorCode("error.security.group.delete",delCount,ids);
		}
		if(errors.hasErrors()){
			return errors.showErrorPage(model);
		}
		return groupList(1, request, model);
	}

	@RequestMapping("/security/role_list.do")
	public String roleList(Integer pageNo, HttpServletRequest request,
			ModelMap model) {

		Pagination page = roleMng.getPage(SimplePage.cpn(pageNo),
				cookieService.getPageSize(request));
		// As in groupList, only the current page's rows go to the view.
		model.addAttribute("list", page.getList());
		return "security/role_list";
	}

	@RequestMapping(value = "/security/role_add.do", method = RequestMethod.GET)
	public String roleAdd(HttpServletRequest request, ModelMap model) {
		User user = (User) request.getAttribute("_user");

		// The authority choices are those returned for the signed-in user's id, not every
		// authority in the system.
		List<AuthorityUrl> authorities = userAuth.getPermsByUserId(user.getId());

		model.addAttribute("authorities", authorities);

		return "security/role_add";
	}

	@RequestMapping(value = "/security/role_edit.do", method = RequestMethod.GET)
	public String roleEdit(Integer id, HttpServletRequest request,
			ModelMap model) {
		User user = (User) request
				.getAttribute("_user");

		List<AuthorityUrl> authorities = userAuth.getPermsByUserId(user.getId());

		// The two query methods take an array of role ids, so the single id is wrapped in a
		// one-element array.
		Integer[] roleIds = { id };

		// The authority and operation ids already linked to the role let the form preselect them;
		// either array may be null, as the debug line allows for.
		Integer[] authorityIds = roleAuthorityMng.queryAuthorityIdByRoleIds(roleIds);
		Integer[] operationIds = roleOperationMng.queryOperationIdByRoleIds(roleIds);
		
		if(logger.isDebugEnabled()){
			logger.debug("authorityIds size:"+((authorityIds==null)?0:authorityIds.length)+"; and operationIds size:"+((operationIds==null)?0:operationIds.length));
		}

		model.addAttribute("authorities", authorities);
		model.addAttribute("role", roleMng.findById(id));
		model.addAttribute("authorityIds", authorityIds);
		model.addAttribute("operationIds", operationIds);

		return "security/role_edit";
	}

	@RequestMapping(value = "/security/role_add.do", method = RequestMethod.POST)
	public String saveRole(Role bean, Boolean isSuperAdmin,
			Integer[] authorityIds, Integer[] operationIds,
			HttpServletRequest request, ModelMap model) {

		// The role is saved first because its id keys the authority and operation rows; a null
		// result ends the request on the error page.
		Role newRole = roleMng.save(bean);
		
		WebErrors errors = WebErrors.create(request);
		if(newRole == null){
			logger.error("Failed to save role, rolename:"+bean.getName()+"; priority:"+bean.getPriority()+
					"; isSupper:"+bean.getIsSuperAdmin());
			errors.addErrorCode("error.security.role.save");
		}
		if(errors.hasErrors()){
			return errors.showErrorPage(model);
		}

		if (logger.isDebugEnabled()) {
			logger.debug("save Role id={}", newRole.getId());
		}
		// 保存角色权限和操作的关联
		if (null != authorityIds && authorityIds.length > 0) {
			// The manager returns how many rows it saved. With 5 authority ids and a return of 4,
			// the mismatch is recorded, while the role and the rows that were saved remain.
			int saveCount = roleAuthorityMng.save(newRole.getId(), authorityIds);
			if(saveCount != authorityIds.length){
				logger.info("Save RoleAuthority's count is not same as the id's count:"+authorityIds.length+"; save count:"+saveCount);
				errors.addErrorCode("error.security.role.save.roleauthority",newRole.getId(), authorityIds.toString());
			}
		}

		if (null != operationIds && operationIds.length > 0) {
			// Operations use the same count check: a return below operationIds.length adds an
			// error but undoes nothing.
			int count = roleOperationMng.save(newRole.getId(), operationIds);

			if(count != operationIds.length){
				logger.info("Failed to save RoleOperation! roleId:"+newRole.getId()+";operaitonIds:"+operationIds.toString()
						+"; save count:"+count+"; should save:"+operationIds.length);
				errors.addErrorCode("error.security.role.save.roleoperation", newRole.getId(), operationIds.toString());
			}
		}
		if(errors.hasErrors()){
			return errors.showErrorPage(model);
		}

		return "redirect:role_list.do";
	}

	@RequestMapping(value = "/security/role_edit.do", method = RequestMethod.POST)
	public String updateRole(Role bean, Integer[] authorityIds,
			Integer[] operationIds, HttpServletRequest request, ModelMap model) {

		// Checks that the role exists and that its name is not used by a different role before
		// anything is written.
		WebErrors errors = validateUpdateRole(bean, request);
		if (errors.hasErrors()) {
			return errors.showErrorPage(model);
		}

		Role newRole = roleMng.update(bean);
		
		// A failed role update is recorded without stopping the authority and operation updates
		// that follow.
		if (newRole == null) {
			logger.error("Failed to update roleInfo, id:" + bean.getId()
					+ "; name:" + bean.getName() + "; priority:"
					+ bean.getPriority() + "; isSuppr:"
					+ bean.getIsSuperAdmin());
			errors.addErrorCode("error.security.role.update", bean.getId());
		}
		if (logger.isDebugEnabled()) {
			logger.debug("update Role id={}.", bean.getId());
		}

		// 保存角色权限和操作的关联
		if (null != authorityIds && authorityIds.length > 0) {
			// A non-empty selection replaces the role's authorities through update, which must
			// return SUCCESS; a missing or empty one clears them all in the else branch.
			if (roleAuthorityMng.update(bean.getId(), authorityIds) != ErrorCodeConstants.SUCCESS) {
				logger.error("Failed to update RoleAuthority, roleId:"
						+ bean.getId() + "; authorityIds:"
						+ authorityIds.toString());
				errors.addErrorCode("error.security.role.update.roleauthority",
						bean.getId(), authorityIds);
			}
		} else { // 为空，则删除该角色的所有权限
			roleAuthorityMng.deleteByRoleId(bean.getId());
			logger.info("Update role: delete all authority,role id:"
					+ bean.getId());
		}

		if (null != operationIds && operationIds.length > 0) {
			// Operations follow the same replace-or-clear rule as the authorities above.
			if (roleOperationMng.update(bean.getId(), operationIds) != ErrorCodeConstants.SUCCESS) {
				logger.error("Failed to update RoleOperation, roleId:"
						+ bean.getId() + "; operationIds:"
						+ operationIds.toString());
				errors.addErrorCode(
						"error.security.role.update.roleoperation",
						bean.getId(), operationIds);
			}
		} else {
			roleOperationMng.deleteByRoleId(bean.getId());
			logger.info("Update role: delete all operations,role id:"
					+ bean.getId());
		}
		if(errors.hasErrors()){
			return errors.showErrorPage(model);
		}

		// Returns to page 1 of the role list.
		return roleList(1, request, model);
	}

	@RequestMapping("/security/role_delete.do")
	public String deleteRole(Integer[] ids, HttpServletRequest request, ModelMap model) {
		WebErrors errors = validateDeleteRole(ids, request);
		if (errors.hasErrors()) {
			return errors.showErrorPage(model);
		}
		
		// 需要先删除角色的关联数据
		for (Integer roleId : ids) {
			// Every link that refers to the role is cleared first: authorities, operations,
			// user-role and group-role rows. Only then are the roles themselves deleted.
			roleAuthorityMng.deleteByRoleId(roleId);
			roleOperationMng.deleteByRoleId(roleId);
			userRoleMng.deleteByRoleId(roleId);
			groupRoleMng.deleteByRoleId(roleId);
		}

		// As in deleteGroup, a shortfall is reported with the count actually deleted, after all
		// link rows are already gone.
		int delCount = roleMng.deleteByIds(ids);
		if (delCount != ids.length) {
			logger.info("Delete role count is:" + ids.length
					+ ";need to delete ID is:" + ids.toString());
			errors.addErrorCode("error.security.role.delete", delCount, ids);
		}
		if (errors.hasErrors()) {
			return errors.showErrorPage(model);
		}
		return roleList(1, request, model);
	}

	/**
	 * Checks only that id is present and names a user. Both branches return the same WebErrors,
	 * holding whatever vldExistUser recorded.
	 */
	private WebErrors validateUpdateUser(Integer id, HttpServletRequest request) {

		WebErrors errors = WebErrors.create(request);
		if (vldExistUser(id, errors)) {
			return errors;
		}

		return errors;
	}

	private WebErrors validateDeleteUser(Integer[] ids,
			HttpServletRequest request) {

		WebErrors errors = WebErrors.create(request);
		// A null or empty id array stops validation at once. Otherwise every id is checked, so
		// each missing user adds its own message instead of stopping at the first.
		if (errors.ifEmpty(ids, "ids")) {
			return errors;
		}
		for (Integer id : ids) {
			vldExistUser(id, errors);
		}

		return errors;
	}

	/**
	 * Returns true when errors.ifNull or errors.ifNotExist reports the id, which callers treat as
	 * a failed check; false means a user with that id was found.
	 */
	private boolean vldExistUser(Integer id, WebErrors errors) {

		if (errors.ifNull(id, "id")) {
			return true;
		}
		User entity = userMng.findById(id);
		if (errors.ifNotExist(entity, User.class, id)) {
			return true;
		}
		return false;
	}

	/**
	 * The name check allows a group to keep its own name. For example, editing group 3 to "ops"
	 * fails only if findByName("ops") returns a group with another id, such as 5.
	 */
	private WebErrors validateUpdateGroup(Group group, HttpServletRequest request){
		WebErrors errors = WebErrors.create(request);
		if(vldExistGroup(group.getId(), errors)){
			return errors;
		}
		Group existName = groupMng.findByName(group.getName());
		if(existName != null && !existName.getId().equals(group.getId())){
			errors.addErrorCode("error.security.group.name.exist");
		}
		return errors;
	}
	
	/**
	 * Mirrors validateDeleteUser: an empty array stops at once, and otherwise each id is checked
	 * against existing groups.
	 */
	private WebErrors validateDeleteGroup(Integer[] ids,
			HttpServletRequest request) {

		WebErrors errors = WebErrors.create(request);
		if (errors.ifEmpty(ids, "ids")) {
			return errors;
		}
		for (Integer id : ids) {
			vldExistGroup(id, errors);
		}

		return errors;
	}

	/**
	 * True when the id is null or no group has it; the update and delete validators rely on this
	 * result.
	 */
	private boolean vldExistGroup(Integer id, WebErrors errors) {

		if (errors.ifNull(id, "id")) {
			return true;
		}
		Group entity = groupMng.findById(id);
		if (errors.ifNotExist(entity, Group.class, id)) {
			return true;
		}
		return false;
	}

	/**
	 * Same rule as for groups: renaming role 4 to a name held by role 9 is rejected, while keeping
	 * role 4's own name passes.
	 */
	private WebErrors validateUpdateRole(Role role, HttpServletRequest request){
		WebErrors errors = WebErrors.create(request);
		if (vldExistRole(role.getId(), errors)) {
			return errors;
		}
		Role existName = roleMng.findByName(role.getName());
		if(existName != null && !existName.getId().equals(role.getId())){
			errors.addErrorCode("error.security.role.name.exist");
		}
		
		return errors;
	}
	
	/**
	 * Mirrors the other delete validators: an empty array stops at once, and otherwise each role
	 * id is checked.
	 */
	private WebErrors validateDeleteRole(Integer[] ids,
			HttpServletRequest request) {

		WebErrors errors = WebErrors.create(request);
		if (errors.ifEmpty(ids, "ids")) {
			return errors;
		}
		for (Integer id : ids) {
			vldExistRole(id, errors);
		}

		return errors;
	}

	/**
	 * True when the id is null or findById finds no role for it.
	 */
	private boolean vldExistRole(Integer id, WebErrors errors) {

		if (errors.ifNull(id, "id")) {
			return true;
		}
		Role entity = roleMng.findById(id);
		if (errors.ifNotExist(entity, Role.class, id)) {
			return true;
		}
		return false;
	}
}
