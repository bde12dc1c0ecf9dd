/*
 * 平台字符串工具 StrUtil 的替身（stand-in）：只有本模块调用的方法。
 */
package com.pelnetro.util;

public class StrUtil {

	/** 整个字符串是否匹配正则表达式 */
	public static boolean match(String value, String regex) {
		return value != null && value.matches(regex);
	}
}
