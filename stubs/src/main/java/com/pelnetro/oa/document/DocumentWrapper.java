/*
 * 平台 DocumentWrapper 的替身（stand-in）：按文档类型建新文档（表单取应用的表单）；按表单的域赋初值；
 * 开始流程时把文档放到流程的第一个节点上，写它的流程数据行（正在办理的用户、已办理的用户即当前用户）。
 */
package com.pelnetro.oa.document;

import com.pelnetro.oa.application.Application;
import com.pelnetro.oa.doctype.Doctype;
import com.pelnetro.oa.item.Item;
import com.pelnetro.oa.platform.PlatformConfig;
import com.pelnetro.oa.resource.interaction.InteractionException;
import com.pelnetro.oa.role.RoleHandle;
import com.pelnetro.oa.session.Session;
import com.pelnetro.oa.workflow.FlowMetaDataHandle;
import com.pelnetro.oa.workflow.Node;
import com.pelnetro.oa.workflow.Participant;
import com.pelnetro.oa.workflow.Workflow;
import com.pelnetro.util.UNIDGenerate;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DocumentWrapper {

	private final Document document;

	private final Session session;

	public DocumentWrapper(Session session) {
		this(null, session);
	}

	public DocumentWrapper(Document document, Session session) {
		this.document = document;
		this.session = session;
	}

	/** 按文档类型（其流程）与应用建一个新文档 */
	public Document createDocument(String doctypeId, String appId) throws DocumentException {
		Doctype doctype = (Doctype) PlatformConfig.get("doctype", doctypeId);
		if (doctype == null) {
			throw new DocumentException("文档类型不存在：" + doctypeId);
		}
		Document doc = new Document();
		doc.setUnid(UNIDGenerate.getKey());
		doc.setAppId(appId);
		doc.addResource(doctypeId, "doctype");
		doc.addResource(doctype.getFlowId(), "workflow");
		Application app = (Application) PlatformConfig.get("application", appId);
		if (app != null) {
			doc.setFormId(app.getFormId());
		}
		return doc;
	}

	/** 按表单的域给文档各域赋初值，返回该文档 */
	public Document syncItemsToValues() {
		for (Iterator it = document.getItems().getItems().iterator(); it.hasNext();) {
			Item item = (Item) it.next();
			document.replaceItemValue(item.getName(), item.getInitValue());
		}
		return document;
	}

	/** 开始流程，办理人为第一个节点的参与者（4 人员、5 角色名） */
	public void initWorkflow() throws InteractionException {
		Node begin = beginning();
		List users = new ArrayList();
		for (Iterator it = begin.getParticipants().iterator(); it.hasNext();) {
			Participant p = (Participant) it.next();
			if (p.getType() == 4) {
				users.addAll(p.getValues());
			} else if (p.getType() == 5) {
				for (Iterator names = p.getValues().iterator(); names.hasNext();) {
					users.addAll(RoleHandle.getUserNames((String) names.next()));
				}
			}
		}
		initWorkflow(users);
	}

	/** 开始流程，办理人为 users（用户名） */
	public void initWorkflow(List users) throws InteractionException {
		StringBuffer engaging = new StringBuffer();
		for (Iterator it = users.iterator(); it.hasNext();) {
			engaging.append(engaging.length() == 0 ? "" : ",").append(it.next());
		}
		try {
			FlowMetaDataHandle.write(document.getUnid(), beginning().getId(), engaging.toString(),
					session.getUser().getCommonName(), "");
		} catch (SQLException e) {
			throw new InteractionException(e);
		}
	}

	private Node beginning() throws InteractionException {
		Workflow workflow = document.getWorkflow();
		if (workflow == null || workflow.getNodes().isEmpty()) {
			throw new InteractionException("文档没有流程：" + document.getUnid());
		}
		return (Node) workflow.getNodes().get(0);
	}
}
