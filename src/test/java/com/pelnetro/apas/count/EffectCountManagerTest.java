/*
 * Checks the efficiency reports of EffectCountManager (over a period, per month, per department,
 * per service and per department by month), plus the home-page counts and intake by case type, all
 * against cases seeded once in cases. The seeded data runs from March to June 2031 and mixes
 * apas_info cases with other-business records for the same departments. In every efficiency row
 * the two percentages are the third and fifth columns divided by the second: the overall row 5, 2,
 * 1, 2 gives 2/5 = 40% twice.
 */
package com.pelnetro.apas.count;

import static com.pelnetro.apas.count.EffectCountManager.*;
import static org.junit.Assert.assertEquals;

import com.pelnetro.apas.ReportTestSupport;
import com.pelnetro.util.UNIDGenerate;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** 效率报表，用例在 2031 年 */
public class EffectCountManagerTest extends ReportTestSupport {

	/**
	 * March and April 2031; the June cases lie outside this range.
	 */
	static final String S = "2031-03-01", E = "2031-04-30";

	@BeforeClass
	public static void cases() throws Exception {
		info("EU1", "效能一局", "效能事项一", "即办件", "办结", "提前", "2031-03-02 09:00:00", "2031-03-03");
		info("EU1", "效能一局", "效能事项一", "承诺件", "办结", "超期", "2031-03-05 09:00:00", "2031-04-28");
		// Received on the last day of the period and finished the next day. In the per-department
		// monthly report it falls in May, the month it was finished.
		info("EU1", "效能一局", "效能事项一", "承诺件", "办结", "按时", "2031-04-30 09:00:00", "2031-05-01");
		info("EU2", "效能二局", "效能事项二", "承诺件", "办结", "按时", "2031-04-01 09:00:00", "2031-04-02");
		info("EU2", "效能二局", "效能事项二", "承诺件", "在办", null, "2031-04-01 09:00:00", null);
		info("EU2", "效能二局", "效能事项二", "承诺转报件", "在办", null, "2031-04-15 10:00:00", null);
		other("EU1", "效能一局", "效能事项一", "2031-03-20", 2, 1, 1, 0, 1, 1, 0, 0, 3);
		other("EU3", "效能三局", "效能事项三", "2031-04-10", 1, 0, 1, 0, 1, 0, 0, 1, 1);
		insert("apas_service", "unid,servicename,deptunid", UNIDGenerate.getKey(), "效能事项一", "EU1");
		// 6 月：一件提前办结，另有一件按时办结的其他业务数据
		info("EU1", "效能一局", "效能事项一", "承诺件", "办结", "提前", "2031-06-01 09:00:00", "2031-06-02 10:00:00");
		other("EU1", "效能一局", "效能事项一", "2031-06-10", 1, 0, 1, 0, 1, 0, 1, 0, 1);
	}

	@Test
	public void overallEfficiency() {
		assertEquals("[[从2031-03-01<br>到2031-04-30, 5, 2, 1, 2, 40%, 40%]]", rows(getAvgCountByTime(S, E)));
	}

	@Test
	public void efficiencyPerMonth() {
		// The April row 3, 0, 1, 2 gives 0/3 = 0% and 2/3 = 66.67%. Rates are shown to two
		// decimals with trailing zeros dropped, as in 100% and 0%.
		assertEquals("[[2031 年 3 月, 2, 2, 0, 0, 100%, 0%], [2031 年 4 月, 3, 0, 1, 2, 0%, 66.67%], [总计, 5, 2, 1, 2, 40%, 40%]]",
				rows(getMonthCountByMonth("2031-03", "2031-04")));
	}

	@Test
	public void efficiencyPerDepartment() {
		String[][] t = getUnitCountByTime(S, E);
		assertRow("[效能一局, 3, 2, 0, 1, 66.67%, 33.33%]", t);
		assertRow("[效能二局, 1, 0, 1, 0, 0%, 0%]", t);
		assertRow("[效能三局, 1, 0, 0, 1, 0%, 100%]", t);
		assertRow("[总计, 5, 2, 1, 2, 40%, 40%]", t);
		// Null bounds return no rows at all, not even a total.
		assertEquals(0, getUnitCountByTime(null, null).length);
		// 该部门没有按时办件时，按时的其他业务数据仍算入
		assertRow("[效能一局, 2, 1, 1, 0, 50%, 0%]", getUnitCountByTime("2031-06-01", "2031-06-30"));
	}

