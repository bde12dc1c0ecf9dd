/*
 * Reports evaluation counts from table apas_grade for a createtime range, compared as strings and
 * inclusive at both ends. The result is one overall row, or rows per month, per department, per
 * month of one department, or per service of one department. Each method builds SQL that counts
 * all records and sums scores '1', '2' and '3' separately. getCountArray then runs it via JDBCTool
 * and returns a String[][] with the caller's labels as row 0, blank counts as "0", and, when
 * asked, a final 合计 row summing the data rows.
 */
package com.pelnetro.apas.grade;

import com.pelnetro.db.JDBCTool;

import java.sql.SQLException;

import org.apache.log4j.Logger;

public class GradeCountManager {
	static Logger log = Logger.getLogger(GradeCountManager.class);
	public static String[][] getAvgCountByTime(String starttime, String endtime) {
		// The range label goes into the select as a string literal, so it is escaped too; the <br>
		// splits it over two lines when shown as HTML.
		String timerang = "从" + escape(starttime) + "<br>到" + escape(endtime) + "";
		StringBuffer countsql = new StringBuffer();
		// Without group by this yields one row for the whole range; scores other than '1' to '3'
		// count toward the total but fall into no score column.
		countsql.append("select '" + timerang + "',count(1) 总办件数,sum(case score when '1' then 1 else 0 end) as 满意,");
		countsql.append("sum(case score when '2' then 1 else 0 end) as 基本满意,");
		countsql.append("sum(case score when '3' then 1 else 0 end) as 不满意");
		countsql.append(" from apas_grade where createtime >= '" + escape(starttime) + "' and createtime<='" + escape(endtime) + "'");
		// Five labels for the five selected columns; getCountArray puts them in row 0 and reads
		// five columns from each result row.
		String[] tr = { "时间范围", "办结总数", "满意", "基本满意", "不满意" };
		return GradeCountManager.getCountArray(countsql.toString(), tr, false);
	}

	public static String[][] getMonthCountByMonth(String starttime, String endtime) {
		StringBuffer countsql = new StringBuffer();
		countsql.append("select month,count(1) 办结总数,sum(case score when '1' then 1 else 0 end) as 满意,");
		countsql.append("sum(case score when '2' then 1 else 0 end) as 基本满意,");
		countsql.append("sum(case score when '3' then 1 else 0 end) as 不满意");
		// The month key is substr(createtime,0,7), so records sharing that prefix form one row.
		countsql.append(" from (select score,substr(createtime,0,7) month from apas_grade where createtime >= '" + escape(starttime)
				+ "' and createtime<='" + escape(endtime) + "') a group by month");
		String[] tr = { "时间范围", "办结总数", "满意", "基本满意", "不满意" };
		return GradeCountManager.getCountArray(countsql.toString(), tr, true);
	}

	public static String[][] getUnitCountByTime(String starttime, String endtime) {
		StringBuffer countsql = new StringBuffer();
		// The inner query counts records per department and score, and the outer one sums those
		// counts per department. Example: for department A, 4 records scored '1' and 2 scored '3'
		// give rows (A,4,'1') and (A,2,'3'), so the total is 6, 满意 4, 不满意 2. 基本满意 has no matching
		// case and comes back null, which getCountArray shows as 0 if it arrives as null or empty.
		countsql.append("select deptname,sum(total) 办结总数 ," + "sum(case score when '1' then total end) as 满意,");
		countsql.append("sum(case score when '2' then total end) as 基本满意,");
		countsql.append("sum(case score when '3' then total end) as 不满意");
		countsql.append(" from(select deptname,count(1) total,score " + " from apas_grade");
		countsql.append(" where createtime >= '" + escape(starttime) + "' and createtime<='" + escape(endtime) + "' group by deptname,score) a");
		countsql.append(" group by deptname");
		String[] tr = { "部门", "办结总数", "满意", "基本满意", "不满意" };
		return GradeCountManager.getCountArray(countsql.toString(), tr, true);
	}

