/*
 * 平台门户模板 PtlTemplate 的替身（stand-in）：platform.xml 中的一个 template——unid、类型与名称。
 */
package com.pelnetro.ptl.template;

public class PtlTemplate {

	private final String unid;

	private final String type;

	private final String cname;

	public PtlTemplate(String unid, String type, String cname) {
		this.unid = unid;
		this.type = type;
		this.cname = cname;
	}

	public String getUnid() {
		return unid;
	}

	public String getType() {
		return type;
	}

	public String getCname() {
		return cname;
	}
}
