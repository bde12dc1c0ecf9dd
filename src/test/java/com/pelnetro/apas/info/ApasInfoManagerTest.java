/*
 * Tests the static ApasInfoManager, ApasAttrManager, ApasTimesManager and ApasUniteInfoManager
 * methods on cases registered through HandlerTestSupport: finders, average handling days, the
 * materials XML, the case and log XML, node time limits and role lookup. The finish helper writes
 * the fields a completed case carries, so getAverageDay has data to average. Several checks pass a
 * quote in an argument to show it is doubled, not broken, in the SQL.
 */
package com.pelnetro.apas.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelnetro.apas.HandlerTestSupport;
import com.pelnetro.apas.dispatchitem.ApasDispatchItemManager;
import com.pelnetro.apas.webutil.ApasDateUtil;
import com.pelnetro.dt.DateTime;
import com.pelnetro.oa.document.Document;
import com.pelnetro.oa.document.dao.DocumentResourceDAO;
import com.pelnetro.oa.session.Session;
import com.pelnetro.oa.workflow.FlowMetaDataHandle;
import com.pelnetro.util.UNIDGenerate;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ApasInfoManagerTest extends HandlerTestSupport {


	/** 像办结那样记下承诺天数与时效 */
	private static void finish(String unid, long promiseday, String effistate, long effivalue) {
		ApasInfo info = ApasInfoManager.doFindByUnid(unid);
		info.setHandlestate("办结");
		info.setPromiseday(promiseday);
		info.setEffistate(effistate);
		info.setEffivalue(effivalue);
		assertTrue(ApasInfoManager.doUpdate(info));
	}

	/** 进度查询与各查找方法；单引号加倍 */
	@Test
	public void findsCases() throws Exception {
		signIn("admin");
		String unid = register(service("查找服务", 3, null), "查找项目");
		ApasInfo info = ApasInfoManager.doFindByUnid(unid);
		assertEquals(unid, ApasInfoManager.doFindByProjidnpwd(info.getProjid(), info.getProjpwd()).getUnid());
		// The right projid with the quoted wrong password finds nothing rather than raising an
		// error.
		assertNull(ApasInfoManager.doFindByProjidnpwd(info.getProjid(), "x'y"));
		assertEquals(unid, ApasInfoManager.doFindByProjid(info.getProjid()).getUnid());
		info.setFormid("FORM'FIND");
		ApasInfo child = (ApasInfo) info.clone();
		// A clone equals its source. Its unid and parentid are then changed so that it is saved as
		// a child found by doFindByPunid.
		assertEquals(info, child);
		child.setUnid(UNIDGenerate.getKey());
		child.setParentid(unid);
		assertTrue(ApasInfoManager.doUpdate(info) && ApasInfoManager.doSave(child));
		assertEquals(unid, ApasInfoManager.doFindByFormID("FORM'FIND").getUnid());
		assertEquals(child.getUnid(), ((ApasInfo) ApasInfoManager.doFindByPunid(unid).get(0)).getUnid());
		// Suspending the case opens one APAS_TIMES record with isused N, of type 补件 and user
		// admin.
		assertTrue(ApasInfoManager.doPatch(unid, "12B0FB54957EC8F5E7FBC739E439FD12", request()));
		ApasTimes times = ApasTimesManager.doFindByIsUsed(unid, "N");
		assertEquals("补件|admin", times.getFtype() + "|" + times.getSuser());
		assertEquals(1, ApasTimesManager.doFindByPunid(unid).size());
		assertTrue(ApasTimesManager.doFindByType("补件").contains(times));
		ApasUniteInfo unite = new ApasUniteInfo();
		unite.setUnid(UNIDGenerate.getKey());
		unite.setPunid(unid);
		assertTrue(ApasUniteInfoManager.doSave(unite));
		assertEquals(unite.getUnid(), ApasUniteInfoManager.doFindByUnid(unite.getUnid()).getUnid());
		assertEquals(1, ApasUniteInfoManager.doFindByPunid(unid).size());
		// A quoted unknown punid gives an empty list.
		assertEquals(0, ApasUniteInfoManager.doFindByPunid("x'y").size());
	}

	/** 办结件平均办理天数（超期加、其余减时效值）向上取整；平均为 0 时为 1，没有办结件时为 0 */
	@Test
	public void averagesHandlingDays() throws Exception {
		signIn("admin");
		String service = service("平均服务", 5, null);
		// With no finished cases the average is "0".
		assertEquals("0", ApasInfoManager.getAverageDay(service));
		finish(register(service, "平均甲"), 5, "超期", 2);
		finish(register(service, "平均乙"), 8, "提前", 2);
		register(service, "平均在办");
		// 5 + 2 = 7 (overdue adds) and 8 - 2 = 6 (early subtracts), so the average is 6.5, rounded
		// up to 7. The in-progress case is ignored.
		assertEquals("7", ApasInfoManager.getAverageDay(service));
		String zero = service("即办服务", 0, null);
		finish(register(zero, "平均丙"), 0, "按时", 0);
		// 0 - 0 averages to 0, which is reported as 1.
		assertEquals("1", ApasInfoManager.getAverageDay(zero));
	}

	/** 材料清单 XML：已交材料（电子档、纸质、在线填报）与需补足材料；无提交方式的行不列出 */
	@Test
	public void listsMaterials() throws Exception {
		signIn("admin");
		// Five material rows: upload with a file, check Y, check N, form N, and one with an empty
		// savestate.
		dispose(new ApasInfoAction(), multipart(new String[] { "fuadd0", "e.txt", "e" }, "formaction", "add",
				"createtime", "", "projid", "", "projpwd", "", "handlestate", "", "promiseday", "3", "serviceid",
				service("材料服务", 3, null), "receivedeptid", GSJ, "receivedept", "工商局", "projectname", "材料项目",
				"mname", "电子", "savestate", "upload", "mformprop", "", "ischeck", "",
				"mname", "纸", "savestate", "check", "mformprop", "", "ischeck", "Y",
				"mname", "缺", "savestate", "check", "mformprop", "", "ischeck", "N",
				"mname", "网", "savestate", "form", "mformprop", "", "ischeck", "N",
				"mname", "无", "savestate", "", "mformprop", "", "ischeck", "Y"));
		String unid = value("select unid from apas_info where projectname=?", "材料项目");
		String xml = ApasAttrManager.getResourceXml(unid).toString();
		String row = "<tr><td height=\"25\" width=\"445\">";
		assertTrue(xml.startsWith("<item caption=\"材料名称列表\" name=\"containcontent\"><value><![CDATA[ <table"));
		// Splitting on the second item's name separates the submitted list from the list still to
		// be supplied.
		String[] parts = xml.split("name=\"othercontaincontent\"");
		assertTrue(parts[0].contains(row + "电子</td><td width=\"115\">电子档</td></tr>"));
		assertTrue(parts[0].contains(row + "纸</td><td width=\"115\">纸质</td></tr>"));
		// The form row appears in both lists: as 在线填报 among submitted items and as 未在线填报 among
		// missing ones.
		assertTrue(parts[0].contains(row + "网</td><td width=\"115\">在线填报</td></tr>"));
		assertTrue(parts[1].contains(row + "缺</td><td width=\"115\">未收取</td></tr>"));
		assertTrue(parts[1].contains(row + "网</td><td width=\"115\">未在线填报</td></tr>"));
		// The row with no savestate is in neither list, and the unchecked paper row is only in the
		// missing list.
		assertTrue(!xml.contains(">无<") && !parts[0].contains(">缺<") && xml.endsWith("</table> ]]></value></item>"));
		assertEquals(5, ApasAttrManager.doFindByPunid(unid).size());
		// Deleting by case unid and material name removes only the 缺 row: 5 rows become 4.
		assertTrue(ApasAttrManager.doDeleteByInfoUnidAndInfoName(unid, "缺"));
		assertEquals(4, ApasAttrManager.doFindByPunid(unid).size());
	}

	/** 办件的 XML、日志 XML（收件、受理；值转义，null 为空）与更新属性（年月日）；-1 为空值 */
	@Test
	public void writesCaseXml() throws Exception {
		signIn("admin");
		String unid = register(service("XML服务", 3, null), "XML <项目>");
		// Before acceptance the receiver is null, which shows as an empty who element.
		assertTrue(ApasInfoManager.doFindByUnid(unid).getLogXML().contains("<who></who>"));
		accept(unid);
		ApasInfo info = ApasInfoManager.doFindByUnid(unid);
		String xml = info.getXml().toString();
		assertTrue(xml.startsWith("<ApasInfo xid=\"" + unid + "\""));
		// projectname is XML-escaped, and promiseday is 5 after acceptance.
		assertTrue(xml.contains(" promiseday=\"5\" projectname=\"XML &lt;项目&gt;\""));
		String log = info.getLogXML();
		assertTrue(log.contains("<who>admin</who>\n<when>" + info.getCreatetime() + "</when>\n<doing>收件</doing>"));
		assertTrue(log.contains("<when>" + info.getAcctime() + "</when>\n<doing>受理</doing>"));
		info.setReceiveuser("张&李");
		assertTrue(info.getLogXML().contains("<who>张&amp;李</who>"));
		String c = info.getCreatetime();
		// The first resource item rewrites createtime in year/month/day form, taking the digits
		// from offsets 0-4, 5-7 and 8-10.
		assertTrue(info.getResourceXml().toString().startsWith("<item name=\"createtime\" caption=\"创建时间\"><value>"
				+ c.substring(0, 4) + "年" + c.substring(5, 7) + "月" + c.substring(8, 10) + "日</value></item>"));
		// -1 is written as an empty value in both the case XML and the resource XML.
		info.setPromiseday(-1);
		info.setEffivalue(-1);
		assertTrue(info.getXml().toString().contains(" promiseday=\"\" "));
		assertTrue(info.getXml().toString().contains(" effivalue=\"\" "));
		assertTrue(info.getResourceXml().toString().contains("<item name=\"promiseday\" caption=\"承诺天数\"><value></value>"));
	}

	/** 当前节点时限：工作日、小时（timetype 1）；节点没有时限为 "" */
	@Test
	public void computesNodeTime() throws Exception {
		signIn("admin");
		String unid = register(service("时限服务", 3, null), "时限项目");
		accept(unid);
		// The platform session the helpers store in the HTTP session is passed to getNodeTime.
		Session session = (Session) httpSession.getAttribute("session");
		Document doc = DocumentResourceDAO.load(unid);
		DateTime now = new DateTime();
		// On the first node the limit is 2 days from now.
		assertEquals(ApasDateUtil.getEndDate(now.getNowTime(), 2), ApasInfoManager.getNodeTime(doc, session));
		FlowMetaDataHandle.write(unid, "APAS02", "zhangsan", "admin", "窗口受理");
		// On APAS02 the limit is counted in hours: 4 hours from now.
		assertEquals(ApasDateUtil.getEndDateByHour(new DateTime().getNowTime(), 4), ApasInfoManager.getNodeTime(doc, session));
		assertEquals(ApasInfoManager.getNodeTime(doc, session), ApasDispatchItemManager.getNodeTime(doc, session));
		FlowMetaDataHandle.write(unid, "APAS03", "admin", "zhangsan", "窗口受理,部门审批");
		// APAS03 has no limit, so both managers return "".
		assertEquals("", ApasInfoManager.getNodeTime(doc, session));
		assertEquals("", ApasDispatchItemManager.getNodeTime(doc, session));
	}

	/** 按角色取人（tbl_user_role.role_ids）：开始流程时第一个节点的角色参与者即由此而来 */
	@Test
	public void findsUsersByRole() {
		List users = ApasInfoManager.getUserByRole("ROLE000000000000000000000APPROVE");
		// Sorted because the query order is not fixed; exactly two users have this role.
		Collections.sort(users);
		assertEquals(Arrays.asList("lisi", "zhangsan"), users);
		assertEquals(0, ApasInfoManager.getUserByRole("NOSUCHROLE").size());
	}
}
