/*
 * 平台视图分页 ViewPage 的替身（stand-in）：每页行数与当前页（从 1 起）。
 */
package com.pelnetro.oa.view;

public class ViewPage {

	private int countPerPage;

	private int currentPageCount = 1;

	public int getCountPerPage() {
		return countPerPage;
	}

	public void setCountPerPage(int countPerPage) {
		this.countPerPage = countPerPage;
	}

	public int getCurrentPageCount() {
		return currentPageCount;
	}

	public void setCurrentPageCount(int currentPageCount) {
		this.currentPageCount = currentPageCount;
	}
}
