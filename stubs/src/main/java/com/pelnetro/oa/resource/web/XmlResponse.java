/*
 * 平台 AJAX 应答 XmlResponse 的替身（stand-in）：成功与否及一条消息的 XML。
 */
package com.pelnetro.oa.resource.web;

import com.pelnetro.util.StringBase;

public class XmlResponse {

	private final boolean success;

	private final String message;

	public XmlResponse(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	public String getXml() {
		return "<response success=\"" + success + "\" message=\"" + StringBase.formatXMLAttribute(message) + "\"/>";
	}

	public String toString() {
		return getXml();
	}
}
