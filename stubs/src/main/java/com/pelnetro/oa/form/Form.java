/*
 * 平台表单 Form 的替身（stand-in）：表单所用的域集合（item 资源）与打开时是否自动进入编辑（platform.xml）。
 */
package com.pelnetro.oa.form;

public class Form {

	private final String itemId;

	private final boolean autoEdit;

	public Form(String itemId, boolean autoEdit) {
		this.itemId = itemId;
		this.autoEdit = autoEdit;
	}

	public String getItemId() {
		return itemId;
	}

	public boolean getIsAutoEdit() {
		return autoEdit;
	}
}
