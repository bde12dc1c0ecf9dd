/*
 * Drives ApasOtherdataAction through add, update and delete of per-department count records, then
 * checks that empty or absent count fields are stored as 0.
 */
package com.pelnetro.apas.otherdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelnetro.apas.HandlerTestSupport;

import org.junit.Test;

public class ApasOtherdataActionTest extends HandlerTestSupport {

	/**
	 * Name/value pairs for one request; only formaction, unid and accepttime vary, and unid is
	 * empty for add.
	 */
	private String[] form(String formaction, String unid, String accepttime) {
		return new String[] { "formaction", formaction, "unid", unid, "deptunid", "DEPT-OTHER", "accepttime", accepttime,
				"acceptcount", "5", "receivecount", "4", "transactcount", "3", "count1", "1", "count2", "2", "count3", "0",
				"ecount1", "1", "ecount2", "1", "ecount3", "1" };
	}

	@Test
	public void addUpdateDelete() throws Exception {
		assertEquals("/success.jsp", path(dispose(new ApasOtherdataAction(), request(form("add", "", "2044-03-02")))));
		// The fixed deptunid is how the new row's unid is found.
		String unid = value("select unid from apas_otherdata where deptunid=?", "DEPT-OTHER");
		assertEquals("/success.jsp", path(dispose(new ApasOtherdataAction(), request(form("update", unid, "2044-03-03")))));
		// After the update, the accept date 2044-03-03 is the range's end date and the row is
		// still found.
		assertEquals(1, ApasOtherdataManager.doFindByDeptUnidAndDuringTime("DEPT-OTHER", "2044-03-01", "2044-03-03").size());
		assertEquals("2", value("select count2 from apas_otherdata where unid=?", unid));
		// An id containing a quote is sent alongside the real one; delete must still succeed.
		assertEquals("/success.jsp", path(dispose(new ApasOtherdataAction(), request("formaction", "delete",
				"checkedItems", unid, "checkedItems", "x'y"))));
		assertNull(ApasOtherdataManager.doFindByUnid(unid));
		// 一条也没勾选时为失败页
		assertEquals("/fail.jsp", path(dispose(new ApasOtherdataAction(), request("formaction", "delete"))));
	}

	/** 数量留空或没有时按 0 存，不报错 */
	@Test
	public void emptyCountsAreZero() throws Exception {
		// count1 is empty and most counts are absent; both are saved as 0 while acceptcount keeps
		// 5.
		assertEquals("/success.jsp", path(dispose(new ApasOtherdataAction(), request("formaction", "add", "deptunid",
				"DEPT-OTHER-0", "acceptcount", "5", "count1", ""))));
		assertEquals("0", value("select count1 from apas_otherdata where deptunid=?", "DEPT-OTHER-0"));
		assertEquals("5", value("select acceptcount from apas_otherdata where deptunid=?", "DEPT-OTHER-0"));
	}
}
