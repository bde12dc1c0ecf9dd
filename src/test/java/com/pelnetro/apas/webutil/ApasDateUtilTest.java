/*
 * Tests ApasDateUtil's counts of working days and working hours against plain weekends plus one
 * seeded holiday span and one make-up working day. The static block writes those apas_weekset
 * rows, then nulls the utility's private cached row lists through reflection so the next call
 * reloads them. Day counts include both ends, while the end-date methods do not count the start
 * itself.
 */
package com.pelnetro.apas.webutil;

import static org.junit.Assert.assertEquals;

import com.pelnetro.apas.HandlerTestSupport;
import com.pelnetro.db.JDBCTool;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;

import org.junit.Test;

/** 2041-10-01（周二）至 10-07（周一）放假，10-12（周六）补班；2042 年无日历行。写入后清空 ApasDateUtil 的缓存 */
public class ApasDateUtilTest extends HandlerTestSupport {

	static {
		try {
			String sql = "insert into apas_weekset (unid, type, startdate, enddate) values (?, ?, ?, ?)";
			// Type H marks the holiday span and O the make-up day. Both ranges include their end
			// dates, which is why the one-day make-up range repeats its date.
			JDBCTool.doSQLUpdate(sql, new Object[] { "DATEUTILHOLIDAY", "H", "2041-10-01", "2041-10-07" });
			JDBCTool.doSQLUpdate(sql, new Object[] { "DATEUTILMAKEUP", "O", "2041-10-12", "2041-10-12" });
			for (String cache : new String[] { "holidayRows", "weekendWorkRows" }) {
				Field f = ApasDateUtil.class.getDeclaredField(cache);
				f.setAccessible(true);
				f.set(null, null);
			}
		} catch (Exception e) {
			// Rethrowing unchecked makes a failed seed abort class initialisation, so no test runs
			// against a calendar without these rows.
			throw new IllegalStateException(e);
		}
	}

	/** 2042-05-02 周五至 05-05 周一，两端都算 */
	@Test
	public void countWorkingDays() throws Exception {
		assertEquals(2, ApasDateUtil.differDate("2042-05-02", "2042-05-05"));
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		// Monday 05-05 through Monday 05-12 is five weekdays plus the closing Monday, which makes
		// 6.
		assertEquals(6, ApasDateUtil.differDate(day.parse("2042-05-05"), day.parse("2042-05-12")));
		// The working hours are 23:00 Friday, then 00:00 and 01:00 Monday, which makes 3.
		assertEquals(3, ApasDateUtil.differDateByHour("2042-05-02 23", "2042-05-05 01"));
		// getDataSeqInt counts calendar days, so the same Friday-to-Monday span gives 4 rather
		// than 2.
		assertEquals(4, ApasDateUtil.getDataSeqInt(day.parse("2042-05-02"), day.parse("2042-05-05")));
	}

	/** 第 n 个工作日（小时）所在的日期（小时） */
	@Test
	public void endDateAfterWorkingDays() {
		assertEquals("2042-05-05", ApasDateUtil.getEndDate("2042-05-02", 1));
		assertEquals("2042-05-02", ApasDateUtil.getEndDate("2042-05-02", 0));
		// The start hour is not counted: 23:00 Friday, then 00:00 and 01:00 Monday, are the three
		// hours.
		assertEquals("2042-05-05 01", ApasDateUtil.getEndDateByHour("2042-05-02 22", 3));
		assertEquals("2042-05-02 22", ApasDateUtil.getEndDateByHour("2042-05-02 22", -1));
	}

	/** 假期中的工作日不算，补班的周末算 */
	@Test
	public void holidaysAndMakeUpDays() {
		// 09-30 (Mon) counts, 10-01 to 10-07 do not, then 10-08 to 10-11 and the make-up Saturday
		// 10-12 count, which gives 6.
		assertEquals(6, ApasDateUtil.differDate("2041-09-30", "2041-10-13"));
		assertEquals("2041-10-09", ApasDateUtil.getEndDate("2041-09-30", 2));
		// After 10-10 the working days are Friday 10-11 and then the make-up Saturday 10-12.
		assertEquals("2041-10-12", ApasDateUtil.getEndDate("2041-10-10", 2));
	}

	/** 小时版：假期最后一天的每个小时都不算，补班日的每个小时都算 */
	@Test
	public void hoursOfHolidaysAndMakeUpDays() {
		assertEquals(2, ApasDateUtil.differDateByHour("2041-10-07 00", "2041-10-08 01"));
		// 23:00 on 10-11, all 24 hours of the make-up 10-12, none of Sunday, then 00:00 on Monday
		// 10-14, which gives 26.
		assertEquals(26, ApasDateUtil.differDateByHour("2041-10-11 23", "2041-10-14 00"));
		assertEquals("2041-10-08 01", ApasDateUtil.getEndDateByHour("2041-10-06 23", 2));
		assertEquals("2041-10-12 23", ApasDateUtil.getEndDateByHour("2041-10-11 23", 24));
	}
}
