/*
 * Tests ApasDeptchargeAction through add, update and delete of department charge items, and
 * ApasDeptchargeSetAction, whose setting request replaces a service's charge list with the checked
 * items. Empty numeric fields must be stored as 0.
 */
package com.pelnetro.apas.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelnetro.apas.HandlerTestSupport;

import org.junit.Test;

public class ApasDeptchargeActionTest extends HandlerTestSupport {

	/**
	 * Name/value pairs for one request; only formaction, unid and chargenorm vary.
	 */
	private String[] form(String formaction, String unid, String chargenorm) {
		return new String[] { "formaction", formaction, "unid", unid, "chargeitem", "登记费", "chargenorm", chargenorm,
				"maxnorm", "0", "chargeamount", "0", "sortid", "1", "deptunid", "DEPT-CHARGE" };
	}

	@Test
	public void addUpdateDelete() throws Exception {
		// Add forwards to success2 with a postpage that carries the department back to the edit
		// page.
		assertEquals("/success2.jsp?formaction=add&postpage=/jsp/service/ApasDeptcharge_Edit.jsp?dept=DEPT-CHARGE",
				path(dispose(new ApasDeptchargeAction(), request(form("add", "", "12.5")))));
		String unid = value("select unid from APAS_DEPTCHARGE where deptunid=?", "DEPT-CHARGE");
		assertEquals("/success.jsp", path(dispose(new ApasDeptchargeAction(), request(form("update", unid, "20.5")))));
		// A delta of 0 works because 20.5 is exact as a double.
		assertEquals(20.5, ApasDeptchargeManager.doFindByUnid(unid).getChargenorm(), 0);
		assertEquals("/success.jsp", path(dispose(new ApasDeptchargeAction(), request("formaction", "delete",
				"checkedItems", unid, "checkedItems", "x'y"))));
		assertNull(ApasDeptchargeManager.doFindByUnid(unid));
		// 一条也没勾选时为失败页
		assertEquals("/fail.jsp", path(dispose(new ApasDeptchargeAction(), request("formaction", "delete"))));
	}

	/** 事项的收费项目换成勾选的那些；什么都不勾时只清空 */
	@Test
	public void assignChargesToService() throws Exception {
		// The first setting assigns CHG-1 and CHG-2; the second leaves only CHG-3, so the old
		// links are replaced, not added to.
		dispose(new ApasDeptchargeSetAction(), request("formaction", "setting", "serviceunid", "SVC-CHARGE",
				"checkedItems", "CHG-1", "checkedItems", "CHG-2", "allSortids", "1", "allSortids", "2"));
		assertEquals("/success.jsp", path(dispose(new ApasDeptchargeSetAction(), request("formaction", "setting",
				"serviceunid", "SVC-CHARGE", "checkedItems", "CHG-3", "allSortids", "1"))));
		assertEquals("CHG-3", ((ApasServicecharge) ApasServicechargeManager.doFindByServiceunid("SVC-CHARGE").get(0)).getChargeid());
		assertEquals(1, ApasServicechargeManager.doFindByServiceunid("SVC-CHARGE").size());
		// Without checkedItems the setting still succeeds and clears the list.
		assertEquals("/success.jsp", path(dispose(new ApasDeptchargeSetAction(), request("formaction", "setting",
				"serviceunid", "SVC-CHARGE"))));
		assertEquals(0, ApasServicechargeManager.doFindByServiceunid("SVC-CHARGE").size());
	}

	/** 数字项留空时按 0 存；排序留空的勾选项照样设上 */
	@Test
	public void emptyNumbersAreZero() throws Exception {
		// chargenorm, maxnorm, chargeamount and sortid are all empty; add still succeeds, and
		// sortid is stored as 0.
		assertTrue(path(dispose(new ApasDeptchargeAction(), request("formaction", "add", "chargeitem", "x",
				"chargenorm", "", "maxnorm", "", "chargeamount", "", "sortid", "", "deptunid", "DEPT-CHARGE-0"))).startsWith("/success2.jsp"));
		assertEquals("0", value("select sortid from APAS_DEPTCHARGE where deptunid=?", "DEPT-CHARGE-0"));
		// A checked item whose sort value is empty is still assigned.
		assertEquals("/success.jsp", path(dispose(new ApasDeptchargeSetAction(), request("formaction", "setting",
				"serviceunid", "SVC-CHARGE-0", "checkedItems", "CHG-2", "allSortids", ""))));
		assertEquals("CHG-2", ((ApasServicecharge) ApasServicechargeManager.doFindByServiceunid("SVC-CHARGE-0").get(0)).getChargeid());
	}
}
