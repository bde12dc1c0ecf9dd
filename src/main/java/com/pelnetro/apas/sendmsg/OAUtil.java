/*
 * Resolves workflow and contact data for notifications and sends SMS notices. A service id leads
 * to its flow id, then through the in-memory resource cache to a doctype and its workflow, whose
 * node list is returned. Group and role participants of a node are expanded by SQL into user
 * common names. Login names are mapped to telephone numbers, and the SMS routine sends one fixed
 * notice to each of them. Lookups log and return null when a step finds nothing, and every method
 * is static and shares only the logger.
 */
package com.pelnetro.apas.sendmsg;

import com.pelnetro.apas.service.ApasService;
import com.pelnetro.apas.service.ApasServiceManager;
import com.pelnetro.db.UMJDBCTool;
import com.pelnetro.oa.doctype.Doctype;
import com.pelnetro.oa.document.Document;
import com.pelnetro.oa.group.Group;
import com.pelnetro.oa.group.GroupHandle;
import com.pelnetro.oa.resource.Resource;
import com.pelnetro.oa.resource.ResourceContext;
import com.pelnetro.oa.resource.ResourceException;
import com.pelnetro.oa.resource.interaction.InteractionException;
import com.pelnetro.oa.role.Role;
import com.pelnetro.oa.role.RoleHandle;
import com.pelnetro.oa.workflow.Participant;
import com.pelnetro.oa.workflow.Workflow;
import com.pelnetro.sms.api.SendSMS;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class OAUtil {

	/**
	 * Shared by all static methods; lookup misses are logged at debug level, query failures at
	 * error.
	 */
	static org.apache.log4j.Logger logger = org.apache.log4j.Logger
			.getLogger(OAUtil.class);

	/**
	 * 根据服务主键，获取流程节点信息
	 * 
	 * @return 流程节点列表，取不到时返回null
	 */

	public static List getFlowByServiceId(String serviceId) {
		// 取得对应的流程编号
		List nodes = null;
		// Each of the three lookups below returns null early with a debug log, so a null result
		// means some link in the chain service, doctype, workflow was missing.
		ApasService apasService = ApasServiceManager
				.doFindByUnid(serviceId);
		if (apasService == null) {
			logger.debug(new StringBuffer().append("根据服务编号[").append(serviceId)
					.append("],没有获取到相应的服务实例").toString());
			return nodes;
		}
		String flowId = apasService.getFlowunid();

		// 根据流程编号取得流程对象
		Resource doctypeSource = getMemData("doctype", flowId);
		if (doctypeSource == null) {
			logger.debug(new StringBuffer().append("根据流程编号[").append(flowId)
					.append("],没有获取到相应的流程实例").toString());
			return nodes;
		}

		// The cast relies on the "doctype" cache holding Doctype objects; any other type would
		// throw ClassCastException here.
		Doctype doctypeContext = (Doctype) doctypeSource;
		String workflowId = null;
		if (doctypeContext != null && doctypeContext instanceof Doctype) {
			workflowId = doctypeContext.getFlowId();
		}

		// 根据流程类型编号，取得流程类型对象

		Resource workflowSource = getMemData("workflow", workflowId);
		if (workflowSource == null) {
			logger.debug(new StringBuffer().append("根据流程编号[").append(workflowId)
					.append("],没有获取到相应的流程实例").toString());
			return nodes;
		}

		Workflow workflowObject = (Workflow) workflowSource;

		// 获取节点信息
		nodes = workflowObject.getNodes();

		return nodes;
	}

	/**
	 * 获取缓存数据
	 * 
	 * @param resourceType
	 * @param resourceID
	 * @return
	 */
	public static Resource getMemData(String resourceType, String resourceID) {

		Resource resource = null;

		try {
			// The cache is chosen by type name ("doctype", "workflow" and "document" are used in
			// this code), then the entry by id; a ResourceException from either step is logged and
			// turned into null.
			resource = (Resource) (ResourceContext.newInstance()
					.getResourceCache(resourceType)).getResource(resourceID);
			return resource;

		} catch (ResourceException e) {

			logger.debug(new StringBuffer().append("通过类型[").append(resourceType)
					.append("]和值[").append(resourceID).append("]获取缓存失败")
					.toString());
			return null;

		}

	}

	/**
	 * 根据节点里的参与者列表（群组、角色），返回潜在执行人列表
	 * 
	 * @param participantList
	 * @return
	 */
	public static List getNodeParticipants(List participantList) {

		// Users from every group and role are appended in order without removing repeats, so a
		// user in two groups appears twice; callers deduplicate when needed.
		List toReturnUserlist = new ArrayList();

		List userlist = null;

		GroupHandle groupHandle = null;

		RoleHandle roleHandle = null;

		// common_name is the first column because getParticipants reads only column 0; a WHERE
		// clause or a join is appended per group or role.
		String commonNamesql = "select tbl_user.common_name,tbl_user.unid from tbl_user";

		if (null == participantList || participantList.isEmpty()) {

			return toReturnUserlist;
		}

		for (int i = 0; i < participantList.size(); i++) {

			Participant participant = (Participant) participantList.get(i);

			List values = participant.getValues();

			int type = participant.getType();

			// Type 2 entries name groups and type 3 entries name roles; any other type is ignored
			// and adds no users.
			switch (type) {

			// 群组
			case 2:

				for (int groupid = 0; groupid < values.size(); groupid++) {

					groupHandle = new GroupHandle();
					Group group = null;

					try {
						groupHandle.open();
						group = groupHandle
								.getGroupByName((String) values.get(groupid));

					} catch (SQLException e1) {
						System.out.println("流程群组无法取到！");
						e1.printStackTrace();
					} finally {
						groupHandle.close();
					}

					String departmentUnid = group.getUnid();

					// Line breaks are stripped from the unid before it is embedded; for a unid
					// "ABC" the full query ends in "from tbl_user where groups like '%ABC%'", a
					// substring match on the groups column.
					String departsql = new StringBuffer().append(
							" where groups like '%").append(
							departmentUnid.replaceAll("[\r\n]", "")).append(
							"%'").toString();

					userlist = getParticipants(new StringBuffer().append(
							commonNamesql).append(departsql).toString());

					toReturnUserlist.addAll(userlist);
				}

				break;

			// 角色
			case 3:

				for (int roleid = 0; roleid < values.size(); roleid++) {

					roleHandle = new RoleHandle();

					Role role = null;

					try {
						roleHandle.open();
						role = roleHandle.getRoleByName((String) values
								.get(roleid));

					} catch (SQLException e1) {
						System.out.println("流程角色无法取到！");
						e1.printStackTrace();
					} finally {
						roleHandle.close();
					}

					String roleUnid = role.getUnid();

					// Joins tbl_user_role on punid and matches the role unid as a substring of
					// ROLE_IDS, in the same way as the group case.
					String rolesql = new StringBuffer().append(
							",tbl_user_role where tbl_user.UNID=tbl_user_role.punid and tbl_user_role.ROLE_IDS like '%")
							.append(roleUnid.replaceAll("[\r\n]", "")).append(
									"%'").toString();

					userlist = getParticipants(new StringBuffer().append(
							commonNamesql).append(rolesql).toString());

					toReturnUserlist.addAll(userlist);

				}
				break;

			default:
				break;

			}
		}

		return toReturnUserlist;

	}

	/**
	 * Runs one query and collects the first column of each row. An empty query gives null rather
	 * than a list, and any exception is logged and the names gathered so far are returned.
	 */
	private static List getParticipants(String sqls) {

		List userName = new ArrayList();

		String sql = null;

		String[][] strResult = null;

		try {
			sql = sqls;

			if (sql != null && !sql.equals("")) {

				strResult = UMJDBCTool.doSQLQuery(sql);

			} else {

				return null;
			}

			// 收集查询结果中的用户名
			if (strResult != null) {

				// Starts at row 1, so row 0 of the UMJDBCTool result is treated as a header and
				// never collected; null names are skipped.
				for (int i = 1; i < strResult.length; i++) {

					String name = strResult[i][0];
					if (name != null) {

						userName.add(name);

					}
				}
			}

		} catch (Exception ex) {

			logger.error(new StringBuffer().append("SQLException Error:")
					.append(ex.getMessage()).toString());
		}

		return userName;

	}

	/**
	 * 根据用户的帐号获得电话号码等信息
	 * 
	 * @param accounts
	 *            帐号列表
	 * @return 电话号码列表
	 * @throws InteractionException
	 */
	public static List getTelNum(List accounts) throws InteractionException {

		// A null or empty account list returns null, not an empty list.
		List telNum = null;
		String sql = null; // SQL语句
		String[][] strResult = null;

		if (null == accounts || accounts.isEmpty()) {
			return telNum;
		}

		StringBuffer sb = new StringBuffer();

		sb.append("select TELEPHONE from Cfg_user");
		sb.append(" where Cfg_user.LOGINNAME in (");
		// Builds a quoted IN list: accounts [ab, o'k] give "in ('ab','o''k')". A null account is
		// appended as the text null inside quotes.
		for (int i = 0; i < accounts.size(); i++) {
			// 在帐号上加上单引号，与SQL语句适配；帐号中的单引号需转义
			String account = (String) accounts.get(i);
			sb.append(new StringBuffer().append("'").append(
					account == null ? null : account.replace("'", "''")).append("'").toString());

			if (i != accounts.size() - 1) {
				sb.append(",");
			}
		}

		sb.append(")");
		sql = sb.toString();

		telNum = new ArrayList();

		try {

			strResult = UMJDBCTool.doSQLQuery(sql);

		} catch (SQLException e) {

			// The SQL text is added to the message so a failed query can be reproduced.
			throw new InteractionException(new StringBuffer().append(e).append(
					"\n查询数据库失败！\nSQL:").append(sb).toString());
		}

		if (null == strResult) {

			return telNum;
		}

		if (strResult.length > 1) {

			// Row 0 is skipped as a header, and only values of exactly 11 characters are kept;
			// shorter or longer numbers are dropped silently.
			for (int i = 1; i < strResult.length; i++) {

				// 只保留11位的电话号码
				if (null != strResult[i][0] && 11 == strResult[i][0].length()) {

					telNum.add(strResult[i][0]);
				}
			}
		}

		return telNum;
	}

	/**
	 * 发送短信代码
	 * 
	 * @param document，工作流流动性文件
	 * @param users，消息的接收人
	 */
	public static void sendSMSNotify(Document document, List users)
			throws InteractionException {
		// projectName is the item name read from the document, not the project name itself.
		String projectName = "name";
		String msgType = "办理通知消息";
		String msgName = "，请您尽快办理";
		List telNum = null;
		// 取得序列号
		String seq = new String("");
		// A null document returns without sending and without an error.
		if (null != document) {
			try {

				if (document.hasItem("sys_sequence")) {
					seq = document.getItemValueString("sys_sequence");
				}

				// This exception is thrown inside the try, so the catch below rewraps it, with
				// telNum still null in the message.
				if ((null == users) || (true == users.isEmpty())) {
					throw new InteractionException("无法确定消息的接收用户！");
				}

				telNum = getTelNum(users);

				if (telNum != null && telNum.size() >= 1) {
					// 组装短信内容
					String telMsg = new String("");

					// The message is built once and sent unchanged to every number.
					telMsg = new StringBuffer().append("这是来自并联审批系统发出的").append(msgType)
							.append("，项目名称［")
							.append(document.getItemValueString(projectName)).append(
							"］").append(" 编号［").append(seq).append("］的申报件")
							.append(msgName).append("。").toString();
					for (int i = 0; i < telNum.size(); i++) {
						SendSMS.send((String) telNum.get(i), telMsg, "1");
					}
				}

			} catch (Exception e) {
				// Any failure, including one from SendSMS.send partway through the loop, ends the
				// sending; numbers earlier in the list have already been sent to.
				throw new InteractionException(new StringBuffer().append(
						"发送给电话号码：").append(String.valueOf(telNum)).append("发生异常:")
						.append(e.getMessage()).toString());
			}
		}
	}
}
