/*
 * 平台日期时间类的替身（stand-in）：一个时刻，按 yyyy-MM-dd HH:mm:ss 等格式输出。
 */
package com.pelnetro.dt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTime {

	private final Calendar calendar = Calendar.getInstance();

	/** 当前时刻 */
	public DateTime() {
	}

	/** 由 yyyy-MM-dd 或 yyyy-MM-dd HH:mm:ss 得到的时刻；无法解析时为当前时刻 */
	public DateTime(String value) {
		if (value != null) {
			String pattern = value.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
			try {
				calendar.setTime(new SimpleDateFormat(pattern).parse(value));
			} catch (ParseException e) {
				// 保留当前时刻
			}
		}
	}

	public static String getNowDateTime() {
		return new DateTime().getNowTime();
	}

	/** yyyy-MM-dd HH:mm:ss */
	public String getNowTime() {
		return getNowTime("yyyy-MM-dd HH:mm:ss");
	}

	public String getNowTime(String pattern) {
		return new SimpleDateFormat(pattern).format(calendar.getTime());
	}

	/** yyyy-MM-dd */
	public String getDateOnly() {
		return getNowTime("yyyy-MM-dd");
	}

	public void adjustDay(int days) {
		calendar.add(Calendar.DATE, days);
	}

	public String toString() {
		return getNowTime();
	}
}
