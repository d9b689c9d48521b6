/*
 * A node in the authority tree: a URL with a name, a parentId pointing at the node above and a
 * disabled flag. Its operations and children lists stay null until a caller fills them, so readers
 * must check before iterating.
 */
package com.cms.admin.security.entity;

import java.io.Serializable;
import java.util.List;

public class AuthorityUrl implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private String url;
	private String name;
	private Integer parentId;
	/**
	 * Boxed, so it can be null as well as true or false; unboxing a null flag throws.
	 */
	private Boolean disabled;
	private List<AuthorityOperation> operations;
	private List<AuthorityUrl> children;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getParentId() {
		return parentId;
	}

	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}

	public Boolean getDisabled() {
		return disabled;
	}

	public void setDisabled(Boolean disabled) {
		this.disabled = disabled;
	}

	public List<AuthorityOperation> getOperations() {
		return operations;
	}

	public void setOperations(List<AuthorityOperation> operations) {
		this.operations = operations;
	}

	public List<AuthorityUrl> getChildren() {
		return children;
	}

	public void setChildren(List<AuthorityUrl> children) {
		this.children = children;
	}
}
