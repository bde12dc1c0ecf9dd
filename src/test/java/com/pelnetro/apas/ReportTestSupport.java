/*
 * Adds raw inserts for report fixtures and lookups of report result rows to the handler helpers.
 * insert builds a parameterised statement with one placeholder per value, and info and other fill
 * the apas_info and apas_otherdata columns, each with a fresh unid. rows and row turn a result
 * table into text, and assertRow compares one row chosen by its first column.
 */
package com.pelnetro.apas;

import static org.junit.Assert.assertEquals;

import com.pelnetro.db.JDBCTool;
import com.pelnetro.util.UNIDGenerate;

import java.util.Arrays;

/**
 * 测试辅助：统计报表的用例以带参数的 insert 写进模块与平台的表，再按首列找结果行。
 */
public abstract class ReportTestSupport extends HandlerTestSupport {

	/** 向 table 插入一行，columns 与 values 一一对应 */
	protected static void insert(String table, String columns, Object... values) throws Exception {
		// One ? per value: three values give ?,?,?, and the column list must name the same number
		// of columns.
		StringBuilder marks = new StringBuilder("?");
		for (int i = 1; i < values.length; i++) {
			marks.append(",?");
		}
		JDBCTool.doSQLUpdate("insert into " + table + "(" + columns + ") values(" + marks + ")", values);
	}

	/** 一个办件：接件部门标识、接件部门、事项、事项类型、办理状态、效能、收件时间、办结时间 */
	protected static void info(String deptid, String dept, String service, String type, String state, String effi,
			String createtime, String transacttime) throws Exception {
		insert("apas_info", "unid,receivedeptid,receivedept,servicename,servicetype,handlestate,effistate,createtime,transacttime",
				UNIDGenerate.getKey(), deptid, dept, service, type, state, effi, createtime, transacttime);
	}

	/** 一条其他业务数据；n 依次为 受理、即办、承诺、上报、办结、提前、按时、超期、已收 */
	protected static void other(String deptid, String dept, String service, String accepttime, int... n) throws Exception {
		insert("apas_otherdata", "unid,deptunid,deptname,servicename,accepttime,acceptcount,count1,count2,count3,"
				+ "transactcount,ecount1,ecount2,ecount3,receivecount", UNIDGenerate.getKey(), deptid, dept, service, accepttime,
				n[0], n[1], n[2], n[3], n[4], n[5], n[6], n[7], n[8]);
	}

	/** 表头以下各行，以文字列出 */
	protected static String rows(Object[] table) {
		return Arrays.deepToString(Arrays.copyOfRange(table, 1, table.length));
	}

	/** 首列为 first 的行，以文字列出 */
	protected static String row(Object[] table, String first) {
		for (int i = 0; i < table.length; i++) {
			Object[] r = (Object[]) table[i];
			// A first cell that is itself an array is matched by its own first element, so both
			// flat and nested header cells are found.
			Object head = r[0] instanceof Object[] ? ((Object[]) r[0])[0] : r[0];
			if (first.equals(head)) {
				return Arrays.deepToString(r);
			}
		}
		return null;
	}

	/** table 中与 expected 首列同名的一行整行如 expected */
	protected static void assertRow(String expected, Object[] table) {
		// The regex keeps the text after the leading brackets up to the first comma or ], so
		// "[[Dept A, 1, 2]]" selects the row whose first column is Dept A.
		assertEquals(expected, row(table, expected.replaceAll("^\\[+([^,\\]]*).*", "$1")));
	}
}
