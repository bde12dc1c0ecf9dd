/*
 * 门户帐号管理 PtlAccountManager 的替身（stand-in）：在表 ptl_account 上记下短信回执。
 */
package com.pelnetro.ptl.account;

import com.pelnetro.db.JDBCTool;

import java.sql.SQLException;

import org.apache.log4j.Logger;

public class PtlAccountManager {

	static Logger log = Logger.getLogger(PtlAccountManager.class);

	/** 把发来回执的手机号码记到用户名为 username 的门户帐号上（receipt 列）；有帐号被更新时为 true */
	public static boolean doUpdate(String username, String mobile) {
		try {
			return JDBCTool.doSQLUpdate("update ptl_account set receipt = ? where username = ?",
					new Object[] { mobile, username }) > 0;
		} catch (SQLException e) {
			log.error(e.toString(), e);
			return false;
		}
	}
}
