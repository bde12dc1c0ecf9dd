/*
 * 平台字符串工具的替身（stand-in）：只有本模块调用的方法。
 */
package com.pelnetro.util;

import java.util.List;

public class StringBase {

	/** 转义 XML 属性值中的 &amp; &lt; &gt; &quot; &#39; */
	public static String formatXMLAttribute(String value) {
		if (value == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/** 把 added 的元素加到 list 末尾；added 为 null 时 list 不变 */
	public static List addList(List list, List added) {
		if (added != null) {
			list.addAll(added);
		}
		return list;
	}
}
