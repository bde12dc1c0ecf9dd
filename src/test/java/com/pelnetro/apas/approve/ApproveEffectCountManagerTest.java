/*
 * Checks ApproveEffectCountManager's efficiency reports over a unit tree plus one unrelated root
 * unit, seeded once with finished and open cases and supervision rows. The reports share one row
 * shape: a label, four counts and two percentages. The percentages are the second and fourth
 * counts divided by the first, so the tests mainly check which records each filter lets in.
 */
package com.pelnetro.apas.approve;

import static com.pelnetro.apas.approve.ApproveEffectCountManager.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelnetro.apas.ReportTestSupport;
import com.pelnetro.util.UNIDGenerate;

import org.junit.BeforeClass;
import org.junit.Test;

/** 按单位（含下级单位）的效率报表，用例在 2032 年 */
public class ApproveEffectCountManagerTest extends ReportTestSupport {

	/**
	 * Two-month period that covers the March and April data but not the June rows.
	 */
	static final String S = "2032-03-01", E = "2032-04-30";

	@BeforeClass
	public static void cases() throws Exception {
		// 审批总局 ← 审批分局 ← 审批所；审批总局 ← 审批站；外局另立
		String[][] units = { { "SU_P", null, "审批总局" }, { "SU_C", "SU_P", "审批分局" }, { "SU_G", "SU_C", "审批所" },
				{ "SU_S", "SU_P", "审批站" }, { "SU_X", null, "外局" } };
		// Every unit also gets one service named after it, so the per-service report lists a row
		// even for a unit without cases.
		for (String[] u : units) {
			insert("tbl_unit", "unid,belongto,name", (Object[]) u);
			insert("apas_service", "unid,servicename,deptunid", UNIDGenerate.getKey(), u[2] + "事项", u[0]);
		}
		info("SU_P", "审批总局", "审批总局事项", "即办件", "办结", "提前", "2032-03-02 09:00:00", "2032-03-03");
		info("SU_C", "审批分局", "审批分局事项", "承诺件", "办结", "超期", "2032-03-04 09:00:00", "2032-04-20");
		info("SU_G", "审批所", "审批所事项", "承诺上报件", "办结", "按时", "2032-04-01 09:00:00", "2032-04-02");
		// An open case in the same unit; the efficiency reports leave it out, but intake by type
		// counts it.
		info("SU_G", "审批所", "审批所事项", "承诺上报件", "在办", null, "2032-04-01 09:00:00", null);
		info("SU_X", "外局", "外局事项", "即办件", "办结", "提前", "2032-03-02 09:00:00", "2032-03-03");
		other("SU_C", "审批分局", "审批分局事项", "2032-03-10", 2, 0, 2, 0, 1, 0, 0, 1, 2);
		other("SU_X", "外局", null, "2032-03-10", 1, 1, 0, 0, 1, 0, 1, 0, 1);
		other("SU_S", "审批站", null, "2032-04-05", 1, 0, 0, 1, 1, 0, 0, 1, 1);
		// 6 月：一件提前办结，另有一件按时办结的监察数据
		info("SU_C", "审批分局", "审批分局事项", "承诺件", "办结", "提前", "2032-06-01 09:00:00", "2032-06-02 10:00:00");
		other("SU_C", "审批分局", "审批分局事项", "2032-06-10", 1, 0, 1, 0, 1, 0, 1, 0, 1);
	}

	@Test
	public void overallEfficiency() {
		// 1/5 = 20% and 3/5 = 60%; the unrelated root 外局 is not counted.
		assertEquals("[[从2032-03-01<br>到2032-04-30, 5, 1, 1, 3, 20%, 60%]]", rows(getAvgCountByTime(S, E, "SU_P")));
	}

	@Test
	public void subUnitWalkAndEmptyPeriod() {
		// Percentages are rounded to two decimals: 2/3 shows as 66.67%.
		assertEquals("[[从2032-03-01<br>到2032-04-30, 3, 0, 1, 2, 0%, 66.67%]]", rows(getAvgCountByTime(S, E, "SU_C")));
		assertEquals("[[从2032-03-01<br>到2032-04-30, 2, 1, 1, 0, 50%, 0%]]", rows(getAvgCountByTime(S, E, "SU_X")));
		// An empty period gives 0% instead of failing on a zero divisor.
		assertEquals("[[从2032-08-01<br>到2032-08-31, 0, 0, 0, 0, 0%, 0%]]",
				rows(getAvgCountByTime("2032-08-01", "2032-08-31", "SU_P")));
	}

