/*
 * Drives the opinion interactions on cases that admin registered and accepted through the support
 * helpers, then reads tbl_opinion, tbl_doc_item, apas_info, apas_times and sms_outbox to see what
 * each interaction left behind. The dialog needs a fixed order: ApasOpinionInterface puts FIELD,
 * VALUE and the opinion type into request attributes and the follow-up action into the HTTP
 * session, and ApasOpinionWriter then saves the opinion, applies stateValue and runs that
 * follow-up once. A failed save is expected to throw InteractionException and leave the case state
 * unchanged.
 */
package com.pelnetro.apas.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.pelnetro.apas.HandlerTestSupport;
import com.pelnetro.apas.info.ApasInfoAction;
import com.pelnetro.oa.document.Document;
import com.pelnetro.oa.document.dao.DocumentResourceDAO;
import com.pelnetro.oa.interaction.action.ActionResult;
import com.pelnetro.oa.resource.interaction.InteractionException;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * 意见交互：经 /interaction 作用于经 ApasInfoAction 登记或受理的办件。
 */
public class OpinionActionTest extends HandlerTestSupport {

	/**
	 * Passed as VALUE or stateValue; the submit test asserts that it moves the case to 补件.
	 */
	static final String PATCH = "12B0FB54957EC8F5E7FBC739E439FD12";
	/**
	 * Stored in the session by ApasOpinionInterface as the follow-up action that runs after the
	 * opinion is written.
	 */
	static final String SMS_NEXT = "INTERACTION00000000000000SMSNEXT";

	/**
	 * Signs in as admin, then registers and accepts a case for a newly created service and returns
	 * its unid.
	 */
	String accepted(String name) throws Exception {
		signIn("admin");
		return accept(register(service(name + "服务", 5, null), name));
	}

	/**
	 * Reads the body of admin's opinion of the given type for the case, or null when there is
	 * none.
	 */
	static String opinion(String unid, String type) throws Exception {
		return value("select body from tbl_opinion where punid=? and opiniontype=? and author='admin'", unid, type);
	}

	@Test
	public void commonPhraseAsOpinion() throws Exception {
		String unid = accepted("常用语项目");
		// The phrase is HTML-escaped before it is stored, and the action returns no result.
		assertNull(interact(ApasInfoPatchOption.class, unid, request("selValue", "同意<受理>"), "TYPE", "审批意见"));
		assertEquals("同意&lt;受理&gt;", opinion(unid, "审批意见"));
		// A second phrase of the same type replaces the first instead of adding a row.
		interact(ApasInfoPatchOption.class, unid, request("selValue", "不同意"), "TYPE", "审批意见");
		assertEquals("1", value("select count(*) from tbl_opinion where punid=?", unid));
		assertEquals("不同意", opinion(unid, "审批意见"));
	}

	@Test
	public void openOpinionDialog() throws Exception {
		String unid = accepted("意见框项目");
		MockHttpServletRequest request = request();
		// Opening the dialog returns a non-redirect forward to the opinion page and copies FIELD
		// and VALUE into request attributes, while the action goes into the session for the later
		// write.
		ActionResult result = (ActionResult) interact(ApasOpinionInterface.class, unid, request, "FIELD",
				"changestate", "VALUE", PATCH, "action", SMS_NEXT);
		assertEquals("/jsp/common/d_apasopinion.jsp?verb=acton&ot=document&oid=" + unid,
				result.getForward().getPath());
		assertFalse(result.getForward().getRedirect());
		assertEquals("办理意见", request.getAttribute("opntype"));
		assertEquals("changestate", request.getAttribute("formaction"));
		assertEquals(PATCH, request.getAttribute("stateValue"));
		assertEquals("changestate", request.getAttribute("field"));
		assertEquals(SMS_NEXT, httpSession.getAttribute("action"));
	}

