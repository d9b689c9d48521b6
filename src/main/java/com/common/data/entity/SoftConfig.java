/*
 * Describes one soft by id, name and version; the version is a plain string, so no ordering
 * between versions is implied.
 */
package com.common.data.entity;

import java.io.Serializable;

public class SoftConfig implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;
	private String version;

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

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
