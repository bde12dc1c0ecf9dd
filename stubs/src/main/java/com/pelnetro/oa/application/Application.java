/*
 * 平台应用 Application 的替身（stand-in）：标题和它的表单（platform.xml）。
 * 新建文档时取应用的表单作文档的表单。
 */
package com.pelnetro.oa.application;

public class Application {

	private final String caption;

	private final String formId;

	public Application(String caption, String formId) {
		this.caption = caption;
		this.formId = formId;
	}

	public String getCaption() {
		return caption;
	}

	public String getFormId() {
		return formId;
	}
}
