/*
 * A named user group with a priority; users join it through GroupUser pairs and it holds roles
 * through GroupRole pairs, both keyed by its id.
 */
package com.cms.admin.security.entity;

import java.io.Serializable;

public class Group implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;
	private Integer priority;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getPriority() {
		return priority;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}
}
