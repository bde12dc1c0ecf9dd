/*
 * 平台域校验器 Validator 的替身（stand-in）：输入值须整个匹配域所配的正则表达式。
 */
package com.pelnetro.oa.item;

public class Validator {

	private final String pattern;

	private final String invalidMessage;

	public Validator(String pattern, String invalidMessage) {
		this.pattern = pattern;
		this.invalidMessage = invalidMessage;
	}

	public boolean validate(String value) {
		return value != null && value.matches(pattern);
	}

	public String getInvalidMessage() {
		return invalidMessage;
	}
}
