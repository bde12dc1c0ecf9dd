/*
 * Tests ApasMsgAction and ApasMsgManager: deleting, sending system messages to people or
 * departments, replying, urging handlers, joint messages to child-service departments, SMS sending
 * and the list and count queries. Each send stores one main record with msgtype send and one child
 * row per recipient under its punid; tests read these back with value(...) queries. send posts
 * parameters to the action and returns the forward path, sms counts matching sms_outbox rows, and
 * acceptedCase gives an accepted case for urging.
 */
package com.pelnetro.apas.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelnetro.apas.HandlerTestSupport;
import com.pelnetro.db.JDBCTool;

import org.junit.Test;

public class ApasMsgActionTest extends HandlerTestSupport {

	private String send(String... params) throws Exception {
		// Parameters are name/value pairs; the caller supplies msgtypeclass and formaction when a
		// test needs them.
		return path(dispose(new ApasMsgAction(), request(params)));
	}

	private static String sms(String mobile, String content) throws Exception {
		// Returns the count as a string, so tests compare with "1" or "0".
		return value("select count(*) from sms_outbox where mobile=? and content=?", mobile, content);
	}

	/** 一件已受理（admin 在窗口受理节点上办理）的办件 */
	private String acceptedCase(String name) throws Exception {
		signIn("admin");
		// Signs in as admin, registers and accepts a case under a new service with the same name.
		return accept(register(service(name, 3, null), name));
	}

	/** 删除消息；没有消息类别和动作时什么也不做 */
	@Test
	public void deletesMessages() throws Exception {
		signIn("admin");
		send("msgtypeclass", "SysMsg", "formaction", "add", "revType", "person", "personStr", "zhangsan", "scontent", "待删消息");
		String main = value("select unid from apas_msg where scontent='待删消息' and msgtype='send'");
		String child = value("select unid from apas_msg where punid=?", main);
		// Deleting the main record and its child removes every row with that content.
		assertEquals("/success.jsp", send("formaction", "delete", "checkedItems", main, "checkedItems", child));
		assertEquals("0", value("select count(*) from apas_msg where scontent='待删消息'"));
		// delete with no checked items goes to the fail page.
		assertEquals("/fail.jsp", send("formaction", "delete"));
		// With no parameters at all the action returns null.
		assertNull(dispose(new ApasMsgAction(), request()));
	}

	/** 系统消息发给人员（未知人员无部门）或部门的全部人员（姓名以逗号相连；未知部门跳过） */
	@Test
	public void sendsSystemMessage() throws Exception {
		signIn("admin");
		// personStr is split on spaces, while rreaders stores the names joined by commas.
		assertEquals("/success.jsp?formaction=SysMsgSend", send("msgtypeclass", "SysMsg", "formaction", "add",
				"revType", "person", "personStr", "zhangsan lisi nobody", "scontent", "系统消息 人员"));
		String main = value("select unid from apas_msg where scontent='系统消息 人员' and msgtype='send'");
		assertEquals("人员|zhangsan,lisi,nobody", value("select revtype||'|'||rreaders from apas_msg where unid=?", main));
		// The unknown name still gets a child row, with an empty department.
		assertEquals("lisi:地税局,nobody:,zhangsan:工商局", value("select listagg(rusername||':'||rdeptname, ',')"
				+ " within group (order by rusername) from apas_msg where punid=? and msgstatus='未读'", main));
		// lcsFlag lcs switches the forward to the lcsmessage page, carrying the reader names and
		// the content.
		assertEquals("/jsp/common/lcsmessage.jsp?commonName=zhangsan,lisi&msg=系统消息 部门", send("msgtypeclass", "SysMsg",
				"formaction", "add", "revType", "dept", "deptStr", "工商局 地税局", "scontent", "系统消息 部门", "lcsFlag", "lcs"));
		main = value("select unid from apas_msg where scontent='系统消息 部门' and msgtype='send'");
		assertEquals("zhangsan,lisi|2", value("select rreaders||'|'||(select count(*) from apas_msg where punid=?)"
				+ " from apas_msg where unid=?", main, main));
		assertEquals("/success.jsp?formaction=SysMsgSend", send("msgtypeclass", "SysMsg", "formaction", "add",
				"revType", "dept", "deptStr", "地税局", "scontent", "系统消息 部门二"));
		// The unknown department is skipped; only the known department's user is recorded.
		assertEquals("/success.jsp?formaction=SysMsgSend", send("msgtypeclass", "SysMsg", "formaction", "add",
				"revType", "dept", "deptStr", "无此局 地税局", "scontent", "系统消息 部门三"));
		assertEquals("lisi", value("select rreaders from apas_msg where scontent='系统消息 部门三' and msgtype='send'"));
	}

