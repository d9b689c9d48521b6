/*
 * Serves the admin frame pages: index, the top bar, the main area, the left menu and the
 * right-hand dashboard, each returning a view name. top and left read the current User from the
 * request attribute "_user", which they expect to be set before the handler runs, and fetch that
 * user's permission tree through UserAuthentication. left narrows the tree to the children of one
 * top-level authority. right combines JVM memory figures, system properties, the soft config and
 * its modules for SOFT_ID, and the login time that LoginAct stores in the session.
 */
package com.cms.admin.base.action;

import com.cms.admin.base.common.web.session.SessionProvider;
import com.cms.admin.security.entity.AuthorityUrl;
import com.cms.admin.security.entity.User;
import com.cms.admin.security.manager.AuthorityMng;
import com.cms.admin.security.service.UserAuthentication;
import com.common.data.entity.SoftConfig;
import com.common.data.manager.DefaultConfigMng;
import com.common.data.manager.SoftConfigMng;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;

//manage top router controller
@Controller
public class WelcomeAct {
	/**
	 * Id of the top-level authority whose children fill the left menu when no positive id is
	 * requested.
	 */
	public static final Integer MODEL_MAIN_ID = 1;//main module id
	/**
	 * Soft config id used for the dashboard here and for the configuration list in ConfigAct.
	 */
	public static final Integer SOFT_ID = 1;//common softConfig id

	@Autowired
	private AuthorityMng authorityMng;
	@Autowired
	private DefaultConfigMng defaultConfigMng;
	@Autowired
	private SoftConfigMng softMng;

	@Autowired
	private SessionProvider session;
	@Autowired
	private UserAuthentication userAuth;

	@RequestMapping("/index.do")
	public String index() {
		return "index";
	}

	@RequestMapping("/top.do") 
	public String top(HttpServletRequest request, ModelMap model, HttpServletResponse response) throws IOException {
		// get the current user
		User user = (User) request.getAttribute("_user");
		model.addAttribute("user", user);
		
		// fetch all permission list that user can see.
		List<AuthorityUrl> authorityList = userAuth.getPermsByUserId(user.getId());
		model.addAttribute("authorityList", authorityList);
		
		return "top";
	}

	@RequestMapping("/main.do")
	public String main(Integer id, ModelMap model) {
		// Null, zero or negative ids leave authorityId out of the model, so the view gets no
		// selection.
		if (id != null && id > 0) {
			model.addAttribute("authorityId", id);
		}
		return "main";
	}

	@RequestMapping("/left.do")
	public String left(Integer id, HttpServletRequest request, ModelMap model) {
		// parent authority whose children are shown, main module by default
		int authorityId = MODEL_MAIN_ID;
		if (id != null && id > 0) {
			authorityId = id;
		}
		
		User user = (User) request.getAttribute("_user");
		List<AuthorityUrl> authorityList = userAuth.getPermsByUserId(user.getId());
		
		if (authorityList != null) {
			for (AuthorityUrl authority : authorityList) {
				// Only the top-level entries are searched, and the first match wins. With no
				// match, or a null list, leftList is never added. Example: id 5 picks the children
				// of the entry whose id is 5.
				if (authorityId == authority.getId()) {
					model.addAttribute("leftList", authority.getChildren());
					break;
				}
			}
		}
		
		return "left";
	}
	
	@RequestMapping("/right.do")
	public String right(HttpServletRequest request, ModelMap model) {
		// get operating system information
		Properties props = System.getProperties();
		// get information	 jvm
		Runtime run = Runtime.getRuntime();
		long freeMemory = run.freeMemory();
		long totalMemory = run.totalMemory();
		long usedMemory = totalMemory - freeMemory;
		long maxMemory = run.maxMemory();
		// Memory the heap can still grow into. For max 512 MB, total 256 MB and free 56 MB, used
		// is 200 MB and useable is 312 MB.
		long useableMemory = maxMemory - totalMemory + freeMemory;

		model.addAttribute("props", props);
		model.addAttribute("freeMemoery", freeMemory);
		model.addAttribute("totalMemory", totalMemory);
		model.addAttribute("usedMemory", usedMemory);
		model.addAttribute("maxMemory", maxMemory);
		model.addAttribute("useableMemory", useableMemory);
		
		SoftConfig softConfig = softMng.getSoftConfig(SOFT_ID);
		List<SoftConfig> modules = softMng.getModulesBySoftId(SOFT_ID);
		model.addAttribute("softConfig", softConfig);
		model.addAttribute("modules", modules);
		
		// get current user
		User user = (User) request.getAttribute("_user");
		model.addAttribute("user", user);
		
		// get login date
		Long loginTime = (Long) session.getAttribute(request, "login_time");

		// login_time is the millisecond timestamp written at login by LoginAct.submit.
		Date lastLoginTime = new Date(loginTime);
		model.addAttribute("lastLoginTime", lastLoginTime);	
		return "right";
	}
}
