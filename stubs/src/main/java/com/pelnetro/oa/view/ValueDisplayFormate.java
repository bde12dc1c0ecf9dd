/*
 * 平台 ValueDisplayFormate 的替身（stand-in）：把一行的值按视图的列转成显示文字（空值为 ""）。
 */
package com.pelnetro.oa.view;

import com.pelnetro.oa.session.Session;

import java.util.ArrayList;
import java.util.List;

public class ValueDisplayFormate {

	private Session session;

	private View view;

	public void setSession(Session session) {
		this.session = session;
	}

	public void setView(View view) {
		this.view = view;
	}

	public List getFormateValues(List values, List columns) {
		List list = new ArrayList();
		for (int i = 0; i < columns.size(); i++) {
			Object value = i < values.size() ? values.get(i) : null;
			list.add(value == null ? "" : value.toString());
		}
		return list;
	}
}