	/** 回复消息：子记录已回复，主记录回复状态未读；没有主记录 unid 时主记录不动 */
	@Test
	public void repliesToMessage() throws Exception {
		signIn("admin");
		send("msgtypeclass", "SysMsg", "formaction", "add", "revType", "person", "personStr", "lisi", "scontent", "待回消息");
		String main = value("select unid from apas_msg where scontent='待回消息' and msgtype='send'");
		String child = value("select unid from apas_msg where punid=?", main);
		signIn("lisi");
		// A reply from the recipient marks the child 已回复, stores rcontent and rreplytime, and sets
		// the main record's reply status to 未读.
		assertEquals("/success.jsp", send("msgtypeclass", "JoinMsg", "formaction", "reply", "unid", child, "punid",
				main, "scontent", "待回消息", "rcontent", "收到"));
		assertEquals("已回复|未读|收到", value("select msgstatus||'|'||replystatus||'|'||rcontent from apas_msg"
				+ " where unid=? and rreplytime is not null", child));
		assertEquals("未读", value("select replystatus from apas_msg where unid=?", main));
		// The main record is reset to 已读, so the next reply, with an empty punid, can be shown not
		// to touch it.
		JDBCTool.doSQLUpdate("update apas_msg set replystatus='已读' where unid=?", new Object[] { main });
		assertEquals("/success.jsp", send("msgtypeclass", "SysMsg", "formaction", "reply", "unid", child, "punid", "",
				"scontent", "待回消息", "rcontent", "再回"));
		assertEquals("已读", value("select replystatus from apas_msg where unid=?", main));
	}

	/** 催办当前办理人或全部未办节点的参与者（内容留空时取默认），各发一条短信 */
	@Test
	public void urgesHandlers() throws Exception {
		String unid = acceptedCase("消息催办项目");
		String service = value("select serviceid from apas_info where unid=?", unid);
		// The default urging text built from the project name when scontent is empty.
		String content = "催办信息，项目名称[消息催办项目], 请您尽快办理！";
		assertEquals("/success.jsp", send("msgtypeclass", "EffiMsg", "formaction", "add", "infoUnid", unid,
				"serviceUnid", service, "smsFlag", "sms", "scontent", ""));
		String main = value("select unid from apas_msg where punid=? and msgtype='send'", unid);
		// Without node, only the current handler, admin in 行政服务中心, receives the message.
		assertEquals("admin|行政服务中心|" + content, value("select rusername||'|'||rdeptname||'|'||scontent"
				+ " from apas_msg where punid=?", main));
		assertEquals("1", sms("13800000000", content));
		// node all sends to every participant of the remaining nodes: three users, each getting
		// one SMS.
		assertEquals("/success.jsp", send("msgtypeclass", "EffiMsg", "formaction", "add", "infoUnid", unid,
				"serviceUnid", service, "smsFlag", "sms", "node", "all", "scontent", "催办：请快办"));
		// The second main record is found by excluding the first one's unid.
		main = value("select unid from apas_msg where punid=? and msgtype='send' and unid<>?", unid, main);
		assertEquals("admin,lisi,zhangsan|催办：请快办", value("select listagg(rusername, ',') within group (order by rusername)"
				+ "||'|'||max(scontent) from apas_msg where punid=?", main));
		assertEquals("催办：请快办", value("select scontent from apas_msg where unid=?", main));
		assertEquals("1|1|1", sms("13800000000", "催办：请快办") + "|" + sms("13800000001", "催办：请快办") + "|"
				+ sms("13800000002", "催办：请快办"));
	}

	/** 并联消息发给各子服务的部门，发送方为办件的服务；没有子服务时只存主记录 */
	@Test
	public void messagesChildServiceDepartments() throws Exception {
		signIn("admin");
		String tax = service("并联消息税务", 2, null);
		JDBCTool.doSQLUpdate("update apas_service set deptunid=?, deptname='地税局' where unid=?", new Object[] { DSJ, tax });
		String unid = register(service("并联消息服务", 3, null), "并联消息项目");
		// The main record has revtype 部门 and the case's service as sender, and revvalue ends with
		// a space after the department name.
		assertEquals("/success.jsp", send("msgtypeclass", "JoinMsg", "formaction", "add", "infoUnid", unid,
				"childserviceUnid", tax, "scontent", "并联消息"));
		String main = value("select unid from apas_msg where punid=? and msgtype='send'", unid);
		assertEquals("部门|并联消息服务|工商局|地税局 ", value("select revtype||'|'||ssname||'|'||sdeptname||'|'||revvalue"
				+ " from apas_msg where unid=?", main));
		assertEquals("rev|并联消息税务|地税局|未读|未读", value("select msgtype||'|'||ssname||'|'||rdeptname||'|'||msgstatus"
				+ "||'|'||replystatus from apas_msg where punid=?", main));
		// With no child service only a main record is stored, so the case now has 2 send records.
		assertEquals("/success.jsp", send("msgtypeclass", "JoinMsg", "formaction", "add", "infoUnid", unid));
		assertEquals("2", value("select count(*) from apas_msg where punid=? and msgtype='send'", unid));
	}

