/*
 * 平台角色查询 RoleHandle 的替身（stand-in）：按名称在 platform.xml 的角色里查找。
 */
package com.pelnetro.oa.role;

import com.pelnetro.db.JDBCTool;
import com.pelnetro.oa.platform.PlatformConfig;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RoleHandle {

	public void open() throws SQLException {
	}

	public void close() {
	}

	/** 名为 name 的角色，没有时为 null */
	public Role getRoleByName(String name) throws SQLException {
		for (Iterator it = PlatformConfig.all("role").iterator(); it.hasNext();) {
			Role role = (Role) it.next();
			if (role.getName().equals(name)) {
				return role;
			}
		}
		return null;
	}

	/** 角色 roleName 下用户的姓名（tbl_user_role.role_ids 含该角色 unid） */
	public static List getUserNames(String roleName) {
		List names = new ArrayList();
		try {
			Role role = new RoleHandle().getRoleByName(roleName);
			if (role != null) {
				String[][] rows = JDBCTool.doSQLQuery("select u.common_name from tbl_user u, tbl_user_role r"
						+ " where u.unid=r.punid and r.role_ids like ? order by u.common_name",
						new Object[] { "%" + role.getUnid() + "%" });
				for (int i = 1; i < rows.length; i++) {
					names.add(rows[i][0]);
				}
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		return names;
	}
}
