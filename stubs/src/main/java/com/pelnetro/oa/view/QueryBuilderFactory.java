/*
 * 平台 QueryBuilderFactory 的替身（stand-in）：为视图给出 QueryBuilder。
 */
package com.pelnetro.oa.view;

import com.pelnetro.oa.session.Session;

public class QueryBuilderFactory {

	public static QueryBuilder getQueryBuilder(View view, Session session) {
		return new QueryBuilder(view);
	}
}
