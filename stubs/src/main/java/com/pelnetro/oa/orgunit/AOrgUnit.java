/*
 * 平台机构基类 AOrgUnit 的替身（stand-in）：tbl_unit 的一行。
 */
package com.pelnetro.oa.orgunit;

public class AOrgUnit {

	protected String unid;

	protected String name;

	protected String orgCode;

	public String getUnid() {
		return unid;
	}

	public String getName() {
		return name;
	}

	public String getOrgCode() {
		return orgCode;
	}
}
