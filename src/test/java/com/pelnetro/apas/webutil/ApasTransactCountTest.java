/*
 * Covers the home-page counters of ApasTransactCount, the list of unread reminders and the
 * role-to-module permission lookups. Expected numbers are computed with plain SQL on the same
 * tables. The last test calls the permission lookup from two threads at once with different roles,
 * to show that each call answers for its own role.
 */
package com.pelnetro.apas.webutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelnetro.apas.HandlerTestSupport;
import com.pelnetro.apas.sendmsg.ApasSendMsgAction;
import com.pelnetro.db.JDBCTool;
import com.pelnetro.oa.session.Session;

import org.junit.Test;

public class ApasTransactCountTest extends HandlerTestSupport {

	static final String WINDOW = "ROLE0000000000000000000000WINDOW";
	static final String APPROVE = "ROLE000000000000000000000APPROVE";

	@Test
	public void homePageCounters() throws Exception {
		signIn("admin");
		register(service("首页服务", 3, null), "首页项目");
		String view = "0D58706A2B12A9AE3EA93F3DAB937356";
		// 收件统计视图的起止日期为空：按收件时间不为空计数
		assertEquals(ApasTransactCount.getNumXml(view, value("select count(*) from apas_info where createtime is not null"),
				"收件"), ApasTransactCount.getApasInfo_Gonna(view, (Session) httpSession.getAttribute("session"), "收件"));
		int users = Integer.parseInt(value("select count(*) from tbl_user"));
		int accounts = Integer.parseInt(value("select count(*) from ptl_account where usertype=?", "个人"));
		// Unregistered users are the tbl_user count minus personal accounts, floored at zero,
		// wrapped in a countView with an empty viewid.
		assertEquals("\n<countView viewid=\"\" caption=\"未注册\">" + Math.max(users - accounts, 0) + "\n</countView>",
				ApasTransactCount.getRegNum("tbl_user", "个人", "未注册"));
		// Complaints with a null hstate count as unhandled along with those marked 未处理.
		assertEquals(ApasTransactCount.getNumXml("", value("select count(*) from ptl_suggest where hstate is null or hstate=?",
				"未处理"), "投诉"), ApasTransactCount.getSuggest("投诉"));
	}

	@Test
	public void myUnreadReminders() throws Exception {
		JDBCTool.doSQLUpdate("merge into tbl_user (unid, common_name) key (unid) values (?, ?)",
				new Object[] { "USER0000000000000000000000REMIND", "reminduser" });
		signIn("reminduser");
		for (int i = 1; i <= 5; i++) {
			// Five reminders go to reminduser, but the fifth already lists reminduser among its
			// readers, so four stay unread.
			dispose(new ApasSendMsgAction(), request("formaction", "add", "acceptname", "reminduser", "content", "催办" + i,
					"userreaded", i == 5 ? "admin,reminduser" : null));
		}
		Session session = (Session) httpSession.getAttribute("session");
		assertEquals("4", ApasTransactCount.getSendMSG(session, "催办", null));
		assertEquals("\n<countView viewid=\"\" caption=\"催办\">4\n</countView>",
				ApasTransactCount.getSendMSG(session, "催办", "xml"));
		String html = ApasTransactCount.getSendMSG(session, "催办", "htm");
		// The htm form numbers entries from 1, separates them with <br>;;; and ends with a more
		// link. With four unread reminders, the missing fourth entry shows it lists three.
		assertTrue(html, html.startsWith("1、催办") && html.contains("<br>;;;") && html.contains("3、催办"));
		assertFalse(html, html.contains("4、") || html.contains("催办5"));
		assertTrue(html, html.endsWith("更多..."));
	}

	static final String REG = "MODULE00000000000000000000000REG";

	@Test
	public void roleModules() throws Exception {
		assertTrue(ApasTransactCount.getModuleRole(WINDOW, REG));
		// REG is missing from APPROVE's module map, which is why the lookup below answers false.
		assertFalse(ApasTransactCount.getRoleHashMap(APPROVE).containsKey(REG));
		assertFalse(ApasTransactCount.getModuleRole(APPROVE, REG));
		assertTrue(ApasTransactCount.getModuleRole(APPROVE, "MODULE000000000000000000000COUNT"));
		assertFalse(ApasTransactCount.getModuleRole(APPROVE, null));
	}

	/** 两个请求同时查不同角色的权限，各自只看到自己角色的模块 */
	@Test
	public void roleModulesOfConcurrentRequests() throws Exception {
		// Each thread writes only its own slot. join before the check makes the other thread's
		// writes visible to this thread.
		final boolean[] wrong = new boolean[2];
		Thread other = new Thread(() -> {
			for (int i = 0; i < 200000; i++) {
				// APPROVE has no REG module, so a true answer here would mean the lookup used
				// another role's modules.
				wrong[0] |= ApasTransactCount.getModuleRole(APPROVE, REG);
			}
		});
		other.start();
		for (int i = 0; i < 200000; i++) {
			wrong[1] |= !ApasTransactCount.getModuleRole(WINDOW, REG);
		}
		other.join();
		assertFalse(wrong[0] || wrong[1]);
	}
}
