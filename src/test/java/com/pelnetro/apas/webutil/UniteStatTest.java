/*
 * Inserts five apas_info rows dated in 2035 across two departments and two services. It then
 * checks UniteStat's figures for joint cases over a period, filtered by department, service, both
 * or neither.
 */
package com.pelnetro.apas.webutil;

import static org.junit.Assert.assertEquals;

import com.pelnetro.apas.ReportTestSupport;
import com.pelnetro.util.UNIDGenerate;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** 联办办件统计，用例在 2035 年 4–5 月 */
public class UniteStatTest extends ReportTestSupport {

	static final String S = "2035-04-01", E = "2035-05-31";

	@BeforeClass
	public static void cases() throws Exception {
		// Each row is department, service, handle state, efficiency state and transact time, and
		// the one in-progress row has no efficiency state or time.
		String[][] rows = { { "UU1", "US1", "办结", "提前", "2035-04-10" }, { "UU1", "US1", "办结", "超期", "2035-04-20" },
				{ "UU1", "US2", "办结", "按时", "2035-05-05" }, { "UU1", "US1", "在办", null, null },
				{ "UU2", "US1", "办结", "按时", "2035-04-11" } };
		for (String[] r : rows) {
			insert("apas_info", "unid,receivedeptid,serviceid,handlestate,effistate,transacttime", UNIDGenerate.getKey(), r[0], r[1], r[2], r[3], r[4]);
		}
	}

	@Test
	public void completionOfJointCases() {
		// UU1 has three finished cases, one each early, on time and late. Its in-progress case is
		// not counted, and one of three gives 33%.
		assertEquals("[[从2035-04-01 00:00:00<br>到2035-05-31 23:59:59, 3, 1, 1, 1, 33%, 33%]]",
				rows(UniteStat.getUniteState("UU1", null, S, E)));
	}

	@Test
	public void departmentAndServiceFiltersAndEmptyPeriod() {
		assertEquals("[3, 1, 1, 1, 33%, 33%]", figures(UniteStat.getUniteState(null, "US1", S, E)));
		// UU1 with US1 keeps one early and one late case, so the on-time figure is 0 and one of
		// two gives 50%.
		assertEquals("[2, 1, 0, 1, 50%, 50%]", figures(UniteStat.getUniteState("UU1", "US1", S, E)));
		// With no filter there are four finished cases, two of them on time, which fixes the order
		// as early, on time, late. One of four gives 25%.
		assertEquals("[4, 1, 2, 1, 25%, 25%]", figures(UniteStat.getUniteState(null, null, S, E)));
		// A period with no cases gives back a single row, so figures would have no second row to
		// read.
		assertEquals(1, UniteStat.getUniteState("UU1", null, "2035-06-01", "2035-06-30").length);
	}

	static String figures(String[][] stat) {
		// Columns 1 through 6 of the second row are the figures, and column 0 holds the period
		// label.
		return Arrays.toString(Arrays.copyOfRange(stat[1], 1, 7));
	}
}
