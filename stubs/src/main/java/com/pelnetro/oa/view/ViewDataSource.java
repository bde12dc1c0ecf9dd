/*
 * 平台视图过滤项 ViewDataSource 的替身（stand-in）：字段名、比较方式与条件值。
 * 比较方式：0 等于，1 不小于，2 不大于（均取条件值）；7 不晚于今天，8 不早于今天（取当天日期）。
 */
package com.pelnetro.oa.view;

public class ViewDataSource implements Cloneable {

	private final String itemName;

	private final String compare;

	private String condition;

	public ViewDataSource(String itemName, String compare, String condition) {
		this.itemName = itemName;
		this.compare = compare;
		this.condition = condition;
	}

	public String getItemName() {
		return itemName;
	}

	public String getCompare() {
		return compare;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public Object clone() {
		return new ViewDataSource(itemName, compare, condition);
	}
}
