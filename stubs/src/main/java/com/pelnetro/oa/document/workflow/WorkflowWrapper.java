/*
 * 平台 WorkflowWrapper 的替身（stand-in）：在流程定义里找节点；节点按顺序相接。
 */
package com.pelnetro.oa.document.workflow;

import com.pelnetro.oa.document.Document;
import com.pelnetro.oa.session.Session;
import com.pelnetro.oa.workflow.Node;
import com.pelnetro.oa.workflow.Workflow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WorkflowWrapper {

	private final Workflow workflow;

	public WorkflowWrapper(Workflow workflow) {
		this.workflow = workflow;
	}

	/** 为文档和会话包装流程（替身只用流程定义） */
	public WorkflowWrapper(Workflow workflow, Document document, Session session) {
		this(workflow);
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

	/** 从节点 node 可发送到的节点：流程里紧随其后的那个，最后一个节点没有 */
	public List getTransitionNodes(Node node) {
		List nodes = new ArrayList();
		int i = workflow.getNodes().indexOf(node);
		if (i >= 0 && i + 1 < workflow.getNodes().size()) {
			nodes.add(workflow.getNodes().get(i + 1));
		}
		return nodes;
	}
}
