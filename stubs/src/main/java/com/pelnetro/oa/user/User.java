/*
 * 平台用户 User 的替身（stand-in）：一行 tbl_user（及其 tbl_user_role 角色）。
 * 登录名即 common_name。
 */
package com.pelnetro.oa.user;

import com.pelnetro.db.JDBCTool;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class User extends AUser {

	private String unid;

	private String roleId;

	private String groups;

	/** 按 tbl_user 的一列查用户，没有时为 null */
	public static User find(String column, String value) throws SQLException {
		String[][] rows = JDBCTool.doSQLQuery("select u.unid,u.common_name,u.mobile,u.orgunit,r.role_ids,u.groups"
				+ " from tbl_user u left join tbl_user_role r on r.punid=u.unid where u." + column + "=?",
				new Object[] { value });
		if (rows.length < 2) {
			return null;
		}
		User user = new User();
		user.unid = rows[1][0];
		user.commonName = rows[1][1];
		user.mobile = rows[1][2];
		user.activeOrgunit = rows[1][3];
		user.roleId = rows[1][4];
		user.groups = rows[1][5];
		return user;
	}

	public String getUnid() {
		return unid;
	}

	/** 角色 unid（tbl_user_role.role_ids） */
	public String getRoleId() {
		return roleId;
	}

	/** 所在群组的 unid（tbl_user.groups，逗号分隔） */
	public String getGroups() {
		return groups;
	}

	/** 所属部门 unid 列表 */
	public List getBelongTo() {
		List list = new ArrayList();
		if (activeOrgunit != null) {
			list.add(activeOrgunit);
		}
		return list;
	}
}
