/*
 * Builds string-table reports of case efficiency and case volume from Apas_Info, adding in
 * manually kept figures from apas_otherdata. Reports cover finished cases by state (advance, on
 * time, overdue) per period, month, department or service, plus counts by service type and four
 * headline counts. Each report builds SQL text around escapeSql-quoted values and runs it through
 * JDBCTool.doSQLQuery, whose results the code reads from row 1 onward. It fills a String[][] whose
 * row 0 holds column labels and whose last row in several reports holds totals. Extra figures are
 * summed by the five-argument getAllOtherDataEffect into a Hashtable of numeric strings and merged
 * cell by cell with add2Data and addOtherData. No state is shared between calls beyond the logger,
 * and on SQLException the null or partly filled table is returned.
 */
package com.pelnetro.apas.count;

import com.pelnetro.apas.otherdata.ApasOtherdata;
import com.pelnetro.apas.otherdata.ApasOtherdataManager;
import com.pelnetro.db.JDBCTool;
import com.pelnetro.dt.DateTime;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class EffectCountManager {
	/**
	 * Used by the methods that log SQLException text at debug level; the other report methods
	 * print to standard output instead.
	 */
	static Logger log = Logger.getLogger(EffectCountManager.class);

	/**
	 * 获取全部总效率报表
	 * 
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static String[][] getAvgCountByTime(String startTime, String endTime) {
		// Stays null if any query throws, and the caller then receives null.
		String[][] data = null;
		// Label for the single result row, with an HTML line break between the two bounds, so the
		// value is meant to be rendered in a page.
		String qujian = "从" + startTime + "<br>到" + endTime;
		String sql = null;
		// The window runs from the start day at 00:00:01 to the end day at 23:59:59.
		String sdate = "00:00:01";
		String edate = "23:59:59";
		// The LIKE branches carry no wildcard, so each matches only the exact boundary text that
		// the >= or <= branch already admits. The filter therefore amounts to transacttime between
		// start 00:00:01 and end 23:59:59, compared against text bounds, and it is appended after
		// each count query's own condition.
		String extraSql = " and (transacttime like '" + escapeSql(startTime) + " " + sdate + "'" + " or "
				+ "transacttime>='" + escapeSql(startTime) + " " + sdate + "') and ( " + "transacttime like '"
				+ escapeSql(endTime) + " " + edate + "'" + " or " + "transacttime<='" + escapeSql(endTime) + " " + edate
				+ "')";
		// Each count query yields one cell, read at [1][0]. The finished count and the three state
		// counts are taken separately, so nothing forces the states to add up to the finished
		// count.
		try {
			// 已结的总数
			String number = JDBCTool.doSQLQuery(
					new StringBuffer("select count(*) from Apas_Info where " + "handlestate='办结'")
							.append(extraSql).toString())[1][0];
			// 提前数
			String effi1 = JDBCTool.doSQLQuery(
					new StringBuffer(
							"select count(*) as advance from Apas_Info where " + "effistate='提前'")
									.append(extraSql).toString())[1][0];
			// 按时数
			String effi2 = JDBCTool.doSQLQuery(
					new StringBuffer(
							"select count(*) as advance from Apas_Info where " + "effistate='按时'")
									.append(extraSql).toString())[1][0];
			// 超期数
			String effi3 = JDBCTool.doSQLQuery(
					new StringBuffer(
							"select count(*) as advance from Apas_Info where " + "effistate='超期'")
									.append(extraSql).toString())[1][0];
			// 其他额外统计数据
			Hashtable extra = getAllOtherDataEffectByDuringTime(startTime, endTime);
			// Extra figures are stored as decimal strings, so each is parsed and added to the
			// matching case count; for example, 5 advance cases plus an extra advancetotal of 3
			// gives "8".
			String advancetotal = String
					.valueOf(Integer.parseInt(effi1) + Integer.parseInt(extra.get("advancetotal").toString()));
			String intimetotal = String
					.valueOf(Integer.parseInt(effi2) + Integer.parseInt(extra.get("intimetotal").toString()));
			String overtimetotal = String
					.valueOf(Integer.parseInt(effi3) + Integer.parseInt(extra.get("overtimetotal").toString()));
			String finishtotal = String
					.valueOf(Integer.parseInt(number) + Integer.parseInt(extra.get("finishtotal").toString()));
			// 办结的总数
			String accept = finishtotal;
			// 提前办结率
			String advance_rate = null;
			// 超期办结率
			String overtime_rate = null;
			// A percent format multiplies by 100; with at most two fraction digits, 1 of 3 shows
			// as 33.33%.
			NumberFormat format = DecimalFormat.getPercentInstance();
			format.setMaximumFractionDigits(2);

			// The string test works because finishtotal came from String.valueOf of an int, so
			// zero is exactly "0". This branch avoids a division by zero.
			if (accept.equals("0")) {
				advance_rate = "0%";
				overtime_rate = "0%";
			} else {
				// For example, 8 advance of 20 finished gives 0.4, shown as 40%.
				advance_rate = format
						.format(Double.parseDouble(advancetotal) / Double.parseDouble(accept));
				overtime_rate = format
						.format(Double.parseDouble(overtimetotal) / Double.parseDouble(accept));
			}
			// One label row and one result row, seven columns each.
			data = new String[2][7];
			data[0] = new String[] { "时间范围", "办结总数", "提前", "按时", "超期", "提前办结率", "超期办结率" };
			data[1] = new String[] { qujian, accept, advancetotal, intimetotal, overtimetotal, advance_rate,
					overtime_rate };
		} catch (SQLException e) {
			// The method then returns null, since data is assigned only after every query
			// succeeded.
			log.debug(e.toString());
		}
		return data;
	}

	/**
	 * 获取月效率报表根据月份
	 * 
	 * @param startMonth
	 * @param endMonth
	 * @return
	 */
	public static String[][] getMonthCountByMonth(String startMonth, String endMonth) {
		// Stays null if a query fails.
		String[][] data = null;
		// The bounds end in '%'. In the >= comparison the '%' is plain text and sorts before '-'
		// and digits, so every time in the start month passes. In the <= comparison every time in
		// the end month sorts above 'yyyy-MM%', so those rows pass only through the LIKE branch,
		// where '%' is a wildcard. Together the filter covers whole months from startMonth through
		// endMonth.
		String sql = new StringBuffer(
				" where handlestate='办结' and (transacttime like '" + escapeSql(startMonth) + "%'" + " or "
						+ "transacttime>='" + escapeSql(startMonth) + "%') and ( " + "transacttime like '"
						+ escapeSql(endMonth) + "%'" + " or " + "transacttime<='" + escapeSql(endMonth) + "%')")
								.toString();
		// The inner query groups by case id, full transaction time and state, so the outer
		// count(effistate) counts those groups per month and state rather than raw rows. The month
		// is the first seven characters of transacttime.
		String s = "select unid, substr(transacttime,0,7) as month, effistate, count(unid) as pertotal from Apas_Info "
				+ sql + " group by unid, transacttime, effistate " + " order by transacttime asc ";
		String s2 = new StringBuffer("select month, effistate, count(effistate) as itotal from (")
				.append(s).append(") group by month, effistate order by month asc").toString();
		try {
			// 每个月份效率数据
			String[][] dataS2 = JDBCTool.doSQLQuery(s2);
			// 月份统计数据
			String[][] months = JDBCTool.doSQLQuery(
					new StringBuffer("select distinct substr(transacttime,0,7) as 时间范围 from apas_info ")
							.append(sql).toString());
			// Copies column 0 of every months row, including row 0, so temp index i lines up with
			// data row i.
			String[] temp = new String[months.length];

			for (int i = 0; i < months.length; i++) {
				temp[i] = months[i][0];
			}
			// One row more than months; the last row serves as the total row and is labelled
			// further down.
			data = new String[temp.length + 1][7];

			// Row 0 takes months[0][0], the row the rest of the file treats as labels, while the
			// lines below fill the other header cells.
			for (int i = 0; i < data.length - 1; i++) {
				data[i][0] = temp[i];
			}
			data[0][1] = "办结总数";
			data[0][2] = "提前";
			data[0][3] = "按时";
			data[0][4] = "超期";
			data[0][5] = "提前办结率";
			data[0][6] = "超期办结率";
			// Each dataS2 row from index 1 is one month and state with its count. It is copied
			// into column 2, 3 or 4 of the month row whose label matches, and any state other than
			// the three is ignored.
			for (int i = 1; i < dataS2.length; i++) {
				// 这里统计的月份
				String month = dataS2[i][0];
				// 这里是效能状态
				String effi = dataS2[i][1];
				// 这里是某个效能状态的数据
				String p = dataS2[i][2];
				for (int j = 0; j < data.length - 1; j++) {
					if (month.equals(data[j][0])) {
						if (effi.equals("提前")) {
							data[j][2] = p;
						}
						if (effi.equals("按时")) {
							data[j][3] = p;
						}
						if (effi.equals("超期")) {
							data[j][4] = p;
						}
					}

				}
			}
			// Cells with no count, including column 1 and the rate columns, become "0" so that the
			// parseInt calls below succeed.
			for (int i = 1; i < data.length; i++) {
				for (int j = 0; j < data[i].length; j++) {
					if (null == data[i][j] || data[i][j].equals("")) {
						data[i][j] = "0";
					}
				}
			}

			// 经过处理应该每个月份的值都是Integer类型的了
			for (int i = 1; i < data.length - 1; i++) {

				// 其他额外统计数据
				Hashtable extra = getAllOtherDataEffect(data[i][0]);
				// Extra records are looked up by the still unformatted yyyy-MM label. Each state
				// cell gets its extra figure, and the last row accumulates the updated cells
				// through add2Data, starting from the "0" written above.
				data[i][2] = String.valueOf(Integer.parseInt(data[i][2])
						+ Integer.parseInt(extra.get("advancetotal").toString()));
				data[data.length - 1][2] = add2Data(data[data.length - 1][2], data[i][2]);

				data[i][3] = String.valueOf(Integer.parseInt(data[i][3])
						+ Integer.parseInt(extra.get("intimetotal").toString()));
				data[data.length - 1][3] = add2Data(data[data.length - 1][3], data[i][3]);

				data[i][4] = String.valueOf(Integer.parseInt(data[i][4])
						+ Integer.parseInt(extra.get("overtimetotal").toString()));
				data[data.length - 1][4] = add2Data(data[data.length - 1][4], data[i][4]);
			}

			// Reformatting happens after the extra lookups, which need the raw label; for example,
			// a month part "05" becomes "5" through Integer.parseInt, giving "yyyy 年 5 月".
			for (int i = 1; i < data.length - 1; i++) {
				String[] monthStr = data[i][0].split("-");
				data[i][0] = new StringBuffer().append(monthStr[0]).append(" 年 ")
						.append(String.valueOf(Integer.parseInt(monthStr[1]))).append(" 月")
						.toString();
			}
			// Overwrites the last row's first cell with the total label.
			data[data.length - 1][0] = "总计";
			// Runs over the month rows and the total row alike. Column 1 becomes the sum of the
			// three states and both rates divide by it; for example, 2 advance, 5 on time and 3
			// overdue give 10, 20% and 30%.
			for (int i = 1; i < data.length; i++) {
				double r1 = Double.parseDouble(data[i][2]);
				double r2 = Double.parseDouble(data[i][3]);
				double r3 = Double.parseDouble(data[i][4]);
				double r0 = r1 + r2 + r3;
				data[i][1] = String.valueOf((int) (r0));
				String rate1 = null;
				String rate3 = null;
				NumberFormat format = DecimalFormat.getPercentInstance();
				format.setMaximumFractionDigits(2);
				if (r0 == 0) {
					rate1 = "0%";
					rate3 = "0%";
				} else {
					rate1 = format.format(r1 / r0);
					rate3 = format.format(r3 / r0);
				}
				data[i][5] = rate1;
				data[i][6] = rate3;
			}
		} catch (SQLException e) {
			// The caller gets null or a partly filled table.
			log.debug(e.toString());
		}
		return data;
	}

	/**
	 * 获取全局横向效率统计报表根据时间
	 * 
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static String[][] getUnitCountByTime(String startTime, String endTime) {
		// Stays null if a query fails.
		String[][] data = null;
		String[][] count = null;
		String[][] deptnames = null;
		String[][] deptname_otherdata = null;
		List<String> ods = new ArrayList<String>();
		String wherestr = "";
		String bjs = null;
		String s = null;
		// Only when both bounds are null is a 0x0 table returned without querying.
		if (null == startTime && null == endTime) {
			return new String[0][0];
		} else {
			// The bounds are compared with the first ten characters of TRANSACTTIME, so they are
			// expected as yyyy-MM-dd text. The group by clause is part of wherestr, so s counts
			// finished cases per department and state.
			wherestr = new StringBuffer(" and handlestate='办结' ")
					.append("and substr(TRANSACTTIME,0,10)" + ">='" + escapeSql(startTime) + "' ").append("and substr(TRANSACTTIME,0,10)" + "<='"
									+ escapeSql(endTime) + "' ")
					.append("group by RECEIVEDEPT,EFFISTATE").toString();
		}
		s = new StringBuffer("select ").append("RECEIVEDEPT,EFFISTATE,count(*) as 办结数").append(" from Apas_Info where 1=1")
				.append(wherestr).toString();
		// Department list taken from the same grouped query and sorted by name; like every result,
		// its row 0 is skipped below.
		String s2 = new StringBuffer("select distinct RECEIVEDEPT as 部门 from (").append(s)
				.append(") order by RECEIVEDEPT asc")
				.toString();

		try {
			count = JDBCTool.doSQLQuery(s);
			deptnames = JDBCTool.doSQLQuery(s2);
			// Distinct department names in the extra-data table, used to find departments that
			// have extra figures but no finished cases in the range.
			deptname_otherdata = JDBCTool.doSQLQuery("select distinct deptname from apas_otherdata");

			// 只在额外统计数据中出现的部门
			for (int i = 1; i < deptname_otherdata.length; i++) {
				// Linear search over deptnames from row 1. A name that is not found is added to
				// ods, once per distinct name.
				boolean isexist = false;
				for (int j = 1; j < deptnames.length; j++) {
					if (deptname_otherdata[i][0].equals(deptnames[j][0])) {
						isexist = true;
						break;
					}
				}
				if (!isexist) {
					ods.add(deptname_otherdata[i][0]);
				}
			}
			// The rows are laid out as follows: the label row first, then case-based departments
			// at indices 1 to deptnames.length-1, then the ods departments, then one total row.
			// For example, 3 departments with cases and 2 found only in extra data give 1+3+2+1 =
			// 7 rows.
			data = new String[deptnames.length + ods.size() + 1][7];
			data[0][0] = "部门";
			data[0][1] = "办结总数";
			data[0][2] = "提前";
			data[0][3] = "按时";
			data[0][4] = "超期";
			data[0][5] = "提前办结率";
			data[0][6] = "超期办结率";
			NumberFormat format = DecimalFormat.getPercentInstance();
			format.setMaximumFractionDigits(2);

			for (int i = 1; i < deptnames.length; i++) {
				String depname = deptnames[i][0];
				data[i][0] = depname;
				// The total label is rewritten on every pass and set again after the loops.
				data[data.length - 1][0] = "总计";
				// Extra figures for this department, filtered by deptname and the same date range.
				Hashtable extra = getAllOtherDataEffect(depname, startTime, endTime);

				// Each state cell holds its case count plus its extra figures, whether or not the
				// department has a case in that state; the total row adds the cells.
				for (int j = 1; j < count.length; j++) {
					// count rows hold department, state and count; only the three known states are
					// placed.
					if (count[j][0].equals(deptnames[i][0])) {
						String dataS2 = count[j][2];
						if (count[j][1].equals("提前")) {
							data[i][2] = dataS2;
						}
						if (count[j][1].equals("按时")) {
							data[i][3] = dataS2;
						}
						if (count[j][1].equals("超期")) {
							data[i][4] = dataS2;
						}
					}
				}
				// addOtherData also sets column 1 to the sum of the three states and adds those
				// states into the total row.
				addOtherData(data[i], extra, data[data.length - 1]);
				// Column 1 of the total row is accumulated here, because addOtherData accumulates
				// only columns 2 to 4 into it.
				data[data.length - 1][1] = EffectCountManager.add2Data(data[i][1],
						data[data.length - 1][1]);
				// A null or empty advance cell counts as 0, and a zero total is replaced by 1 as
				// the divisor, so an empty department shows 0%.
				String advanceRate = format.format(Double
						.parseDouble(((data[i][2] == null || data[i][2].equals("")) ? "0"
								: data[i][2]))
						/ Double.parseDouble(Integer.parseInt(data[i][1]) == 0 ? "1"
								: String.valueOf(data[i][1])));
				String overtimeRate = format.format(Double
						.parseDouble(((data[i][4] == null || data[i][4].equals("")) ? "0"
								: data[i][4]))
						/ Double.parseDouble(Integer.parseInt(data[i][1]) == 0 ? "1"
								: String.valueOf(data[i][1])));
				data[i][5] = advanceRate;
				data[i][6] = overtimeRate;
			}

			// 只在额外统计数据中出现的部门的统计
			for (int i = 0; i < ods.size(); i++) {
				// ods rows start at index deptnames.length, right after the case-based
				// departments, and they carry only extra figures.
				String depname = ods.get(i).toString();
				int x = i + deptnames.length;
				data[x][0] = depname;
				Hashtable extra = getAllOtherDataEffect(depname, startTime, endTime);
				// The Hashtable always holds every key, with decimal string values, so these cells
				// are never null.
				data[x][2] = extra.get("advancetotal").toString();
				data[x][3] = extra.get("intimetotal").toString();
				data[x][4] = extra.get("overtimetotal").toString();

				String dataS2 = (data[x][2] == null || data[x][2].equals("")) ? "0" : data[x][2];
				data[data.length - 1][2] = EffectCountManager.add2Data(data[data.length - 1][2],
						dataS2);

				dataS2 = (data[x][3] == null || data[x][3].equals("")) ? "0" : data[x][3];
				data[data.length - 1][3] = EffectCountManager.add2Data(data[data.length - 1][3],
						dataS2);

				dataS2 = (data[x][4] == null || data[x][4].equals("")) ? "0" : data[x][4];
				data[data.length - 1][4] = EffectCountManager.add2Data(data[data.length - 1][4],
						dataS2);

				// Column 1 is the state sum, which is then added into the total row's column 1.
				int sum2 = Integer.parseInt(data[x][2]) + Integer.parseInt(data[x][3])
						+ Integer.parseInt(data[x][4]);
				data[x][1] = String.valueOf(sum2);
				data[data.length - 1][1] = EffectCountManager.add2Data(data[x][1],
						data[data.length - 1][1]);

				// A sum2 of zero divides by 1, so the rate shows 0%.
				String advanceRate = format.format(Double.parseDouble(data[x][2])
						/ Double.parseDouble(sum2 == 0 ? "1" : String.valueOf(sum2)));
				String overtimeRate = format.format(Double.parseDouble(data[x][4])
						/ Double.parseDouble(sum2 == 0 ? "1" : String.valueOf(sum2)));
				data[x][5] = advanceRate;
				data[x][6] = overtimeRate;
			}

			// 处理一下空值到"0"
			for (int i = 1; i < data.length; i++) {
				for (int j = 0; j < data[i].length; j++) {
					// Also replaces the literal text "null", and it covers the total row, so the
					// rate computation below parses only digits.
					if (data[i][j] == null || data[i][j].equals("null") || data[i][j].equals("")) {
						data[i][j] = "0";
					}
				}
			}

			// If the grand total is "0", both total rates are written as 0%.
			if (data[data.length - 1][1].equals("0")) {
				data[data.length - 1][5] = "0%";
				data[data.length - 1][6] = "0%";

			} else {
				// Total rates divide the summed state counts by the summed finished totals; for
				// example, 12 advance of 48 gives 25%.
				String advanceRate = format.format(Double.parseDouble(data[data.length - 1][2])
						/ Double.parseDouble(data[data.length - 1][1]));
				String overtimeRate = format.format(Double.parseDouble(data[data.length - 1][4])
						/ Double.parseDouble(data[data.length - 1][1]));
				data[data.length - 1][5] = advanceRate;
				data[data.length - 1][6] = overtimeRate;
			}

			data[data.length - 1][0] = "总计";

		} catch (SQLException e) {
			// On failure the table may be null or partly filled.
			System.out.println("执行'横向效率统计报表'时SQL异常");
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 获取部门纵向报表/由月份
	 * 
	 * @param deptunid
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static String[][] getMonthUnitCountByMonth(String deptunid, String startTime, String endTime) {
		// Stays null if a query fails.
		String[][] data = null;
		String wherestr = "";
		String bjs = null;
		String s = null;
		NumberFormat format = DecimalFormat.getPercentInstance();
		format.setMaximumFractionDigits(2);
		// deptunid is compared with RECEIVEDEPTID. The bounds are compared with the first seven
		// characters of TRANSACTTIME, so they are expected in yyyy-MM form.
		wherestr = new StringBuffer(" and RECEIVEDEPTID='" + escapeSql(deptunid) + "' ").append("and handlestate='办结' ")
				.append("and " + "substr(TRANSACTTIME,0,7)" + ">='" + escapeSql(startTime) + "' ")
				.append("and " + "substr(TRANSACTTIME,0,7)" + "<='" + escapeSql(endTime) + "' ")
				.append("group by transacttime,EFFISTATE order by transacttime asc").toString();
		String s2;

		try {
			// The inner query counts per full transacttime and state, as grouped in wherestr. The
			// outer query sums those counts per month and state; for example, inner rows of 2, 1
			// and 4 in one month and state give 7.
			s2 = new StringBuffer("select substr(transacttime,0,7) as month, count(*) as total,EFFISTATE from Apas_Info where 1=1")
					.append(wherestr).toString();
			s = new StringBuffer("Select month,SUM(total),EFFISTATE from(").append(s2).append(") Group By month,EFFISTATE")
					.toString();
			String[][] dataS3 = JDBCTool.doSQLQuery(s);
			// Distinct months in ascending order, read into temp from row 1.
			String[][] date = JDBCTool.doSQLQuery(new StringBuffer("select distinct month as 月份 from (").append(s).append(") order by month asc").toString());
			// temp is one shorter than date because date's row 0 is skipped.
			String[] temp = new String[date.length - 1];
			for (int i = 1; i < date.length; i++) {
				temp[i - 1] = date[i][0];
			}

			// With no months only the label row exists; otherwise there is the label row, one row
			// per month and the total row.
			data = new String[temp.length == 0 ? 1 : temp.length + 2][7];
			data[0][0] = "月份";
			data[0][1] = "办结总数";
			data[0][2] = "提前";
			data[0][3] = "按时";
			data[0][4] = "超期";
			data[0][5] = "提前办结率";
			data[0][6] = "超期办结率";
			for (int i = 0; i < temp.length; i++) {
				String x = String.valueOf(temp[i]);
				data[i + 1][0] = x;
				// Rewritten on every pass, so the label is set only when at least one month
				// exists.
				data[data.length - 1][0] = "总计";
				// The two-argument overload filters extra data by this month value and deptunid.
				Hashtable extra = getAllOtherDataEffect(x, deptunid);

				// dataS3 rows hold month, summed count and state, in the column order of the outer
				// select.
				for (int j = 1; j < dataS3.length; j++) {
					String y = dataS3[j][0];
					String dataS2 = dataS3[j][1];
					String p = dataS3[j][2];
					if (temp[i].equals(y)) {
						if (p.equals("提前")) {
							data[i + 1][2] = dataS2;
						}
						if (p.equals("按时")) {
							data[i + 1][3] = dataS2;
						}
						if (p.equals("超期")) {
							data[i + 1][4] = dataS2;
						}
					}
				}
				// Each state cell holds its case count plus the month's extra figures.
				addOtherData(data[i + 1], extra, data[data.length - 1]);
				// Rates are computed on the raw yyyy-MM row after addOtherData has set column 1 to
				// the state sum; for example, 4 advance of 10 gives 40%.
				data[i + 1][5] = format.format(Double.parseDouble(data[i + 1][2]) / Double.parseDouble(data[i + 1][1]));
				data[i + 1][6] = format.format(Double.parseDouble(data[i + 1][4]) / Double.parseDouble(data[i + 1][1]));
				// Only the finished total is added here, since addOtherData already accumulated
				// the state totals.
				data[data.length - 1][1] = add2Data(data[data.length - 1][1], data[i + 1][1]);
			}

			// 处理一下空值到"0"
			for (int i = 1; i < data.length - 1; i++) {
				for (int j = 0; j < data[i].length; j++) {
					// The loop stops before the total row, whose cells are normalised separately
					// below.
					if (data[i][j] == null || data[i][j].equals("null") || data[i][j].equals("")) {
						data[i][j] = "0";
					}
				}
				// For example, a month part "09" becomes "9", giving "yyyy年 9月份".
				String[] monthStr = data[i][0].split("-");
				data[i][0] = new StringBuffer().append(monthStr[0]).append("年 ").append(String.valueOf(Integer.parseInt(monthStr[1]))).append("月份").toString();
			}

			// Without months, data holds only the label row and there is no total row to fill.
			if (temp.length > 0) {
				data[data.length - 1][2] = nullTo0(data[data.length - 1][2]);
				data[data.length - 1][3] = nullTo0(data[data.length - 1][3]);
				data[data.length - 1][4] = nullTo0(data[data.length - 1][4]);
				data[data.length - 1][1] = nullTo0(data[data.length - 1][1]);

				// With a zero total, the rate cells of the total row stay null.
				if (!data[data.length - 1][1].equals("0")) {
					String advanceRate = format.format(Double.parseDouble(data[data.length - 1][2])
							/ Double.parseDouble(data[data.length - 1][1]));
					String overtimeRate = format.format(Double.parseDouble(data[data.length - 1][4])
							/ Double.parseDouble(data[data.length - 1][1]));
					data[data.length - 1][5] = advanceRate;
					data[data.length - 1][6] = overtimeRate;
				}
			}
		} catch (SQLException e) {
			System.out.println("执行'部门纵向效率报表'时SQL异常");
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 当期业务量
	 * 
	 * @param acceptTime
	 * @return
	 */
	public static String[] getPageCount(String acceptTime) {
		// The four cells hold all cases, finished cases, cases created on the derived day, and the
		// finished cases among those. Each cell is filled in order, so a failing query leaves the
		// later cells null.
		String[] data = new String[4];
		// 用户输入的日期对象
		DateTime dt = new DateTime(acceptTime);
		// 减去一天
		dt.adjustDay(-1);
		// acceptTime becomes the date-only text of the adjusted DateTime, which then serves as a
		// LIKE prefix on createtime.
		acceptTime = dt.getDateOnly();
		try {
			// 案件总量：
			String[][] count1 = JDBCTool.doSQLQuery("select count(*) from apas_info");
			// Each count is the single cell at [1][0].
			data[0] = count1[1][0];

			// 处理量
			String[][] count2 = JDBCTool
					.doSQLQuery("select count(*) from apas_info where handlestate='办结' ");
			data[1] = count2[1][0];

			// 当期受理量
			String[][] count3 = JDBCTool
					.doSQLQuery("select count(*) from apas_info where createtime like '"
							+ acceptTime + "%'");
			data[2] = count3[1][0];

			// 当期已办结数量
			String[][] count4 = JDBCTool
					.doSQLQuery("select count(*) from apas_info where createtime like '"
							+ acceptTime + "%' and handlestate='办结'");
			data[3] = count4[1][0];
		} catch (SQLException e) {
			log.debug(e.toString());
		}
		return data;
	}

	/**
	 * Gives the same four figures as getPageCount(String), narrowed to one department by
	 * RECEIVEDEPT when deptname is not null, and each increased by figures from apas_otherdata. A
	 * null deptname covers all departments.
	 */
	public static String[] getPageCount(String acceptTime, String deptname) {
		String[] data = new String[4];
		// 用户输入的日期对象
		DateTime dt = new DateTime(acceptTime);
		// 减去一天
		dt.adjustDay(-1);
		acceptTime = dt.getDateOnly();
		try {
			// 案件总量：
			String[][] count1 = null;
			if (null != deptname) {
				count1 = JDBCTool
						.doSQLQuery(
								new StringBuffer("select count(*) from apas_info where RECEIVEDEPT='").append(escapeSql(deptname)).append("'").toString());
			} else {
				count1 = JDBCTool.doSQLQuery("select count(*) from apas_info");
			}
			// 额外统计数据的受理量、办结量
			int allAccept = 0;
			int allTransact = 0;
			// 额外统计数据
			String[][] t2;
			// The otherdata select lists RECEIVECOUNT, ACCEPTCOUNT and TRANSACTCOUNT, so index 1
			// is ACCEPTCOUNT and index 2 is TRANSACTCOUNT; RECEIVECOUNT is never read.
			if (null != deptname) {
				t2 = JDBCTool.doSQLQuery(
						new StringBuffer("select RECEIVECOUNT,ACCEPTCOUNT,TRANSACTCOUNT from apas_otherdata where DEPTNAME='").append(escapeSql(deptname)).append("'").toString());
				for (int i = 1; i < t2.length; i++) {
					allAccept += Integer.parseInt(t2[i][1]);
					allTransact += Integer.parseInt(t2[i][2]);
				}
				// For example, 120 cases plus ACCEPTCOUNT values of 10 and 5 give 135.
				data[0] = String.valueOf(Integer.parseInt(count1[1][0]) + allAccept);
			} else {
				t2 = JDBCTool.doSQLQuery("select RECEIVECOUNT,ACCEPTCOUNT,TRANSACTCOUNT from apas_otherdata");
				for (int i = 1; i < t2.length; i++) {
					allAccept += Integer.parseInt(t2[i][1]);
					allTransact += Integer.parseInt(t2[i][2]);
				}
				data[0] = String.valueOf(Integer.parseInt(count1[1][0]) + allAccept);
			}

			// 处理量
			String[][] count2 = null;
			// Summed from the same columns again; only finishedTransact reaches data[1].
			int finishedAccept = 0;
			int finishedTransact = 0;
			if (null != deptname) {
				String[][] temp = JDBCTool.doSQLQuery(new StringBuffer("select RECEIVECOUNT,ACCEPTCOUNT,TRANSACTCOUNT from apas_otherdata where DEPTNAME='").append(escapeSql(deptname)).append("'")
						.toString());
				for (int i = 1; i < temp.length; i++) {
					finishedAccept += Integer.parseInt(temp[i][1]);
					finishedTransact += Integer.parseInt(temp[i][2]);
				}
				count2 = JDBCTool.doSQLQuery(
						new StringBuffer("select count(*) from apas_info where RECEIVEDEPT='").append(escapeSql(deptname)).append("' and handlestate='办结' ").toString());
				// Finished cases plus the summed TRANSACTCOUNT, for example 80 + 7 = 87.
				data[1] = String.valueOf(Integer.parseInt(count2[1][0]) + finishedTransact);
			} else {
				String[][] temp = JDBCTool.doSQLQuery("select RECEIVECOUNT,ACCEPTCOUNT,TRANSACTCOUNT from apas_otherdata");
				for (int i = 1; i < temp.length; i++) {
					finishedAccept += Integer.parseInt(temp[i][1]);
					finishedTransact += Integer.parseInt(temp[i][2]);
				}
				count2 = JDBCTool.doSQLQuery("select count(*) from apas_info where handlestate='办结' ");
				data[1] = String.valueOf(Integer.parseInt(count2[1][0]) + finishedTransact);
			}

			// 当期受理量
			String[][] count3 = null;
			// The period filters reuse acceptTime as a prefix: against createtime for cases and
			// against ACCEPTTIME for extra records.
			if (null != deptname) {
				count3 = JDBCTool.doSQLQuery(
						new StringBuffer("select count(*) from apas_info where RECEIVEDEPT='").append(escapeSql(deptname)).append("' and createtime like '").append(acceptTime).append("%'").toString());
			} else {
				count3 = JDBCTool.doSQLQuery(
						new StringBuffer("select count(*) from apas_info where createtime like '").append(acceptTime).append("%'").toString());
			}
			// 额外统计数据当期受理数
			int periodAccept = 0;
			// 额外统计数据当期办结数
			int periodTransact = 0;
			int periodFinishedAccept = 0;
			int periodFinishedTransact = 0;
			String[][] t3;
			String[][] t5;
			if (null != deptname) {
				t3 = JDBCTool.doSQLQuery(
						new StringBuffer("select RECEIVECOUNT,ACCEPTCOUNT,TRANSACTCOUNT from apas_otherdata where DEPTNAME='").append(escapeSql(deptname)).append("' and ACCEPTTIME like '").append(acceptTime).append("%'").toString());
				for (int i = 1; i < t3.length; i++) {
					periodAccept += Integer.parseInt(t3[i][1]);
					periodTransact += Integer.parseInt(t3[i][2]);
				}
				// Cases created on the day plus the ACCEPTCOUNT of extra records whose ACCEPTTIME
				// starts with that day.
				data[2] = String.valueOf(periodAccept + Integer.parseInt(count3[1][0]));
			} else {
				t3 = JDBCTool.doSQLQuery(
						new StringBuffer("select RECEIVECOUNT,ACCEPTCOUNT,TRANSACTCOUNT from apas_otherdata where ACCEPTTIME like '").append(acceptTime).append("%'").toString());
				for (int i = 1; i < t3.length; i++) {
					periodAccept += Integer.parseInt(t3[i][1]);
					periodTransact += Integer.parseInt(t3[i][2]);
				}
				data[2] = String.valueOf(periodAccept + Integer.parseInt(count3[1][0]));
			}

			// 当期已办结数量
			String[][] count4 = null;
			if (null != deptname) {
				count4 = JDBCTool.doSQLQuery(
						new StringBuffer("select count(*) from apas_info where RECEIVEDEPT='").append(escapeSql(deptname)).append("' and createtime like '").append(acceptTime).append("%' and handlestate='办结'").toString());
			} else {
				count4 = JDBCTool.doSQLQuery(
						new StringBuffer("select count(*) from apas_info where createtime like '").append(acceptTime).append("%' and handlestate='办结'").toString());
			}

			if (null != deptname) {
				t5 = JDBCTool.doSQLQuery(
						new StringBuffer("select RECEIVECOUNT,ACCEPTCOUNT,TRANSACTCOUNT from apas_otherdata where DEPTNAME='").append(escapeSql(deptname)).append("' and ACCEPTTIME like '").append(acceptTime).append("%'").toString());
				for (int i = 1; i < t5.length; i++) {
					periodFinishedAccept += Integer.parseInt(t5[i][1]);
					periodFinishedTransact += Integer.parseInt(t5[i][2]);
				}
				// Finished cases created on the day plus the TRANSACTCOUNT of that day's extra
				// records.
				data[3] = String.valueOf(Integer.parseInt(count4[1][0]) + periodFinishedTransact);
			} else {
				t5 = JDBCTool.doSQLQuery(
						new StringBuffer("select RECEIVECOUNT,ACCEPTCOUNT,TRANSACTCOUNT from apas_otherdata where ACCEPTTIME like '").append(acceptTime).append("%'").toString());
				for (int i = 1; i < t5.length; i++) {
					periodFinishedAccept += Integer.parseInt(t5[i][1]);
					periodFinishedTransact += Integer.parseInt(t5[i][2]);
				}
				data[3] = String.valueOf(Integer.parseInt(count4[1][0]) + periodFinishedTransact);
			}
		} catch (SQLException e) {
			// Cells not yet reached stay null in the returned array.
			log.debug(e.toString());
		}
		return data;
	}

	/**
	 * 统计部门按日期
	 * 
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static String[][] getUnitTypeCountByTime(String startTime, String endTime) {
		// Stays null if a query fails.
		String[][] data = null;
		String[][] count = null;
		String[][] deptnames = null;
		String wherestr = "";
		String bjs = null;
		String s = null;
		// Only when both bounds are null is a 0x0 table returned without querying.
		if (null == startTime && null == endTime) {
			return new String[0][0];
		} else {
			// Filters on the first ten characters of CREATETIME, so every case received in the
			// range counts, finished or not, grouped by department and service type.
			wherestr = new StringBuffer(" and substr(CREATETIME,0,10)" + ">='" + escapeSql(startTime) + "' ")
					.append("and substr(CREATETIME,0,10)" + "<='" + escapeSql(endTime) + "' ")
					.append("group by RECEIVEDEPT,SERVICETYPE").toString();
		}
		s = new StringBuffer("select ").append("RECEIVEDEPT,SERVICETYPE,count(*) as 办结数")
				.append(" from Apas_Info where 1=1").append(wherestr).toString();
		String s2 = new StringBuffer("select distinct RECEIVEDEPT as 部门 from (").append(s)
				.append(") order by RECEIVEDEPT asc").toString();
		try {
			count = JDBCTool.doSQLQuery(s);
			deptnames = JDBCTool.doSQLQuery(s2);
			// deptnames includes its label row, so data gets a label row plus one row per
			// department, with six columns and no total row.
			data = new String[deptnames.length][6];
			data[0][0] = "部门";
			data[0][1] = "收件总数";
			data[0][2] = "即办件";
			data[0][3] = "承诺件";
			data[0][4] = "转报件";
			data[0][5] = "上报件";
			NumberFormat format = DecimalFormat.getPercentInstance();
			format.setMaximumFractionDigits(2);
			for (int i = 1; i < deptnames.length; i++) {
				data[i][0] = deptnames[i][0];
				for (int j = 1; j < count.length; j++) {
					// Service types 即办件, 承诺件, 承诺转报件 and 承诺上报件 land in columns 2 to 5; rows of any
					// other type are left out.
					if (count[j][0].equals(deptnames[i][0])) {
						if (count[j][1].equals("即办件")) {
							data[i][2] = count[j][2];
						}
						if (count[j][1].equals("承诺件")) {
							data[i][3] = count[j][2];
						}
						if (count[j][1].equals("承诺转报件")) {
							data[i][4] = count[j][2];
						}
						if (count[j][1].equals("承诺上报件")) {
							data[i][5] = count[j][2];
						}
						// 即办
						String r1 = (data[i][2] == null || data[i][2].equals("")) ? "0" : data[i][2];
						// 承诺
						String r2 = (data[i][3] == null || data[i][3].equals("")) ? "0" : data[i][3];
						// 转报
						String r3 = (data[i][4] == null || data[i][4].equals("")) ? "0" : data[i][4];
						// 上报
						String r4 = (data[i][5] == null || data[i][5].equals("")) ? "0" : data[i][5];
						// Column 1 is recomputed after every matching count row, so once all of a
						// department's rows are seen it is the sum of the four type columns; for
						// example, 6, 3, 0 and 1 give 10.
						int sum2 = Integer.parseInt(r1) + Integer.parseInt(r2) + Integer.parseInt(r3)
								+ Integer.parseInt(r4);
						data[i][1] = String.valueOf(sum2);
					}
				}
			}
			for (int i = 1; i < data.length; i++) {
				for (int j = 0; j < data[i].length; j++) {
					// Departments with no count of a type get "0", as does the literal text
					// "null".
					if (data[i][j] == null || data[i][j].equals("null") || data[i][j].equals("")) {
						data[i][j] = "0";
					}
				}
			}
		} catch (SQLException e) {
			// On failure the table may be null or partly filled.
			System.out.println("执行'横向效率统计报表'时SQL异常");
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 部门纵向效率报表根据部门
	 * 
	 * @param deptunid
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static String[][] getUnitTypeCountByTime(String deptunid, String startTime, String endTime) {
		// Stays null if a query fails.
		String[][] data = null;
		String wherestr = "";
		String bjs = null;
		String s = null;
		NumberFormat format = DecimalFormat.getPercentInstance();
		format.setMaximumFractionDigits(2);
		// The bounds are compared with the first seven characters of CREATETIME, so they are
		// yyyy-MM months, and the department is matched by RECEIVEDEPTID.
		wherestr = new StringBuffer(" and RECEIVEDEPTID='" + escapeSql(deptunid) + "' ")
				.append("and " + "substr(CREATETIME,0,7)" + ">='" + escapeSql(startTime) + "' ")
				.append("and " + "substr(CREATETIME,0,7)" + "<='" + escapeSql(endTime) + "' ")
				.append("group by CREATETIME,SERVICETYPE order by CREATETIME asc").toString();
		String s2;

		try {
			s2 = new StringBuffer(
					"select substr(CREATETIME,0,7) as month, count(*) as total,SERVICETYPE from Apas_Info where 1=1")
					.append(wherestr).toString();
			// The inner rows are grouped by full CREATETIME, so SUM(total) folds their counts back
			// into the number of cases per month and type.
			s = new StringBuffer("select month,SUM(total),SERVICETYPE from (").append(s2)
					.append(") group by month,SERVICETYPE order by month asc").toString();
			String[][] dataS3 = JDBCTool.doSQLQuery(s);
			String[][] date = JDBCTool
					.doSQLQuery(new StringBuffer("select distinct month as 月份 from (").append(s)
							.append(") order by month asc").toString());
			String[] temp = new String[date.length - 1];
			for (int i = 1; i < date.length; i++) {
				temp[i - 1] = date[i][0];
			}
			// There is no total row here: a label row plus one row per month, or the label row
			// alone.
			data = new String[temp.length == 0 ? 1 : temp.length + 1][7];
			data[0][0] = "月份";
			data[0][1] = "收件总数";
			data[0][2] = "即办件";
			data[0][3] = "承诺件";
			data[0][4] = "转报件";
			data[0][5] = "上报件";

			for (int i = 0; i < temp.length; i++) {
				String x = String.valueOf(temp[i]);
				data[i + 1][0] = x;
				for (int j = 1; j < dataS3.length; j++) {
					String y = dataS3[j][0];
					String dataS2 = dataS3[j][1];
					String p = dataS3[j][2];
					// Same placement by service type as in the two-argument overload; the row's
					// column 1 is recomputed after each match.
					if (temp[i].equals(y)) {
						if (p.equals("即办件")) {
							data[i + 1][2] = dataS2;
						}
						if (p.equals("承诺件")) {
							data[i + 1][3] = dataS2;
						}
						if (p.equals("承诺转报件")) {
							data[i + 1][4] = dataS2;
						}
						if (p.equals("承诺上报件")) {
							data[i + 1][5] = dataS2;
						}
						// 即办
						String r1 = (data[i + 1][2] == null || data[i + 1][2].equals("")) ? "0"
								: data[i + 1][2];
						// 承诺
						String r2 = (data[i + 1][3] == null || data[i + 1][3].equals("")) ? "0"
								: data[i + 1][3];
						// 转报
						String r3 = (data[i + 1][4] == null || data[i + 1][4].equals("")) ? "0"
								: data[i + 1][4];
						// 上报
						String r4 = (data[i + 1][5] == null || data[i + 1][5].equals("")) ? "0"
								: data[i + 1][5];
						int sum2 = Integer.parseInt(r1) + Integer.parseInt(r2) + Integer.parseInt(r3)
								+ Integer.parseInt(r4);
						data[i + 1][1] = String.valueOf(sum2);
					}
				}
			}
			for (int i = 1; i < data.length; i++) {
				for (int j = 0; j < data[i].length; j++) {
					// Column 6 has no label or value in this report and ends up "0".
					if (data[i][j] == null || data[i][j].equals("null") || data[i][j].equals("")) {
						data[i][j] = "0";
					}
				}
				// For example, a month part "03" becomes "3", giving "yyyy年 3月份".
				String[] monthStr = data[i][0].split("-");
				data[i][0] = new StringBuffer().append(monthStr[0]).append("年 ").append(String.valueOf(Integer.parseInt(monthStr[1]))).append("月份").toString();
			}
		} catch (SQLException e) {
			System.out.println("执行'部门纵向效率报表'时SQL异常");
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 全部额外数据
	 * 
	 * @return
	 */
	public static Hashtable getAllOtherDataEffect() {
		// With all five arguments null, the branch that loads every extra record is chosen.
		return getAllOtherDataEffect(null, null, null, null, null);
	}

	/**
	 * 获取某段时间额外的数据
	 * 
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static Hashtable getAllOtherDataEffectByDuringTime(String startTime, String endTime) {
		// With only the two time bounds set, the lookup is doFindByDuringTime.
		return getAllOtherDataEffect(null, null, null, startTime, endTime);
	}

	/**
	 * 获取某一天额外的在办件数据
	 * 
	 * @param otherdatename
	 * @param startTime
	 * @return
	 */
	public static Hashtable getAllOtherDataEffectOldwait(String otherdatename, String startTime) {
		// The department name goes in the deptname slot, so the records accepted before startTime
		// are summed.
		return getAllOtherDataEffect(null, null, otherdatename, startTime, null);
	}

	/**
	 * 获取某一天额外的数据的所有
	 * 
	 * @param date
	 * @return
	 */
	public static Hashtable getAllOtherDataEffect(String date) {
		// With only date set, the lookup is doFindByDate.
		return getAllOtherDataEffect(date, null, null, null, null);
	}

	/**
	 * 获取某一段时间额外的数据
	 * 
	 * @param otherdatename
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static Hashtable getAllOtherDataEffect(String otherdatename, String startTime,
			String endTime) {
		// The name is passed in the deptname slot together with both bounds, which selects
		// doFindByDeptNameAndDuringTime.
		return getAllOtherDataEffect(null, null, otherdatename, startTime, endTime);
	}

	/**
	 * 获取某一天某部门额外的数据的所有
	 * 
	 * @param date
	 * @param otherdatename
	 * @return
	 */
	public static Hashtable getAllOtherDataEffect(String date, String otherdatename) {
		// With date and otherdatename set, the lookup is doFindByDateAndDeptUnid;
		// getMonthUnitCountByMonth passes a department id as the second argument.
		return getAllOtherDataEffect(date, otherdatename, null, null, null);
	}

	/**
	 * 返回额外的数据的总和
	 * 
	 * @param date
	 * @param otherdatename
	 * @param deptname
	 * @param starttime
	 * @param endtime
	 * @return
	 */
	public static Hashtable getAllOtherDataEffect(String date, String otherdatename, String deptname,
			String starttime, String endtime) {
		// l stays null for any argument pattern not matched below, for example a date together
		// with a time bound, and then every sum is 0.
		List l = null;
		// Each branch requires an exact pattern of null and non-null arguments, and the first
		// match decides which ApasOtherdataManager lookup runs.
		if (null == date && null == otherdatename && null == deptname && null == starttime
				&& null == endtime) {
			// 获取全部额外数据的集合对象.
			l = ApasOtherdataManager.doFindAll();
		} else if (null == date && null == otherdatename && null == deptname && null != starttime
				&& null != endtime) {
			l = ApasOtherdataManager.doFindByDuringTime(starttime, endtime);
		} else if (null != date && null == otherdatename && null == deptname && null == starttime
				&& null == endtime) {
			// 获取额外数据的集合对象
			l = ApasOtherdataManager.doFindByDate(date);
		} else if (null == date && null == otherdatename && null != deptname && null != starttime
				&& null != endtime) {
			// 获取额外数据的集合对象
			l = ApasOtherdataManager.doFindByDeptNameAndDuringTime(deptname, starttime, endtime);
		} else if (null != date && null != otherdatename && null == deptname && null == starttime
				&& null == endtime) {
			// 获取额外数据的集合对象
			l = ApasOtherdataManager.doFindByDateAndDeptUnid(date, otherdatename);
		} else if (null == date && null == otherdatename && null != deptname && null != starttime
				&& null == endtime) {
			// 获取额外数据的集合对象
			l = ApasOtherdataManager.doFindByDeptNameAndStartTime(deptname, starttime);
		}

		// Every key is always put, with a decimal string value, so callers can use toString and
		// Integer.parseInt without null checks. For example, two records with ecount1 of 2 and 5
		// give advancetotal "7".
		Hashtable sum = new Hashtable();
		// Sums are kept as long, while most callers parse them back as int.
		long advancetotal = 0;
		long intimetotal = 0;
		long overtimetotal = 0;
		long sumtotal = 0;
		long quicktotal = 0;
		long promisetotal = 0;
		long promiseuptotal = 0;
		long accepttotal = 0;
		long sumrecived = 0;
		if (l != null) {
			// 统计额外因素
			for (int i = 0; i < l.size(); i++) {
				// 额外数据对象
				ApasOtherdata ao = (ApasOtherdata) l.get(i);
				// 提前数量
				advancetotal += ao.getEcount1();
				// 按时数量
				intimetotal += ao.getEcount2();
				// 超期数量
				overtimetotal += ao.getEcount3();
				// 总数量
				sumtotal += ao.getTransactcount();
				// 即办数
				quicktotal += ao.getCount1();
				// 承诺数
				promisetotal += ao.getCount2();
				// 转报数
				promiseuptotal += ao.getCount3();
				// 受理数
				accepttotal += ao.getAcceptcount();
				// 已收数
				sumrecived += ao.getReceivecount();
			}
		}
		sum.put("advancetotal", String.valueOf(advancetotal));
		sum.put("intimetotal", String.valueOf(intimetotal));
		sum.put("overtimetotal", String.valueOf(overtimetotal));
		// The transactcount total is stored under "finishtotal" and the receivecount total under
		// "receivetotal".
		sum.put("finishtotal", String.valueOf(sumtotal));
		sum.put("quicktotal", String.valueOf(quicktotal));
		sum.put("promisetotal", String.valueOf(promisetotal));
		sum.put("promiseuptotal", String.valueOf(promiseuptotal));
		sum.put("accepttotal", String.valueOf(accepttotal));
		sum.put("receivetotal", String.valueOf(sumrecived));
		return sum;
	}

	/**
	 * Long型加法
	 * 
	 * @param a
	 * @param b
	 * @return
	 */
	public static String add2Data(String a, String b) {
		Long la = 0l;
		// Null or empty inputs count as 0, so add2Data(null, "4") returns "4". Any other
		// non-numeric text, including "null", makes Long.parseLong throw NumberFormatException.
		if (null == a || a.equals("")) {
			a = "0";
		}
		if (null == b || b.equals("")) {
			b = "0";
		}
		la = Long.parseLong(a) + Long.parseLong(b);
		return String.valueOf(la);
	}

	/**
	 * 一行的提前、按时、超期（2–4 格）各加上额外统计数据 extra，该状态没有办件时也加；三格计入总计行 total，
	 * 其和为该行的办结总数（1 格）
	 */
	public static void addOtherData(String[] row, Hashtable extra, String[] total) {
		// The extra Hashtable must contain the three state keys, as getAllOtherDataEffect always
		// provides.
		row[2] = add2Data(row[2], extra.get("advancetotal").toString());
		row[3] = add2Data(row[3], extra.get("intimetotal").toString());
		row[4] = add2Data(row[4], extra.get("overtimetotal").toString());
		for (int k = 2; k <= 4; k++) {
			total[k] = add2Data(total[k], row[k]);
		}
		// Column 1 is the sum of the updated state cells, for example 2+5+1 = 8. Parsing succeeds
		// because add2Data has already turned any null state cell into a number.
		row[1] = String.valueOf(Integer.parseInt(row[2]) + Integer.parseInt(row[3]) + Integer.parseInt(row[4]));
	}

	public static String nullTo0(String a) {
		// Unlike add2Data, this also maps the text "null" to "0".
		return (a == null || a.equals("null") || a.equals("")) ? "0" : a;
	}

	// 转义拼接进SQL的字符串中的单引号
	private static String escapeSql(String value) {
		// Doubling each single quote keeps the value inside its SQL string literal, so a'b becomes
		// a''b; null is returned as null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 获取统计数据报表
	 * 
	 * @param unitName
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static String[][] getApasServiceCountByTime(String unitName, String startTime, String endTime) {
		// Without a unitName, the result is just this label row.
		String[][] data = new String[1][7];
		String[][] count = null;
		String sdate = "00:00:01";
		String edate = "23:59:59";
		data[0][0] = "审批事项";
		data[0][1] = "办结总数";
		data[0][2] = "提前";
		data[0][3] = "按时";
		data[0][4] = "超期";
		data[0][5] = "提前办结率";
		data[0][6] = "超期办结率";
		if (null != unitName) {
			// Distinct service names of the unit from apas_service, matched by deptunid.
			String sql = new StringBuffer("select distinct servicename as 审批事项 from apas_service where deptunid='").append(escapeSql(unitName)).append("' group by servicename ").toString();
			try {
				// On failure count stays null, and only the label row is returned.
				count = JDBCTool.doSQLQuery(sql);
			} catch (SQLException e1) {
				log.debug(e1.getMessage());
			}
			if (null != count) {
				// Keys and values are the same name, so the map works as a set; HashMap iteration
				// order, not name order, decides the row order below.
				HashMap<String, String> services = new HashMap<String, String>();
				for (int i = 1; i < count.length; i++) {
					services.put(count[i][0], count[i][0]);
				}
				// Uses the same text window as getAvgCountByTime, plus receivedeptid equal to
				// unitName.
				String extraSql = null;

				// 案件实际得到
				extraSql = new StringBuffer(" where handlestate='办结' ")
						.append("and receivedeptid='" + escapeSql(unitName) + "' ")
						.append("and (transacttime like '" + escapeSql(startTime) + " " + sdate + "'" + " or "
								+ "transacttime>='" + escapeSql(startTime) + " " + sdate + "') and ( " + "transacttime like '"
								+ escapeSql(endTime) + " " + edate + "'" + " or " + "transacttime<='" + escapeSql(endTime) + " "
								+ edate + "')")
						.toString();

				// The inner query groups by unid, servicename and state, so the outer
				// count(effistate) counts distinct cases per service and state.
				String s = new StringBuffer("select unid, servicename, effistate, count(unid) as pertotal from Apas_Info ")
						.append(extraSql).append(" group by unid, servicename, effistate ")
						.append(" order by servicename asc ").toString();
				String s2 = new StringBuffer("select servicename, effistate, count(effistate) as itotal from (")
						.append(s).append(") group by servicename, effistate order by servicename asc").toString();

				try {
					String[][] dataS3 = JDBCTool.doSQLQuery(s2);
					// otherData columns are name, total, advance, on time and overdue.
					String[][] otherData = otherDataServiceCount(unitName, startTime, endTime);
					// Maps each otherData service name to its row index. otherData's label row is mapped too, at
					// index 0.
					HashMap<String, String> indexMap = new HashMap<String, String>();

					if (otherData.length > 0) {
						for (int i = 0; i < otherData.length; i++) {
							indexMap.put(otherData[i][0], String.valueOf(i));
						}
					}
					// The table holds a label row, one row per service and a total row; with no
					// services it has a single row.
					data = new String[services.isEmpty() ? 1 : (services.size() + 2)][7];
					if (null != services && !services.isEmpty()) {
						int i = 1;
						for (Iterator<String> it = services.values().iterator(); it.hasNext();) {
							data[i][0] = it.next();
							i++;
						}
					}
					if (null != services && !services.isEmpty()) {
						data[0][0] = "审批事项";
						data[data.length - 1][0] = "总计";
					} else {
						// With a single row, the last row is row 0, so this writes its label.
						data[data.length - 1][0] = "审批事项";
					}
					data[0][1] = "办结总数";
					data[0][2] = "提前";
					data[0][3] = "按时";
					data[0][4] = "超期";
					data[0][5] = "提前办结率";
					data[0][6] = "超期办结率";
					// Each service and state count lands in the matching service row and is added
					// into the total row at once.
					for (int i = 1; i < dataS3.length; i++) {
						String servicename = dataS3[i][0];
						String effistate = dataS3[i][1];
						String number = dataS3[i][2];
						// The scan includes the total row, whose label "总计" matches only a service
						// of that name.
						for (int j = 1; j < data.length; j++) {
							if (servicename.equals(data[j][0])) {
								if (effistate.equals("提前")) {
									data[j][2] = number;
									data[data.length - 1][2] = add2Data(data[data.length - 1][2], data[j][2]);
								}
								if (effistate.equals("按时")) {
									data[j][3] = number;
									data[data.length - 1][3] = add2Data(data[data.length - 1][3], data[j][3]);
								}
								if (effistate.equals("超期")) {
									data[j][4] = number;
									data[data.length - 1][4] = add2Data(data[data.length - 1][4], data[j][4]);
								}
							}

						}
					}
					// Total-row cells that no service count reached also become "0" here.
					for (int i = 1; i < data.length; i++) {
						for (int j = 0; j < data[i].length; j++) {
							if (null == data[i][j] || data[i][j].equals("")) {
								data[i][j] = "0";
							}
						}
					}
					// 合并额外统计数据
					for (int i = 1; i < data.length; i++) {
						// containsKey guarantees a mapping, so the "" branch of the index lookups
						// is never taken. Removing the key after merging stops a name from being
						// merged twice. Extra services missing from services are not shown.
						if (null != indexMap && null != data[i][0] && indexMap.containsKey(data[i][0])) {
							data[i][2] = add2Data(data[i][2], otherData[Integer.parseInt(indexMap.get(data[i][0]) != null
									? indexMap.get(data[i][0]).toString() : "")][2]);
							data[i][3] = add2Data(data[i][3], otherData[Integer.parseInt(indexMap.get(data[i][0]) != null
									? indexMap.get(data[i][0]).toString() : "")][3]);
							data[i][4] = add2Data(data[i][4], otherData[Integer.parseInt(indexMap.get(data[i][0]) != null
									? indexMap.get(data[i][0]).toString() : "")][4]);
							data[data.length - 1][2] = add2Data(data[data.length - 1][2], otherData[Integer
									.parseInt(indexMap.get(data[i][0]) != null ? indexMap.get(data[i][0]).toString() : "")][2]);
							data[data.length - 1][3] = add2Data(data[data.length - 1][3], otherData[Integer
									.parseInt(indexMap.get(data[i][0]) != null ? indexMap.get(data[i][0]).toString() : "")][3]);
							data[data.length - 1][4] = add2Data(data[data.length - 1][4], otherData[Integer
									.parseInt(indexMap.get(data[i][0]) != null ? indexMap.get(data[i][0]).toString() : "")][4]);
							indexMap.remove(data[i][0]);
						}
						// 计算总数
						double r1 = Double.parseDouble(data[i][2]);
						// This also runs for the total row, so its column 1 and rates come from
						// the summed states; for example, 3 advance, 6 on time and 1 overdue give
						// 10, 30% and 10%.
						double r2 = Double.parseDouble(data[i][3]);
						double r3 = Double.parseDouble(data[i][4]);
						double r0 = r1 + r2 + r3;
						data[i][1] = String.valueOf((int) (r0));
						String rate1 = null;
						String rate3 = null;
						NumberFormat format = DecimalFormat.getPercentInstance();
						format.setMaximumFractionDigits(2);
						if (r0 == 0) {
							rate1 = "0%";
							rate3 = "0%";
						} else {
							rate1 = format.format(r1 / r0);
							rate3 = format.format(r3 / r0);
						}
						data[i][5] = rate1;
						data[i][6] = rate3;
					}
				} catch (SQLException e) {
					// data keeps whatever was filled before the failure.
					log.debug(e.toString());
				}
			}
		}

		// Without a unitName, or when the service query failed, this is the one-row label table.
		return data;
	}

	/**
	 * 额外的统计数据
	 * 
	 * @param name
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static String[][] otherDataServiceCount(String name, String startTime, String endTime) {
		// Result columns are name, total, advance, on time and overdue, matching the indices 2-4
		// read by getApasServiceCountByTime. The '%' after the end date sits in a <= comparison,
		// not a LIKE, so it is a plain character that sorts after the end day's times; the start
		// date alone takes its whole day. Returns null on SQLException.
		String sql = new StringBuffer(
				"select servicename 服务事项,sum(transactcount) 总完成数,sum(ecount1) 提前,sum(ecount2) 按时,sum(ecount3) 超期  from apas_otherdata ")
						.append(" where servicename is not null and ")
						.append("servicename<>''''" + " and ")
						.append("deptunid=" + "'" + escapeSql(name) + "'" + " and ")
						.append("accepttime>='" + escapeSql(startTime) + "'" + " and ")
						.append("accepttime<='" + escapeSql(endTime) + "%'").append(" group by servicename")
						.toString();
		String[][] result = null;

		try {
			result = JDBCTool.doSQLQuery(sql);
		} catch (SQLException e) {
			log.debug(e.toString());
		}
		return result;
	}
}
