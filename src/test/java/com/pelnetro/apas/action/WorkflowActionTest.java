/*
 * Runs each workflow interaction on a case that admin registered and accepted, so admin is the
 * handler of the first node. It then reads apas_info, udi_flowdatas, tbl_log, apas_times,
 * tbl_opinion and apas_grade to check what the action changed. Small static helpers wrap the
 * shared value query for these tables, and flowSuccess captures the outcome of actions that end
 * with a flow_success message and no forward. Several tests chain actions in a fixed order, such
 * as a patch before a restart or LeaveAgree before the next handler's transfer, because the later
 * action depends on state the earlier one wrote.
 */
package com.pelnetro.apas.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelnetro.apas.HandlerTestSupport;
import com.pelnetro.apas.count.EffectCountManager;
import com.pelnetro.apas.info.ApasInfoAction;
import com.pelnetro.apas.info.ApasInfoManager;
import com.pelnetro.apas.info.ApasUniteInfoManager;
import com.pelnetro.db.JDBCTool;
import com.pelnetro.dt.DateTime;
import com.pelnetro.oa.document.dao.DocumentResourceDAO;
import com.pelnetro.oa.interaction.action.ActionResult;
import com.pelnetro.oa.resource.interaction.InteractionException;

import org.junit.Test;

/**
 * 流程交互：经 /interaction 作用于经 ApasInfoAction 受理的办件。
 */
public class WorkflowActionTest extends HandlerTestSupport {

	/**
	 * Passed as VALUE; ApasInfoPatch maps it to the 补件 state.
	 */
	static final String PATCH = "12B0FB54957EC8F5E7FBC739E439FD12";
	/**
	 * Role ids passed as CurRole and NextRole to WorkflowTransact.
	 */
	static final String WINDOW = "ROLE0000000000000000000000WINDOW";
	static final String APPROVE = "ROLE000000000000000000000APPROVE";

	/** 以 admin 登记并受理一个办件（admin 为窗口受理节点的办理人），返回其 unid */
	String accepted(String name, String uniteserviceids) throws Exception {
		signIn("admin");
		return accept(register(service(name + "服务", 5, uniteserviceids), name));
	}

	/**
	 * Returns one apas_info column for the case; the column name goes into the SQL text, while the
	 * unid is bound as a parameter.
	 */
	static String info(String column, String unid) throws Exception {
		return value("select " + column + " from apas_info where unid=?", unid);
	}

	/**
	 * Same lookup on udi_flowdatas, whose rows are keyed by punid.
	 */
	static String flow(String column, String unid) throws Exception {
		return value("select " + column + " from udi_flowdatas where punid=?", unid);
	}

	/**
	 * Counts the tbl_log rows for the case that have the given doing text, returned as a string.
	 */
	static String logs(String unid, String doing) throws Exception {
		return value("select count(*) from tbl_log where punid=? and doing=?", unid, doing);
	}

	/**
	 * Actions that finish inside the flow return the message flow_success and no forward.
	 */
	static void flowSuccess(Object result) {
		assertEquals("flow_success", ((ActionResult) result).getMessage());
		assertNull(((ActionResult) result).getForward());
	}

	@Test
	public void fieldVisibleToCurrentHandler() throws Exception {
		String unid = accepted("可见字段项目", null);
		// ActionVisible compares FIELD with VALUE using the TYPE operator, here = and <>.
		assertEquals(Boolean.TRUE, interact(ActionVisible.class, unid, request(), "FIELD", "handlestate",
				"VALUE", "在办", "TYPE", "="));
		assertEquals(Boolean.FALSE, interact(ActionVisible.class, unid, request(), "FIELD", "handlestate",
				"VALUE", "在办", "TYPE", "<>"));
		// Another user is not the current handler, so even a true comparison gives false.
		signIn("zhangsan");
		assertEquals(Boolean.FALSE, interact(ActionVisible.class, unid, request(), "FIELD", "handlestate",
				"VALUE", "在办", "TYPE", "="));
	}

	@Test
	public void handBack() throws Exception {
		String unid = accepted("退回办件项目", null);
		// Handing back sets the state to 退件, stamps curstime and logs the end of the flow once.
		flowSuccess(interact(ApasInfoHandback.class, unid, request()));
		assertEquals("退件", info("handlestate", unid));
		assertNotNull(info("curstime", unid));
		assertEquals("1", logs(unid, "退回办件，结束流程"));
	}

