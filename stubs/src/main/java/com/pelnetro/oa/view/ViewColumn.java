/*
 * 平台视图列 ViewColumn 的替身（stand-in）：字段名（视图表的列）与标题。
 */
package com.pelnetro.oa.view;

public class ViewColumn {

	private final String name;

	private final String caption;

	public ViewColumn(String name, String caption) {
		this.name = name;
		this.caption = caption;
	}

	public String getName() {
		return name;
	}

	public String getCaption() {
		return caption;
	}
}
