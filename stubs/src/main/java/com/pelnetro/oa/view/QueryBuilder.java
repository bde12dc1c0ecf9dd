/*
 * 平台视图查询构造 QueryBuilder 的替身（stand-in）：把视图拼成 SQL——
 * SELECT 表.UNID, 表.列... FROM 表 WHERE 表.字段 比较 '值' AND ...（值中的单引号成对）。
 * 第一列 UNID 为各行所属文档的 unid。
 */
package com.pelnetro.oa.view;

import com.pelnetro.dt.DateTime;

import java.util.Iterator;
import java.util.List;

public class QueryBuilder {

	private final View view;

	private String query;

	QueryBuilder(View view) {
		this.view = view;
	}

	/** 按视图当前的列和过滤项拼出查询 */
	public QueryBuilder combineQuery() {
		String table = view.getTable().toUpperCase();
		StringBuffer sql = new StringBuffer("SELECT " + table + ".UNID");
		for (Iterator it = view.getColumns().iterator(); it.hasNext();) {
			sql.append(", " + table + "." + ((ViewColumn) it.next()).getName().toUpperCase());
		}
		sql.append(" FROM " + table);
		List filters = view.getViewDSources();
		for (int i = 0; filters != null && i < filters.size(); i++) {
			ViewDataSource f = (ViewDataSource) filters.get(i);
			String compare = f.getCompare();
			String value = f.getCondition() == null ? "" : f.getCondition();
			String op = "=";
			if ("1".equals(compare)) {
				op = ">=";
			} else if ("2".equals(compare)) {
				op = "<=";
			} else if ("7".equals(compare) || "8".equals(compare)) {
				op = "7".equals(compare) ? "<=" : ">=";
				value = new DateTime().getDateOnly();
			}
			sql.append(i == 0 ? " WHERE " : " AND ");
			sql.append(table + "." + f.getItemName().toUpperCase() + " " + op + " '" + value.replace("'", "''") + "'");
		}
		query = sql.toString();
		return this;
	}

	public String getQuery() {
		return query;
	}
}
