/*
 * Seeds ptl_account and sms_inbox rows directly with JDBCTool and runs one SmsTask pass. It then
 * reads the account's receipt column to see whether an incoming message was matched to a portal
 * user. The last test checks that SmsServlet.destroy ends the timer thread started through
 * initTimer.
 */
package com.pelnetro.apas.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.pelnetro.apas.HandlerTestSupport;
import com.pelnetro.db.JDBCTool;
import com.pelnetro.util.UNIDGenerate;

import org.junit.Test;

public class SmsTaskTest extends HandlerTestSupport {

	/**
	 * Gives each account a name built from a fresh generated key so it does not match accounts
	 * made by other tests. The same name is then used as the message body.
	 */
	private static String account(String receipt) throws Exception {
		String name = "pu" + UNIDGenerate.getKey();
		JDBCTool.doSQLUpdate("insert into ptl_account (unid, username, receipt) values (?, ?, ?)",
				new Object[] { UNIDGenerate.getKey(), name, receipt });
		return name;
	}

	private static void incoming(String mobile, String content) throws Exception {
		JDBCTool.doSQLUpdate("insert into sms_inbox (unid, mobile, content) values (?, ?, ?)",
				new Object[] { UNIDGenerate.getKey(), mobile, content });
	}

	/** 正文为门户用户名的短信，把来信号码记为该帐号的回执 */
	@Test
	public void receiptRecordedOnAccount() throws Exception {
		String name = account(null);
		incoming("13900000001", name);
		new SmsTask().run();
		assertEquals("13900000001", value("select receipt from ptl_account where username=?", name));
	}

	/** 号码或正文为空的短信跳过 */
	@Test
	public void blankNumberOrNameSkipped() throws Exception {
		String name = account("13700000000");
		incoming(null, name);
		incoming("", name);
		incoming("13700000001", null);
		new SmsTask().run();
		// The receipt keeps its seeded value, so none of the three blank messages overwrote it.
		assertEquals("13700000000", value("select receipt from ptl_account where username=?", name));
	}

	/** 卸载 web 应用（destroy）时定时器的线程随之结束 */
	@Test
	public void destroyEndsTimerThread() throws Exception {
		SmsServlet servlet = new SmsServlet();
		Thread timer = newTimerThread(servlet::initTimer);
		servlet.destroy();
		// join waits at most five seconds, so a timer that ignores destroy fails the isAlive check
		// instead of hanging the test run.
		timer.join(5000);
		assertFalse(timer.isAlive());
	}
}
