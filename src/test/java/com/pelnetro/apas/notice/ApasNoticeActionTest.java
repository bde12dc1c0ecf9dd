/*
 * Tests joint-case notices for a case whose service links two child services in different
 * departments. ApasNoticeAction is driven with sendNotice and replyNotice requests, and results
 * are read from APAS_NOTICE, APAS_NOTICEREPLY and the manager checks isAgreeHandle and isNoReply.
 */
package com.pelnetro.apas.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelnetro.apas.HandlerTestSupport;
import com.pelnetro.apas.info.ApasInfoManager;
import com.pelnetro.db.JDBCTool;
import com.pelnetro.dt.DateTime;

import org.junit.Test;

public class ApasNoticeActionTest extends HandlerTestSupport {

	/**
	 * Unids of the child services made by jointCase, passed to send as childserviceUnid values.
	 */
	private String tax;

	private String license;

	/** 一个办件及两个部门（地税局、工商局）的联办服务，返回办件 unid */
	private String jointCase(String name) throws Exception {
		signIn("admin");
		// The first child is moved to DSJ named 地税局, so the two children belong to different
		// departments; the parent service lists both children comma-separated.
		tax = service(name + " 税务", 2, null);
		JDBCTool.doSQLUpdate("update apas_service set deptunid=?, deptname='地税局' where unid=?", new Object[] { DSJ, tax });
		license = service(name + " 执照", 2, null);
		return register(service(name, 3, tax + "," + license), name);
	}

	/**
	 * Sends fixed content and department fields, adds one childserviceUnid per child, and returns
	 * the forward path.
	 */
	private String send(String unid, String... childServices) throws Exception {
		org.springframework.mock.web.MockHttpServletRequest r = request("formaction", "sendNotice", "infounid", unid,
				"content", "请提意见", "deptunid", GSJ, "deptname", "工商局");
		for (int i = 0; i < childServices.length; i++) {
			r.addParameter("childserviceUnid", childServices[i]);
		}
		return path(dispose(new ApasNoticeAction(), r));
	}

	/** 发联办通知：取代该件原有通知，每个子服务的部门一条待答复；办件状态发通知；没有子服务时没有答复 */
	@Test
	public void sendsNotice() throws Exception {
		String unid = jointCase("联办通知项目");
		assertEquals("/success.jsp", send(unid, tax));
		// The second send replaces the first, so one notice remains, with one pending reply per
		// child.
		assertEquals("/success.jsp", send(unid, tax, license));
		assertEquals("1", value("select count(*) from APAS_NOTICE where punid=?", unid));
		assertEquals("N|admin|请提意见", value("select status||'|'||senduser||'|'||content from APAS_NOTICE where punid=?", unid));
		assertEquals("2", value("select count(*) from APAS_NOTICEREPLY where punid=? and replyuser is null and status"
				+ " is null", unid));
		assertEquals("请提意见|地税局", value("select content||'|'||deptname from APAS_NOTICEREPLY where punid=? and sunid=?",
				unid, tax));
		assertEquals("发通知", ApasInfoManager.doFindByUnid(unid).getHandlestate());
		// Sending with no children leaves one notice and zero replies, which the query joins as
		// "0|1".
		assertEquals("/success.jsp", send(unid));
		assertEquals("0|1", value("select (select count(*) from APAS_NOTICEREPLY where punid=?)||'|'||count(*)"
				+ " from APAS_NOTICE where punid=?", unid, unid));
	}

	/** 部门答复通知；全部答复且无 N 才算同意；没有答复时为同意、无未答复 */
	@Test
	public void repliesAndChecksAgreement() throws Exception {
		String unid = jointCase("通知答复项目");
		// Before any notice is sent, both checks are true.
		assertTrue(ApasNoticeManager.isAgreeHandle(unid) && ApasNoticeManager.isNoReply(unid));
		send(unid, tax, license);
		assertEquals(unid, ApasNoticeManager.doFindByPUnid(unid).getPunid());
		assertEquals(2, ApasNoticeReplyManager.doFindByPunid(unid).size());
		// Replies exist but none has been answered, so isNoReply is false.
		assertFalse(ApasNoticeManager.isNoReply(unid));
		// replyuser is taken from the signed-in user, so each reply is made under a different
		// sign-in.
		signIn("lisi");
		ApasNoticeReply reply = ApasNoticeReplyManager.doFind(unid, tax);
		assertEquals("/success.jsp", path(dispose(new ApasNoticeAction(), request("formaction", "replyNotice",
				"unid", reply.getUnid(), "rcontent", "同意", "status", "Y"))));
		reply = ApasNoticeReplyManager.doFindByUnid(reply.getUnid());
		assertEquals("同意|Y|lisi", reply.getRcontent() + "|" + reply.getStatus() + "|" + reply.getReplyuser());
		// replytime starts with today's date.
		assertTrue(reply.getReplytime().startsWith(new DateTime().getDateOnly()));
		assertTrue(ApasNoticeManager.isAgreeHandle(unid));
		signIn("zhangsan");
		dispose(new ApasNoticeAction(), request("formaction", "replyNotice", "unid",
				ApasNoticeReplyManager.doFind(unid, license).getUnid(), "rcontent", "不同意", "status", "N"));
		// After the second reply, given as N, every reply is answered but the case is no longer
		// agreed.
		assertTrue(ApasNoticeManager.isNoReply(unid));
		assertFalse(ApasNoticeManager.isAgreeHandle(unid));
	}
}
