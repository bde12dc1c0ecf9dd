/*
 * 平台授权项 DocRole 的替身（stand-in）：授权方式（0 人员姓名、1 机构 unid、2 群组、3 角色名）
 * 与授权给的值（* 为所有人）。
 */
package com.pelnetro.oa.authorization;

import java.util.List;

public class DocRole {

	private final int docRoleType;

	private final List values;

	public DocRole(int docRoleType, List values) {
		this.docRoleType = docRoleType;
		this.values = values;
	}

	public int getDocRoleType() {
		return docRoleType;
	}

	public List getValues() {
		return values;
	}
}
