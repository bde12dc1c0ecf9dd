/*
 * 平台机构 OrgUnit 的替身（stand-in）：tbl_unit 的一行（unid、名称、组织编码）。
 */
package com.pelnetro.oa.orgunit;

public class OrgUnit extends AOrgUnit {

	OrgUnit(String unid, String name, String orgCode) {
		this.unid = unid;
		this.name = name;
		this.orgCode = orgCode;
	}
}
