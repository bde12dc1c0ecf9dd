/*
 * 平台文档类型 Doctype 的替身（stand-in）：名称和它所用的流程（platform.xml）。
 * 服务项目的 flowunid 指的就是文档类型。
 */
package com.pelnetro.oa.doctype;

import com.pelnetro.oa.resource.Resource;

public class Doctype implements Resource {

	private final String unid;

	private final String name;

	private final String flowId;

	public Doctype(String unid, String name, String flowId) {
		this.unid = unid;
		this.name = name;
		this.flowId = flowId;
	}

	public String getUnid() {
		return unid;
	}

	public String getName() {
		return name;
	}

	public String getFlowId() {
		return flowId;
	}

	public StringBuffer getXml() {
		return new StringBuffer("<doctype unid=\"").append(unid).append("\"/>");
	}
}