	@Test
	public void patchWithTimeRecord() throws Exception {
		String unid = accepted("补正时间项目", null);
		// ApasInfoPatch names the new state in the forward, writes it to handlestate and opens an
		// unused apas_times row started by admin.
		ActionResult result = (ActionResult) interact(ApasInfoPatch.class, unid, request(), "VALUE", PATCH);
		assertEquals("/jsp/common/flow_success.jsp?formaction=补件", result.getForward().getPath());
		assertEquals("补件", info("handlestate", unid));
		assertEquals("补件", value("select ftype from apas_times where punid=? and isused='N' and suser='admin'", unid));
		assertEquals("1", logs(unid, "补件"));
	}

	@Test
	public void stateFromValue() throws Exception {
		String unid = accepted("特办状态项目", null);
		// A different dictionary value gives a different state name, both in the forward and in
		// handlestate.
		ActionResult result = (ActionResult) interact(ApasInfoPatch.class, unid, request(), "VALUE",
				"1D4C5477FFF8E30B0AE690DD74570BD2");
		assertEquals("/jsp/common/flow_success.jsp?formaction=期限延长", result.getForward().getPath());
		assertEquals("期限延长", info("handlestate", unid));
		// VALUE 不是字典项：状态为空，照样记时间与日志
		result = (ActionResult) interact(ApasInfoPatch.class, unid, request(), "VALUE", "NO-SUCH-STATE");
		// An unknown VALUE puts the text null into the forward and leaves handlestate null.
		assertEquals("/jsp/common/flow_success.jsp?formaction=null", result.getForward().getPath());
		assertNull(info("handlestate", unid));
	}

	@Test
	public void restartAfterSuspension() throws Exception {
		String unid = accepted("挂起重启项目", null);
		// The case is suspended first, because the restart closes the open apas_times row.
		interact(ApasInfoPatch.class, unid, request(), "VALUE", PATCH);
		String promise = info("promiseendday", unid);
		// The restart returns the case to 在办 and closes the time row with admin as the end user.
		flowSuccess(interact(ApasInfoPatchRestart.class, unid, request()));
		assertEquals("在办", info("handlestate", unid));
		assertEquals("Y", value("select isused from apas_times where punid=? and euser='admin'", unid));
		assertEquals("1", logs(unid, "结束挂起，重启办理"));
		// 当天挂起当天重启：承诺办结日不顺延
		assertEquals(promise, info("promiseendday", unid));
	}

	@Test
	public void restartPromiseDateAsBatchRestart() throws Exception {
		String one = accepted("顺延项目一", null);
		String two = accepted("顺延项目二", null);
		// Both cases get a suspension that began nine days ago and the same fixed promise date, so
		// any shift comes only from the restart.
		DateTime start = new DateTime();
		start.adjustDay(-9);
		for (String unid : new String[] { one, two }) {
			interact(ApasInfoPatch.class, unid, request(), "VALUE", PATCH);
			JDBCTool.doSQLUpdate("update apas_times set sdatetime=? where punid=?", new Object[] { start.getNowTime(), unid });
			JDBCTool.doSQLUpdate("update apas_info set promiseendday=? where unid=?", new Object[] { "2030-01-07", unid });
		}
		// One case restarts through the interaction and the other through ApasInfoAction's batch
		// restart; both must move the promise date by the same amount.
		flowSuccess(interact(ApasInfoPatchRestart.class, one, request()));
		assertEquals("/jsp/info/infoSuccess.jsp",
				path(dispose(new ApasInfoAction(), request("formaction", "restart", "checkedItems", two))));
		assertFalse("2030-01-07".equals(info("promiseendday", one)));
		assertEquals(info("promiseendday", two), info("promiseendday", one));
	}

