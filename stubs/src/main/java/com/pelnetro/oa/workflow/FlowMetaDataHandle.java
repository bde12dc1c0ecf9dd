/*
 * 平台流程数据 FlowMetaDataHandle 的替身（stand-in）。没有流程引擎：文档的流程数据是 udi_flowdatas
 * 的一行（punid = 文档 unid）：当前节点 node、正在办理的用户 engage_0、已办理的用户 engage_2、
 * 已经过的节点名 engaged_nodes（均以逗号分隔）。本类读这一行，write 写这一行。
 */
package com.pelnetro.oa.workflow;

import com.pelnetro.db.JDBCTool;
import com.pelnetro.oa.user.User;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class FlowMetaDataHandle {

	private final Workflow workflow;

	private String node;

	private String engaging;

	private String engaged;

	private String engagedNodes;

	private boolean exists;

	public FlowMetaDataHandle(String documentUnid, Workflow workflow) {
		this.workflow = workflow;
		try {
			String[][] rows = JDBCTool.doSQLQuery(
					"select node,engage_0,engage_2,engaged_nodes from udi_flowdatas where punid=?",
					new Object[] { documentUnid });
			if (rows.length > 1) {
				exists = true;
				node = rows[1][0];
				engaging = rows[1][1];
				engaged = rows[1][2];
				engagedNodes = rows[1][3];
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 写文档的流程数据行 */
	public static void write(String documentUnid, String node, String engaging, String engaged,
			String engagedNodes) throws SQLException {
		JDBCTool.doSQLUpdate("merge into udi_flowdatas (unid,punid,node,engage_0,engage_2,engaged_nodes)"
				+ " key (unid) values (?,?,?,?,?,?)",
				new Object[] { documentUnid, documentUnid, node, engaging, engaged, engagedNodes });
	}

	/** 当前节点；流程未开始或已结束时为 null */
	public FlowMetaData getEngagingNode() {
		return node == null ? null : new FlowMetaData(node);
	}

	/** 节点 scope（为空时取当前节点）的名称，没有时为 "" */
	public String getEngagingNodeName(String scope) {
		String id = scope == null || scope.equals("") ? node : scope;
		for (Iterator it = workflow == null ? null : workflow.getNodes().iterator(); id != null && it.hasNext();) {
			Node n = (Node) it.next();
			if (id.equals(n.getId())) {
				return n.getName();
			}
		}
		return "";
	}

	/** 用户正在办理的节点标识；用户不在办理时为 "" */
	public String getEngagingScope(User user) {
		return isEngagingUser(user) ? node : "";
	}

	/** 正在办理的用户名；没有流程数据时为 null */
	public List getEngagingApprovers() {
		return exists ? split(engaging) : null;
	}

	/** 已经过的节点名；没有时为 null */
	public List getEngagedNodeNames() {
		List names = split(engagedNodes);
		return names.isEmpty() ? null : names;
	}

	/** 用户正在办理的节点，用户不在办理时为 null */
	public FlowMetaData getEngagingMetaData(User user) {
		return isEngagingUser(user) ? getEngagingNode() : null;
	}

	/** 办理范围 scope（getEngagingScope 所给）的节点标识，不是当前节点时为 "" */
	public String getEngagingNodeID(String scope) {
		return scope != null && scope.equals(node) ? node : "";
	}

	public boolean isEngagingUser(User user) {
		return user != null && split(engaging).contains(user.getCommonName());
	}

	public boolean isEngagedUser(User user) {
		return user != null && split(engaged).contains(user.getCommonName());
	}

	/** 当前节点、已办理的用户、已经过的节点，供流程控制替身改写 */
	public String getNode() {
		return node;
	}

	public String getEngaged() {
		return engaged;
	}

	public String getEngagedNodes() {
		return engagedNodes;
	}

	static List split(String names) {
		return names == null || names.equals("") ? new ArrayList() : new ArrayList(Arrays.asList(names.split(",")));
	}
}
