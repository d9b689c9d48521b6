/*
 * A name-value setting tied to a soft by softId; values are strings, so CookieServiceImpl parses
 * the default page size with Integer.parseInt.
 */
package com.common.data.entity;

import java.io.Serializable;

public class DefaultConfig implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private Integer softId;
	private String name;
	private String value;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getSoftId() {
		return softId;
	}

	public void setSoftId(Integer softId) {
		this.softId = softId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
