/*
 * Tests ApasServiceAction through add, update and delete of service items, and ApasServiceManager
 * saving and reading the CLOB text fields according and procedure. Further tests cover the lookups
 * used by pages, rollback when a CLOB write fails, and empty numeric fields stored as 0.
 */
package com.pelnetro.apas.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelnetro.apas.HandlerTestSupport;
import com.pelnetro.db.HibernateWrapper;

import org.junit.Test;

public class ApasServiceActionTest extends HandlerTestSupport {

	/**
	 * Name/value pairs for one request; parentunids fills the parent unid and procedure is a CLOB
	 * text.
	 */
	private String[] form(String formaction, String unid, String parentunids, String procedure) {
		return new String[] { "formaction", formaction, "unid", unid, "parentunids", parentunids, "deptunid", "DEPT-SERVICE",
				"createtime", "", "lawlimit", "20", "slevel", "1", "promiseday", "5", "sortid", "1", "according", "《条例》",
				"procedure", procedure };
	}

	@Test
	public void addUpdateDelete() throws Exception {
		assertEquals("/success2.jsp?formaction=add&postpage=/jsp/service/ApasService_Edit.jsp?dept=DEPT-SERVICE",
				path(dispose(new ApasServiceAction(), request(form("add", "", "", "受理、审核")))));
		String unid = value("select unid from apas_service where deptunid=?", "DEPT-SERVICE");
		ApasService s = ApasServiceManager.doFindByUnid(unid);
		assertEquals("《条例》", s.getAccording());
		assertEquals("受理、审核", s.getProcedure());
		// An empty parentunids is saved as "0".
		assertEquals("0", s.getParentunid());
		assertEquals("/success.jsp", path(dispose(new ApasServiceAction(), request(form("update", unid, "P1", "受理")))));
		s = ApasServiceManager.doFindByUnid(unid);
		assertEquals("受理", s.getProcedure());
		assertEquals("P1", s.getParentunid());
		assertEquals("/success.jsp", path(dispose(new ApasServiceAction(), request("formaction", "delete",
				"checkedItems", unid, "checkedItems", "x'y"))));
		assertNull(ApasServiceManager.doFindByUnid(unid));
		// 一条也没勾选时为失败页
		assertEquals("/fail.jsp", path(dispose(new ApasServiceAction(), request("formaction", "delete"))));
	}

	/** CLOB 文本随服务事项读出，空 CLOB 为 ""；联办事项按 uniteserviceids，没有时为空列表 */
	@Test
	public void servicesForPages() {
		// Added directly through HibernateWrapper without according; reading it back gives "".
		ApasService unite = new ApasService();
		unite.setUnid("SVC-UNITE");
		unite.setDeptunid("DEPT-PAGES");
		HibernateWrapper.addObject(unite);
		ApasService main = new ApasService();
		main.setUnid("SVC-MAIN");
		main.setDeptunid("DEPT-PAGES");
		main.setInfoprojid("PROJ-01");
		main.setUniteserviceids("SVC-UNITE");
		main.setAccording("");
		main.setProcedure("流程");
		// Saved through the manager; uniteserviceids names the service above, and according is the
		// empty string.
		ApasServiceManager.doSave(main);
		assertEquals("流程", ApasServiceManager.doFindByInfoProjId("PROJ-01").getProcedure());
		assertEquals("", ApasServiceManager.doFindByUnid("SVC-UNITE").getAccording());
		assertEquals("SVC-UNITE", ((ApasService) ApasServiceManager.getUniteService("SVC-MAIN").get(0)).getUnid());
		// A service without uniteserviceids gives an empty list.
		assertEquals(0, ApasServiceManager.getUniteService("SVC-UNITE").size());
		// Both services share DEPT-PAGES.
		assertEquals(2, ApasServiceManager.doFindListByDept("DEPT-PAGES").size());
		assertTrue(ApasServiceManager.doFindAllListService().contains(main));
	}

	/** 写 CLOB 出错（法定依据为 null）时新增与修改都回滚，不被同一连接上的下一次提交带进库 */
	@Test
	public void failedClobWriteRollsBack() {
		ApasService s = new ApasService();
		s.setUnid("SVC-NEW");
		// according is null, so the save fails and no row is left.
		assertFalse(ApasServiceManager.doSave(s));
		assertNull(ApasServiceManager.doFindByUnid("SVC-NEW"));
		s.setUnid("SVC-OLD");
		s.setAccording("a");
		s.setProcedure("p");
		// The same object is reused with a new unid and both texts set, so this save succeeds.
		assertTrue(ApasServiceManager.doSave(s));
		s.setServicename("改");
		s.setAccording(null);
		// Update with a null according fails, so the new service name must not be stored.
		assertFalse(ApasServiceManager.doUpdate(s));
		assertNull(ApasServiceManager.doFindByUnid("SVC-OLD").getServicename());
	}

	/** 法定时间、级别、承诺时间、排序留空或没有时按 0 存，不报错 */
	@Test
	public void emptyNumbersAreZero() throws Exception {
		// Empty lawlimit, slevel and promiseday, and a missing sortid, still let add succeed;
		// lawlimit is read back as 0.
		assertEquals("/success2.jsp?formaction=add&postpage=/jsp/service/ApasService_Edit.jsp?dept=DEPT-SERVICE-0", path(dispose(
				new ApasServiceAction(), request("formaction", "add", "deptunid", "DEPT-SERVICE-0", "createtime", "", "lawlimit", "",
						"slevel", "", "promiseday", "", "according", "a", "procedure", "p"))));
		assertEquals("0", value("select lawlimit from apas_service where deptunid=?", "DEPT-SERVICE-0"));
	}
}
