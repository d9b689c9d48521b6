/*
 * A serializable record of one operation under an authority: its id, the id of the authority it
 * belongs to, a display name and a URL. Roles gain it through RoleOperation pairs, and
 * AuthorityUrl lists such records in its operations.
 */
package com.cms.admin.security.entity;

import java.io.Serializable;

public class AuthorityOperation implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private Integer authorityId;
	private String name;
	private String url;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getAuthorityId() {
		return authorityId;
	}

	public void setAuthorityId(Integer authorityId) {
		this.authorityId = authorityId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