	@Test
	public void terminateBooksChildAndCopiesToParent() throws Exception {
		String parent = accepted("办结母件", null);
		String service = service("办结子件服务", 5, null);
		String child = register(service, "办结子件");
		// Links the child to the parent as a joint case before acting on it.
		ApasUniteInfoManager.doUniteAccept(parent, child, service, request());
		interact(ApasInfoPatch.class, child, request(), "VALUE", PATCH);
		interact(ApasInfoPatchOption.class, child, request("selValue", "子件意见"), "TYPE", "办理意见");
		// The child's promise date is today, so finishing today counts as on time: effistate 按时
		// with effivalue 0.
		String today = new DateTime().getDateOnly();
		JDBCTool.doSQLUpdate("update apas_info set promiseendday=? where unid=?", new Object[] { today, child });
		// Reads the report cell before finishing, so the later check proves exactly one more
		// finished case.
		int finished = Integer.parseInt(EffectCountManager.getAvgCountByTime(today, today)[1][1]);
		// A score of 1 is stored in apas_grade under the child's projid.
		flowSuccess(interact(ApasInfoTerminate.class, child, request("score", "1")));
		assertEquals("办结", info("handlestate", child));
		assertTrue(info("transacttime", child).startsWith(today + " "));
		// 从今天到今天的报表算入今天办结的件
		assertEquals(finished + 1, Integer.parseInt(EffectCountManager.getAvgCountByTime(today, today)[1][1]));
		assertEquals("按时", info("effistate", child));
		assertEquals("0", info("effivalue", child));
		assertEquals("1", value("select score from apas_grade where projid=?", info("projid", child)));
		// The child's log and opinion are copied to the parent, and the log names the user
		// together with the department.
		assertEquals("admin(工商局)", value("select who from tbl_log where punid=? and doing='补件'", parent));
		assertEquals("子件意见", value("select body from tbl_opinion where punid=?", parent));
	}

	@Test
	public void transferBooksNodeTime() throws Exception {
		String unid = accepted("转交节点项目", null);
		String accepted = info("nodetime", unid);
		// LeaveAgree hands the case to another user at APAS02, who then signs in and transfers it.
		interact(LeaveAgree.class, unid, request("participant", "zhangsan", "nextNode", "APAS02"));
		signIn("zhangsan");
		flowSuccess(interact(ApasInfoTransfer.class, unid, request()));
		assertEquals("在办", info("handlestate", unid));
		// nodetime is recomputed by ApasInfoManager.getNodeTime and differs from the value booked
		// at acceptance.
		assertEquals(ApasInfoManager.getNodeTime(DocumentResourceDAO.load(unid), null), info("nodetime", unid));
		assertFalse(accepted.equals(info("nodetime", unid)));
	}

	@Test
	public void uniteStartsJointDocuments() throws Exception {
		signIn("admin");
		String joint = service("联办服务", 3, null);
		String unid = accepted("联办受理项目", joint);
		// Uniting creates a child document for the joint service with parentid set to the case,
		// starts it at APAS01 and logs 送联办.
		flowSuccess(interact(ApasInfoUnite.class, unid, request()));
		String child = value("select unid from apas_uniteinfo where punid=? and serviceid=? and handlestate='在办'",
				unid, joint);
		assertEquals(unid, value("select parentid from tbl_doc where unid=?", child));
		assertEquals("APAS01", flow("node", child));
		assertEquals("联办服务(工商局)", value("select what from tbl_log where punid=? and doing='送联办'", unid));
	}

	@Test
	public void finishButtonEndsFlow() throws Exception {
		String unid = accepted("办结按钮项目", null);
		// Finishing clears the node and the current handler, moves admin into engage_2 with 窗口受理
		// as an engaged node, and sets the state to 办结 with effistate 提前.
		flowSuccess(interact(ApasWorkflowTerminate.class, unid, request()));
		assertNull(flow("node", unid));
		assertNull(flow("engage_0", unid));
		assertEquals("admin", flow("engage_2", unid));
		assertEquals("窗口受理", flow("engaged_nodes", unid));
		assertEquals("办结", info("handlestate", unid));
		assertEquals("提前", info("effistate", unid));
		assertTrue(info("transacttime", unid).startsWith(new DateTime().getDateOnly() + " "));
		// No score parameter is given, so no grade row is written.
		assertNull(value("select unid from apas_grade where projid=?", info("projid", unid)));
		try {
			// An unknown document id raises InteractionException.
			interact(ApasWorkflowTerminate.class, "NO-SUCH-DOCUMENT", request());
			fail();
		} catch (InteractionException e) {
		}
	}

