/*
 * 平台用户管理库 UMJDBCTool 的替身（stand-in）：用户表与业务表在同一数据库，交给 JDBCTool。
 */
package com.pelnetro.db;

import java.sql.SQLException;

public class UMJDBCTool {

	public static String[][] doSQLQuery(String sql) throws SQLException {
		return JDBCTool.doSQLQuery(sql);
	}
}
