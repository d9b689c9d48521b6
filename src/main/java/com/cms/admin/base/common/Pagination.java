/*
 * Pairs one page of rows with SimplePage's page arithmetic; the rows are set after construction,
 * so getList returns null until setList runs.
 */
package com.cms.admin.base.common;

import java.util.List;

/**
 * One page of a list, with the page numbers of SimplePage.
 */
public class Pagination extends SimplePage {
	private List<?> list;

	public Pagination(int pageNo, int pageSize, int totalCount) {
		super(pageNo, pageSize, totalCount);
	}

	public List<?> getList() {
		return list;
	}

	public void setList(List<?> list) {
		this.list = list;
	}
}
