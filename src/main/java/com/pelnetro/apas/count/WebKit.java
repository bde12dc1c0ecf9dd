/*
 * Builds HTML select markup for picking a year or a month, preselecting the option that matches
 * the current date from Calendar. The select name goes through escapeHtml before it is placed in
 * the name attribute. A null or empty name yields an empty string instead of markup.
 */
package com.pelnetro.apas.count;

import java.util.Calendar;

public class WebKit {
	
	/**
	 * 默认年份下拉框
	 * 
	 * @param _sSelectName
	 *            选择年份下拉菜单名称
	 * @param _iyear
	 *            起始年份
	 * @param _iyear2
	 *            截至年份
	 */
	public static String getSelectYear(String _sSelectName, int _iyear, int _iyear2) {
		StringBuffer selectYear = new StringBuffer();
		if ((null != _sSelectName) && (!_sSelectName.equals(""))) {
			Calendar cal = Calendar.getInstance();
			selectYear.append("<SELECT name=\"" + escapeHtml(_sSelectName) + "\">");
			// Both bounds are inclusive, so a start of 5 and an end of 7 gives options 5, 6 and 7.
			// A start greater than the end gives a select with no options.
			for (int i = _iyear; i < _iyear2 + 1; i++) {
				selectYear.append("<option value=" + i);
				// The current year is preselected only when it lies
				// in the range.
				if (cal.get(Calendar.YEAR) == i) {
					selectYear.append(" selected");
				}
				selectYear.append(">" + i + "</option>");
			}
			selectYear.append("</SELECT>");
		}
		return selectYear.toString();
	}

	/**
	 * 月份下拉框
	 * 
	 * @param _selectName
	 *            选择月份下拉菜单名称
	 * @param _iszeroAdd
	 *            是否需要前导0
	 */
	public static String getSelectMonth(String _selectName, boolean _iszeroAdd) {
		StringBuffer selectMonth = new StringBuffer();
		if ((null != _selectName) && !_selectName.equals("")) {
			Calendar cal = Calendar.getInstance();
			selectMonth.append("<select name=\"" + escapeHtml(_selectName) + "\">");
			for (int i = 1; i < 13; i++) {
				if (_iszeroAdd) {
					// With leading zeros the values of months one to nine become 01 to 09, while
					// the visible labels stay 1 to 9.
					if (i < 10)
						selectMonth.append("<option value=0" + i);
					else
						selectMonth.append("<option value=" + i);
				} else {
					selectMonth.append("<option value=" + i);
				}
				// Calendar.MONTH counts from 0, hence the +1 to match options 1
				// to 12.
				if (cal.get(Calendar.MONTH) + 1 == i)
					selectMonth.append(" selected");
				selectMonth.append(">" + i + "</option>");
			}
			selectMonth.append("</select>");
		}
		return selectMonth.toString();
	}

	// 转义HTML属性中的特殊字符
	private static String escapeHtml(String value) {
		// Replaces the five characters that matter in an HTML attribute with entities, so a quote
		// in a name cannot close the attribute. Both callers reach this only with a non-null name.
		StringBuffer out = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}
}
