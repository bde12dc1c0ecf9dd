/*
 * 平台表单域 Item 的替身（stand-in）：名称、界面类型（text、checkbox…）、初值及其类型
 * （2 为系统给定，不随输入改变）、校验（正则与提示）、转换、只读条件（platform.xml 的 item）；
 * 也是 DocumentResourceDAO.updateDocumentItem 写进文档的一个字段（名称、标题、值）。
 */
package com.pelnetro.oa.item;

public class Item {

	private String name;

	private String caption;

	private String uiType = "text";

	private int initType;

	private String initValue;

	private String validator;

	private String invalidMessage;

	private String translate;

	private ItemConfig readOnly;

	private String valueString;

	public Item() {
	}

	public Item(String name, String uiType, int initType, String initValue, String validator, String invalidMessage,
			String translate, ItemConfig readOnly) {
		this.name = name;
		this.uiType = uiType;
		this.initType = initType;
		this.initValue = initValue;
		this.validator = validator;
		this.invalidMessage = invalidMessage;
		this.translate = translate;
		this.readOnly = readOnly;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUiType() {
		return uiType;
	}

	public int getInitType() {
		return initType;
	}

	/** 新文档中该域的初值，没有时为 "" */
	public String getInitValue() {
		return initValue == null ? "" : initValue;
	}

	/** 只读条件，没有时为 null */
	public ItemConfig getReadOnly() {
		return readOnly;
	}

	/** 校验器，域不校验时为 null */
	public Validator getValidatorInstance() {
		return validator == null ? null : new Validator(validator, invalidMessage);
	}

	/** 转换器，域不转换时为 null */
	public Translate getTranslateInstance() {
		return translate == null ? null : new Translate(translate);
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
