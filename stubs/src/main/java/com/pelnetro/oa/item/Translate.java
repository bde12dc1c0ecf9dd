/*
 * 平台域转换器 Translate 的替身（stand-in）：保存前转换输入值；替身只有 trim（去掉首尾空白）。
 */
package com.pelnetro.oa.item;

public class Translate {

	private final String kind;

	public Translate(String kind) {
		this.kind = kind;
	}

	public String translate(String value) {
		return "trim".equals(kind) && value != null ? value.trim() : value;
	}
}
