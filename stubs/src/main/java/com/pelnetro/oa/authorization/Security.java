/*
 * 平台权限 Security 的替身（stand-in）：platform.xml 中的一个 security，
 * 其 grant 元素按级别（level：all、add、modify、delete、view）给出授权项 DocRole
 * （type 为授权方式，文字为逗号分隔的值）。
 */
package com.pelnetro.oa.authorization;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

public class Security {

	private final List grants = new ArrayList();

	/** 由 platform.xml 的 security 元素建立 */
	public Security(Element e) {
		for (Iterator it = e.elementIterator("grant"); it.hasNext();) {
			Element g = (Element) it.next();
			grants.add(new Object[] { g.attributeValue("level"), new DocRole(Integer.parseInt(g.attributeValue("type")),
					Arrays.asList(g.getTextTrim().split(","))) });
		}
	}

	public List getAllRoles() {
		return roles("all");
	}

	public List getAddRoles() {
		return roles("add");
	}

	public List getModifyRoles() {
		return roles("modify");
	}

	public List getDeleteRoles() {
		return roles("delete");
	}

	public List getViewRoles() {
		return roles("view");
	}

	private List roles(String level) {
		List list = new ArrayList();
		for (Iterator it = grants.iterator(); it.hasNext();) {
			Object[] grant = (Object[]) it.next();
			if (level.equals(grant[0])) {
				list.add(grant[1]);
			}
		}
		return list;
	}
}
