/*
 * 平台角色 Role 的替身（stand-in）：unid 与名称（platform.xml）；用户的角色记在 tbl_user_role.role_ids。
 */
package com.pelnetro.oa.role;

public class Role {

	private final String unid;

	private final String name;

	public Role(String unid, String name) {
		this.unid = unid;
		this.name = name;
	}

	public String getUnid() {
		return unid;
	}

	public String getName() {
		return name;
	}
}
