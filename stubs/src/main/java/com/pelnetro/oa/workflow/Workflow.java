/*
 * 平台流程定义 Workflow 的替身（stand-in）：名称和有序的节点（platform.xml），第一个节点是开始节点。
 */
package com.pelnetro.oa.workflow;

import com.pelnetro.oa.resource.Resource;

import java.util.List;

public class Workflow implements Resource {

	private final String unid;

	private final String name;

	private final List nodes;

	public Workflow(String unid, String name, List nodes) {
		this.unid = unid;
		this.name = name;
		this.nodes = nodes;
	}

	public String getUnid() {
		return unid;
	}

	public String getName() {
		return name;
	}

	public List getNodes() {
		return nodes;
	}

	public StringBuffer getXml() {
		return new StringBuffer("<workflow unid=\"").append(unid).append("\"/>");
	}
}
