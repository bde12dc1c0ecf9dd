/*
 * 平台功能模块 CfgModule 的替身（stand-in）：platform.xml 中的一个 module——unid、功能名与可用它的角色 unid。
 */
package com.pelnetro.cfg.module;

import java.util.List;

public class CfgModule {

	private final String unid;

	private final String funcname;

	private final List roles;

	public CfgModule(String unid, String funcname, List roles) {
		this.unid = unid;
		this.funcname = funcname;
		this.roles = roles;
	}

	public String getUnid() {
		return unid;
	}

	public String getFuncname() {
		return funcname;
	}

	/** 可用该模块的角色 unid */
	public List getRoles() {
		return roles;
	}
}
