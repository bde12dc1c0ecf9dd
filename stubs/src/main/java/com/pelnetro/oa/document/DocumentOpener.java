/*
 * 平台文档打开者 DocumentOpener 的替身（stand-in）：打开文档的用户（名、unid）及其身份（1 编辑者，0 读者）。
 */
package com.pelnetro.oa.document;

public class DocumentOpener {

	private final String userUnid;

	private final int flag;

	public DocumentOpener(String userName, String userUnid, int flag) {
		this.userUnid = userUnid;
		this.flag = flag;
	}

	public String getUserUnid() {
		return userUnid;
	}

	public boolean isEditor() {
		return flag == 1;
	}
}
