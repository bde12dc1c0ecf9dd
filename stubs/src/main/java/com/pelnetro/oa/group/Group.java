/*
 * 平台群组 Group 的替身（stand-in）：unid、名称与群组的角色（platform.xml）；
 * 用户所在的群组记在 tbl_user.groups。
 */
package com.pelnetro.oa.group;

public class Group {

	private final String unid;

	private final String name;

	private final String roleId;

	public Group(String unid, String name, String roleId) {
		this.unid = unid;
		this.name = name;
		this.roleId = roleId;
	}

	public String getUnid() {
		return unid;
	}

	public String getName() {
		return name;
	}

	public String getRoleId() {
		return roleId;
	}
}