	@Test
	public void submitOpinionDialog() throws Exception {
		String unid = accepted("意见短信项目");
		Document doc = DocumentResourceDAO.load(unid);
		// Blanks blyj_user and blyj_time first, so the assertions below show that the writer
		// filled them in.
		doc.replaceItemValue("blyj_user", "");
		doc.replaceItemValue("blyj_time", "");
		DocumentResourceDAO dao = new DocumentResourceDAO();
		dao.update(doc);
		dao.commit();
		dao.close();
		interact(ApasOpinionInterface.class, unid, request(), "FIELD", "changestate", "VALUE", PATCH, "action",
				SMS_NEXT);
		// With field=blyj, the writer sets blyj_user to the signed-in user and blyj_time to a
		// timestamp. stateValue then moves the case to 补件 and opens an apas_times row with isused
		// N.
		ActionResult result = (ActionResult) interact(ApasOpinionWriter.class, unid, request("ot", "document",
				"formaction", "changestate", "stateValue", PATCH, "selValue", "请补正材料", "opinionType", "办理意见",
				"field", "blyj", "participant", "zhangsan"));
		assertEquals("/jsp/info/infoSuccess.jsp?formaction=changestate&unid=" + unid + "&state=" + PATCH,
				result.getForward().getPath());
		assertEquals("admin", value("select value from tbl_doc_item where punid=? and name='blyj_user'", unid));
		assertEquals(19, value("select value from tbl_doc_item where punid=? and name='blyj_time'", unid).length());
		// The opinion records the current node name and node id of the accepted case.
		assertEquals("窗口受理", value("select nodename from tbl_opinion where punid=? and body='请补正材料'"
				+ " and opiniontype='办理意见' and agent='APAS01'", unid));
		assertEquals("补件", value("select handlestate from apas_info where unid=?", unid));
		assertEquals("N", value("select isused from apas_times where punid=?", unid));
		// 会话中的后续交互：短信通知下一环节办理人（只此一次，见下）
		String sms = "select count(*) from sms_outbox where mobile='13800000001' and content=?";
		assertEquals("1", value(sms, "现有 意见短信项目 项目待您到服务中心审批办理!"));
		// 再打开意见框时带出上次的意见
		MockHttpServletRequest again = request();
		// Reopening the dialog with no parameters exposes the last opinion body as lastBady.
		interact(ApasOpinionInterface.class, unid, again);
		assertEquals("请补正材料", again.getAttribute("lastBady"));
		// This write follows no new dialog call, and the SMS count below stays at 1.
		interact(ApasOpinionWriter.class, unid, request("ot", "document", "selValue", "已补正", "opinionType", "办理意见",
				"participant", "zhangsan"));
		assertEquals("1", value(sms, "现有 意见短信项目 项目待您到服务中心审批办理!"));
	}

	/** 意见存不进去（超过 4000 字）时交互异常，办件状态不变 */
	@Test
	public void failedOpinionChangesNoState() throws Exception {
		String unid = accepted("长意见项目");
		// Builds a 4001-character body by filling a char array of NULs and replacing each one.
		String body = new String(new char[4001]).replace('\0', '长');
		try {
			interact(ApasOpinionWriter.class, unid, request("ot", "document", "formaction", "changestate", "stateValue",
					PATCH, "selValue", body, "opinionType", "办理意见"));
			fail();
		} catch (InteractionException e) {
		}
		// The state change requested through stateValue did not happen.
		assertEquals("在办", value("select handlestate from apas_info where unid=?", unid));
		String other = register(service("长意见窗口服务", 5, null), "长意见窗口项目");
		try {
			// The window variant fails the same way and must not accept the case, which is still
			// in the received state.
			interact(ApasOpinionWriterView.class, other, request("selValue", body), "TYPE", "窗口意见", "FIELD",
					"accept", "VALUE", ZAIBAN);
			fail();
		} catch (InteractionException e) {
		}
		assertEquals("收件", value("select handlestate from apas_info where unid=?", other));
	}

	@Test
	public void windowOpinionThenAccept() throws Exception {
		signIn("admin");
		String service = service("窗口意见服务", 5, null);
		String unid = register(service, "窗口意见项目");
		// With FIELD accept and the ZAIBAN value, the window opinion is saved under node 窗口收件 and
		// the case is accepted: state 在办, receiver admin and a flow row at APAS01.
		assertNull(interact(ApasOpinionWriterView.class, unid, request("selValue", "材料齐全"), "TYPE", "窗口意见",
				"FIELD", "accept", "VALUE", ZAIBAN));
		assertEquals("材料齐全", value("select body from tbl_opinion where punid=? and nodename='窗口收件'", unid));
		assertEquals("在办", value("select handlestate from apas_info where unid=?", unid));
		assertEquals("admin", value("select receiveuser from apas_info where unid=?", unid));
		assertEquals("APAS01", value("select node from udi_flowdatas where punid=?", unid));
		// 没有 VALUE：只写意见，不受理
		String other = register(service, "窗口意见项目二");
		interact(ApasOpinionWriterView.class, other, request("selValue", "缺材料"), "TYPE", "窗口意见", "FIELD",
				"accept", "VALUE", "");
		assertEquals("收件", value("select handlestate from apas_info where unid=?", other));
		// No flow row exists for this case, so the lookup returns null.
		assertNull(value("select node from udi_flowdatas where punid=?", other));
	}
}
