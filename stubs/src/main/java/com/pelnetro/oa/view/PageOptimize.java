/*
 * 平台分页 PageOptimize 的替身（stand-in）：给查询加上只取当前页的子句。
 */
package com.pelnetro.oa.view;

public class PageOptimize {

	public String getOptimizeSQLString(ViewPage page, String sql) {
		int size = page.getCountPerPage();
		return sql + " OFFSET " + (page.getCurrentPageCount() - 1) * size + " ROWS FETCH NEXT " + size + " ROWS ONLY";
	}
}
