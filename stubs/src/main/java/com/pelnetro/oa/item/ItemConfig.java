/*
 * 平台域规则 ItemConfig 的替身（stand-in）：一条规则（如域的只读条件），替身的条件是字面值 true 或 false。
 */
package com.pelnetro.oa.item;

public class ItemConfig {

	private final String value;

	public ItemConfig(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
