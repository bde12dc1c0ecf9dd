package com.pelnetro.oa.document.workflow;

import com.pelnetro.oa.document.Document;
import com.pelnetro.oa.user.User;
import com.pelnetro.oa.workflow.FlowMetaDataHandle;
import com.pelnetro.oa.workflow.WorkflowException;

import java.sql.SQLException;

/**
 * 平台流程控制 ControllerImpl 的替身（stand-in）：没有流程引擎，改写文档的流程数据行。
 * terminate 结束流程：不再有当前节点和正在办理的用户，当前用户记为已办理，当前节点记为已经过。
 */
public class ControllerImpl {

	private Document document;

	private User user;

	public void initialize(Document document, User user) {
		this.document = document;
		this.user = user;
	}

	public void terminate() throws WorkflowException {
		FlowMetaDataHandle handle = document.getFlowMetaDataHandle();
		if (handle.getNode() == null) {
			throw new WorkflowException("流程未开始或已结束：" + document.getUnid());
		}
		String engaged = handle.isEngagedUser(user) ? handle.getEngaged() : join(handle.getEngaged(), user.getCommonName());
		try {
			FlowMetaDataHandle.write(document.getUnid(), null, "", engaged,
					join(handle.getEngagedNodes(), handle.getEngagingNodeName(null)));
		} catch (SQLException e) {
			throw new WorkflowException(e.getMessage());
		}
	}

	private static String join(String list, String name) {
		return list == null || list.equals("") ? name : list + "," + name;
	}
}
