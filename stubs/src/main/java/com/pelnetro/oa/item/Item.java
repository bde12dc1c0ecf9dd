package com.pelnetro.oa.item;

/**
 * 平台文档字段 Item 的替身（stand-in）：字段名、标题与字符串值，
 * 由 DocumentResourceDAO.updateDocumentItem 写进文档的字段值（tbl_doc_item）。
 */
public class Item {

	private String name;

	private String caption;

	private String valueString;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getValueString() {
		return valueString;
	}

	public void setValueString(String valueString) {
		this.valueString = valueString;
	}
}
