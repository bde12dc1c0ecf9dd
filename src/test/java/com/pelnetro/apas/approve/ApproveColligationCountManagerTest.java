/*
 * Checks ApproveColligationCountManager's window report over a small unit tree, a parent with two
 * child units. The tree is seeded once with cases in apas_info and other-business rows through the
 * ReportTestSupport helpers. Each report row is a unit name followed by groups of counts. The unit
 * argument limits the rows to that unit and the units under it.
 */
package com.pelnetro.apas.approve;

import static com.pelnetro.apas.approve.ApproveColligationCountManager.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelnetro.apas.ReportTestSupport;
import com.pelnetro.util.UNIDGenerate;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** 按单位（含下级单位）的窗口综合统计，用例在 2034 年 */
public class ApproveColligationCountManagerTest extends ReportTestSupport {

	/**
	 * Report period used by most tests.
	 */
	static final String S = "2034-03-01", E = "2034-03-31";

	@BeforeClass
	public static void cases() throws Exception {
		insert("tbl_unit", "unid,belongto,name", "WU_P", null, "窗口总局");
		insert("tbl_unit", "unid,belongto,name", "WU_C", "WU_P", "窗口分局");
		insert("tbl_unit", "unid,belongto,name", "WU_S", "WU_P", "窗口站");
		info("WU_P", "窗口总局", "窗口总局事项", "承诺件", "在办", null, "2034-02-20 09:00:00", null);
		info("WU_P", "窗口总局", "窗口总局事项", "即办件", "办结", "提前", "2034-03-02 09:00:00", "2034-03-03");
		info("WU_C", "窗口分局", "窗口分局事项", "承诺上报件", "在办", null, "2034-03-05 09:00:00", null);
		info("WU_C", "窗口分局", "窗口分局事项", "承诺转报件", "在办", null, "2034-03-06 09:00:00", null);
		// Inserted directly so that curstime can also be set, for a case suspended as 补件 the day
		// after intake.
		insert("apas_info", "unid,receivedeptid,receivedept,servicetype,handlestate,createtime,curstime", UNIDGenerate.getKey(),
				"WU_C", "窗口分局", "承诺件", "补件", "2034-03-07 09:00:00", "2034-03-08 10:00:00");
		other("WU_P", "窗口总局", "窗口总局事项", "2034-03-10", 2, 1, 1, 0, 1, 0, 1, 0, 3);
		// This row is dated before the period. Together with the February case it gives the 6 in
		// 窗口总局's second column: 1 + 5.
		other("WU_P", "窗口总局", null, "2034-02-10", 5, 0, 0, 0, 0, 0, 0, 0, 0);
		other("WU_S", "窗口站", null, "2034-03-12", 1, 0, 0, 1, 1, 0, 0, 1, 1);
	}

	@Test
	public void windowReportPerDepartment() {
		String[][][] t = getColligationByTime(S, E, "WU_P");
		assertEquals(5, t.length);
		assertRow("[[窗口总局], [6], [3, 2, 1, 0], [2, 1, 1, 0], [0], [0], [0], [3], [4]]", t);
		assertRow("[[窗口分局], [0], [3, 0, 1, 2], [0, 0, 0, 0], [2], [1], [0], [3], [3]]", t);
		assertRow("[[窗口站], [0], [1, 0, 0, 1], [1, 0, 0, 1], [0], [0], [0], [1], [1]]", t);
		assertRow("[[总计], [6], [7, 2, 2, 3], [3, 1, 1, 1], [2], [1], [0], [7], [8]]", t);
		// addAryLength adds an average row at index 5 that divides the totals by the given 4 days:
		// 7/4 = 1.75 shows as 2, and 8/4 = 2.
		String[][] avg = addAryLength(t, 4, S, E)[5];
		assertEquals("[[从2034-03-01到2034-03-31共4个工作日，平均每天处理数], [2], [2]]",
				Arrays.deepToString(new String[][] { avg[0], avg[7], avg[8] }));
	}

	@Test
	public void subUnitWithIntakeButNothingFinished() {
		// Limiting the report to the child unit drops the parent's row.
		String[][][] t = getColligationByTime(S, E, "WU_C");
		assertEquals(3, t.length);
		assertNull(row(t, "窗口总局"));
		assertRow("[[窗口分局], [0], [3, 0, 1, 2], [0, 0, 0, 0], [2], [1], [0], [3], [3]]", t);
	}

	@Test
	public void unitWithOnlyOtherData() {
		// 单位下没有办件，只有其他业务数据
		String[][][] t = getColligationByTime(S, E, "WU_S");
		assertEquals(3, t.length);
		assertRow("[[窗口站], [0], [1, 0, 0, 1], [1, 0, 0, 1], [0], [0], [0], [1], [1]]", t);
		// 起始日受理的其他业务数据只算本期，不算前期待办
		assertRow("[[窗口站], [0], [1, 0, 0, 1], [1, 0, 0, 1], [0], [0], [0], [1], [1]]", getColligationByTime("2034-03-12", E, "WU_S"));
	}

	@Test
	public void otherDataPerService() {
		// getApasServiceColligationByTime 的首个查询用 Oracle 外连接 (+)，H2 不支持，这里只测其他业务数据一半
		assertEquals("[[窗口总局事项, 1, 0, 1, 0, 2, 1, 1, 0, 3]]",
				rows(otherDataServiceCount(" in('WU_P','WU_C')", S, E)));
		// 受理日即起始日的数据算在内
		assertEquals("[[窗口总局事项, 1, 0, 1, 0, 2, 1, 1, 0, 3]]",
				rows(otherDataServiceCount(" in('WU_P')", "2034-03-10", E)));
	}
}