	@Test
	public void efficiencyPerMonth() {
		assertEquals("[[2032 年 3 月, 2, 1, 0, 1, 50%, 50%], [2032 年 4 月, 3, 0, 1, 2, 0%, 66.67%], [总计, 5, 1, 1, 3, 20%, 60%]]",
				rows(getMonthCountByMonth("2032-03", "2032-04", "SU_P")));
	}

	@Test
	public void efficiencyPerDepartment() {
		String[][] t = getUnitCountByTime(S, E, "SU_P");
		assertEquals(6, t.length);
		assertRow("[审批总局, 1, 1, 0, 0, 100%, 0%]", t);
		assertRow("[审批分局, 2, 0, 0, 2, 0%, 100%]", t);
		assertRow("[审批所, 1, 0, 1, 0, 0%, 0%]", t);
		assertRow("[审批站, 1, 0, 0, 1, 0%, 100%]", t);
		assertRow("[总计, 5, 1, 1, 3, 20%, 60%]", t);
		// Null dates give an empty table.
		assertEquals(0, getUnitCountByTime(null, null, "SU_P").length);
		// 该部门没有按时办件时，按时的监察数据仍算入；没有办结件的期间总计为 0%
		assertRow("[审批分局, 2, 1, 1, 0, 50%, 0%]", getUnitCountByTime("2032-06-01", "2032-06-30", "SU_C"));
		assertRow("[总计, 0, 0, 0, 0, 0%, 0%]", getUnitCountByTime("2032-08-01", "2032-08-31", "SU_P"));
	}

	@Test
	public void departmentPerMonth() {
		assertEquals("[[2032年 4月份, 2, 0, 1, 1, 0%, 50%], [总计, 2, 0, 1, 1, 0%, 50%]]",
				rows(getMonthUnitCountByMonth("SU_C", "2032-03", "2032-04")));
		// A range without data returns a single row.
		assertEquals(1, getMonthUnitCountByMonth("SU_C", "2032-07", "2032-08").length);
		assertEquals("[[2032年 6月份, 2, 1, 1, 0, 50%, 0%], [总计, 2, 1, 1, 0, 50%, 0%]]",
				rows(getMonthUnitCountByMonth("SU_C", "2032-06", "2032-06")));
	}

	@Test
	public void efficiencyPerService() {
		// The per-service totals leave out the station's supervision row, which has no service.
		// That gives 4 instead of 5, hence 1/4 = 25% and 2/4 = 50%.
		String[][] t = getApasServiceCountByTime("SU_P", S, E);
		assertRow("[审批总局事项, 1, 1, 0, 0, 100%, 0%]", t);
		assertRow("[审批分局事项, 2, 0, 0, 2, 0%, 100%]", t);
		assertRow("[审批所事项, 1, 0, 1, 0, 0%, 0%]", t);
		assertRow("[审批站事项, 0, 0, 0, 0, 0%, 0%]", t);
		assertRow("[总计, 4, 1, 1, 2, 25%, 50%]", t);
		// A null unit yields a single row.
		assertEquals(1, getApasServiceCountByTime(null, S, E).length);
		// 受理日即起始日的监察数据算在内
		assertRow("[审批分局事项, 1, 0, 0, 1, 0%, 100%]", getApasServiceCountByTime("SU_C", "2032-03-10", "2032-03-31"));
	}

	@Test
	public void homePageVolume() {
		String[] page = getPageCount("2032-04-02");
		assertEquals("2", page[2]);
		assertEquals("1", page[3]);
	}

	@Test
	public void intakeByTypePerDepartment() {
		// Intake by type counts open cases too, so 审批所 has 2; 审批站 has only supervision data and
		// gets no row.
		String[][] t = getUnitTypeCountByTime(S, E);
		assertRow("[审批所, 2, 0, 0, 0, 2]", t);
		assertRow("[外局, 1, 1, 0, 0, 0]", t);
		assertNull(row(t, "审批站"));
		// Null dates give an empty table.
		assertEquals(0, getUnitTypeCountByTime(null, null).length);
	}

	@Test
	public void intakeByTypePerMonth() {
		// 审批所两件上报件收件时间相同，仍各算一件
		assertEquals("[[2032年 3月份, 2, 1, 1, 0, 0, 0], [2032年 4月份, 2, 0, 0, 0, 2, 0]]",
				rows(getUnitTypeCountByTime("SU_P", "2032-03", "2032-04")));
		// A range without data yields a single row.
		assertEquals(1, getUnitTypeCountByTime("SU_P", "2032-07", "2032-08").length);
	}
}