	/** 短信发给人员（未知人员跳过）或部门的人员（未知部门跳过），消息留存 */
	@Test
	public void smsUsersOrDepartments() throws Exception {
		signIn("admin");
		// No formaction is needed for SmsMsg. The unknown name is skipped, and only the known
		// user's number gets an SMS.
		assertEquals("/success.jsp", send("msgtypeclass", "SmsMsg", "revType", "person", "personStr", "zhangsan nobody",
				"scontent", "短信 人员"));
		assertEquals("1", sms("13800000001", "短信 人员"));
		assertEquals("/success.jsp", send("msgtypeclass", "SmsMsg", "revType", "dept", "deptStr", "地税局",
				"scontent", "短信 部门"));
		// A department SMS reaches only that department's users.
		assertEquals("1|0", sms("13800000002", "短信 部门") + "|" + sms("13800000001", "短信 部门"));
		assertEquals("/success.jsp", send("msgtypeclass", "SmsMsg", "revType", "dept", "deptStr", "无此局 地税局",
				"scontent", "短信 部门二"));
		assertEquals("1", sms("13800000002", "短信 部门二"));
		// The stored revvalue keeps the raw space-separated input, unknown name included.
		assertEquals("人员|zhangsan nobody", value("select revtype||'|'||revvalue from apas_msg where scontent='短信 人员'"));
	}

	/** 收件箱与回复的列表、数量（NOT_NULL 不按类型筛选），按 punid、子服务取消息 */
	@Test
	public void listsAndCountsMessages() throws Exception {
		signIn("admin");
		// susername and msgclass are given explicitly so the counts below can filter on them.
		send("msgtypeclass", "SysMsg", "formaction", "add", "revType", "person", "personStr", "zhangsan", "msgclass",
				"消息计数", "susername", "admin", "scontent", "消息计数");
		assertEquals(1, ApasMsgManager.getListByName("zhangsan", "消息计数", "未读").size());
		assertEquals(1, ApasMsgManager.getMsgSize("zhangsan", "消息计数", "未读"));
		// NOT_NULL applies no type filter, while send excludes the received child row, giving 0.
		assertEquals(1, ApasMsgManager.getMsgSize("NOT_NULL", "zhangsan", "消息计数", "未读"));
		assertEquals(0, ApasMsgManager.getMsgSize("send", "zhangsan", "消息计数", "未读"));
		assertEquals(1, ApasMsgManager.getMsg("rev", "zhangsan", "消息计数", "未读").size());
		assertEquals(1, ApasMsgManager.getMsg("zhangsan", "消息计数", "未读").size());
		String main = value("select unid from apas_msg where msgclass='消息计数' and msgtype='send'");
		ApasMsg child = (ApasMsg) ApasMsgManager.getMsgList(main).get(0);
		signIn("zhangsan");
		// The recipient replies so the reply counts for admin become 1.
		send("msgtypeclass", "SysMsg", "formaction", "reply", "unid", child.getUnid(), "punid", main, "msgclass", "消息计数",
				"susername", "admin", "rusername", "zhangsan", "rcontent", "好");
		assertEquals(1, ApasMsgManager.getReplyMsgSize("NOT_NULL", "admin", "消息计数", "已回复", "未读"));
		assertEquals(1, ApasMsgManager.getReplyMsg("rev", "admin", "消息计数", "已回复", "未读").size());
		assertEquals(1, ApasMsgManager.getMsgList(main, "未读").size());
		String tax = service("消息计数税务", 2, null);
		String unid = register(service("消息计数服务", 3, null), "消息计数项目");
		send("msgtypeclass", "JoinMsg", "formaction", "add", "infoUnid", unid, "childserviceUnid", tax);
		String joint = value("select unid from apas_msg where punid=? and msgtype='send'", unid);
		// A joint message's child is found by main unid and child service, and carries that
		// service's name.
		assertEquals("消息计数税务", ApasMsgManager.getMsgByPunidSid(joint, tax).getSsname());
	}
}
