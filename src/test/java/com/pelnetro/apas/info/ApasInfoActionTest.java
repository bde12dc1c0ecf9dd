/*
 * Tests ApasInfoAction end to end against the test database: registration with materials, update,
 * delete, purge, batch accept, state change, restart after suspension, joint handling, retraction,
 * state query and material upload. Each test signs in, creates its own services with service(...),
 * then dispatches requests and checks the stored rows with value(...) queries and the manager
 * finders. The helper handle posts a formaction with checkedItems. The helper add sends a
 * multipart registration, stores the forward path in lastPath and finds the new record by project
 * name. noticeReply uses ApasNoticeAction to send a joint-handling notice and then answer it.
 */
package com.pelnetro.apas.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelnetro.apas.HandlerTestSupport;
import com.pelnetro.apas.webutil.ApasDateUtil;
import com.pelnetro.db.JDBCTool;
import com.pelnetro.dt.DateTime;
import com.pelnetro.tbloperator.web.ActionResult;
import com.pelnetro.util.UNIDGenerate;

import java.io.File;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class ApasInfoActionTest extends HandlerTestSupport {


	/**
	 * Posts formaction with hstate ZAIBAN and one checkedItems value per argument, in the order
	 * given, and returns only the forward path. Empty strings are passed through unchanged, so
	 * tests can check how the action treats blank rows.
	 */
	private String handle(String formaction, String... checked) throws Exception {
		MockHttpServletRequest r = request("formaction", formaction, "hstate", ZAIBAN);
		for (int i = 0; i < checked.length; i++) {
			r.addParameter("checkedItems", checked[i]);
		}
		return path(dispose(new ApasInfoAction(), r));
	}

	/** 像收件页面那样登记（more 在前，覆盖同名字段；files 为上传文件），返回 unid */
	private String add(String service, String name, String[] files, String... more) throws Exception {
		// The base form has 20 entries, i.e. 10 name/value pairs, with empty createtime, projid,
		// projpwd and handlestate so the action fills them in.
		String[] base = { "formaction", "add", "createtime", "", "projid", "", "projpwd", "", "handlestate", "",
				"promiseday", "3", "serviceid", service, "receivedeptid", GSJ, "receivedept", "工商局", "projectname", name };
		// With a more of 4 entries, params has 24: more at indexes 0..3 and the 20 base entries at
		// 4..23. A name present in both lists is therefore seen first with more's value.
		String[] params = new String[more.length + base.length];
		System.arraycopy(more, 0, params, 0, more.length);
		System.arraycopy(base, 0, params, more.length, base.length);
		// lastPath is set before the lookup, so a test can still check the fail page when nothing
		// was saved.
		lastPath = path(dispose(new ApasInfoAction(), multipart(files, params)));
		// Returns null when no row was stored. Each test uses a distinct project name so that this
		// lookup finds its own record.
		return value("select unid from apas_info where projectname=?", name);
	}

	/**
	 * Forward path of the most recent add call; tests read it right after add.
	 */
	private String lastPath;

	/** 发联办通知，联办单位以 status 答复 */
	private void noticeReply(String caseUnid, String joint, String status) throws Exception {
		// The notice must be sent first: the reply row it creates under the case is what the
		// second request looks up by punid and answers with status.
		dispose(new com.pelnetro.apas.notice.ApasNoticeAction(), request("formaction", "sendNotice", "infounid",
				caseUnid, "content", "联办", "childserviceUnid", joint));
		dispose(new com.pelnetro.apas.notice.ApasNoticeAction(), request("formaction", "replyNotice", "unid",
				value("select unid from APAS_NOTICEREPLY where punid=?", caseUnid), "rcontent", "意见", "status", status));
	}

	private static String today() {
		// The date part of the current time. registersWithMaterials strips its dashes to build the
		// expected project-number prefix.
		return new DateTime().getDateOnly();
	}

	/** 收件登记与材料（含上传文件，上传行没选文件也可）；门户登记（formsource=0）带留言，保存不成时为失败页 */
	@Test
	public void registersWithMaterials() throws Exception {
		signIn("admin");
		String service = service("登记服务", 3, null);
		// Files come as triples of field name, file name and content, so "abc" gives the filesize
		// 3 checked below. There are three material rows: only the first gets fuadd0, and the
		// third is an upload row with no file.
		String unid = add(service, "登记项目", new String[] { "fuadd0", "a.txt", "abc" }, "receivedept", "",
				"postpage", "", "mname", "申请书", "savestate", "upload", "mformprop", "", "ischeck", "N",
				"mname", "身份证", "savestate", "check", "mformprop", "", "ischeck", "Y",
				"mname", "委托书", "savestate", "upload", "mformprop", "", "ischeck", "N");
		assertEquals("/success2.jsp?formaction=add&postpage=close&url=/jsp/info/apasinfo_edit.jsp?sunid=" + service
				+ "&dept=" + GSJ, lastPath);
		ApasInfo info = ApasInfoManager.doFindByUnid(unid);
		// The state is filled in even though handlestate was sent empty.
		assertEquals("收件", info.getHandlestate());
		// more sends receivedept "" ahead of base's 工商局, yet the stored department is 行政服务中心.
		assertEquals("行政服务中心", info.getReceivedept());
		// The project number is today's date without dashes, then 10002, then three more digits.
		// The projid is the assertion message, so a failure shows the actual value.
		assertTrue(info.getProjid(), info.getProjid().matches(today().replace("-", "") + "10002\\d{3}"));
		assertTrue(info.getProjpwd().matches("\\d{6}"));
		// One query joins the file name and size of 申请书 with the ischecked flag of 身份证, giving
		// a.txt|3|Y.
		assertEquals("a.txt|3|Y", value("select filename||'|'||filesize||'|'||(select ischecked from APAS_ATTR"
				+ " where punid=? and name='身份证') from APAS_ATTR where punid=? and name='申请书'", unid, unid));
		// The upload is written under the attachment path in a folder named by the case unid.
		assertTrue(new File(System.getProperty("apas.attachment.path"), unid + "/a.txt").isFile());

		unid = add(service, "门户登记", new String[0], "formsource", "0", "applyname", "王五", "applycontent", "请尽快");
		assertEquals("/portal/success.jsp?formaction=add&postpage=portal/service/projectSuccess.jsp?unid=" + unid, lastPath);
		assertEquals("王五:请尽快", value("select applyname||':'||applycontent from ptl_interaction where punid=?", unid));
		// An empty promiseday is stored as 0.
		unid = add(service, "门户登记无天数", new String[0], "formsource", "0", "promiseday", "");
		assertEquals(0, ApasInfoManager.doFindByUnid(unid).getPromiseday());
		// An empty receivedeptid makes the portal save fail, so add finds no row and returns null.
		assertNull(add(service, "门户登记无部门", new String[0], "formsource", "0", "receivedeptid", ""));
		assertEquals("/fail.jsp?formaction=add&postpage=close", lastPath);
	}

	/** 修改收件，已有材料无新文件时保留文件，空 munid 为新材料（上传行可无文件）；管理模块修改记日志 */
	@Test
	public void updatesApplicationAndMaterials() throws Exception {
		signIn("admin");
		String service = service("修改服务", 3, null);
		ApasInfo info = ApasInfoManager.doFindByUnid(add(service, "修改项目", new String[] { "fuadd0", "b.txt", "b" },
				"mname", "申请书", "savestate", "upload", "mformprop", ""));
		String attr = value("select unid from APAS_ATTR where punid=?", info.getUnid());
		// The update keeps the existing material row via its munid and adds two rows with empty
		// munid, one of which is an upload row with no file. The moduleUnid is what leads to the
		// management log checked at the end.
		assertEquals("/success.jsp?formaction=update&postpage=p", path(dispose(new ApasInfoAction(), multipart(
				new String[0], "formaction", "update", "unid", info.getUnid(), "moduleUnid",
				"BD0912DC24C784CFCA32B91A27F27D7D", "postpage", "p", "createtime", info.getCreatetime(), "projid",
				info.getProjid(), "projpwd", info.getProjpwd(), "handlestate", "收件", "promiseday", "4", "serviceid",
				service, "receivedeptid", GSJ, "receivedept", "工商局", "projectname", "修改后项目", "munid", attr,
				"mname", "申请书", "savestate", "upload", "mformprop", "", "ischeck", "N", "munid", "", "mname", "补充",
				"savestate", "check", "mformprop", "", "ischeck", "Y", "munid", "", "mname", "扫描件", "savestate", "upload",
				"mformprop", "", "ischeck", "N"))));
		assertEquals("修改后项目", ApasInfoManager.doFindByUnid(info.getUnid()).getProjectname());
		// No file was sent for the existing row, so its earlier file name b.txt remains.
		assertEquals("b.txt", ApasAttrManager.doFindByUnid(attr).getFilename());
		// 1 kept row plus 2 new rows gives 3.
		assertEquals("3", value("select count(*) from APAS_ATTR where punid=?", info.getUnid()));
		assertTrue(value("select doing from tbl_log where punid=?", info.getUnid()).startsWith("管理员修改文档和上报材料"));
	}

	/** 删除收件及其材料、挂起记录；单引号加倍 */
	@Test
	public void deletesApplications() throws Exception {
		signIn("admin");
		String service = service("删除服务", 3, null);
		String a = register(service, "删除甲");
		String b = register(service, "删除乙");
		ApasTimes times = new ApasTimes();
		// A suspension record tied to case a, used to check that delete removes it too.
		times.setUnid(UNIDGenerate.getKey());
		times.setPunid(a);
		assertTrue(ApasTimesManager.doSave(times));
		// "x'y" checks that a quote in an id does not break the batch; the two real cases are
		// still deleted.
		assertEquals("/success.jsp", handle("delete", a, b, "x'y"));
		assertNull(ApasInfoManager.doFindByUnid(a));
		assertNull(ApasInfoManager.doFindByUnid(b));
		assertNull(ApasTimesManager.doFindByUnid(times.getUnid()));
	}

	/** 连同平台文档一起删除，每件记管理员日志；没有记录（未受理、无文档）的 unid 照样处理 */
	@Test
	public void purgesApplicationsWithDocuments() throws Exception {
		signIn("admin");
		String service = service("清除服务", 3, null);
		String a = register(service, "清除甲");
		String b = register(service, "清除乙");
		// Only a is accepted, so only a has a platform document and flow data. b and NOSUCHCASE
		// have neither.
		handle("accept", a);
		assertEquals("/success.jsp", handle("deleteall", a, b, "NOSUCHCASE"));
		assertNull(ApasInfoManager.doFindByUnid(a));
		assertNull(value("select unid from tbl_doc where unid=?", a));
		assertNull(value("select unid from udi_flowdatas where punid=?", a));
		// logtype 5 is the log type used for the per-case admin log; b was never accepted and is
		// still logged.
		assertTrue(value("select doing from tbl_log where punid=? and logtype=5", b).startsWith("管理员删除文档"));
	}

	/** 批量受理：文档与流程数据、节点时限、受理时间、承诺办结日；空行跳过；前面的件（无服务、服务无流程）失败时后面的件照样受理，转失败页 */
	@Test
	public void acceptsBatch() throws Exception {
		signIn("admin");
		String service = service("受理服务", 3, null);
		String a = register(service, "受理甲");
		String b = register(service, "受理乙");
		// The blank middle entry is skipped and both real cases are accepted.
		assertEquals("/jsp/info/infoSuccess.jsp", handle("accept", a, "", b));
		// The expected dates use the same ApasDateUtil.getEndDate: 5 days from today for the
		// promised end date and 2 for the node time limit.
		String due = ApasDateUtil.getEndDate(today(), 5);
		String nodetime = ApasDateUtil.getEndDate(today(), 2);
		for (String unid : new String[] { a, b }) {
			ApasInfo info = ApasInfoManager.doFindByUnid(unid);
			assertEquals("在办", info.getHandlestate());
			assertEquals("admin", info.getReceiveuser());
			assertEquals(due, info.getPromiseendday());
			assertEquals(nodetime, info.getNodetime());
			assertTrue(info.getAcctime().startsWith(today()));
			// The flow is placed on node APAS01, with the signed-in user in both engage columns.
			assertEquals("APAS01|admin|admin", value("select node||'|'||engage_0||'|'||engage_2 from udi_flowdatas"
					+ " where punid=?", unid));
			assertEquals("admin", value("select author from tbl_doc where unid=?", unid));
		}
		String c = register(service, "受理丙");
		// The case without a service and the case whose service has no flow fail, giving the fail
		// page, but the later case c is still accepted.
		assertEquals("/fail.jsp", handle("accept", register("", "受理无服务"), register(noFlow("受理"), "受理无流程"), c));
		assertEquals("在办|admin|" + due, value("select handlestate||'|'||receiveuser||'|'||promiseendday"
				+ " from apas_info where unid=?", c));
	}

	/** 一个流程不存在的服务 */
	static String noFlow(String name) throws Exception {
		// Makes a service, then points its flowunid at a flow that does not exist. It is static so
		// ApasUniteInfoActionTest can reuse it.
		String service = service(name + " 无流程服务", 2, null);
		JDBCTool.doSQLUpdate("update apas_service set flowunid='NOSUCHFLOW' where unid=?", new Object[] { service });
		return service;
	}

	/** 批量改状态与承办人（另一部门的用户）；没有状态时不写，转失败页 */
	@Test
	public void changesState() throws Exception {
		signIn("admin");
		String unid = register(service("改状态服务", 3, null), "改状态项目");
		// The action runs as a user of another department, and that user becomes the receiver
		// below.
		signIn("zhangsan");
		// Without hstate nothing is written and the state stays 收件.
		assertEquals("/fail.jsp", path(dispose(new ApasInfoAction(), request("formaction", "changestate",
				"checkedItems", unid))));
		assertEquals("收件", ApasInfoManager.doFindByUnid(unid).getHandlestate());
		assertEquals("/jsp/info/infoSuccess.jsp", path(dispose(new ApasInfoAction(), request("formaction",
				"changestate", "hstate", "DA4455BBA8EDA64A89DD87C800FD8A88", "checkedItems", unid))));
		ApasInfo info = ApasInfoManager.doFindByUnid(unid);
		// The receiver name and id both come from the signed-in user.
		assertEquals("办结|zhangsan|USER000000000000000000000000ZHSN",
				info.getHandlestate() + "|" + info.getReceiveuser() + "|" + info.getReceiveuserid());
	}

	/** 结束挂起：状态在办，挂起记录关闭，承诺办结日顺延挂起的工作日，记日志；未知 unid 跳过 */
	@Test
	public void restartsSuspendedCases() throws Exception {
		signIn("admin");
		String unid = register(service("挂起服务", 3, null), "挂起后重启项目");
		handle("accept", unid);
		// doPatch suspends the accepted case (state 补件) and opens an APAS_TIMES record.
		assertTrue(ApasInfoManager.doPatch(unid, "12B0FB54957EC8F5E7FBC739E439FD12", request()));
		assertEquals("补件", ApasInfoManager.doFindByUnid(unid).getHandlestate());
		DateTime start = new DateTime();
		start.adjustDay(-7);
		// Back-dates the suspension start by 7 days so that restart has days to add.
		JDBCTool.doSQLUpdate("update APAS_TIMES set sdatetime=? where punid=?", new Object[] { start.getNowTime(), unid });
		String before = ApasInfoManager.doFindByUnid(unid).getPromiseendday();
		// NOSUCHCASE is skipped without turning the result into the fail page.
		assertEquals("/jsp/info/infoSuccess.jsp", handle("restart", unid, "NOSUCHCASE"));
		ApasInfo info = ApasInfoManager.doFindByUnid(unid);
		assertEquals("在办", info.getHandlestate());
		// If differDate returns N, the promised end date is expected to move by N - 1 days.
		// Asserting days > 0 ensures the extension is really tested.
		int days = ApasDateUtil.differDate(start.getDateOnly(), today()) - 1;
		assertTrue(days > 0);
		assertEquals(ApasDateUtil.getEndDate(before, days), info.getPromiseendday());
		assertEquals("Y|admin", value("select isused||'|'||euser from APAS_TIMES where punid=?", unid));
		assertEquals("1", value("select count(*) from tbl_log where punid=? and doing='结束挂起，重启办理'", unid));
	}

	/** 启动联办：联办单位都同意时受理并给每个联办服务建子文档与联办记录；有单位不同意或联办服务无流程时失败 */
	@Test
	public void startsJointHandlingUnlessAUnitDisagrees() throws Exception {
		signIn("admin");
		String joint = service("地税服务", 2, null);
		// Moves the joint service to DSJ / 地税局 so the joint record and log show that department.
		JDBCTool.doSQLUpdate("update apas_service set deptunid=?, deptname='地税局' where unid=?", new Object[] { DSJ, joint });
		String service = service("联办主服务", 3, joint);
		String agreed = register(service, "联办同意");
		String refused = register(service, "联办不同意");
		noticeReply(refused, joint, "N");
		noticeReply(agreed, joint, "Y");
		// Both cases go in one batch: the refusal fails the request, but the agreed case is still
		// handled.
		ActionResult r = dispose(new ApasInfoAction(), request("formaction", "uniteaccept", "hstate", ZAIBAN,
				"checkedItems", refused, "checkedItems", agreed));
		assertEquals("/fail.jsp", path(r));
		assertEquals("启动联办失败，有联办单位持不同意意见！", r.getMessage());
		// The refused case gets no document and no child.
		assertNull(value("select unid from tbl_doc where unid=? or parentid=?", refused, refused));
		assertEquals("在办", ApasInfoManager.doFindByUnid(agreed).getHandlestate());
		String child = value("select unid from tbl_doc where parentid=?", agreed);
		assertEquals("在办|地税局", value("select handlestate||'|'||deptname from APAS_UNITEINFO where unid=? and punid=?",
				child, agreed));
		assertEquals("APAS01", value("select node from udi_flowdatas where punid=?", child));
		// The joint-handling log stores the service name with its department in brackets.
		assertEquals("地税服务(地税局)", value("select what from tbl_log where punid=? and doing='送联办'", agreed));

		String another = register(service, "联办再次");
		// A case with no notice replies at all is accepted, so only an explicit disagreement
		// blocks it.
		assertEquals("/success.jsp", handle("uniteaccept", another));
		// Fails because the joint service's flow does not exist.
		assertEquals("/fail.jsp", handle("uniteaccept", register(service("联办对象无流程服务", 3, noFlow("联办")), "联办无流程")));
	}

	/** 撤消受理：删除文档，在办 → 收件，预审受理 → 预审，记日志；空行跳过 */
	@Test
	public void retractsAcceptance() throws Exception {
		signIn("admin");
		String service = service("撤消服务", 3, null);
		String a = register(service, "撤消甲");
		handle("accept", a);
		// Registered directly in state 预审受理, to check that retraction maps it back to 预审.
		String b = add(service, "撤消乙", new String[0], "handlestate", "预审受理");
		assertEquals("/jsp/info/infoSuccess.jsp", handle("retract", a, "", b));
		assertEquals("收件", ApasInfoManager.doFindByUnid(a).getHandlestate());
		assertEquals("预审", ApasInfoManager.doFindByUnid(b).getHandlestate());
		assertNull(value("select unid from tbl_doc where unid=?", a));
		assertNull(value("select unid from udi_flowdatas where punid=?", a));
		assertEquals("1", value("select count(*) from tbl_log where punid=? and doing='撤消受理'", a));
	}

	/** AJAX 取办理状态；未知 unid 为 false */
	@Test
	public void answersState() throws Exception {
		signIn("admin");
		String unid = register(service("状态服务", 3, null), "状态项目");
		MockHttpServletRequest r = request("formaction", "getstate", "unid", unid);
		ActionResult result = dispose(new ApasInfoAction(), r);
		// Path and message are joined so both are checked in one assertion.
		assertEquals("/jsp/common/resultxml.jsp|result_xml", path(result) + "|" + result.getMessage());
		// The answer is a request attribute "xml", not the response body.
		assertEquals("<response success=\"true\" message=\"收件\"/>", r.getAttribute("xml"));
		r = request("formaction", "getstate", "unid", "NOSUCHCASE");
		dispose(new ApasInfoAction(), r);
		assertEquals("<response success=\"false\" message=\"\"/>", r.getAttribute("xml"));
	}

	/** 上传或替换材料文件；无文件的行保留原文件，空 munid 的行不处理 */
	@Test
	public void uploadsMaterialFiles() throws Exception {
		signIn("admin");
		String service = service("上传服务", 3, null);
		// The number after fuadd is the zero-based material row, so old.txt goes to 图 and x.txt to
		// 证, while 表 gets no file.
		String unid = add(service, "上传项目", new String[] { "fuadd1", "old.txt", "o", "fuadd2", "x.txt", "x" },
				"mname", "表", "savestate", "check", "mformprop", "", "mname", "图", "savestate", "upload",
				"mformprop", "", "mname", "证", "savestate", "upload", "mformprop", "");
		String kept = value("select unid from APAS_ATTR where punid=? and name='图'", unid);
		String replaced = value("select unid from APAS_ATTR where punid=? and name='证'", unid);
		// The 表 row has an empty munid and is not processed. The kept row sends no file and keeps
		// old.txt. The replaced row gets new.txt.
		assertEquals("/success.jsp?formaction=upfile&postpage=close", path(dispose(new ApasInfoAction(), multipart(
				new String[] { "fuadd2", "new.txt", "nn" }, "formaction", "upfile", "unid", unid,
				"munid", "", "mname", "表", "savestate", "check", "mformprop", "",
				"munid", kept, "mname", "图", "savestate", "upload", "mformprop", "",
				"munid", replaced, "mname", "证", "savestate", "upload", "mformprop", ""))));
		assertEquals("old.txt", ApasAttrManager.doFindByUnid(kept).getFilename());
		// The content "nn" gives filesize 2.
		assertEquals("new.txt|2", value("select filename||'|'||filesize from APAS_ATTR where unid=?", replaced));
		assertTrue(new File(System.getProperty("apas.attachment.path"), unid + "/new.txt").isFile());
	}
}
