/*
 * 平台机构查询 OrgUnitGet 的替身（stand-in）：从 tbl_unit 按 unid 或名称取机构，没有时为 null。
 */
package com.pelnetro.oa.orgunit;

import com.pelnetro.db.JDBCTool;

import java.sql.SQLException;

public class OrgUnitGet {

	public OrgUnit getOrgUnitByUnid(String unid) throws SQLException {
		return find("unid", unid);
	}

	public OrgUnit getOrgUnitByName(String name) throws SQLException {
		return find("name", name);
	}

	static OrgUnit find(String column, String value) throws SQLException {
		String[][] rows = JDBCTool.doSQLQuery("select unid,name,orgcode from tbl_unit where " + column + "=?",
				new Object[] { value });
		return rows.length < 2 ? null : new OrgUnit(rows[1][0], rows[1][1], rows[1][2]);
	}
}
