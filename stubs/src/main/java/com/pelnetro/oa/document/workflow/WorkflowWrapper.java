package com.pelnetro.oa.document.workflow;

import com.pelnetro.oa.workflow.Node;
import com.pelnetro.oa.workflow.Workflow;

import java.util.Iterator;

/**
 * 平台 WorkflowWrapper 的替身（stand-in）：在流程定义里找节点。
 */
public class WorkflowWrapper {

	private final Workflow workflow;

	public WorkflowWrapper(Workflow workflow) {
		this.workflow = workflow;
	}

	/** 第一个节点 */
	public Node getBeginningNode() {
		return workflow.getNodes().isEmpty() ? null : (Node) workflow.getNodes().get(0);
	}

	/** 标识为 id 的节点，没有时为 null */
	public Node getNodeByID(String id) {
		for (Iterator it = workflow.getNodes().iterator(); it.hasNext();) {
			Node node = (Node) it.next();
			if (node.getId().equals(id)) {
				return node;
			}
		}
		return null;
	}
}
