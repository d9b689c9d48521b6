/*
 * Normalises the page number, size and total count once at construction, then derives the page
 * count and the neighbouring pages from them on every call.
 */
package com.cms.admin.base.common;

/**
 * Page numbers of a paged list: the current page, its size and the total row count.
 */
public class SimplePage {
	private int pageNo = 1;
	private int pageSize = 20;
	private int totalCount = 0;

	public SimplePage(int pageNo, int pageSize, int totalCount) {
		this.pageNo = cpn(pageNo);
		// A zero or negative size falls back to 20, which also keeps getTotalPage from dividing by
		// zero.
		this.pageSize = pageSize > 0 ? pageSize : 20;
		this.totalCount = totalCount > 0 ? totalCount : 0;
	}

	/**
	 * Checks the page number: null or below 1 gives 1.
	 */
	public static int cpn(Integer pageNo) {
		return (pageNo == null || pageNo < 1) ? 1 : pageNo;
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getTotalPage() {
		// Ceiling division: 45 rows at 20 per page gives (45 + 19) / 20 = 3, while 0 rows gives 0,
		// which is raised to 1 below.
		int totalPage = (totalCount + pageSize - 1) / pageSize;
		return totalPage < 1 ? 1 : totalPage;
	}

	public boolean isFirstPage() {
		return pageNo <= 1;
	}

	public boolean isLastPage() {
		// pageNo is never capped at the total, so a page past the end also counts as last and
		// getNextPage returns it unchanged.
		return pageNo >= getTotalPage();
	}

	public int getPrePage() {
		return isFirstPage() ? pageNo : pageNo - 1;
	}

	public int getNextPage() {
		return isLastPage() ? pageNo : pageNo + 1;
	}
}
