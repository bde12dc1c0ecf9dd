/*
 * Checks the XML that ApasPortalData builds for portal views, record counts, per-case log entries
 * and message classes. setUp signs in as admin and takes the platform Session from the HTTP
 * session. Each test then registers and accepts fresh cases so the in-progress view has known
 * entries. Expected counts come straight from apas_info, so they hold whatever rows other tests
 * have left.
 */
package com.pelnetro.apas.webutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelnetro.apas.HandlerTestSupport;
import com.pelnetro.apas.msg.ApasMsgAction;
import com.pelnetro.db.JDBCTool;
import com.pelnetro.dt.DateTime;
import com.pelnetro.oa.session.Session;

import org.junit.Before;
import org.junit.Test;

public class ApasPortalDataTest extends HandlerTestSupport {

	/** 今日在办件：在办、今天收件的办件 */
	static final String VIEW = "VIEW00000000000000000000000DOING";

	/**
	 * Set in setUp from the signed-in HTTP session and passed to the view and count calls.
	 */
	Session session;

	@Before
	public void setUp() throws Exception {
		signIn("admin");
		session = (Session) httpSession.getAttribute("session");
	}

	/** 登记并受理一个办件（admin 在窗口受理节点办理），返回其 unid */
	String acceptedCase(String projectname) throws Exception {
		return accept(register(service(projectname + " 服务", 3, null), projectname));
	}

	@Test
	public void viewPortalListsTodaysCasesWithoutBlankFilters() throws Exception {
		String unid = acceptedCase("门户项目");
		String xml = ApasPortalData.getViewPortal(1000, VIEW, session).toString();
		// The whole XML is the failure message, so a failed check shows what was actually
		// produced.
		assertTrue(xml, xml.startsWith("<viewdata viewid=\"" + VIEW + "\" page=\"1\""));
		assertTrue(xml, xml.contains("<entry id=\"" + unid + "\">"));
		assertTrue(xml, xml.contains("<![CDATA[门户项目]]>"));
	}

	/** 视图只列今天收件的件，数量同样不算更早的 */
	@Test
	public void recordCountCountsTheViewsCases() throws Exception {
		acceptedCase("视图计数项目");
		// Backdating one accepted case to 2000 moves it out of today. The expected count, limited
		// to createtime from today on, then leaves it out, just as the view should.
		JDBCTool.doSQLUpdate("update apas_info set createtime='2000-01-01 09:00:00' where unid=?",
				new Object[] { acceptedCase("视图计数旧件") });
		assertEquals(Integer.parseInt(value("select count(*) from apas_info where handlestate=? and createtime>=?", "在办",
				new DateTime().getDateOnly())), ApasPortalData.getViewReocrdCount(VIEW, session));
	}

	@Test
	public void eachLogXmlGivesCaseAndHandlers() throws Exception {
		String unid = acceptedCase("日志项目");
		String xml = ApasPortalData.getVeiwEachLogXml(1000, VIEW, session, "").toString();
		assertTrue(xml, xml.contains("<documentinfo docoid=\"" + unid
				+ "\" currentlyUser=\"admin\" curentlyNode=\"窗口受理\"></documentinfo>"));
		assertTrue(xml, xml.contains("日志项目"));
	}

	@Test
	public void pagesSplitTheView() throws Exception {
		String first = acceptedCase("分页项目一");
		String second = acceptedCase("分页项目二");
		int n = ApasPortalData.getViewReocrdCount(VIEW, session);
		// With a page size equal to the view's record count, page 1 holds every entry and page 2
		// is empty.
		String all = ApasPortalData.getVeiwEachLogXml(n, VIEW, session, "1").toString();
		assertTrue(all, all.contains("docoid=\"" + first + "\"") && all.contains("docoid=\"" + second + "\""));
		assertEquals("", ApasPortalData.getVeiwEachLogXml(n, VIEW, session, "2").toString());
		// Two one-entry pages joined must equal the first two-entry page, so paging keeps one
		// order with no overlap or gap.
		assertEquals(ApasPortalData.getVeiwEachLogXml(2, VIEW, session, "1").toString(),
				ApasPortalData.getVeiwEachLogXml(1, VIEW, session, "1").toString()
						+ ApasPortalData.getVeiwEachLogXml(1, VIEW, session, "2"));
	}

	@Test
	public void msgListsMessageClasses() throws Exception {
		dispose(new ApasMsgAction(), request("formaction", "add", "msgtypeclass", "SysMsg", "revType", "person",
				"personStr", "lisi", "msgclass", "门户消息类别", "scontent", "门户消息"));
		// Sending the message creates a row with msgtype send, and its unid is the punid the
		// portal message list must show for the class.
		String send = value("select unid from apas_msg where msgclass=? and msgtype=?", "门户消息类别", "send");
		assertTrue(ApasPortalData.getMsg().toString().contains("<msg caption=\"门户消息类别\" punid=\"" + send + "\"/>"));
	}
}