	@Test
	public void totalRatesWithoutAdvance() {
		String[][] t = getUnitCountByTime("2031-04-01", "2031-04-30");
		assertRow("[效能一局, 1, 0, 0, 1, 0%, 100%]", t);
		assertRow("[总计, 3, 0, 1, 2, 0%, 66.67%]", t);
	}

	@Test
	public void departmentPerMonth() {
		assertEquals("[[2031年 3月份, 2, 2, 0, 0, 100%, 0%], [2031年 4月份, 1, 0, 0, 1, 0%, 100%], "
				+ "[2031年 5月份, 1, 0, 1, 0, 0%, 0%], [总计, 4, 2, 1, 1, 50%, 25%]]",
				rows(getMonthUnitCountByMonth("EU1", "2031-03", "2031-05")));
		// Months with no data leave a single row.
		assertEquals(1, getMonthUnitCountByMonth("EU1", "2031-07", "2031-08").length);
		assertEquals("[[2031年 6月份, 2, 1, 1, 0, 50%, 0%], [总计, 2, 1, 1, 0, 50%, 0%]]",
				rows(getMonthUnitCountByMonth("EU1", "2031-06", "2031-06")));
	}

	@Test
	public void efficiencyPerService() {
		String[][] t = getApasServiceCountByTime("EU1", S, E);
		assertEquals("[[效能事项一, 3, 2, 0, 1, 66.67%, 33.33%], [总计, 3, 2, 0, 1, 66.67%, 33.33%]]", rows(t));
		// A null department yields a single row.
		assertEquals(1, getApasServiceCountByTime(null, S, E).length);
		// 受理日即起始日的其他业务数据算在内
		assertRow("[效能事项一, 1, 1, 0, 0, 100%, 0%]", getApasServiceCountByTime("EU1", "2031-03-20", "2031-03-31"));
	}

	@Test
	public void otherDataBeforeDay() {
		// 该部门某日之前受理的其他业务数据
		assertEquals("2", getAllOtherDataEffectOldwait("效能一局", "2031-06-01").get("accepttotal"));
	}

	@Test
	public void homePageVolume() {
		// getPageCount with a day and a department name returns four counts as strings; the
		// one-argument form covers all departments.
		assertEquals("[7, 6, 2, 1]", Arrays.toString(getPageCount("2031-03-21", "效能一局")));
		String[] all = getPageCount("2031-04-02");
		assertEquals("2", all[2]);
		assertEquals("1", all[3]);
	}

	@Test
	public void intakeByTypePerDepartment() {
		String[][] t = getUnitTypeCountByTime(S, E);
		assertRow("[效能一局, 3, 1, 2, 0, 0]", t);
		assertRow("[效能二局, 3, 0, 2, 1, 0]", t);
		// Null bounds return no rows.
		assertEquals(0, getUnitTypeCountByTime(null, null).length);
	}

	@Test
	public void intakeByTypePerMonth() {
		// 两件承诺件收件时间相同，仍各算一件
		assertEquals("[[2031年 4月份, 3, 0, 2, 1, 0, 0]]", rows(getUnitTypeCountByTime("EU2", "2031-03", "2031-04")));
		// A period with no intake leaves a single row.
		assertEquals(1, getUnitTypeCountByTime("EU2", "2031-07", "2031-08").length);
	}

	@Test
	public void dateRangesAndEmptyPeriod() {
		// 办结日为截止日的件算在内
		assertEquals("[[从2031-04-29<br>到2031-05-01, 1, 0, 1, 0, 0%, 0%]]", rows(getAvgCountByTime("2031-04-29", "2031-05-01")));
		// A period with no cases still yields one row of zeros, with both rates shown as 0%.
		assertEquals("[[从2031-08-01<br>到2031-08-31, 0, 0, 0, 0, 0%, 0%]]", rows(getAvgCountByTime("2031-08-01", "2031-08-31")));
		assertRow("[总计, 0, 0, 0, 0, 0%, 0%]", getMonthCountByMonth("2031-08", "2031-08"));
		assertRow("[总计, 0, 0, 0, 0, 0%, 0%]", getUnitCountByTime("2031-08-01", "2031-08-31"));
	}
}
