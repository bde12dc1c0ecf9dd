/*
 * Tests both forms of effiSendMsg.sendMsg and the OAUtil lookups on a case that has been
 * registered and accepted. In the eight-argument form, the fifth argument chooses between in-site
 * rows in apas_sendmsg ("0") and SMS rows in sms_outbox ("1"), and the third chooses between the
 * current handler ("0") and all participants ("1"). The two-argument form texts the current node's
 * participants. SMS counts are taken before and after each send, so rows left by other tests do
 * not matter.
 */
package com.pelnetro.apas.sendmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelnetro.apas.HandlerTestSupport;
import com.pelnetro.db.JDBCTool;
import com.pelnetro.oa.workflow.FlowMetaDataHandle;
import com.pelnetro.oa.workflow.Node;
import com.pelnetro.oa.workflow.Participant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class effiSendMsgTest extends HandlerTestSupport {

	/**
	 * The exact SMS text counted in sms_outbox, with its brackets left empty.
	 */
	static final String NOTICE = "这是来自并联审批系统发出的办理通知消息，项目名称［］ 编号［］的申报件，请您尽快办理。";

	/**
	 * Service created by acceptedCase; sendMsg and OAUtil are given this unid.
	 */
	private String service;

	/**
	 * Signs in as admin, creates a service with its flow, registers a case for it and accepts it;
	 * returns the case unid.
	 */
	private String acceptedCase(String name) throws Exception {
		signIn("admin");
		service = service(name, 3, null);
		return accept(register(service, name));
	}

	private static int sms(String mobile) throws Exception {
		return Integer.parseInt(value("select count(*) from sms_outbox where mobile=? and content=?", mobile, NOTICE));
	}

	/**
	 * Receiver names, sorted and comma-joined, so a list can be compared as one string.
	 */
	private static String received(String punid) throws Exception {
		return value("select listagg(acceptname, ',') within group (order by acceptname) from apas_sendmsg where punid=?",
				punid);
	}

	/** 兼任窗口人员与审批人员、电话不是 11 位的用户 */
	private static void twoRoleUser(boolean add) throws Exception {
		// Both branches use the same fixed unids, so the delete branch undoes the insert; callers
		// run the delete in finally. The telephone is not 11 digits.
		String[] sql = add ? new String[] { "insert into tbl_user (unid, common_name) values ('USERTWOROLE', 'tworole')",
				"insert into tbl_user_role (unid, punid, role_ids) values ('UROLETWOROLE', 'USERTWOROLE',"
						+ " 'ROLE0000000000000000000000WINDOW,ROLE000000000000000000000APPROVE')",
				"insert into cfg_user (unid, loginname, telephone) values ('USERTWOROLE', 'tworole', '0571-8888')" }
				: new String[] { "delete from tbl_user where unid='USERTWOROLE'", "delete from tbl_user_role where unid='UROLETWOROLE'",
						"delete from cfg_user where unid='USERTWOROLE'" };
		for (int i = 0; i < sql.length; i++) {
			JDBCTool.doSQLUpdate(sql[i], new Object[0]);
		}
	}

	/** 通知办件的办理人（0 当前办理人，1 全部参与者，各一次）：站内催办或短信 */
	@Test
	public void notifiesHandlers() throws Exception {
		String unid = acceptedCase("通知办理人项目");
		// Current handler, in-site: one row to admin, with the project name placed in the message
		// text.
		assertTrue(effiSendMsg.sendMsg(unid, service, "0", "", "0", "admin", "催办办理", unid));
		assertEquals("admin|催办信息，项目名称[通知办理人项目], 请您尽快办理！|通知办理人项目", value("select acceptname||'|'||content"
				+ "||'|'||motifname from apas_sendmsg where punid=? and msgtype='催办办理'", unid));
		twoRoleUser(true);
		try {
			// A separate punid keeps the all-participants messages apart from the first one.
			String punid = unid + "ALL";
			assertTrue(effiSendMsg.sendMsg(unid, service, "1", "快办", "0", "admin", "催办办理", punid));
			// tworole is included through its roles, along with admin, lisi and zhangsan.
			assertEquals("admin,lisi,tworole,zhangsan", received(punid));
			int[] before = { sms("13800000000"), sms("13800000001"), sms("13800000002") };
			// SMS to the current handler, then to all participants: admin's mobile gets 2, the
			// other two mobiles 1 each, and tworole's telephone gets nothing.
			assertTrue(effiSendMsg.sendMsg(unid, service, "0", "", "1", "admin", "催办办理", unid));
			assertTrue(effiSendMsg.sendMsg(unid, service, "1", "", "1", "admin", "催办办理", unid));
			assertEquals(Arrays.asList(before[0] + 2, before[1] + 1, before[2] + 1),
					Arrays.asList(sms("13800000000"), sms("13800000001"), sms("13800000002")));
			assertEquals("0", value("select count(*) from sms_outbox where mobile='0571-8888'"));
		} finally {
			twoRoleUser(false);
		}
		// An unknown document makes the eight-argument form return false.
		assertFalse(effiSendMsg.sendMsg("NOSUCHDOC", service, "0", "", "0", "admin", "催办办理", unid));
	}

	/** 给当前节点的参与者发短信通知；未知文档什么也不发 */
	@Test
	public void smsCurrentNodeParticipants() throws Exception {
		String unid = acceptedCase("通知参与者项目");
		int admin = sms("13800000000");
		// At the first node, only admin's mobile is texted.
		assertTrue(effiSendMsg.sendMsg(unid, service));
		assertEquals(admin + 1, sms("13800000000"));
		// Writes flow data for node APAS02; afterwards only the mobiles ending 1 and 2 are
		// expected to be texted.
		FlowMetaDataHandle.write(unid, "APAS02", "zhangsan", "admin", "窗口受理");
		int[] before = { sms("13800000000"), sms("13800000001"), sms("13800000002") };
		assertTrue(effiSendMsg.sendMsg(unid, service));
		// Here an unknown document returns true but sends nothing.
		assertTrue(effiSendMsg.sendMsg("NOSUCHDOC", service));
		assertEquals(Arrays.asList(before[0], before[1] + 1, before[2] + 1),
				Arrays.asList(sms("13800000000"), sms("13800000001"), sms("13800000002")));
	}

	/** 流程、节点参与者（只取群组、角色）与电话号码（只留 11 位）的查找 */
	@Test
	public void looksUpFlowParticipantsAndPhones() throws Exception {
		signIn("admin");
		// An unknown service has no flow, so the result is null.
		assertNull(OAUtil.getFlowByServiceId("NOSUCHSERVICE"));
		List nodes = OAUtil.getFlowByServiceId(service("OAUtil 服务", 3, null));
		assertEquals("部门审批", ((Node) nodes.get(1)).getName());
		// Participants of nodes 1 and 2 are joined; the users are sorted because their order is
		// not what is being tested.
		List participants = new ArrayList(((Node) nodes.get(1)).getParticipants());
		participants.addAll(((Node) nodes.get(2)).getParticipants());
		List users = OAUtil.getNodeParticipants(participants);
		Collections.sort(users);
		assertEquals(Arrays.asList("lisi", "zhangsan"), users);
		assertEquals(0, OAUtil.getNodeParticipants(null).size());
		// A null list and a participant of type 4 naming admin both yield no users.
		assertEquals(0, OAUtil.getNodeParticipants(Arrays.asList(new Participant(4, Arrays.asList("admin")))).size());
		twoRoleUser(true);
		try {
			// Only the 11-digit number is kept; tworole's number is dropped, and the quoted name
			// finds nothing and causes no error.
			assertEquals(Arrays.asList("13800000002"), OAUtil.getTelNum(Arrays.asList("lisi", "tworole", "o'neil")));
		} finally {
			twoRoleUser(false);
		}
		// An empty name list gives null, not an empty list.
		assertNull(OAUtil.getTelNum(new ArrayList()));
	}
}
