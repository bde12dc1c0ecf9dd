/*
 * 替身（stand-in）：平台的配置资源（文档类型、流程及其节点与参与者、角色、群组、交互；视图、权限、
 * 模块、模板；应用、表单、域集合（类型 item）、文号），取自 stubs 的 platform.xml，
 * 只含运行本模块所需的条目。
 */
package com.pelnetro.oa.platform;

import com.pelnetro.cfg.module.CfgModule;
import com.pelnetro.oa.application.Application;
import com.pelnetro.oa.authorization.Security;
import com.pelnetro.oa.doctype.Doctype;
import com.pelnetro.oa.docword.Docword;
import com.pelnetro.oa.form.Form;
import com.pelnetro.oa.group.Group;
import com.pelnetro.oa.interaction.InitParameter;
import com.pelnetro.oa.interaction.InteractionResource;
import com.pelnetro.oa.item.Item;
import com.pelnetro.oa.item.ItemConfig;
import com.pelnetro.oa.item.Items;
import com.pelnetro.oa.role.Role;
import com.pelnetro.oa.view.View;
import com.pelnetro.oa.workflow.Node;
import com.pelnetro.oa.workflow.Overtime;
import com.pelnetro.oa.workflow.Participant;
import com.pelnetro.oa.workflow.Workflow;
import com.pelnetro.ptl.template.PtlTemplate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class PlatformConfig {

	private static Map resources;

	/**
	 * 按类型（doctype、workflow、role、group、interaction、view、security、module、template、application、form、
	 * item、docword）和 unid 取配置资源，没有时为 null
	 */
	public static synchronized Object get(String type, String unid) {
		if (resources == null) {
			resources = load();
		}
		return resources.get(type + ":" + unid);
	}

	/** 某类型的全部配置资源 */
	public static List all(String type) {
		get(type, "");
		List list = new ArrayList();
		for (Iterator it = resources.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			if (((String) e.getKey()).startsWith(type + ":")) {
				list.add(e.getValue());
			}
		}
		return list;
	}

	private static Map load() {
		Map map = new LinkedHashMap();
		Element root;
		try {
			root = new SAXReader().read(PlatformConfig.class.getResource("/platform.xml")).getRootElement();
		} catch (DocumentException e) {
			throw new IllegalStateException(e);
		}
		for (Iterator it = root.elementIterator(); it.hasNext();) {
			Element e = (Element) it.next();
			String unid = e.attributeValue("unid");
			Object resource;
			if (e.getName().equals("doctype")) {
				resource = new Doctype(unid, e.attributeValue("name"), e.attributeValue("flowid"));
			} else if (e.getName().equals("workflow")) {
				List nodes = new ArrayList();
				for (Iterator n = e.elementIterator("node"); n.hasNext();) {
					Element node = (Element) n.next();
					List participants = new ArrayList();
					for (Iterator p = node.elementIterator("participant"); p.hasNext();) {
						Element part = (Element) p.next();
						participants.add(new Participant(Integer.parseInt(part.attributeValue("type")),
								Arrays.asList(part.getTextTrim().split(","))));
					}
					String times = node.attributeValue("overtime");
					nodes.add(new Node(node.attributeValue("id"), node.attributeValue("name"), participants,
							times == null ? null : new Overtime(Integer.parseInt(times),
									Integer.parseInt(node.attributeValue("timetype", "0")))));
				}
				resource = new Workflow(unid, e.attributeValue("name"), nodes);
			} else if (e.getName().equals("role")) {
				resource = new Role(unid, e.attributeValue("name"));
			} else if (e.getName().equals("group")) {
				resource = new Group(unid, e.attributeValue("name"), e.attributeValue("roleid"));
			} else if (e.getName().equals("interaction")) {
				List init = new ArrayList();
				for (Iterator p = e.elementIterator("init"); p.hasNext();) {
					Element param = (Element) p.next();
					init.add(new InitParameter(param.attributeValue("name"), param.getTextTrim()));
				}
				resource = new InteractionResource(unid, e.attributeValue("factory"), e.attributeValue("class"), init);
			} else if (e.getName().equals("view")) {
				resource = new View(e);
			} else if (e.getName().equals("security")) {
				resource = new Security(e);
			} else if (e.getName().equals("module")) {
				resource = new CfgModule(unid, e.attributeValue("funcname"), Arrays.asList(e.attributeValue("roles").split(",")));
			} else if (e.getName().equals("template")) {
				resource = new PtlTemplate(unid, e.attributeValue("type"), e.attributeValue("cname"));
			} else if (e.getName().equals("application")) {
				resource = new Application(e.attributeValue("caption"), e.attributeValue("formid"));
			} else if (e.getName().equals("form")) {
				resource = new Form(e.attributeValue("itemid"), "true".equals(e.attributeValue("autoedit")));
			} else if (e.getName().equals("docword")) {
				resource = new Docword(e.attributeValue("name"));
			} else if (e.getName().equals("items")) {
				List items = new ArrayList();
				for (Iterator i = e.elementIterator("item"); i.hasNext();) {
					Element item = (Element) i.next();
					String readonly = item.attributeValue("readonly");
					items.add(new Item(item.attributeValue("name"), item.attributeValue("uitype", "text"),
							Integer.parseInt(item.attributeValue("inittype", "0")), item.attributeValue("initvalue"),
							item.attributeValue("validator"), item.attributeValue("invalid"),
							item.attributeValue("translate"), readonly == null ? null : new ItemConfig(readonly)));
				}
				map.put("item:" + unid, new Items(items));
				continue;
			} else {
				continue;
			}
			map.put(e.getName() + ":" + unid, resource);
		}
		return map;
	}
}
