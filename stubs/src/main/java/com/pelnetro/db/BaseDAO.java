/*
 * 平台 BaseDAO 的替身（stand-in）：一条 JDBC 连接与当前预编译语句；
 * open、commit、rollback、close 调用两次也无妨。
 */
package com.pelnetro.db;

import java.io.Reader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

public class BaseDAO {

	private Connection conn;

	private PreparedStatement ps;

	public void open() throws SQLException {
		if (conn == null) {
			conn = HibernateWrapper.connection();
		}
	}

	public void prepareStatment(String sql) throws SQLException {
		ps = conn.prepareStatement(sql);
	}

	public void setCharacterStream(int index, Reader reader, int length) throws SQLException {
		ps.setCharacterStream(index, reader, length);
	}

	public int doSQLUpdate() throws SQLException {
		return ps.executeUpdate();
	}

	public int doSQLUpdate(String sql) throws SQLException {
		Statement st = conn.createStatement();
		try {
			return st.executeUpdate(sql);
		} finally {
			st.close();
		}
	}

	/** 在本连接上执行带参数的更新，供平台 DAO 替身使用 */
	protected int execute(String sql, Object[] params) throws SQLException {
		open();
		PreparedStatement st = JDBCTool.prepare(conn, sql, params);
		try {
			return st.executeUpdate();
		} finally {
			st.close();
		}
	}

	public void commit() throws SQLException {
		if (conn != null) {
			conn.commit();
		}
	}

	public void rollback() throws SQLException {
		if (conn != null) {
			conn.rollback();
		}
	}

	public void close() {
		try {
			if (conn != null) {
				conn.rollback();
				conn.close();
			}
		} catch (SQLException e) {
			// 连接已不可用，丢弃即可
		}
		conn = null;
		ps = null;
	}
}
