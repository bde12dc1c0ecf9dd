/*
 * Checks the satisfaction reports of GradeCountManager over a period, per department and per
 * service, on grades seeded once for the class; the per-month reports give only one row in this
 * database. In each row the count is followed by the number of grades scored 1, 2 and 3, as in
 * 评价一局: 3, 1, 1, 1.
 */
package com.pelnetro.apas.grade;

import static com.pelnetro.apas.grade.GradeCountManager.*;
import static org.junit.Assert.assertEquals;

import com.pelnetro.apas.ReportTestSupport;
import com.pelnetro.util.UNIDGenerate;

import org.junit.BeforeClass;
import org.junit.Test;

/** 满意度统计，评分在 2035 年 1–3 月 */
public class GradeCountManagerTest extends ReportTestSupport {

	/**
	 * The grade dated 1 March lies outside this range.
	 */
	static final String S = "2035-01-01", E = "2035-02-28";

	@BeforeClass
	public static void grades() throws Exception {
		String[][] rows = { { "GU1", "评价一局", "评价事项一", "1", "2035-01-05 10:00:00" },
				{ "GU1", "评价一局", "评价事项一", "2", "2035-02-06 10:00:00" },
				{ "GU1", "评价一局", "评价事项二", "3", "2035-02-07 10:00:00" },
				{ "GU2", "评价二局", "评价事项三", "1", "2035-02-08 10:00:00" },
				{ "GU2", "评价二局", "评价事项三", "1", "2035-03-01 10:00:00" } };
		for (String[] r : rows) {
			insert("apas_grade", "unid,deptunid,deptname,servicename,score,createtime", UNIDGenerate.getKey(), r[0], r[1], r[2], r[3], r[4]);
		}
	}

	@Test
	public void satisfactionInPeriod() {
		// Four grades are in range: two scored 1, one scored 2 and one scored 3.
		assertEquals("[[从2035-01-01<br>到2035-02-28, 4, 2, 1, 1]]", rows(getAvgCountByTime(S, E)));
		// 无评分：空的合计记为 "0"
		assertEquals("[[从2035-12-01<br>到2035-12-31, 0, 0, 0, 0]]", rows(getAvgCountByTime("2035-12-01", "2035-12-31")));
	}

	@Test
	public void satisfactionPerMonthIsHeaderOnlyOnH2() {
		// substr(createtime,0,7) month 无 AS，H2 把 MONTH 读成区间限定词（无设置可改），按月统计只回表头
		assertEquals(1, getMonthCountByMonth(S, E).length);
		assertEquals(1, getMonthUnitCountByMonth("GU1", S, E).length);
	}

	@Test
	public void satisfactionPerDepartment() {
		String[][] t = getUnitCountByTime(S, E);
		// The table has four rows, and the 合计 row is among them.
		assertEquals(4, t.length);
		assertRow("[评价一局, 3, 1, 1, 1]", t);
		assertRow("[评价二局, 1, 1, 0, 0]", t);
		assertRow("[合计, 4, 2, 1, 1]", t);
		// An empty period returns a single row.
		assertEquals(1, getUnitCountByTime("2035-12-01", "2035-12-31").length);
	}

	@Test
	public void satisfactionPerService() {
		String[][] t = getApasServiceCountByTime("GU1", S, E);
		assertRow("[评价事项一, 2, 1, 1, 0]", t);
		assertRow("[评价事项二, 1, 0, 0, 1]", t);
		assertRow("[合计, 3, 1, 1, 1]", t);
	}
}
