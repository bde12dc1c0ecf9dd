/*
 * Exercises ApasDispatchItemAction on dispatch sheets. start creates a sheet for a registered
 * case, stores its document, begins the dispatch flow and logs it, while a repeated start only
 * updates the sheet. A failed start leaves no flow row and no log entry, and add, update and
 * delete keep sheets directly. Cases come from the inherited register and service helpers: admin
 * is signed in to set them up, and another user is signed in where the author matters.
 */
package com.pelnetro.apas.dispatchitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelnetro.apas.HandlerTestSupport;
import com.pelnetro.db.JDBCTool;

import org.junit.Test;

public class ApasDispatchItemActionTest extends HandlerTestSupport {

	/** 启动批文流程：没有 32 位 unid 时新建发文单，以其 unid 建文档、开始发文流程、记办件日志；再次启动只更新 */
	@Test
	public void startsDispatchFlow() throws Exception {
		signIn("admin");
		// admin registers the case and zhangsan then starts the flow, so the document author and
		// the flow handler below are zhangsan.
		String unid = register(service("批文流程服务", 3, null), "批文流程项目");
		signIn("zhangsan");
		String success = "/success2.jsp?formaction=edit&postpage=/jsp/common/d_dispatch.jsp@verb=edit##ot=document##oid=" + unid;
		assertEquals(success, path(dispose(new ApasDispatchItemAction(), request("formaction", "start", "verb", "edit",
				"unid", "", "punid", unid, "subject", "首次批文", "docword", "工商"))));
		// The request's unid was empty, so the new sheet is found by the case unid stored as its
		// punid.
		String sheet = value("select unid from apas_dispatchitem where punid=?", unid);
		assertEquals("首次批文|工商", value("select subject||'|'||docword from apas_dispatchitem where unid=?", sheet));
		assertEquals("59764BE3F54E43B6550AAFEA6586F3F3|zhangsan|doctype=" + DISPATCH_DOCTYPE
				+ ";workflow=FLOW00000000000000000000DISPATCH", value("select appid||'|'||author||'|'||resources"
				+ " from tbl_doc where unid=?", sheet));
		assertEquals("DISP01|zhangsan", value("select node||'|'||engage_2 from udi_flowdatas where punid=?", sheet));
		assertEquals("zhangsan", value("select who from tbl_log where punid=? and doing='填写公文信息表单，生成批文流程！'", unid));
		// This start passes the sheet's unid, so the sheet is updated and no second flow row or
		// log entry appears.
		assertEquals(success, path(dispose(new ApasDispatchItemAction(), request("formaction", "start", "verb", "edit",
				"unid", sheet, "punid", unid, "subject", "改过的批文"))));
		assertEquals("改过的批文", value("select subject from apas_dispatchitem where unid=?", sheet));
		assertEquals("1", value("select count(*) from tbl_log where punid=?", unid));
		assertEquals("1", value("select count(*) from udi_flowdatas where punid=?", sheet));
	}

	/** 发文流程未知、文档存不下或办件没有服务项目时启动失败，不开始流程、不记日志 */
	@Test
	public void startFails() throws Exception {
		signIn("admin");
		String service = service("批文失败", 3, null);
		String unid = register(service, "批文失败项目");
		String[] start = { "formaction", "start", "verb", "edit", "unid", "", "punid", unid, "subject", "批文失败" };
		// Each failure setup rewrites the service's dispatch flow and app id in place.
		String update = "update apas_service set dispatchflowunid=?, appid=? where unid=?";
		// A dispatch flow id with no known document type makes the start fail.
		JDBCTool.doSQLUpdate(update, new Object[] { "NODOCTYPE", null, service });
		assertEquals("/fail.jsp", path(dispose(new ApasDispatchItemAction(), request(start))));
		// The flow is known, but the app id is seventy zeros, which the document cannot store, so
		// saving fails.
		JDBCTool.doSQLUpdate(update, new Object[] { DISPATCH_DOCTYPE, String.format("%070d", 0), service });
		assertEquals("/fail.jsp", path(dispose(new ApasDispatchItemAction(), request(start))));
		// Neither failed start left a flow row for a sheet of this case or a log entry.
		assertEquals("0|0", value("select (select count(*) from udi_flowdatas f, apas_dispatchitem p where f.punid=p.unid"
				+ " and p.punid=?)||'|'||(select count(*) from tbl_log where punid=?) from dual", unid, unid));
		// Points the case at a service that does not exist, the third way to fail.
		JDBCTool.doSQLUpdate("update apas_info set serviceid='无此服务' where unid=?", new Object[] { unid });
		assertEquals("/fail.jsp", path(dispose(new ApasDispatchItemAction(), request(start))));
	}

	/** 发文单的增、改、删 */
	@Test
	public void keepsSheet() throws Exception {
		String page = "/success2.jsp?formaction=edit&postpage=/jsp/common/d_dispatch.jsp@verb=edit##ot=document##oid=发文单件";
		assertEquals(page, path(dispose(new ApasDispatchItemAction(), request("formaction", "add", "verb", "edit",
				"punid", "发文单件", "subject", "新的批文", "docnum", "1"))));
		String sheet = ApasDispatchItemManager.doFindByPunid("发文单件").getUnid();
		assertEquals(page, path(dispose(new ApasDispatchItemAction(), request("formaction", "update", "verb", "edit",
				"unid", sheet, "punid", "发文单件", "subject", "改后的批文", "mainsend", "市政府"))));
		assertEquals("市政府", ApasDispatchItemManager.doFindByUnid(sheet).getMainsend());
		assertEquals("/success.jsp", path(dispose(new ApasDispatchItemAction(), request("formaction", "delete",
				"checkedItems", sheet))));
		assertNull(ApasDispatchItemManager.doFindByUnid(sheet));
		// A delete without checkedItems goes to /fail.jsp.
		assertEquals("/fail.jsp", path(dispose(new ApasDispatchItemAction(), request("formaction", "delete"))));
	}

	/** 按办件、按 unid 找发文单；单引号加倍 */
	@Test
	public void findsSheet() throws Exception {
		signIn("admin");
		// The punid holds a single quote, and finding by it must still match.
		dispose(new ApasDispatchItemAction(), request("formaction", "add", "verb", "edit", "punid", "引号'件",
				"subject", "找到的批文"));
		ApasDispatchItem sheet = ApasDispatchItemManager.doFindByPunid("引号'件");
		assertEquals("找到的批文", ApasDispatchItemManager.doFindByUnid(sheet.getUnid()).getSubject());
		// A quoted unid matches nothing and returns null without error.
		assertNull(ApasDispatchItemManager.doFindByUnid("x'y"));
	}
}
