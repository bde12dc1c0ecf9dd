/*
 * 平台门户数据 DataFetcherResult 的替身（stand-in）：门户栏目取数交互的结果（数据类型与内容）；
 * 宿主入口答出其内容。
 */
package com.pelnetro.oa.portal.data;

public class DataFetcherResult {

	private String dataType;

	private StringBuffer content;

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public void setContent(StringBuffer content) {
		this.content = content;
	}

	public String toString() {
		return String.valueOf(content);
	}
}
