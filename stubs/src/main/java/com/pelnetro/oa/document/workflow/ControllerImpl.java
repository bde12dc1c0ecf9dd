/*
 * 平台流程控制 ControllerImpl 的替身（stand-in）。没有流程引擎：改写文档的流程数据行
 * （udi_flowdatas，见 FlowMetaDataHandle）。transfer 把文档送到所选的下一节点，所选的人成为
 * 正在办理的用户；terminate 结束流程（没有当前节点和办理人）。两者都把当前节点名记入已经过的
 * 节点、把当前用户记入已办理的用户。
 */
package com.pelnetro.oa.document.workflow;

import com.pelnetro.oa.document.Document;
import com.pelnetro.oa.user.User;
import com.pelnetro.oa.workflow.FlowMetaDataHandle;
import com.pelnetro.oa.workflow.Node;
import com.pelnetro.oa.workflow.TransitionParameter;
import com.pelnetro.oa.workflow.WorkflowException;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ControllerImpl {

	private Document document;

	private User user;

	public void initialize(Document document, User user) {
		this.document = document;
		this.user = user;
	}

	/** 发送到 parameter 的下一节点，办理人为其参与者 */
	public void transfer(TransitionParameter parameter) throws WorkflowException {
		Node next = document.getWorkflow() == null ? null
				: new WorkflowWrapper(document.getWorkflow()).getNodeByID(parameter.getNextNodeID());
		if (next == null) {
			throw new WorkflowException("下一节点不存在：" + parameter.getNextNodeID());
		}
		StringBuffer engaging = new StringBuffer();
		for (Iterator it = parameter.getParticipant().iterator(); it.hasNext();) {
			engaging.append(engaging.length() == 0 ? "" : ",").append(it.next());
		}
		write(next.getId(), engaging.toString());
	}

	/** 结束流程 */
	public void terminate() throws WorkflowException {
		write(null, null);
	}

	private void write(String node, String engaging) throws WorkflowException {
		FlowMetaDataHandle handle = document.getFlowMetaDataHandle();
		if (handle.getNode() == null) {
			throw new WorkflowException("文档的流程未开始或已结束：" + document.getUnid());
		}
		try {
			FlowMetaDataHandle.write(document.getUnid(), node, engaging,
					add(handle.getEngaged(), user.getCommonName()),
					add(handle.getEngagedNodes(), handle.getEngagingNodeName("")));
		} catch (SQLException e) {
			throw new WorkflowException(e.getMessage());
		}
	}

	/** 逗号分隔的 names 加上 name（已有时不重复） */
	private static String add(String names, String name) {
		if (names == null || names.equals("")) {
			return name;
		}
		List list = Arrays.asList(names.split(","));
		return list.contains(name) ? names : names + "," + name;
	}
}
