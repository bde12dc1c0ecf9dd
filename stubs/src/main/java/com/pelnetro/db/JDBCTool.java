/*
 * 平台 JDBCTool 的替身（stand-in）：在 Hibernate 所用的同一数据库上执行 SQL。
 * 查询结果为 String[][]：第 0 行是列名，其后每行一条记录，值为字符串，NULL 为 null。
 */
package com.pelnetro.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class JDBCTool {

	public static String[][] doSQLQuery(String sql) throws SQLException {
		return doSQLQuery(sql, new Object[0]);
	}

	/** 带参数的查询，供替身使用 */
	public static String[][] doSQLQuery(String sql, Object[] params) throws SQLException {
		Connection conn = HibernateWrapper.connection();
		try {
			PreparedStatement ps = prepare(conn, sql, params);
			ResultSet rs = ps.executeQuery();
			ResultSetMetaData md = rs.getMetaData();
			int n = md.getColumnCount();
			List rows = new ArrayList();
			String[] labels = new String[n];
			for (int i = 0; i < n; i++) {
				labels[i] = md.getColumnLabel(i + 1);
			}
			rows.add(labels);
			while (rs.next()) {
				String[] row = new String[n];
				for (int i = 0; i < n; i++) {
					row[i] = rs.getString(i + 1);
				}
				rows.add(row);
			}
			ps.close();
			conn.commit();
			return (String[][]) rows.toArray(new String[rows.size()][]);
		} finally {
			conn.close();
		}
	}

	/** 带参数的更新，供替身使用；返回影响的行数 */
	public static int doSQLUpdate(String sql, Object[] params) throws SQLException {
		Connection conn = HibernateWrapper.connection();
		try {
			PreparedStatement ps = prepare(conn, sql, params);
			int count = ps.executeUpdate();
			ps.close();
			conn.commit();
			return count;
		} catch (SQLException e) {
			conn.rollback();
			throw e;
		} finally {
			conn.close();
		}
	}

	/** 预编译 sql 并绑定参数 */
	static PreparedStatement prepare(Connection conn, String sql, Object[] params) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			ps.setObject(i + 1, params[i]);
		}
		return ps;
	}
}
