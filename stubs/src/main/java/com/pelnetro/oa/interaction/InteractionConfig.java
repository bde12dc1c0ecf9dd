/*
 * 平台交互配置的替身（stand-in）：宿主交给交互的属性（resource 文档、session 平台会话）
 * 与初始化参数（同名参数可有多个）。
 */
package com.pelnetro.oa.interaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InteractionConfig {

	private final Map attributes = new HashMap();

	private final List parameters = new ArrayList();

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	/** 名为 name 的第一个参数的值，没有时为 null */
	public String getInitParameter(String name) {
		for (Iterator it = parameters.iterator(); it.hasNext();) {
			InitParameter p = (InitParameter) it.next();
			if (p.getName().equals(name)) {
				return p.getValue();
			}
		}
		return null;
	}

	/** 全部参数（InitParameter），按加入的顺序 */
	public Iterator getInitParameterNames() {
		return parameters.iterator();
	}

	public void addInitParameter(String name, String value) {
		parameters.add(new InitParameter(name, value));
	}
}
