/*
 * 平台域规则求值 ItemConfigResultWrapper 的替身（stand-in）：求出规则（字面值 true/false）的结果。
 */
package com.pelnetro.oa.item;

import com.pelnetro.oa.session.Session;

public class ItemConfigResultWrapper {

	private final ItemConfig config;

	public ItemConfigResultWrapper(Items items, Session session, ItemConfig config) {
		this.config = config;
	}

	public Object getConfigValueResult() {
		return Boolean.valueOf(config.getValue());
	}
}
