/*
 * Tests the timed SMS reminder task: each test seeds document, flow and case rows, runs one
 * ApasMsgTimerTask pass with the given time windows, then counts sms_outbox rows for one mobile
 * and the exact reminder text. Project names carry a fresh key, so rows from earlier runs never
 * match the counts. The last test checks that the servlet's timer thread stops on destroy.
 */
package com.pelnetro.apas.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.pelnetro.apas.HandlerTestSupport;
import com.pelnetro.apas.webutil.SysConfig;
import com.pelnetro.db.JDBCTool;
import com.pelnetro.util.UNIDGenerate;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

public class ApasMsgTimerTaskTest extends HandlerTestSupport {

	/** 现在起 minutes 分钟后的 HH:mm */
	private static String at(int minutes) {
		// Current time plus the given minutes, as hours and minutes; at 10:58, at(2) gives
		// "11:00". A window that starts this way lies in the future, so the current moment is
		// outside it.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, minutes);
		return new SimpleDateFormat("HH:mm").format(c.getTime());
	}

	/** 文档 docUnid 的流程数据：办理人 handler，送件人 sender */
	private static void flow(String docUnid, String handler, String sender) throws Exception {
		// One tbl_doc row and one udi_flowdatas row tied to it by punid, with the handler in
		// engage_0 and the sender in engage_2.
		JDBCTool.doSQLUpdate("insert into tbl_doc (unid) values (?)", new Object[] { docUnid });
		JDBCTool.doSQLUpdate("insert into udi_flowdatas (unid, punid, engage_0, engage_2) values (?, ?, ?, ?)",
				new Object[] { UNIDGenerate.getKey(), docUnid, handler, sender });
	}

	/**
	 * The case unid is also the document unid, so the flow rows and the apas_info row share one
	 * key.
	 */
	private static String waitingCase(String project, String handlestate, String handler, String sender) throws Exception {
		String unid = UNIDGenerate.getKey();
		flow(unid, handler, sender);
		JDBCTool.doSQLUpdate("insert into apas_info (unid, projectname, handlestate) values (?, ?, ?)",
				new Object[] { unid, project, handlestate });
		return unid;
	}

	/**
	 * Matches the full reminder text built from the project name, so messages to the same mobile
	 * from other tests or projects are not counted.
	 */
	private static int reminders(String mobile, String project) throws Exception {
		return Integer.parseInt(value("select count(*) from sms_outbox where mobile=? and content=?",
				mobile, "现有" + project + "项目待您到服务中心审批办理!"));
	}

	/** 像定时器那样运行一次 */
	private static void runTask(String starttimeOne, String endtimeOne, String starttimeTwo, String endtimeTwo) {
		// A fresh task for every run, so windows set for one run do not carry over to the next.
		ApasMsgTimerTask task = new ApasMsgTimerTask();
		task.setTimes(starttimeOne, endtimeOne, starttimeTwo, endtimeTwo);
		task.run();
	}

	/** 送件角色送到办理角色手上的未挂起办件与发文单，向办理人手机发催办短信 */
	@Test
	public void remindsHandlersOfWaitingCases() throws Exception {
		String k = UNIDGenerate.getKey();
		// Only this case should be reminded: its state is 在办 and it was sent by admin.
		String caseUnid = waitingCase("办件" + k, "在办", "zhangsan", "admin");
		// A suspended case, and below a case sent by lisi instead of admin; the assertions expect
		// no reminder for either.
		waitingCase("挂起" + k, "挂起", "zhangsan", "admin");
		waitingCase("他送" + k, "在办", "zhangsan", "lisi");
		String doc = UNIDGenerate.getKey();
		flow(doc, "lisi", "admin");
		// The dispatch document is handled by lisi and points at the case, so its subject is
		// expected in a message to the second mobile.
		JDBCTool.doSQLUpdate("insert into apas_dispatchitem (unid, punid, subject) values (?, ?, ?)",
				new Object[] { doc, caseUnid, "发文" + k });
		// Windows of 00:00 to 23:59 put the run inside a window whatever the time.
		runTask("00:00", "23:59", "00:00", "23:59");
		assertEquals(1, reminders("13800000001", "办件" + k));
		assertEquals(0, reminders("13800000001", "挂起" + k));
		assertEquals(0, reminders("13800000001", "他送" + k));
		assertEquals(1, reminders("13800000002", "发文" + k));
	}

	/** 仅在 sys.engine = yes 且当前时刻落在任一时段内时发送；时段留空（null 或空串）时取 09:30 与 15:30 */
	@Test
	public void sendsOnlyWhenEngineOnAndInAWindow() throws Exception {
		String project = "时段" + UNIDGenerate.getKey();
		waitingCase(project, "在办", "lisi", "admin");
		// Both windows start two minutes ahead, so nothing may be sent.
		runTask(at(2), at(3), at(2), at(3));
		assertEquals(0, reminders("13800000002", project));
		// With the engine off, even full-day windows send nothing; finally switches it back on so
		// later tests run with the engine enabled.
		SysConfig.setValue("sys.engine", "no");
		try {
			runTask("00:00", "23:59", "00:00", "23:59");
		} finally {
			SysConfig.setValue("sys.engine", "yes");
		}
		assertEquals(0, reminders("13800000002", project));
		// Only the second window holds the current time; one window is enough to send.
		runTask(at(2), at(3), "00:00", "23:59");
		assertEquals(1, reminders("13800000002", project));
		// Null and empty windows fall back to 09:30 and 15:30. The check runs only if the minute
		// did not change during the run; a second message is expected only when that minute is one
		// of the defaults, otherwise the count stays at 1.
		String before = at(0);
		runTask(null, "", "", "");
		if (before.equals(at(0))) {
			assertEquals(before.equals("09:30") || before.equals("15:30") ? 2 : 1, reminders("13800000002", project));
		}
	}

	/** 字典里没有 SMSMSG 的 SendRole 条目时不发送，任务也不因异常中止 */
	@Test
	public void sendsNothingWithoutSendRole() throws Exception {
		String project = "无送件角色" + UNIDGenerate.getKey();
		waitingCase(project, "在办", "lisi", "admin");
		// Changing the dicttype hides the SMSMSG SendRole entry from the task; the finally block
		// puts it back even if the run fails.
		String update = "update apas_dict set dicttype=? where dicttype=? and dictname='SendRole'";
		JDBCTool.doSQLUpdate(update, new Object[] { "SMSMSG-OFF", "SMSMSG" });
		try {
			runTask("00:00", "23:59", "00:00", "23:59");
		} finally {
			JDBCTool.doSQLUpdate(update, new Object[] { "SMSMSG", "SMSMSG-OFF" });
		}
		// The run must also return without throwing, or the test fails before this assertion.
		assertEquals(0, reminders("13800000002", project));
	}

	/** 卸载 web 应用（destroy）时定时器的线程随之结束 */
	@Test
	public void destroyEndsTimerThread() throws Exception {
		SmsMsgServlet servlet = new SmsMsgServlet();
		// The support helper runs initTimer and returns the thread to watch; after destroy it must
		// end within the five-second join.
		Thread timer = newTimerThread(servlet::initTimer);
		servlet.destroy();
		timer.join(5000);
		assertFalse(timer.isAlive());
	}
}
