/*
 * 平台 ViewDataFromDb 的替身（stand-in）：按 QueryBuilder 的查询从数据库取出当前页的行（ViewEntry）。
 */
package com.pelnetro.oa.view;

import com.pelnetro.db.JDBCTool;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ViewDataFromDb {

	private List resultList;

	public void getData(ViewPage page, QueryBuilder qb) throws ViewException {
		getData(page, qb, null);
	}

	/** orderBy 不为 null 时按它排序 */
	public void getData(ViewPage page, QueryBuilder qb, String orderBy) throws ViewException {
		String sql = qb.combineQuery().getQuery() + (orderBy == null ? "" : " ORDER BY " + orderBy);
		sql = PageOptimizeFactory.getPageOptimize().getOptimizeSQLString(page, sql);
		String[][] rows;
		try {
			rows = JDBCTool.doSQLQuery(sql);
		} catch (SQLException e) {
			throw new ViewException("读取视图数据出错：" + sql, e);
		}
		resultList = new ArrayList();
		for (int i = 1; i < rows.length; i++) {
			resultList.add(new ViewEntry(rows[i][0], new ArrayList(Arrays.asList(rows[i]).subList(1, rows[i].length))));
		}
	}

	public List getResultList() {
		return resultList;
	}
}
