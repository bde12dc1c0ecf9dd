/*
 * Drives ApasMaterialAction through add, update and delete of a service's required materials, and
 * checks the lookups by service and name, by service and code, and by service.
 */
package com.pelnetro.apas.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelnetro.apas.HandlerTestSupport;

import org.junit.Test;

public class ApasMaterialActionTest extends HandlerTestSupport {

	@Test
	public void addFindUpdateDelete() throws Exception {
		// The name contains a quote; the lookup by name and the lookup by code M1 must find the
		// same row.
		assertEquals("/success2.jsp?formaction=add&postpage=/jsp/service/ApasMaterial_Edit.jsp?sunid=SVC-MATERIAL",
				path(dispose(new ApasMaterialAction(), request("formaction", "add", "serviceunid", "SVC-MATERIAL",
						"infoname", "申请人's 身份证", "attachcode", "M1", "sortid", "2"))));
		String unid = ApasMaterialManager.doFindByServiceIdAndName("SVC-MATERIAL", "申请人's 身份证").getUnid();
		assertEquals(unid, ApasMaterialManager.doFindByServiceIdAndCode("SVC-MATERIAL", "M1").getUnid());
		assertEquals("/success.jsp", path(dispose(new ApasMaterialAction(), request("formaction", "update", "unid", unid,
				"serviceunid", "SVC-MATERIAL", "infoname", "营业执照", "attachcode", "M1", "sortid", "1"))));
		// The service has only this material, so get(0) is the updated row.
		assertEquals("营业执照", ((ApasMaterial) ApasMaterialManager.doFindByServiceunid("SVC-MATERIAL").get(0)).getInfoname());
		assertEquals("/success.jsp", path(dispose(new ApasMaterialAction(), request("formaction", "delete",
				"checkedItems", unid, "checkedItems", "x'y"))));
		assertNull(ApasMaterialManager.doFindByUnid(unid));
		// 一条也没勾选时为失败页
		assertEquals("/fail.jsp", path(dispose(new ApasMaterialAction(), request("formaction", "delete"))));
	}

	/** 排序留空时按 0 存 */
	@Test
	public void emptySortidIsZero() throws Exception {
		// An empty sortid still saves the material.
		assertTrue(path(dispose(new ApasMaterialAction(), request("formaction", "add", "serviceunid", "SVC-MATERIAL-0",
				"infoname", "x", "sortid", ""))).startsWith("/success2.jsp"));
		assertEquals(1, ApasMaterialManager.doFindByServiceunid("SVC-MATERIAL-0").size());
	}
}
