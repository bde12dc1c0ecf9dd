/*
 * Checks the year and month drop-downs from WebKit against the current date. The year list runs
 * between the given bounds with the current year selected. The month list marks the current month
 * and pads it to two digits when asked. A blank or null field name gives an empty string.
 */
package com.pelnetro.apas.count;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

/** 年份、月份下拉框 */
public class WebKitTest {

	@Test
	public void periodPickers() {
		Calendar cal = Calendar.getInstance();
		int y = cal.get(Calendar.YEAR);
		// Calendar months start at zero, so one is added to match the 1–12 values in the list.
		int m = cal.get(Calendar.MONTH) + 1;
		assertEquals("<SELECT name=\"year\"><option value=" + (y - 1) + ">" + (y - 1) + "</option><option value=" + y
				+ " selected>" + y + "</option><option value=" + (y + 1) + ">" + (y + 1) + "</option></SELECT>",
				WebKit.getSelectYear("year", y - 1, y + 1));
		String padded = WebKit.getSelectMonth("month", true);
		assertTrue(padded.startsWith("<select name=\"month\"><option value=01"));
		assertTrue(padded.contains("<option value=" + (m < 10 ? "0" : "") + m + " selected>" + m + "</option>"));
		String plain = WebKit.getSelectMonth("month", false);
		assertTrue(plain.contains("<option value=" + m + " selected>") && !plain.contains("value=0"));
		assertEquals("", WebKit.getSelectYear("", y, y));
		assertEquals("", WebKit.getSelectMonth(null, true));
	}
}
