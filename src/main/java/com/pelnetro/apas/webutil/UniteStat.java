/*
 * Counts finished cases in APAS_INFO, grouped by efficiency state within a date range and
 * optionally filtered by department and service, and returns a small string table for display. One
 * SQL query is built from whichever filters are non-null, with escapeSql doubling single quotes in
 * every literal. The grouped counts are then placed in fixed columns, and totals and percentages
 * are derived; row 0 holds the column titles.
 */
package com.pelnetro.apas.webutil;

import com.pelnetro.db.JDBCTool;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.apache.log4j.Logger;

/**
 * 本类提供联办办件统计函数
 * 
 */
public class UniteStat {
	public UniteStat() {
	}

	static Logger log = Logger.getLogger(UniteStat.class.getName());

	/*
	 * 此函数要求提供DeptId, ServiceId
	 * 1、如 DeptId 非 null, ServiceId 为 null, 完成此部门整体办件统计功能；
	 * 2、如 DeptId 为 null, ServiceId 非 null, 完成此事项的统计功能；
	 * 3、DeptId 非 null, ServiceId 非 null, 完成此事项在此部门的办件统计功能；
	 * 4、如 DeptId 为 null, ServiceId 为 null, 统计所有部门所有的事项的统计
	 * 办件统计结果范围 startDate <= transacttime <= endDate
	 */
	public static String[][] getUniteState(String DeptId, String ServiceId, String startDate, String endDate) {
		String[][] stat = null;
		String[][] stat_part = null;
		String sql = "";
		/* 将日期区间包括全天 */
		String start_date_time = startDate + " 00:00:00";
		// The start date gets " 00:00:00" and the end date " 23:59:59", so a range whose start and
		// end are the same day covers that whole day.
		String end_date_time = endDate + " 23:59:59";

		/* 首先从APAS_INFO表对办结情况进行统计 */

		if (null == DeptId) {
			if (null == ServiceId) {
				sql = "select effistate,count(unid) from APAS_INFO where transacttime>='" + escapeSql(start_date_time)
						+ "' and transacttime<='" + escapeSql(end_date_time) + "' and handlestate='办结' and effistate Is Not Null" +
								" group by effistate";
			} else {
				sql = "select effistate,count(unid) from APAS_INFO where serviceid='" + escapeSql(ServiceId) + "'"
				+ " and transacttime>='" + escapeSql(start_date_time) + "' and transacttime<='" + escapeSql(end_date_time)
				+ "' and handlestate='办结' and effistate Is Not Null" +
								" group by effistate";
			}
		} else {
			if (null == ServiceId) {
				sql = "select effistate,count(unid) from APAS_INFO where receivedeptid='" + escapeSql(DeptId)
				+ "' and transacttime>='" + escapeSql(start_date_time) + "' and transacttime<='" + escapeSql(end_date_time)
				+ "' and handlestate='办结' and effistate Is Not Null group by effistate";
			} else {
				sql = "select effistate,count(unid) from APAS_INFO where serviceid='" + escapeSql(ServiceId)
				+ "' and receivedeptid='" + escapeSql(DeptId) + "' and transacttime>='" + escapeSql(start_date_time)
				+ "' and transacttime<='" + escapeSql(end_date_time) + "' and handlestate='办结' and effistate Is Not Null" +
								" group by effistate";
			}
		}

		try {
			stat_part = JDBCTool.doSQLQuery(sql);
		} catch (SQLException e) {
			log.error("执行联办统计时发生错误：" + e);
			e.printStackTrace();
		}

		// 效率状态的结果你将首先展现出来，效率状态区分：提前、按时、超期
		stat = new String[Math.min(stat_part.length, 2)][7];
		stat[0][0] = "时间范围";
		stat[0][1] = "办结总数";
		stat[0][2] = "提前";
		stat[0][3] = "按时";
		stat[0][4] = "超期";
		stat[0][5] = "提前办结率";
		stat[0][6] = "超期办结率";

		if (stat_part.length > 1) {
			stat[1][0] = "从"+start_date_time+"<br>到"+end_date_time;
		}
		// Only the three effistate values '提前', '按时' and '超期' fill columns 2, 3 and 4; any other
		// value is ignored.
		for (int i = 1; i < stat_part.length; i++) {
			if (stat_part[i][0].equals("提前")) {
				stat[1][2] = stat_part[i][1];
			} else if (stat_part[i][0].equals("按时")) {
				stat[1][3] = stat_part[i][1];
			} else if (stat_part[i][0].equals("超期")) {
				stat[1][4] = stat_part[i][1];
			}
		}

		/* 百分比格式 */
		NumberFormat fmt = DecimalFormat.getPercentInstance();

		/* 计算百分比 */
		for (int temp = 1; temp < stat.length; temp++) {
			// A state with no grouped row counts as "0" so that the integer parsing below has a
			// value.
			if (null == stat[temp][2])
				stat[temp][2] = "0";
			if (null == stat[temp][3])
				stat[temp][3] = "0";
			if (null == stat[temp][4])
				stat[temp][4] = "0";
			// The total is the sum of the three state counts. For example, 3 early, 5 on time and
			// 2 overdue give 10, column 5 becomes 3/10 formatted as 30%, and column 6 becomes 2/10
			// formatted as 20%.
			stat[temp][1] = String.valueOf(Integer.parseInt(stat[temp][2])
					+ Integer.parseInt(stat[temp][3]) + Integer
					.parseInt(stat[temp][4]));

			// The default percent format shows no decimals, so 1/3 appears as 33%, and its exact
			// form follows the default locale.
			stat[temp][5] = fmt.format(Double.parseDouble(stat[temp][2])
					/ Double.parseDouble(stat[temp][1]));
			stat[temp][6] = fmt.format(Double.parseDouble(stat[temp][4])
					/ Double.parseDouble(stat[temp][1]));
		}
		return stat;
	}

	/* 转义SQL字符串字面量中的单引号 */
	private static String escapeSql(String value) {
		// Each single quote is doubled so the value stays inside its SQL string literal; for
		// example, a'b becomes a''b. A null value is returned as null.
		return value == null ? null : value.replace("'", "''");
	}
}
