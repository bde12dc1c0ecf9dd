/*
 * Tests splitting a case into joint child cases through ApasUniteInfoAction, and
 * ApasUniteInfoManager.doUniteAccept, which creates a child document on the first step of a
 * service flow. The children's department, service, state and receiver are read back with
 * ApasInfoManager.doFindByPunid, and the log and flow rows with value(...). Each test builds its
 * own services, moving one to DSJ so that the departments differ.
 */
package com.pelnetro.apas.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelnetro.apas.HandlerTestSupport;
import com.pelnetro.db.JDBCTool;
import com.pelnetro.util.UNIDGenerate;

import java.util.List;

import org.junit.Test;

public class ApasUniteInfoActionTest extends HandlerTestSupport {

	/** 按联办服务拆出子件（各自部门、服务，联办受理归档），主件受理，记送联办日志；一个不勾不做事 */
	@Test
	public void splitsIntoChildCases() throws Exception {
		signIn("admin");
		String tax = service("税务登记", 2, null);
		JDBCTool.doSQLUpdate("update apas_service set deptunid=?, deptname='地税局' where unid=?", new Object[] { DSJ, tax });
		String license = service("营业执照", 4, null);
		String unid = register(service("拆分服务", 3, null), "拆分项目");
		// With no childserviceUnid the action returns null and the case stays 收件.
		assertNull(dispose(new ApasUniteInfoAction(), request("formaction", "unite", "infounid", unid)));
		assertEquals("收件", ApasInfoManager.doFindByUnid(unid).getHandlestate());
		assertEquals("/success.jsp", path(dispose(new ApasUniteInfoAction(), request("formaction", "unite",
				"infounid", unid, "childserviceUnid", tax, "childserviceUnid", license))));
		List children = ApasInfoManager.doFindByPunid(unid);
		assertEquals(2, children.size());
		for (int i = 0; i < 2; i++) {
			ApasInfo child = (ApasInfo) children.get(i);
			boolean isTax = child.getServiceid().equals(tax);
			// Each child takes its own service's department. The license service keeps the default
			// GSJ / 工商局.
			assertEquals(isTax ? "地税局" : "工商局", child.getReceivedept());
			assertEquals(isTax ? DSJ : GSJ, child.getReceivedeptid());
			assertEquals(isTax ? "税务登记" : "营业执照", child.getServicename());
			assertEquals("拆分项目|联办受理|admin", child.getProjectname() + "|" + child.getHandlestate() + "|"
					+ child.getReceiveuser());
			assertTrue(child.getPromiseendday() != null && !child.getUnid().equals(unid));
		}
		assertEquals("联办受理", ApasInfoManager.doFindByUnid(unid).getHandlestate());
		// The main case is accepted onto APAS01 with the signed-in user engaged.
		assertEquals("APAS01|admin", value("select node||'|'||engage_0 from udi_flowdatas where punid=?", unid));
		// The log lists each child service with its department, in request order, joined by a
		// Chinese comma.
		assertEquals("税务登记(地税局)，营业执照(工商局)",
				value("select what from tbl_log where punid=? and doing='送联办'", unid));
	}

	/** 联办件收文：以给定 unid 建子文档（父为主件），放上服务流程的第一步；未知服务或服务无流程为 false */
	@Test
	public void receivesJointItem() throws Exception {
		signIn("lisi");
		String unid = register(service("收文服务", 3, null), "收文项目");
		String child = UNIDGenerate.getKey();
		// The caller supplies the child unid; that unid becomes the new document.
		assertTrue(ApasUniteInfoManager.doUniteAccept(unid, child, value("select serviceid from apas_info where unid=?",
				unid), request()));
		assertEquals(unid + "|lisi", value("select parentid||'|'||author from tbl_doc where unid=?", child));
		// The child's flow starts at APAS01: engage_0 is admin while engage_2 is the signed-in
		// user.
		assertEquals("APAS01|admin|lisi", value("select node||'|'||engage_0||'|'||engage_2 from udi_flowdatas"
				+ " where punid=?", child));
		String other = UNIDGenerate.getKey();
		assertFalse(ApasUniteInfoManager.doUniteAccept(unid, other, "NOSUCHSERVICE", request()));
		assertFalse(ApasUniteInfoManager.doUniteAccept(unid, other, ApasInfoActionTest.noFlow("收文"), request()));
		// Neither failure leaves a document behind.
		assertNull(value("select unid from tbl_doc where unid=?", other));
	}
}
