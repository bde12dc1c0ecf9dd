package com.pelnetro.apas.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelnetro.apas.HandlerTestSupport;

import org.junit.Test;

public class ApasDeptchargeActionTest extends HandlerTestSupport {

	private String[] form(String formaction, String unid, String chargenorm) {
		return new String[] { "formaction", formaction, "unid", unid, "chargeitem", "登记费", "chargenorm", chargenorm,
				"maxnorm", "0", "chargeamount", "0", "sortid", "1", "deptunid", "D13" };
	}

	@Test
	public void addUpdateDelete() throws Exception {
		assertEquals("/success2.jsp?formaction=add&postpage=/jsp/service/ApasDeptcharge_Edit.jsp?dept=D13",
				path(dispose(new ApasDeptchargeAction(), request(form("add", "", "12.5")))));
		String unid = value("select unid from APAS_DEPTCHARGE where deptunid=?", "D13");
		assertEquals("/success.jsp", path(dispose(new ApasDeptchargeAction(), request(form("update", unid, "20.5")))));
		assertEquals(20.5, ApasDeptchargeManager.doFindByUnid(unid).getChargenorm(), 0);
		assertEquals("/success.jsp", path(dispose(new ApasDeptchargeAction(), request("formaction", "delete",
				"checkedItems", unid, "checkedItems", "x'y"))));
		assertNull(ApasDeptchargeManager.doFindByUnid(unid));
		// 一条也没勾选时为失败页
		assertEquals("/fail.jsp", path(dispose(new ApasDeptchargeAction(), request("formaction", "delete"))));
	}

	/** A14：事项的收费项目换成勾选的那些；什么都不勾时只清空 */
	@Test
	public void assignChargesToService() throws Exception {
		dispose(new ApasDeptchargeSetAction(), request("formaction", "setting", "serviceunid", "S14",
				"checkedItems", "C1", "checkedItems", "C2", "allSortids", "1", "allSortids", "2"));
		assertEquals("/success.jsp", path(dispose(new ApasDeptchargeSetAction(), request("formaction", "setting",
				"serviceunid", "S14", "checkedItems", "C3", "allSortids", "1"))));
		assertEquals("C3", ((ApasServicecharge) ApasServicechargeManager.doFindByServiceunid("S14").get(0)).getChargeid());
		assertEquals(1, ApasServicechargeManager.doFindByServiceunid("S14").size());
		assertEquals("/success.jsp", path(dispose(new ApasDeptchargeSetAction(), request("formaction", "setting",
				"serviceunid", "S14"))));
		assertEquals(0, ApasServicechargeManager.doFindByServiceunid("S14").size());
	}

	/** 数字项留空时按 0 存；排序留空的勾选项照样设上 */
	@Test
	public void emptyNumbersAreZero() throws Exception {
		assertTrue(path(dispose(new ApasDeptchargeAction(), request("formaction", "add", "chargeitem", "x",
				"chargenorm", "", "maxnorm", "", "chargeamount", "", "sortid", "", "deptunid", "D13E"))).startsWith("/success2.jsp"));
		assertEquals("0", value("select sortid from APAS_DEPTCHARGE where deptunid=?", "D13E"));
		assertEquals("/success.jsp", path(dispose(new ApasDeptchargeSetAction(), request("formaction", "setting",
				"serviceunid", "S14E", "checkedItems", "C2", "allSortids", ""))));
		assertEquals("C2", ((ApasServicecharge) ApasServicechargeManager.doFindByServiceunid("S14E").get(0)).getChargeid());
	}
}
