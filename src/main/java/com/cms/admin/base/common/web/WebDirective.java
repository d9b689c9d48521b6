/*
 * Base for FreeMarker directives, giving each subclass a logger named after its concrete class and
 * shared output variable names.
 */
package com.cms.admin.base.common.web;

import freemarker.template.TemplateDirectiveModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class WebDirective implements TemplateDirectiveModel {
	protected final Logger log = LoggerFactory.getLogger(getClass());

	public static final String OUT_LIST = "tag_list";
	public static final String OUT_PAGINATION = "tag_pagination";
}
