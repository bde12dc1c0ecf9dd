/*
 * 平台视图行 ViewEntry 的替身（stand-in）：所属文档的 unid 与各列的值（按视图的列）。
 */
package com.pelnetro.oa.view;

import com.pelnetro.oa.session.Session;

import java.util.List;

public class ViewEntry {

	private final String id;

	private final List values;

	private Session session;

	private View view;

	public ViewEntry(String id, List values) {
		this.id = id;
		this.values = values;
	}

	public String getId() {
		return id;
	}

	public List getValues() {
		return values;
	}

	public void setSession(Session session) {
		this.session = session;
	}

	public void setView(View view) {
		this.view = view;
	}
}
