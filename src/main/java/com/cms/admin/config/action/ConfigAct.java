/*
 * Admin pages that list and edit the default configuration entries of soft config
 * WelcomeAct.SOFT_ID. The GET edit handler loads one entry by id. The POST edit handler compares
 * the submitted value with the stored one and updates only when the new value is non-empty and
 * different. It then renders the list by calling the list handler directly instead of redirecting.
 */
package com.cms.admin.config.action;

import com.cms.admin.base.action.WelcomeAct;
import com.common.data.entity.DefaultConfig;
import com.common.data.manager.DefaultConfigMng;

import java.util.List;

import org.directwebremoting.util.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class ConfigAct {
	private Logger logger = Logger.getLogger(this.getClass());
	@Autowired
	private DefaultConfigMng defaultConfigMng;
	
	@RequestMapping("config/product_attr_list.do")
	public String configProduct(ModelMap model) {
		List<DefaultConfig> productAttrs = defaultConfigMng.getConfigBySoftId(WelcomeAct.SOFT_ID);
		model.addAttribute("productAttrs", productAttrs);
		return "config/product_attr_list";
	}
	
	@RequestMapping(value="config/product_attr_edit.do", method=RequestMethod.GET)
	public String configProductEdit(Integer id, ModelMap model) {
		model.addAttribute("config", defaultConfigMng.findById(id));
		return "config/product_attr_edit";
	}
	
	@RequestMapping(value="config/product_attr_edit.do", method=RequestMethod.POST)
	public String configProductUpdate(DefaultConfig defaultConfig, Integer id, ModelMap model) {
		DefaultConfig oldConfig = defaultConfigMng.findById(id);
		// A missing or empty value causes no update and is only logged at debug level.
		if (defaultConfig.getValue() != null && !defaultConfig.getValue().isEmpty()) {
			// An identical value skips the update, and a null result from update is treated as a
			// failure and logged with the id, name and value.
			if (defaultConfig.getValue().equals(oldConfig.getValue())) {
				logger.info("Nothing changed, needn't to change anything!configId:" + id);
			} else if (defaultConfigMng.update(defaultConfig) == null) {
				logger.error("Failed to change config: configId:" + id + "; name: " + defaultConfig.getName() + "; value:" + defaultConfig.getValue());
			}
		} else {
			if (logger.isDebugEnabled()) {
				logger.debug("Invalid parameters: defaultConfig:" + defaultConfig);
			}
		}
		// Calling configProduct refills productAttrs on the same model, so the response is the
		// list view served under the POST URL.
		return configProduct(model);
	}
}
