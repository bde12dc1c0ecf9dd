/*
 * 平台流程元数据 FlowMetaData 的替身（stand-in）：文档当前所在的节点。
 */
package com.pelnetro.oa.workflow;

public class FlowMetaData {

	private final String mappedEngage;

	public FlowMetaData(String mappedEngage) {
		this.mappedEngage = mappedEngage;
	}

	/** 当前节点的标识 */
	public String getMappedEngage() {
		return mappedEngage;
	}
}
