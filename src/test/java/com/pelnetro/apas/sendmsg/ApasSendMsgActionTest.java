/*
 * Drives ApasSendMsgAction through add, update and delete of an in-site message and checks the
 * rows with ApasSendMsgManager.
 */
package com.pelnetro.apas.sendmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelnetro.apas.HandlerTestSupport;

import org.junit.Test;

public class ApasSendMsgActionTest extends HandlerTestSupport {

	@Test
	public void addUpdateDelete() throws Exception {
		assertEquals("/success.jsp", path(dispose(new ApasSendMsgAction(), request("formaction", "add", "acceptname", "zhangsan",
				"sendname", "admin", "content", "请尽快办理", "punid", "CASE-SENDMSG", "msgtype", "催办", "userreaded", "N"))));
		String unid = value("select unid from apas_sendmsg where punid=?", "CASE-SENDMSG");
		// The update sets userreaded to Y, which is then read back.
		assertEquals("/success.jsp", path(dispose(new ApasSendMsgAction(), request("formaction", "update", "unid", unid,
				"acceptname", "zhangsan", "content", "请尽快办理", "punid", "CASE-SENDMSG", "userreaded", "Y"))));
		assertEquals("Y", ApasSendMsgManager.doFindByUnid(unid).getUserreaded());
		// Delete receives the real unid plus an id containing a quote; a second delete with no
		// checkedItems must forward to the fail page.
		assertEquals("/success.jsp", path(dispose(new ApasSendMsgAction(), request("formaction", "delete",
				"checkedItems", unid, "checkedItems", "x'y"))));
		assertNull(ApasSendMsgManager.doFindByUnid(unid));
		assertEquals("/fail.jsp", path(dispose(new ApasSendMsgAction(), request("formaction", "delete"))));
	}
}
