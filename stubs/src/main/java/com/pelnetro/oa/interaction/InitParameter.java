/*
 * 平台交互初始化参数 InitParameter 的替身（stand-in）：名与值。
 */
package com.pelnetro.oa.interaction;

public class InitParameter {

	private final String name;

	private final String value;

	public InitParameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