	public static String[][] getMonthUnitCountByMonth(String unid, String starttime, String endtime) {
		StringBuffer countsql = new StringBuffer();
		countsql.append("select month,count(1),sum(case score when '1' then 1 else 0 end) as 满意,");
		countsql.append("sum(case score when '2' then 1 else 0 end) as 基本满意,");
		countsql.append("sum(case score when '3' then 1 else 0 end) as 不满意");
		countsql.append(" from (select score,substr(createtime,0,7) month from apas_grade where createtime >= '" + escape(starttime)
				+ "' and createtime<='" + escape(endtime) + "' and deptunid='" + escape(unid) + "') a group by month");
		String[] tr = { "时间范围", "办结总数", "满意", "基本满意", "不满意" };
		return GradeCountManager.getCountArray(countsql.toString(), tr, true);
	}

	public static String[][] getApasServiceCountByTime(String unid, String starttime, String endtime) {
		StringBuffer countsql = new StringBuffer();
		countsql.append("select servicename,count(1),sum(case score when '1' then 1 else 0 end) as 满意,");
		countsql.append("sum(case score when '2' then 1 else 0 end) as 基本满意,");
		countsql.append("sum(case score when '3' then 1 else 0 end) as 不满意");
		countsql.append(" from apas_grade where createtime >= '" + escape(starttime) + "' and createtime<='" + escape(endtime)
				+ "' and deptunid = '" + escape(unid) + "'");
		countsql.append(" group by servicename");
		String[] tr = { "时间范围", "办结总数", "满意", "基本满意", "不满意" };
		return GradeCountManager.getCountArray(countsql.toString(), tr, true);
	}

	// 首行为表头；istotal为true时末行追加合计
	private static String[][] getCountArray(String countsql, String[] tr, boolean istotal) {
		String[][] countarr = null;
		String[][] c = null;
		try {
			c = JDBCTool.doSQLQuery(countsql);
		} catch (SQLException e) {
			// A failed query is only logged; c stays null and the caller receives the header row
			// alone.
			log.error("执行SQL语句出错,出错SQL语句为:" + countsql);
			log.debug(e.getMessage());
		}
		// Row 0 of the query result is not copied: data rows are read from index 1, and row 0 is
		// replaced by tr. With a total, one extra row is allocated at the end.
		if (c != null && c.length > 1) {
			if (istotal == true) {
				countarr = new String[c.length + 1][5];
			} else {
				countarr = new String[c.length][5];
			}

			countarr[0] = tr;
			for (int i = 1; i < c.length; i++) {
				countarr[i][0] = c[i][0];
				// Null or empty counts become "0" so that the totals below can parse every cell.
				if (null != c[i][1] && !"".equals(c[i][1])) {
					countarr[i][1] = c[i][1];
				} else {
					countarr[i][1] = "0";
				}
				if (null != c[i][2] && !"".equals(c[i][2])) {
					countarr[i][2] = c[i][2];
				} else {
					countarr[i][2] = "0";
				}
				if (null != c[i][3] && !"".equals(c[i][3])) {
					countarr[i][3] = c[i][3];
				} else {
					countarr[i][3] = "0";
				}
				if (null != c[i][4] && !"".equals(c[i][4])) {
					countarr[i][4] = c[i][4];
				} else {
					countarr[i][4] = "0";
				}
			}
		} else {
			countarr = new String[1][];
			countarr[0] = tr;
			return countarr;
		}
		if (istotal == true) {
			int totalnum = 0;
			int totalmy = 0;
			int totaljbmy = 0;
			int totalbmy = 0;
			// Stops before the last row, the slot reserved for the total. Example: query rows with
			// totals 3 and 5 give a four-row array, and row 3 becomes 合计 with 8.
			for (int i = 1; i < countarr.length - 1; i++) {
				totalnum += Integer.parseInt(countarr[i][1]);
				totalmy += Integer.parseInt(countarr[i][2]);
				totaljbmy += Integer.parseInt(countarr[i][3]);
				totalbmy += Integer.parseInt(countarr[i][4]);
			}
			String[] totalstr = { "合计", String.valueOf(totalnum), String.valueOf(totalmy), String.valueOf(totaljbmy),
					String.valueOf(totalbmy) };
			countarr[countarr.length - 1] = totalstr;
		}
		return countarr;
	}

	// 转义单引号，防止拼接SQL语句时被注入
	private static String escape(String value) {
		// Doubles single quotes, so a'b becomes a''b; null stays null and is then appended as the
		// text null.
		return value == null ? null : value.replaceAll("'", "''");
	}
}
