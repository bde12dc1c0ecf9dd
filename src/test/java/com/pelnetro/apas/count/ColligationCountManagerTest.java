/*
 * Checks the window summary report, the per-day average row appended to it, and the per-service
 * other-business counts, all against cases seeded once for the class. cases inserts apas_info rows
 * through info and one other-business record for CU3 through other, so every test reads the same
 * data. The dates lie in 2033, apart from the years the other report tests seed. Each assertRow
 * matches one row of the report as Arrays.deepToString renders it.
 */
package com.pelnetro.apas.count;

import static com.pelnetro.apas.count.ColligationCountManager.*;
import static org.junit.Assert.assertEquals;

import com.pelnetro.apas.ReportTestSupport;
import com.pelnetro.util.UNIDGenerate;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** 窗口综合统计，用例在 2033 年 */
public class ColligationCountManagerTest extends ReportTestSupport {

	/**
	 * March 2033 is the period most of these tests report on.
	 */
	static final String S = "2033-03-01", E = "2033-03-31";

	/**
	 * Inserts one case with a fresh key. The service name is the department name plus 事项, so each
	 * department has a single service.
	 */
	static void info(String deptid, String dept, String type, String state, String effi, String create,
			String transact, String acctime, String curstime) throws Exception {
		insert("apas_info", "unid,receivedeptid,receivedept,servicename,servicetype,handlestate,effistate,createtime,"
				+ "transacttime,acctime,curstime", UNIDGenerate.getKey(), deptid, dept, dept + "事项", type, state, effi, create,
				transact, acctime, curstime);
	}

	@BeforeClass
	public static void cases() throws Exception {
		// Received in February and still in progress, this is the only CU1 case from before the
		// period; it gives the 1 in the second column of the 综合一局 row.
		info("CU1", "综合一局", "承诺件", "在办", null, "2033-02-20 09:00:00", null, null, null);
		info("CU1", "综合一局", "即办件", "办结", "提前", "2033-03-02 09:00:00", "2033-03-02 11:00:00", "2033-03-02 10:00:00", null);
		info("CU1", "综合一局", "承诺件", "办结", "超期", "2033-03-03 09:00:00", "2033-03-20", "2033-03-04 10:00:00", null);
		info("CU1", "综合一局", "承诺件", "在办", null, "2033-03-10 09:00:00", null, null, null);
		info("CU1", "综合一局", "承诺件", "补件", null, "2033-03-11 09:00:00", null, null, "2033-03-12 10:00:00");
		info("CU2", "综合二局", "即办件", "退件", null, "2033-03-14 09:00:00", null, null, "2033-03-15 10:00:00");
		info("CU2", "综合二局", "承诺上报件", "办结", "按时", "2033-03-05 09:00:00", "2033-03-25", "2033-03-06 10:00:00", null);
		// Received in May, outside March, so only the May test sees it.
		info("CU2", "综合二局", "承诺件", "在办", null, "2033-05-10 09:00:00", null, null, null);
		info("CU2", "综合二局", "承诺转报件", "在办", null, "2033-03-16 09:00:00", null, null, null);
		other("CU3", "综合三局", "综合三局事项", "2033-03-08", 3, 1, 1, 1, 2, 1, 1, 0, 4);
	}

	@Test
	public void windowReportPerDepartment() {
		String[][][] t = getColligationByTime(S, E);
		assertRow("[[综合一局], [1], [4, 1, 3, 0], [2, 1, 0, 1], [1], [1], [0], [1], [4], [4], [50%], [50%], [50%], [2]]", t);
		// 承诺转报件算作其他
		assertRow("[[综合二局], [0], [3, 1, 0, 2], [1, 0, 1, 0], [1], [0], [1], [0], [3], [3], [33.33%], [0%], [0%], [1]]", t);
		assertRow("[[综合三局], [0], [3, 1, 1, 1], [2, 1, 1, 0], [0], [0], [0], [0], [3], [4], [0%], [50%], [0%], [0]]", t);
		// 前期待办的总计含别处更早的在办件，不比较
		t[t.length - 1][1] = null;
		assertRow("[[总计], null, [10, 3, 4, 3], [5, 2, 2, 1], [2], [1], [1], [1], [10], [11], [30%], [40%], [20%], [3]]", t);
		// addAryLength returns the table with one more row, so index t.length is the new average
		// row; only its label and the columns at index 8 and 9 are compared.
		String[][] avg = addAryLength(t, 4, S, E)[t.length];
		assertEquals("[[从2033-03-01到2033-03-31共4个工作日，平均每天处理数], [3], [3]]",
				Arrays.deepToString(new String[][] { avg[0], avg[8], avg[9] }));
	}

	@Test
	public void periodWithIntakeButNothingFinished() {
		String[][][] t = getColligationByTime("2033-05-01", "2033-05-31");
		// Only the May case falls in this period, so 综合二局 has one case received and none finished,
		// and the total row's third column repeats those counts.
		assertRow("[[综合二局], [1], [1, 0, 1, 0], [0, 0, 0, 0], [1], [0], [0], [0], [1], [1], [0%], [0%], [0%], [0]]", t);
		assertEquals("[1, 0, 1, 0]", Arrays.toString(t[t.length - 1][2]));
	}

	@Test
	public void otherDataPerService() {
		// getApasServiceColligationByTime 的首个查询用 Oracle 外连接 (+)，H2 不支持，这里只测其他业务数据一半
		assertEquals("[[综合三局事项, 2, 1, 1, 0, 3, 1, 1, 1, 4]]", rows(otherDataServiceCount("CU3", S, E)));
		// CU1 has no other-business data, so the result holds only one row.
		assertEquals(1, otherDataServiceCount("CU1", S, E).length);
		// 受理日即起始日的数据算在内
		assertEquals("[[综合三局事项, 2, 1, 1, 0, 3, 1, 1, 1, 4]]", rows(otherDataServiceCount("CU3", "2033-03-08", E)));
	}
}
