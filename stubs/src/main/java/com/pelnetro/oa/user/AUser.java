/*
 * 平台用户基类 AUser 的替身（stand-in）：姓名、手机、所在部门。
 */
package com.pelnetro.oa.user;

public class AUser {

	protected String commonName;

	protected String mobile;

	protected String activeOrgunit;

	public String getCommonName() {
		return commonName;
	}

	public String getMobile() {
		return mobile;
	}

	/** 当前所在部门的 unid */
	public String getActiveOrgunit() {
		return activeOrgunit;
	}
}
