/*
 * Runs add, update and delete of notice replies through ApasNoticeReplyAction, checking the rows
 * with ApasNoticeReplyManager and direct queries.
 */
package com.pelnetro.apas.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelnetro.apas.HandlerTestSupport;
import com.pelnetro.db.JDBCTool;

import org.junit.Test;

public class ApasNoticeReplyActionTest extends HandlerTestSupport {

	@Test
	public void addUpdateDelete() throws Exception {
		assertEquals("/success.jsp", path(dispose(new ApasNoticeReplyAction(), request("formaction", "add", "punid", "NOTICE-REPLY",
				"sunid", "S-REPLY", "deptunid", "UNIT00000000000000000000000GSJ01", "content", "已阅", "status", "未回复"))));
		String unid = value("select unid from APAS_NOTICEREPLY where punid=?", "NOTICE-REPLY");
		// Sender, send time and reply text are written directly; the update form leaves them out,
		// and the later query expects them unchanged.
		JDBCTool.doSQLUpdate("update APAS_NOTICEREPLY set senduser='admin', sendtime='2026-01-05 09:00:00', rcontent='同意'"
				+ " where unid=?", new Object[] { unid });
		assertEquals("/success.jsp", path(dispose(new ApasNoticeReplyAction(), request("formaction", "update", "unid", unid,
				"punid", "NOTICE-REPLY", "sunid", "S-REPLY", "content", "已办", "status", "已回复"))));
		assertEquals("已回复", ApasNoticeReplyManager.doFind("NOTICE-REPLY", "S-REPLY").getStatus());
		assertEquals("admin|2026-01-05 09:00:00|同意", value("select senduser||'|'||sendtime||'|'||rcontent"
				+ " from APAS_NOTICEREPLY where unid=?", unid));
		// Delete receives the real unid plus an id containing a quote, and must still succeed and
		// remove the row.
		assertEquals("/success.jsp", path(dispose(new ApasNoticeReplyAction(), request("formaction", "delete",
				"checkedItems", unid, "checkedItems", "x'y"))));
		assertNull(ApasNoticeReplyManager.doFindByUnid(unid));
		// With no checkedItems the action forwards to the fail page.
		assertEquals("/fail.jsp", path(dispose(new ApasNoticeReplyAction(), request("formaction", "delete"))));
	}
}
