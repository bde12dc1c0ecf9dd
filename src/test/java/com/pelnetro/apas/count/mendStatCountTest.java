/*
 * Checks the speed-up rates that mendStatCount reports per department and per service over a
 * period, and the total it leaves for getTotal. The data is finished cases seeded once for the
 * class, between July and October 2035.
 */
package com.pelnetro.apas.count;

import static org.junit.Assert.assertEquals;

import com.pelnetro.apas.ReportTestSupport;
import com.pelnetro.util.UNIDGenerate;

import org.junit.BeforeClass;
import org.junit.Test;

/** 提速率统计，用例在 2035 年 7–10 月 */
public class mendStatCountTest extends ReportTestSupport {

	@BeforeClass
	public static void cases() throws Exception {
		// Each row holds department id, department, service, efficiency state, effivalue, promised
		// days and finish time. The October case falls outside the July–September period.
		Object[][] rows = { { "MU1", "提速一局", "提速事项一", "提前", 2, 10, "2035-07-05" },
				{ "MU1", "提速一局", "提速事项一", "超期", 1, 10, "2035-07-06" },
				{ "MU1", "提速一局", "提速事项二", "提前", 5, 5, "2035-08-01" },
				{ "MU2", "提速二局", "提速事项三", "按时", 0, 0, "2035-09-30 16:20:00" },
				{ "MU2", "提速二局", "提速事项三", "提前", 3, 6, "2035-10-01" } };
		for (Object[] r : rows) {
			insert("apas_info", "unid,receivedeptid,receivedept,servicename,handlestate,effistate,effivalue,promiseday,transacttime",
					UNIDGenerate.getKey(), r[0], r[1], r[2], "办结", r[3], r[4], r[5], r[6]);
		}
	}

	@Test
	public void speedUpRate() {
		// 事项一：提前 2 天、超期 1 天，承诺 20 天；事项二：提速天数等于承诺天数，减去一天算 4/5
		String[][][] t = mendStatCount.getMendSeriveNameCountByTime("2035-07-01", "2035-09-30");
		assertEquals(3, t.length);
		assertRow("[[提速一局], [提速事项一, 提速事项二], [5%, 80%], [20%]]", t);
		assertRow("[[提速二局], [提速事项三], [0%], [0%]]", t);
		// getTotal returns the total from the latest getMendSeriveNameCountByTime call, so it is
		// read right after that call.
		assertEquals("20%", mendStatCount.getTotal());
	}

	@Test
	public void emptyPeriod() {
		// A period with no cases returns a single row, and the total becomes 0%.
		assertEquals(1, mendStatCount.getMendSeriveNameCountByTime("2035-11-01", "2035-11-30").length);
		assertEquals("0%", mendStatCount.getTotal());
	}
}
