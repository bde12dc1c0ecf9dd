/*
 * 平台用户查询 UserLogin 的替身（stand-in）：从 tbl_user 取用户。
 */
package com.pelnetro.oa.user;

import com.pelnetro.db.JDBCTool;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UserLogin {

	/** 姓名为 commonName 的用户，没有时为 null */
	public User getUserByCommonName(String commonName) throws SQLException {
		return User.find("common_name", commonName);
	}

	/** 部门 orgunit 的用户 */
	public List getUserByOrgunit(String orgunit) throws SQLException {
		List users = new ArrayList();
		String[][] rows = JDBCTool.doSQLQuery("select unid from tbl_user where orgunit=? order by common_name",
				new Object[] { orgunit });
		for (int i = 1; i < rows.length; i++) {
			users.add(User.find("unid", rows[i][0]));
		}
		return users;
	}
}