	/** 联办子件没有自己的办件记录：照样办结（ApasWorkflowTerminate 结束流程），意见抄给母件 */
	@Test
	public void finishJointChildren() throws Exception {
		signIn("admin");
		// Two joint services, one for each terminating action, joined by a comma as
		// uniteserviceids.
		String joint = service("结束流程联办服务", 3, null) + "," + service("登记办结联办服务", 3, null);
		String unid = accepted("联办办结项目", joint);
		interact(ApasInfoUnite.class, unid, request());
		Class[] actions = { ApasWorkflowTerminate.class, ApasInfoTerminate.class };
		for (Class action : actions) {
			String child = value("select unid from apas_uniteinfo where punid=? and servicename=?", unid,
					action == ApasInfoTerminate.class ? "登记办结联办服务" : "结束流程联办服务");
			// Each child gets an opinion whose body is the action's class name, so the copy on the
			// parent can be counted.
			interact(ApasInfoPatchOption.class, child, request("selValue", action.getName()), "TYPE", "办理意见");
			flowSuccess(interact(action, child, request()));
			// ApasInfoTerminate leaves the flow at APAS01, while ApasWorkflowTerminate clears the
			// node.
			assertEquals(action == ApasInfoTerminate.class ? "APAS01" : null, flow("node", child));
			assertEquals("1", value("select count(*) from tbl_opinion where punid=? and body=?", unid, action.getName()));
		}
	}

	@Test
	public void agreeSendsOn() throws Exception {
		String unid = accepted("同意发送项目", null);
		// With UI set but no participant, the action only forwards to the picker, passing st and
		// sid through, and the flow stays at APAS01.
		ActionResult picker = (ActionResult) interact(LeaveAgree.class, unid, request("st", "1", "sid", "S1"),
				"UI", "selectuser.jsp");
		assertEquals("/jsp/common/selectuser.jsp?verb=acton&ot=document&oid=" + unid + "&st=1&sid=S1",
				picker.getForward().getPath());
		assertEquals("APAS01", flow("node", unid));
		// The participant list mixes a user unid and a login name. engage_0 stores both as login
		// names in order, and admin's agreement is saved as the opinion 同意.
		flowSuccess(interact(LeaveAgree.class, unid, request("participant", "USER000000000000000000000000ZHSN,lisi",
				"nextNode", "APAS02", "multipleMethod", "1"), "UI", "selectuser.jsp"));
		assertEquals("APAS02", flow("node", unid));
		assertEquals("zhangsan,lisi", flow("engage_0", unid));
		assertEquals("admin", flow("engage_2", unid));
		assertEquals("窗口受理", flow("engaged_nodes", unid));
		assertEquals("同意", value("select body from tbl_opinion where punid=? and opiniontype='办理意见'"
				+ " and nodename='窗口受理' and author='admin'", unid));
	}

	@Test
	public void smsToNextHandlers() throws Exception {
		String unid = accepted("短信提醒项目", null);
		String sent = "select count(*) from sms_outbox where mobile='13800000001' and content=?";
		String content = "现有 短信提醒项目 项目待您到服务中心审批办理!";
		// RUN true sends one SMS to the next handler; the unknown name and the space before the
		// second name add no messages and cause no error.
		assertNull(interact(WorkflowTransact.class, unid, request("participant", "nobody, zhangsan"), "RUN", "true",
				"CurRole", WINDOW, "NextRole", APPROVE));
		assertEquals("1", value(sent, content));
		// RUN false sends nothing, so the count stays at 1.
		interact(WorkflowTransact.class, unid, request("participant", "zhangsan"), "RUN", "false", "CurRole", WINDOW,
				"NextRole", APPROVE);
		assertEquals("1", value(sent, content));
	}

	@Test
	public void onlyEngagingUserMayAct() throws Exception {
		// A user who is not the current handler tries every action with the parameters each one
		// would need.
		String unid = accepted("非办理人项目", null);
		signIn("zhangsan");
		Class[] actions = { ApasInfoHandback.class, ApasInfoPatch.class, ApasInfoPatchRestart.class,
				ApasInfoUnite.class, ApasWorkflowTerminate.class, LeaveAgree.class };
		for (Class action : actions) {
			try {
				interact(action, unid, request("participant", "lisi", "nextNode", "APAS02"), "VALUE", PATCH);
				fail(action.getName());
			} catch (InteractionException e) {
			}
		}
		// Nothing changed: the state, node, handler, logs by that user and apas_times all stay as
		// they were after acceptance.
		assertEquals("在办", info("handlestate", unid));
		assertEquals("APAS01", flow("node", unid));
		assertEquals("admin", flow("engage_0", unid));
		assertEquals("0", value("select count(*) from tbl_log where punid=? and who=?", unid, "zhangsan"));
		assertNull(value("select unid from apas_times where punid=?", unid));
	}
}
