/*
 * 平台文档流水号 SequenceEsse 的替身（stand-in）：一个取出的编号（年、月、序号及排好的文本“〔年〕序号号”）。
 */
package com.pelnetro.oa.doctype;

public class SequenceEsse {

	private final String year;

	private final String month;

	private final String sequence;

	private boolean isNew;

	public SequenceEsse(String year, String month, String sequence) {
		this.year = year;
		this.month = month;
		this.sequence = sequence;
	}

	public String getYear() {
		return year;
	}

	public String getMonth() {
		return month;
	}

	public String getSequence() {
		return sequence;
	}

	public String getFormatResult() {
		return "〔" + year + "〕" + sequence + "号";
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}
}
