/*
 * 平台域集合 Items 的替身（stand-in）：表单的域（Item）列表（platform.xml 的 items）。
 * 替身没有子表单，子表单的编辑域（名称 → 域列表）为空。
 */
package com.pelnetro.oa.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Items {

	private final List items;

	public Items(List items) {
		this.items = items == null ? new ArrayList() : items;
	}

	public List getItems() {
		return items;
	}

	public Map getItemsMap() {
		return new HashMap();
	}
}
