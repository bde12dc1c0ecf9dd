/*
 * Builds two summary reports for a time range, from grouped SQL on Apas_Info plus counts from
 * apas_otherdata and EffectCountManager: one has a row per receiving window department, the other
 * a row per approval service of one department. Each report is a String[row][column][] with
 * headings in row 0, data rows next and a total row last. Receipt and completion cells hold four
 * entries, and index 0 becomes the sum of indexes 1 to 3. Both builders size the rows from a first
 * query, fill each measure by name matching, set null or empty cells to "0", add the external
 * counts, and then compute sums and rates. addAryLength appends a per-workday average row.
 */
package com.pelnetro.apas.count;

import com.pelnetro.db.JDBCTool;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 综合统计业务
 */
public class ColligationCountManager {
    /**
     * Shared by every static method. SQL failures in the report builders and in
     * otherDataServiceCount are logged only at debug level, and getRound logs its conversion
     * failures at error level.
     */
    static Logger log = Logger.getLogger(ColligationCountManager.class);

    /**
     * 公用--综合统计
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return String[][][] 最后一行为总计
     * 0值列-各部门名称  1值列-前期待办  2值列-本期收件  3值列-本期办结 4值列-本期待办 5值列-本期补件 6本期退件 7值列-本期告知 8 总受理数 9 总收件数 10 总办结率 11 提前办结率 12 即办率 13 办结数
     * 受理项目列-各部门及窗口名称 总计
     * 服务事项列-即办/承诺件 合计-本期受理
     * 办结列-提前/按时/超期  合计-本期办结
     */
    public static String[][][] getColligationByTime(String startTime, String endTime) {
        // Returns a table with one heading row, one row per department from the first query (its
        // row 0 skipped), one row per extra department name found only in apas_otherdata, and a
        // total row. The escaped bounds are spliced as text into every query. The raw startTime
        // and endTime go only to EffectCountManager.
        String[][][] advancaryResult = null;
        // Doubling single quotes lets each bound sit inside the '...' literals below without
        // ending them early.
        String start = escapeLiteral(startTime);
        String end = escapeLiteral(endTime);
        //查询出前期待办
        StringBuffer oldTotalSql = new StringBuffer("select receivedept, count(*) as oldtotal from Apas_Info where ");
        // In-progress rows (state 在办, or a state containing 受理 or 上报) created before the start
        // bound, counted per department, become column 1.
        oldTotalSql.append("(handlestate = '在办' or handlestate like '%受理%' or handlestate like '%上报%') ");
        oldTotalSql.append("and createtime<'").append(start).append("%' group by receivedept ");
        oldTotalSql.append("order by receivedept asc");
        //查出本期即办/承诺件的个数
        StringBuffer periodWhereSql = new StringBuffer(" where ");
        // Each period filter pairs like with a comparison. "createtime like 'S%'" catches every
        // value that begins with the bound text S, and the >= or <= test against S followed by '%'
        // catches the rest of the range. Values on the start and end day are therefore counted
        // even though '%' is a plain character outside like.
        periodWhereSql.append("(createtime like '").append(start).append("%' or createtime>='").append(start).append("%')");
        periodWhereSql.append(" and ( createtime like '").append(end).append("%' or createtime<='").append(end).append("%')");
        //查询本期受理的项目(KEY:unid,receivedept,servicetype)
        periodWhereSql.append(" group by unid, receivedept, servicetype ");
        periodWhereSql.append(" order by receivedept asc ");
        StringBuffer perUnidSql = new StringBuffer("select unid, receivedept, servicetype, count(unid) as pertotal from Apas_Info ");
        perUnidSql.append(periodWhereSql.toString());
        StringBuffer itemTotalSql = new StringBuffer("select receivedept, servicetype, count(*) as itotal from (");
        itemTotalSql.append(perUnidSql.toString()).append(") group by receivedept, servicetype ");
        itemTotalSql.append("order by receivedept asc");
        //查询本期办结效率
        StringBuffer transactWhereSql = new StringBuffer(" where ");
        // Completions whose transacttime is in the period, de-duplicated by unid the same way and
        // counted per department and effistate. Their effistate is later matched against 提前, 按时
        // and 超期.
        transactWhereSql.append("handlestate='办结' ");
        transactWhereSql.append("and (transacttime like '").append(start).append("%' or transacttime>='").append(start).append("%') ");
        transactWhereSql.append("and ( transacttime like '").append(end).append("%' or transacttime<='").append(end).append("%')");
        transactWhereSql.append(" group by unid, receivedept, effistate ");
        transactWhereSql.append(" order by receivedept asc ");
        StringBuffer transactUnidSql = new StringBuffer("select unid, receivedept, effistate, count(unid) as pertotal from Apas_Info ");
        transactUnidSql.append(transactWhereSql.toString());
        StringBuffer effectTotalSql = new StringBuffer("select receivedept, effistate, count(*) as itotal from (");
        effectTotalSql.append(transactUnidSql.toString()).append(") group by receivedept, effistate ");
        effectTotalSql.append("order by receivedept asc");
        //查询本期待办的项目总数的个数
        StringBuffer newTotalSql = new StringBuffer("select receivedept, count(*) as newtotal from Apas_Info where ");
        // Uses the same in-progress states as the pending-before query plus 特殊程序, limited to rows
        // created inside the period. The <> '收件不受理' test removes that state even though it
        // contains 受理. This filter has no like branch and relies only on the >= and <= text
        // comparisons.
        newTotalSql.append("(handlestate = '在办' or handlestate like '%受理%' or handlestate like '%上报%' or handlestate = '特殊程序') and handlestate <>'收件不受理' ");
        newTotalSql.append("and createtime>='").append(start).append("%' and createtime<='").append(end).append("%' ");
        newTotalSql.append("group by receivedept order by receivedept asc");
        //查询本期补件/退件的个数
        StringBuffer supplementSql = new StringBuffer("select receivedept, handlestate, count(*) as itotal from Apas_Info ");
        // SQL AND binds tighter than OR, so this where clause has two alternatives. One is a state
        // containing 补件 or 退件, or exactly 收件不受理, with curstime in the period. The other is state
        // 收件补件 with createtime in the period. The loop later counts only 补件, 收件补件, 退件 and 收件不受理.
        // Other states matched by the like patterns come back from the query but are not counted.
        supplementSql.append(" where (handlestate like '%补件%' or handlestate like '%退件%' or handlestate = '收件不受理') and ")
                .append("(curstime like '").append(start).append("%' or curstime>='").append(start).append("') ")
                .append("and ( curstime like '").append(end).append("%' or curstime<='").append(end).append("') ")
                .append("or( handlestate='收件补件' and (createtime like '").append(start).append("%' or createtime >= '")
                .append(start).append("') and (createtime like '").append(end).append("%' or createtime <= '")
                .append(end).append("'))");
        supplementSql.append(" group by receivedept, handlestate ");
        supplementSql.append("order by receivedept asc");
        //本期内办结的项目个数
        StringBuffer accWhereSql = new StringBuffer(" where ");
        // Completed items whose acctime falls in the period become column 13. That column is the
        // numerator of 总办结率 (column 10).
        accWhereSql.append("handlestate='办结' ");
        accWhereSql.append("and (acctime like '").append(start).append("%' or acctime>='").append(start).append("%') ");
        accWhereSql.append("and ( acctime like '").append(end).append("%' or acctime<='").append(end).append("%')");
        accWhereSql.append(" group by unid, receivedept ");
        accWhereSql.append(" order by receivedept asc ");
        StringBuffer accUnidSql = new StringBuffer("select unid, receivedept, count(unid) as pertotal from Apas_Info ");
        accUnidSql.append(accWhereSql.toString());
        // Because the inner query groups by unid and department, the outer count is the number of
        // distinct unids completed per department in the period.
        StringBuffer accTotalSql = new StringBuffer("select receivedept, count(*) as itotal from (");
        accTotalSql.append(accUnidSql.toString()).append(") group by receivedept ");
        accTotalSql.append("order by receivedept asc");
        //本期受理本日办结的项目个数
        StringBuffer sameDayAccSql = new StringBuffer("select receivedept,handlestate,count(1) as itotal from Apas_Info ");
        // Counts completed items created in the period whose acctime and transacttime have the
        // same leading ten-character part, per department. The count goes to column 7 and is the
        // numerator of 即办率 (column 12).
        sameDayAccSql.append(" where (handlestate ='办结') and (createtime like '").append(start).append("%' or createtime>='").append(start).append("') ")
                .append("and ( createtime like '").append(end).append("%' or createtime<='").append(end).append("') and ")
                .append("substr(acctime,0,10)=substr(transacttime,0,10) and acctime is not null ");
        sameDayAccSql.append("group by receivedept, handlestate ");
        sameDayAccSql.append("order by receivedept asc");
        //查询出中心的所有窗口部门
        try {
            // Each row is a distinct receivedept that appears anywhere in apas_info, with two
            // counts over rows created in the period. The first count excludes the states 收件 and
            // 预审; the second counts every row. A department with no activity in the period still
            // gets a row, with both counts at 0. These counts seed columns 8 (总受理数) and 9 (总收件数)
            // before the EffectCountManager counts are added.
            String[][] result = JDBCTool.doSQLQuery(new StringBuffer()
                    .append("select distinct receivedept, ")
                    .append("(select count(*) from apas_info where handlestate!='收件' and handlestate!='预审' and receivedept=a.receivedept and (createtime like '")
                    .append(start).append("%' or createtime>='").append(start).append("%') and ( createtime like '")
                    .append(end).append("%' or createtime<='").append(end).append("%')) as doreceive, ")
                    .append("(select count(*) from apas_info where receivedept=a.receivedept and (createtime like '")
                    .append(start).append("%' or createtime>='").append(start).append("%') and ( createtime like '")
                    .append(end).append("%' or createtime<='").append(end).append("%')) ")
                    .append("from apas_info a ").toString());
            // These arrays keep the query's own indexes, including row 0. The loops that read them
            // start at 1, so row 0 of the result never becomes a department row.
            String[] deptnames = new String[result.length];
            String[] treatcount = new String[result.length];
            String[] receivecount = new String[result.length];
            for (int i = 0; i < result.length; i++) {
                deptnames[i] = result[i][0];
                treatcount[i] = result[i][1];
                receivecount[i] = result[i][2];
            }
            //查询出其他部门的名称
            String[][] receiveOther = JDBCTool.doSQLQuery(new StringBuffer()
                    .append("select distinct deptname from apas_otherdata where (accepttime like '")
                    .append(start).append("%' or accepttime>='").append(start).append("%') and ( accepttime like '")
                    .append(end).append("%' or accepttime<='").append(end).append("%')").toString());
            List deptOther = new ArrayList();
            // Both loops start at 1 and skip row 0 of each result, as elsewhere. A name is kept
            // only if it is not already a department from the first query, so no department gets
            // two rows. The query's distinct keeps deptOther free of repeats.
            for (int s = 1; s < receiveOther.length; s++) {
                boolean isexist = false;
                for (int d = 1; d < deptnames.length; d++) {
                    //避免出现重复
                    if (receiveOther[s][0].equals(deptnames[d])) {
                        isexist = true;
                        break;
                    }
                }
                if (!isexist) {
                    deptOther.add(receiveOther[s][0]);
                }
            }
            //查询实体的集合
            advancaryResult = new String[deptnames.length > 1 ? (deptnames.length + deptOther.size() + 1) : 1][14][];
            for (int n = 1; n < deptnames.length; n++) {
                advancaryResult[n][0] = new String[]{deptnames[n]};
                advancaryResult[n][8] = new String[]{treatcount[n]};
                advancaryResult[n][9] = new String[]{receivecount[n]};
            }
            for (int o = 0; o < deptOther.size(); o++) {
                // Extra departments start at index deptnames.length, right after the last
                // first-query department. Columns 8 and 9 start at zero because the first query
                // returned no row for them.
                advancaryResult[deptnames.length + o][0] = new String[]{deptOther.get(o).toString()};
                advancaryResult[deptnames.length + o][8] = new String[]{"0"};
                advancaryResult[deptnames.length + o][9] = new String[]{"0"};
            }
            //合计初始化
            advancaryResult[advancaryResult.length - 1][0] = new String[]{"总计"};
            //初始化列头部
            //窗口部门
            advancaryResult[0][0] = new String[]{"窗口部门"};
            //前期待办
            advancaryResult[0][1] = new String[]{"前期待办"};
            //本期受理
            advancaryResult[0][2] = new String[]{"本期收件", "合计", "即办件", "承诺件", "其他"};
            //本期办结
            advancaryResult[0][3] = new String[]{"本期办结", "合计", "提前", "按时", "超期"};
            //本期待办
            advancaryResult[0][4] = new String[]{"本期待办"};
            //本期补件
            advancaryResult[0][5] = new String[]{"本期补件"};
            //本期退件
            advancaryResult[0][6] = new String[]{"本期退件"};
            //本期告知
            advancaryResult[0][7] = new String[]{"本期告知"};
            //总受理
            advancaryResult[0][8] = new String[]{"总受理数"};
            //总收件
            advancaryResult[0][9] = new String[]{"总收件数"};
            //总办结率
            advancaryResult[0][10] = new String[]{"总办结率"};
            //提前办结率
            advancaryResult[0][11] = new String[]{"提前办结率"};
            //即办率
            advancaryResult[0][12] = new String[]{"即办率"};
            //办结数
            advancaryResult[0][13] = new String[]{"办结数"};
            //查询前期待办数
            String[][] oldResult = JDBCTool.doSQLQuery(oldTotalSql.toString());
            // The match loops below share one shape. For every query row from 1 on, they walk all
            // data rows except the total row and allocate missing cells on the way. The count is
            // copied into the row whose column 0 equals the query's first value, and add2Data adds
            // it to the total row. Query rows naming no department are dropped.
            for (int o = 1; o < oldResult.length; o++) {
                String deptname = oldResult[o][0];
                String oldNum = oldResult[o][1];
                for (int n = 1; n < advancaryResult.length - 1; n++) {
                    // The cell is allocated for every row visited, matched or not, so after this
                    // loop each data row has column 1 whenever the query returned a data row. The
                    // total-row cell is allocated only on a match.
                    if (advancaryResult[n][1] == null) {
                        advancaryResult[n][1] = new String[1];
                    }
                    // Matching is exact and case-sensitive. A name that differs only in spacing
                    // gets no value here and ends up as "0" after the null-filling pass.
                    if (deptname.equals(advancaryResult[n][0][0])) {
                        advancaryResult[n][1][0] = oldNum;
                        if (advancaryResult[advancaryResult.length - 1][1] == null) {
                            advancaryResult[advancaryResult.length - 1][1] = new String[1];
                        }
                        advancaryResult[advancaryResult.length - 1][1][0] = add2Data(advancaryResult[advancaryResult.length - 1][1][0], advancaryResult[n][1][0]);
                    }
                }
            }
            //本期即办/承诺件
            String[][] itemResult = JDBCTool.doSQLQuery(itemTotalSql.toString());
            for (int p = 1; p < itemResult.length; p++) {
                String deptname = itemResult[p][0];
                String servicetype = itemResult[p][1];
                String percounts = itemResult[p][2];
                for (int m = 1; m < advancaryResult.length - 1; m++) {
                    //2列为3位(即办/承诺)
                    if (advancaryResult[m][2] == null) {
                        // Index 0 is left for the 合计 computed later. Indexes 1–3 hold 即办件, 承诺件 and
                        // every other type (其他).
                        advancaryResult[m][2] = new String[4];
                    }
                    if (advancaryResult[advancaryResult.length - 1][2] == null) {
                        advancaryResult[advancaryResult.length - 1][2] = new String[4];
                    }
                    // Only 即办件 and 承诺件 are assigned directly, since the query returns at most one
                    // row per department and service type. Every other type is added into index 3:
                    // two other types with counts 2 and 5 leave 7.
                    if (deptname.equals(advancaryResult[m][0][0])) {
                        if (servicetype.equals("即办件")) {
                            advancaryResult[m][2][1] = percounts;
                            advancaryResult[advancaryResult.length - 1][2][1] = add2Data(advancaryResult[advancaryResult.length - 1][2][1], advancaryResult[m][2][1]);
                        }
                        if (servicetype.equals("承诺件")) {
                            advancaryResult[m][2][2] = percounts;
                            advancaryResult[advancaryResult.length - 1][2][2] = add2Data(advancaryResult[advancaryResult.length - 1][2][2], advancaryResult[m][2][2]);
                        }
                        // Any other servicetype goes to index 3, which is headed 其他.
                        if (!servicetype.equals("即办件") && !servicetype.equals("承诺件")) {
                            // Index 3 is accumulated, so the total row receives each incoming
                            // count rather than the cell's running value, which it would otherwise
                            // count twice.
                            advancaryResult[m][2][3] = add2Data(advancaryResult[m][2][3], percounts);
                            advancaryResult[advancaryResult.length - 1][2][3] = add2Data(advancaryResult[advancaryResult.length - 1][2][3], percounts);
                        }
                    }
                }
            }
            //本期办结
            String[][] effectResult = JDBCTool.doSQLQuery(effectTotalSql.toString());
            for (int o = 1; o < effectResult.length; o++) {
                String deptname = effectResult[o][0];
                String effectname = effectResult[o][1];
                String percount = effectResult[o][2];
                for (int n = 1; n < advancaryResult.length - 1; n++) {
                    //3列为3位(提前/按时/超期)
                    if (advancaryResult[n][3] == null) {
                        advancaryResult[n][3] = new String[4];
                    }
                    if (advancaryResult[advancaryResult.length - 1][3] == null) {
                        advancaryResult[advancaryResult.length - 1][3] = new String[4];
                    }
                    if (deptname.equals(advancaryResult[n][0][0])) {
                        // effistate is trimmed and compared case-insensitively. A value other than
                        // the three labels is not counted anywhere, so it is also missing from the
                        // 合计 computed later.
                        if (effectname.trim().equalsIgnoreCase("提前")) {
                            advancaryResult[n][3][1] = percount;
                            advancaryResult[advancaryResult.length - 1][3][1] = add2Data(advancaryResult[advancaryResult.length - 1][3][1], advancaryResult[n][3][1]);
                        }
                        if (effectname.trim().equalsIgnoreCase("按时")) {
                            advancaryResult[n][3][2] = percount;
                            advancaryResult[advancaryResult.length - 1][3][2] = add2Data(advancaryResult[advancaryResult.length - 1][3][2], advancaryResult[n][3][2]);
                        }
                        if (effectname.trim().equalsIgnoreCase("超期")) {
                            advancaryResult[n][3][3] = percount;
                            advancaryResult[advancaryResult.length - 1][3][3] = add2Data(advancaryResult[advancaryResult.length - 1][3][3], advancaryResult[n][3][3]);
                        }
                    }
                }
            }
            //本期待办（本期受理项目总个数）
            String[][] newResult = JDBCTool.doSQLQuery(newTotalSql.toString());
            for (int n = 1; n < newResult.length; n++) {
                //窗口部门
                String deptname = newResult[n][0];
                String newNum = newResult[n][1];
                for (int m = 1; m < advancaryResult.length - 1; m++) {
                    // Column 4 is assigned, not added, because newTotalSql returns one row per
                    // department.
                    if (advancaryResult[m][4] == null) {
                        advancaryResult[m][4] = new String[1];
                    }
                    if (advancaryResult[advancaryResult.length - 1][4] == null) {
                        advancaryResult[advancaryResult.length - 1][4] = new String[1];
                    }
                    if (deptname.equals(advancaryResult[m][0][0])) {
                        advancaryResult[m][4][0] = newNum;
                        advancaryResult[advancaryResult.length - 1][4][0] = add2Data(advancaryResult[advancaryResult.length - 1][4][0], advancaryResult[m][4][0]);
                    }
                }
            }
            //本期补件
            String[][] suppleResult = JDBCTool.doSQLQuery(supplementSql.toString());
            for (int r = 1; r < suppleResult.length; r++) {
                //窗口部门
                String deptname = suppleResult[r][0];
                String handlestate = suppleResult[r][1];
                String percount = suppleResult[r][2];
                for (int s = 1; s < advancaryResult.length - 1; s++) {
                    if (advancaryResult[s][5] == null) {
                        advancaryResult[s][5] = new String[1];
                    }
                    if (advancaryResult[s][6] == null) {
                        advancaryResult[s][6] = new String[1];
                    }
                    if (advancaryResult[advancaryResult.length - 1][5] == null) {
                        advancaryResult[advancaryResult.length - 1][5] = new String[1];
                    }
                    if (advancaryResult[advancaryResult.length - 1][6] == null) {
                        advancaryResult[advancaryResult.length - 1][6] = new String[1];
                    }
                    if (deptname.equals(advancaryResult[s][0][0])) {
                        // Two states land in each column, and each arrives as its own query row,
                        // so a second match adds to the first instead of replacing it. For
                        // example, 补件 with 3 and 收件补件 with 2 leave 5 in column 5. The total row
                        // adds only the new count each time.
                        if (handlestate.equals("补件") || handlestate.equals("收件补件")) {
                            if (advancaryResult[s][5][0] == null || advancaryResult[s][5][0].equals("")) {
                                advancaryResult[s][5][0] = percount;
                            } else {
                                advancaryResult[s][5][0] = String.valueOf(Integer.parseInt(advancaryResult[s][5][0]) + Integer.parseInt(percount));
                            }
                            advancaryResult[advancaryResult.length - 1][5][0] = add2Data(advancaryResult[advancaryResult.length - 1][5][0], percount);
                        }
                        if (handlestate.equals("退件") || handlestate.equals("收件不受理")) {
                            if (advancaryResult[s][6][0] == null || advancaryResult[s][6][0].equals("")) {
                                advancaryResult[s][6][0] = percount;
                            } else {
                                advancaryResult[s][6][0] = String.valueOf(Integer.parseInt(advancaryResult[s][6][0]) + Integer.parseInt(percount));
                            }
                            advancaryResult[advancaryResult.length - 1][6][0] = add2Data(advancaryResult[advancaryResult.length - 1][6][0], percount);
                        }
                    }
                }
            }
            //当天办结
            String[][] sameDayResult = JDBCTool.doSQLQuery(sameDayAccSql.toString());
            for (int s = 1; s < sameDayResult.length; s++) {
                String apasDept = sameDayResult[s][0];
                // Only the count at index 2 is read. The where clause limits the state to 办结, so
                // there is one row per department.
                String count = sameDayResult[s][2];
                for (int t = 1; t < advancaryResult.length - 1; t++) {
                    if (advancaryResult[t][7] == null) {
                        advancaryResult[t][7] = new String[1];
                    }
                    if (advancaryResult[advancaryResult.length - 1][7] == null) {
                        advancaryResult[advancaryResult.length - 1][7] = new String[1];
                    }
                    if (apasDept.equals(advancaryResult[t][0][0])) {
                        advancaryResult[t][7][0] = count;
                        advancaryResult[advancaryResult.length - 1][7][0] = add2Data(advancaryResult[advancaryResult.length - 1][7][0], advancaryResult[t][7][0]);
                    }
                }
            }
            //本期办结数
            String[][] accResult = JDBCTool.doSQLQuery(accTotalSql.toString());
            for (int t = 1; t < accResult.length; t++) {
                String apasDept = accResult[t][0];
                String count = accResult[t][1];
                for (int u = 1; u < advancaryResult.length - 1; u++) {
                    if (advancaryResult[u][13] == null) {
                        advancaryResult[u][13] = new String[1];
                    }
                    if (advancaryResult[advancaryResult.length - 1][13] == null) {
                        advancaryResult[advancaryResult.length - 1][13] = new String[1];
                    }
                    if (apasDept.equals(advancaryResult[u][0][0])) {
                        advancaryResult[u][13][0] = count;
                        advancaryResult[advancaryResult.length - 1][13][0] = add2Data(advancaryResult[advancaryResult.length - 1][13][0], advancaryResult[u][13][0]);
                    }
                }
            }
            //修正advancaryResult中的空值
            for (int w = 1; w < advancaryResult.length; w++) {
                for (int x = 0; x < advancaryResult[w].length; x++) {
                    if (null == advancaryResult[w][x]) {
                        if (x == 2 || x == 3) {
                            advancaryResult[w][x] = new String[4];
                        } else {
                            advancaryResult[w][x] = new String[1];
                        }
                    }
                    for (int y = 0; y < advancaryResult[w][x].length; y++) {
                        if (null == advancaryResult[w][x][y] || advancaryResult[w][x][y].equals("")) {
                            advancaryResult[w][x][y] = "0";
                        }
                    }
                }
            }
            //按部门统计
            for (int g = 1; g < advancaryResult.length - 1; g++) {
                // Counts from the Hashtable returned by EffectCountManager are added on top of the
                // Apas_Info counts. quicktotal, promisetotal and promiseuptotal go into receipt
                // indexes 1 to 3. advancetotal, intimetotal and overtimetotal go into completion
                // indexes 1 to 3. accepttotal and receivetotal go into columns 8 and 9. Rows for
                // apas_otherdata-only departments get their values mainly from here.
                Hashtable h = EffectCountManager.getAllOtherDataEffect(advancaryResult[g][0][0], startTime, endTime);
                //-->本期受理--收件(即办)(事件不重复)
                advancaryResult[g][2][1] = String.valueOf(Integer.parseInt(advancaryResult[g][2][1] == null ? "0" : advancaryResult[g][2][1])
                        + Integer.parseInt(h.get("quicktotal").toString()));
                //-->本期收件--收件(承诺)
                advancaryResult[g][2][2] = String.valueOf(Integer.parseInt(advancaryResult[g][2][2] == null ? "0" : advancaryResult[g][2][2])
                        + Integer.parseInt(h.get("promisetotal").toString()));
                //-->本期收件--收件(承诺上报)
                advancaryResult[g][2][3] = String.valueOf(Integer.parseInt(advancaryResult[g][2][3] == null ? "0" : advancaryResult[g][2][3])
                        + Integer.parseInt(h.get("promiseuptotal").toString()));
                //总计本期受理
                advancaryResult[advancaryResult.length - 1][2][1] = add2Data(advancaryResult[advancaryResult.length - 1][2][1] == null ? "0" : advancaryResult[advancaryResult.length - 1][2][1],
                        h.get("quicktotal").toString());
                // The receipt and completion totals already hold the Apas_Info counts added by the
                // match loops. Only the Hashtable's counts are added here, so nothing is counted
                // twice.
                advancaryResult[advancaryResult.length - 1][2][2] = add2Data(advancaryResult[advancaryResult.length - 1][2][2] == null ? "0" : advancaryResult[advancaryResult.length - 1][2][2],
                        h.get("promisetotal").toString());
                advancaryResult[advancaryResult.length - 1][2][3] = add2Data(advancaryResult[advancaryResult.length - 1][2][3] == null ? "0" : advancaryResult[advancaryResult.length - 1][2][3],
                        h.get("promiseuptotal").toString());
                //本期办结--本期办结(提前)
                advancaryResult[g][3][1] = String.valueOf(Integer.parseInt(advancaryResult[g][3][1] == null ? "0" : advancaryResult[g][3][1])
                        + Integer.parseInt(h.get("advancetotal").toString()));
                //本期办结--本期办结(按时)
                advancaryResult[g][3][2] = String.valueOf(Integer.parseInt(advancaryResult[g][3][2] == null ? "0" : advancaryResult[g][3][2])
                        + Integer.parseInt(h.get("intimetotal").toString()));
                //本期办结--本期办结(超期)
                advancaryResult[g][3][3] = String.valueOf(Integer.parseInt(advancaryResult[g][3][3] == null ? "0" : advancaryResult[g][3][3])
                        + Integer.parseInt(h.get("overtimetotal").toString()));
                //总计本期办结
                advancaryResult[advancaryResult.length - 1][3][1] = add2Data(advancaryResult[advancaryResult.length - 1][3][1] == null ? "0" : advancaryResult[advancaryResult.length - 1][3][1],
                        h.get("advancetotal").toString());
                advancaryResult[advancaryResult.length - 1][3][2] = add2Data(advancaryResult[advancaryResult.length - 1][3][2] == null ? "0" : advancaryResult[advancaryResult.length - 1][3][2],
                        h.get("intimetotal").toString());
                advancaryResult[advancaryResult.length - 1][3][3] = add2Data(advancaryResult[advancaryResult.length - 1][3][3] == null ? "0" : advancaryResult[advancaryResult.length - 1][3][3],
                        h.get("overtimetotal").toString());
                //总受理数
                advancaryResult[g][8][0] = String.valueOf(Integer.parseInt(advancaryResult[g][8][0] == null ? "0" : advancaryResult[g][8][0])
                        + Integer.parseInt(h.get("accepttotal").toString()));
                if (null == advancaryResult[advancaryResult.length - 1][8]) {
                    advancaryResult[advancaryResult.length - 1][8] = new String[1];
                }
                // Columns 8 and 9 were never added to the total row before this loop, so the total
                // takes each department's whole new value. For example, 10 from the first query
                // plus 4 from the Hashtable adds 14.
                advancaryResult[advancaryResult.length - 1][8][0] = add2Data(advancaryResult[advancaryResult.length - 1][8][0], advancaryResult[g][8][0]);
                //总收件数
                advancaryResult[g][9][0] = String.valueOf(Integer.parseInt(advancaryResult[g][9][0] == null ? "0" : advancaryResult[g][9][0])
                        + Integer.parseInt(h.get("receivetotal").toString()));
                if (null == advancaryResult[advancaryResult.length - 1][9]) {
                    advancaryResult[advancaryResult.length - 1][9] = new String[1];
                }
                advancaryResult[advancaryResult.length - 1][9][0] = add2Data(advancaryResult[advancaryResult.length - 1][9][0], advancaryResult[g][9][0]);
            }
            // Sums run only after every part is final, because the counts added above change
            // indexes 1 to 3. Index 0 becomes their sum and is added to the total row's index 0.
            for (int v = 1; v < advancaryResult.length - 1; v++) {
                //合计本期收件
                int exe1 = Integer.parseInt(advancaryResult[v][2][1] == null ? String.valueOf(advancaryResult[v][2][1] = "0") : advancaryResult[v][2][1]);
                int exe2 = Integer.parseInt(advancaryResult[v][2][2] == null ? String.valueOf(advancaryResult[v][2][2] = "0") : advancaryResult[v][2][2]);
                int exe3 = Integer.parseInt(advancaryResult[v][2][3] == null ? String.valueOf(advancaryResult[v][2][3] = "0") : advancaryResult[v][2][3]);
                int exesum = exe1 + exe2 + exe3;
                advancaryResult[v][2][0] = String.valueOf(exesum);
                advancaryResult[advancaryResult.length - 1][2][0] = add2Data(advancaryResult[advancaryResult.length - 1][2][0], advancaryResult[v][2][0]);
                //合计本期办结
                int eff1 = Integer.parseInt(advancaryResult[v][3][1]);
                int eff2 = Integer.parseInt(advancaryResult[v][3][2]);
                int eff3 = Integer.parseInt(advancaryResult[v][3][3]);
                int effsum = eff1 + eff2 + eff3;
                advancaryResult[v][3][0] = String.valueOf(effsum);
                advancaryResult[advancaryResult.length - 1][3][0] = add2Data(advancaryResult[advancaryResult.length - 1][3][0], advancaryResult[v][3][0]);
                // atr is the period completion count from column 13 and far is the same-day
                // completion count from column 7. Both are numerators: atr for 总办结率, and far, over
                // effsum, for 即办率.
                int atr = Integer.parseInt(advancaryResult[v][13][0]);
                int far = Integer.parseInt(advancaryResult[v][7][0] == null ? String.valueOf(advancaryResult[v][7][0] = "0") : advancaryResult[v][7][0]);
                // With no completions both rates are "0%" and no division happens. Otherwise the
                // default-locale percent format with no decimals is used: eff1 of 2 over an effsum
                // of 8 gives 0.25, shown as 25%.
                if (effsum == 0) {
                    //提前办结率
                    advancaryResult[v][11][0] = "0%";
                    //即办率
                    advancaryResult[v][12][0] = "0%";
                } else {
                    //提前办结率
                    NumberFormat nf = DecimalFormat.getPercentInstance();
                    advancaryResult[v][11][0] = nf.format(Double.parseDouble(String.valueOf(eff1)) / Double.parseDouble(String.valueOf(effsum)));
                    //即办率
                    advancaryResult[v][12][0] = nf.format(Double.parseDouble(String.valueOf(far)) / Double.parseDouble(String.valueOf(effsum)));
                }
                //总办结率
                NumberFormat nf = null;
                String curaccept = advancaryResult[v][8][0];
                nf = DecimalFormat.getPercentInstance();
                nf.setMaximumFractionDigits(2);
                advancaryResult[v][10][0] = Integer.parseInt(curaccept) == 0 ? "0%" : nf.format(Double.parseDouble(String.valueOf(atr))
                        / Double.parseDouble(curaccept));
                //合计行
                if (v == advancaryResult.length - 2) {
                    if (Integer.parseInt(advancaryResult[advancaryResult.length - 1][8][0]) == 0) {
                        advancaryResult[advancaryResult.length - 1][10][0] = "0%";
                    } else {
                        advancaryResult[advancaryResult.length - 1][10][0] = nf.format(Double.parseDouble(advancaryResult[advancaryResult.length - 1][13][0]) /
                                Double.parseDouble(advancaryResult[advancaryResult.length - 1][8][0]));
                    }
                    if (String.valueOf(advancaryResult[advancaryResult.length - 1][3][0]).equals("0")) {
                        //提前办结率
                        advancaryResult[advancaryResult.length - 1][11][0] = "0%";
                        //即办率
                        advancaryResult[advancaryResult.length - 1][12][0] = "0%";
                    } else {
                        //提前办结率
                        advancaryResult[advancaryResult.length - 1][11][0] = nf.format(Double.parseDouble(advancaryResult[advancaryResult.length - 1][3][1]) / Double.parseDouble(String.valueOf(advancaryResult[advancaryResult.length - 1][3][0])));
                        //即办率
                        advancaryResult[advancaryResult.length - 1][12][0] = nf.format(Double.parseDouble(advancaryResult[advancaryResult.length - 1][7][0]) / Double.parseDouble(String.valueOf(advancaryResult[advancaryResult.length - 1][3][0])));
                    }
                }
            }
        } catch (java.sql.SQLException e) {
            // Only SQLException is caught. The method then returns whatever was built: null if the
            // first query failed, otherwise a partly filled table.
            log.debug(e.toString());
        }
        return advancaryResult;
    }

    /**
     * <desc>
     * 审批事项--综合统计
     * </desc>
     *
     * @param deptid    部门id
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return String[][][]
     *         说明：
     *         0值列-事项名称  1值列-前期待办  2值列-本期收件  3值列-本期办结 4值列-本期待办 5值列-本期补件 6值列-本期退件 7值列-总受理数 8值列-总收件数
     *         受理项目列-事项名称 合计
     *         服务事项列-即办/承诺件 合计-本期受理
     *         办结列-提前/按时/超期  合计-本期办结
     */
    public static String[][][] getApasServiceColligationByTime(String deptid, String startTime, String endTime) {
        //结果集
        String[][][] serviceResult = null;
        // Builds the per-service table for the department with id deptid. It has nine columns and
        // holds one heading row, one row per service listed in apas_service for that department
        // (first query, row 0 skipped), and a total row. Unlike the department report it computes
        // no rates. It also adds apas_otherdata counts through otherDataServiceCount on top of the
        // EffectCountManager counts.
        String dept = escapeLiteral(deptid);
        String start = escapeLiteral(startTime);
        String end = escapeLiteral(endTime);
        //查询出前期待办
        StringBuffer oldTotalSql = new StringBuffer("select servicename, count(*) as oldtotal from Apas_Info where ");
        // Pending-before here uses a promiseendday earlier than the start bound, not createtime,
        // and its in-progress states leave out 上报.
        oldTotalSql.append("receivedeptid='").append(dept).append("' and (handlestate = '在办' or handlestate like '%受理%') ");
        oldTotalSql.append("and promiseendday<'").append(start).append("%' group by servicename ");
        oldTotalSql.append("order by servicename asc");
        //查出本期即办/承诺件的个数
        StringBuffer periodWhereSql = new StringBuffer(" where ");
        periodWhereSql.append("receivedeptid='").append(dept).append("' and ");
        periodWhereSql.append(" (createtime like '").append(start).append("%' or createtime>='").append(start).append("%')");
        periodWhereSql.append(" and ( createtime like '").append(end).append("%' or createtime<='").append(end).append("%')");
        //查询本期受理的项目(KEY:unid,servicename,servicetype)
        periodWhereSql.append(" group by unid, servicename, servicetype ");
        periodWhereSql.append(" order by servicename asc ");
        StringBuffer perUnidSql = new StringBuffer("select unid, servicename, servicetype, count(unid) as pertotal from Apas_Info ");
        perUnidSql.append(periodWhereSql.toString());
        StringBuffer itemTotalSql = new StringBuffer("select servicename, servicetype, count(*) as itotal from (");
        itemTotalSql.append(perUnidSql.toString()).append(") group by servicename, servicetype ");
        itemTotalSql.append("order by servicename asc");
        //查询本期办结效率
        StringBuffer transactWhereSql = new StringBuffer(" where ");
        transactWhereSql.append("receivedeptid='").append(dept).append("' and ");
        transactWhereSql.append(" handlestate='办结' ");
        transactWhereSql.append("and (transacttime like '").append(start).append("%' or transacttime>='").append(start).append("%') ");
        transactWhereSql.append("and ( transacttime like '").append(end).append("%' or transacttime<='").append(end).append("%')");
        transactWhereSql.append(" group by unid, servicename, effistate ");
        transactWhereSql.append(" order by servicename asc ");
        StringBuffer transactUnidSql = new StringBuffer("select unid, servicename, effistate, count(unid) as pertotal from Apas_Info ");
        transactUnidSql.append(transactWhereSql.toString());
        StringBuffer effectTotalSql = new StringBuffer("select servicename, effistate, count(*) as itotal from (");
        effectTotalSql.append(transactUnidSql.toString()).append(") group by servicename, effistate ");
        effectTotalSql.append("order by servicename asc");
        //查询本期待办的项目总数的个数
        StringBuffer newTotalSql = new StringBuffer("select servicename, count(*) as newtotal from Apas_Info where ");
        newTotalSql.append("receivedeptid='").append(dept).append("' and ");
        newTotalSql.append("(handlestate = '在办' or handlestate like '%受理%') ");
        // Column 4 counts in-progress rows whose promiseendday falls in the period. Each service
        // later adds EffectCountManager's accepttotal for the range "%" to startTime.
        newTotalSql.append("and promiseendday>='").append(start).append("%' and promiseendday<='").append(end).append("%' ");
        newTotalSql.append("group by servicename order by servicename asc");

        //查询本期补件/退件的个数
        StringBuffer supplementSql = new StringBuffer("select servicename, handlestate, count(*) as itotal from Apas_Info ");
        supplementSql.append(" where receivedeptid='").append(dept).append("' and ");
        // This filter has only the curstime branch, and the loop below keeps only the exact states
        // 补件 and 退件.
        supplementSql.append(" (handlestate like '%补件%' or handlestate like '%退件%') and ");
        supplementSql.append("(curstime like '").append(start).append("%' or curstime>='").append(start).append("%') ");
        supplementSql.append("and ( curstime like '").append(end).append("%' or curstime<='").append(end).append("%') ");
        supplementSql.append("group by servicename, handlestate ");
        supplementSql.append("order by servicename asc");
        // The (+) marks apas_info as the optional side of an Oracle outer join, so every service
        // listed in apas_service for the department appears even without apas_info rows. distinct
        // then leaves one row per service name, and both subquery counts are 0 for services with
        // no rows created in the period.
        try {
            //查询出部门的所有审批事项
            String[][] result = JDBCTool.doSQLQuery(new StringBuffer()
                    .append("select distinct s.servicename, ")
                    .append("(select count(*) from apas_info where handlestate!='收件' and handlestate!='预审' and servicename=s.servicename and receivedeptid='")
                    .append(dept).append("' and (createtime like '").append(start).append("%' or createtime>='").append(start)
                    .append("%') and ( createtime like '").append(end).append("%' or createtime<='").append(end).append("%')) as doreceive, ")
                    .append("(select count(*) from apas_info where servicename=s.servicename and receivedeptid='")
                    .append(dept).append("' and (createtime like '").append(start).append("%' or createtime>='").append(start)
                    .append("%') and ( createtime like '").append(end).append("%' or createtime<='").append(end).append("%')) ")
                    .append("from apas_info a,(select servicename from apas_service where deptunid='")
                    .append(dept)
                    .append("') s where s.servicename=a.servicename(+)").toString());
            String[] servicenames = new String[result.length];
            String[] treatcount = new String[result.length];
            String[] receivecount = new String[result.length];
            for (int i = 0; i < result.length; i++) {
                servicenames[i] = result[i][0];
                treatcount[i] = result[i][1];
                receivecount[i] = result[i][2];
            }
            //查询实体的集合
            serviceResult = new String[servicenames.length > 1 ? (servicenames.length + 1) : 1][9][];
            for (int n = 1; n < serviceResult.length - 1; n++) {
                serviceResult[n][0] = new String[]{servicenames[n]};
                serviceResult[n][7] = new String[]{treatcount[n]};
                serviceResult[n][8] = new String[]{receivecount[n]};
            }
            //合计初始化
            serviceResult[serviceResult.length - 1][0] = new String[]{"总计"};
            //初始化列头部
            //受理事项
            serviceResult[0][0] = new String[]{"审批事项"};
            //前期待办
            serviceResult[0][1] = new String[]{"前期待办"};
            //本期受理
            serviceResult[0][2] = new String[]{"本期收件", "合计", "即办件", "承诺件", "其他"};
            //本期办结
            serviceResult[0][3] = new String[]{"本期办结", "合计", "提前", "按时", "超期"};
            //本期待办
            serviceResult[0][4] = new String[]{"本期待办"};
            //本期补件
            serviceResult[0][5] = new String[]{"本期补件"};
            //本期退件
            serviceResult[0][6] = new String[]{"本期退件"};
            //总受理
            serviceResult[0][7] = new String[]{"总受理数"};
            //总收件
            serviceResult[0][8] = new String[]{"总收件数"};
            //查询前期待办数
            String[][] oldResult = JDBCTool.doSQLQuery(oldTotalSql.toString());
            for (int o = 1; o < oldResult.length; o++) {
                String servicename = oldResult[o][0];
                String oldNum = oldResult[o][1];
                for (int n = 1; n < serviceResult.length - 1; n++) {
                    if (serviceResult[n][1] == null) {
                        serviceResult[n][1] = new String[1];
                    }
                    if (serviceResult[serviceResult.length - 1][1] == null) {
                        serviceResult[serviceResult.length - 1][1] = new String[1];
                    }
                    if (servicename.equals(serviceResult[n][0][0])) {
                        serviceResult[n][1][0] = oldNum;
                        serviceResult[serviceResult.length - 1][1][0] = add2Data(serviceResult[serviceResult.length - 1][1][0], oldNum);
                    }
                }
            }
            //本期即办/承诺件
            String[][] itemResult = JDBCTool.doSQLQuery(itemTotalSql.toString());
            for (int p = 1; p < itemResult.length; p++) {
                String servicename = itemResult[p][0];
                String servicetype = itemResult[p][1];
                String percounts = itemResult[p][2];
                // In this method the match loops store only per-service cells for columns 2 and 3.
                // Their totals are built later from each service's final values, after the
                // otherdata and EffectCountManager counts have been added.
                for (int m = 1; m < serviceResult.length - 1; m++) {
                    if (serviceResult[m][2] == null) {
                        serviceResult[m][2] = new String[4];
                    }
                    if (serviceResult[serviceResult.length - 1][2] == null) {
                        serviceResult[serviceResult.length - 1][2] = new String[4];
                    }
                    if (servicename.equals(serviceResult[m][0][0])) {
                        if (servicetype.equals("即办件")) {
                            serviceResult[m][2][1] = percounts;
                        }
                        if (servicetype.equals("承诺件")) {
                            serviceResult[m][2][2] = percounts;
                        }
                        if (!servicetype.equals("即办件") && !servicetype.equals("承诺件")) {
                            serviceResult[m][2][3] = add2Data(serviceResult[m][2][3], percounts);
                        }
                    }
                }
            }
            //本期办结
            String[][] effectResult = JDBCTool.doSQLQuery(effectTotalSql.toString());
            for (int o = 1; o < effectResult.length; o++) {
                String servicename = effectResult[o][0];
                String effectname = effectResult[o][1];
                String percount = effectResult[o][2];
                for (int n = 1; n < serviceResult.length - 1; n++) {
                    if (serviceResult[n][3] == null) {
                        serviceResult[n][3] = new String[4];
                    }
                    if (serviceResult[serviceResult.length - 1][3] == null) {
                        serviceResult[serviceResult.length - 1][3] = new String[4];
                    }
                    if (servicename.equals(serviceResult[n][0][0])) {
                        // effistate is compared exactly here, without trimming or ignoring case,
                        // so differently spaced values are not counted.
                        if (effectname.equals("提前")) {
                            serviceResult[n][3][1] = percount;
                        }
                        if (effectname.equals("按时")) {
                            serviceResult[n][3][2] = percount;
                        }
                        if (effectname.equals("超期")) {
                            serviceResult[n][3][3] = percount;
                        }
                    }
                }
            }
            //本期待办
            String[][] newResult = JDBCTool.doSQLQuery(newTotalSql.toString());
            for (int n = 1; n < newResult.length; n++) {
                String servicename = newResult[n][0];
                String newNum = newResult[n][1];
                for (int m = 1; m < serviceResult.length - 1; m++) {
                    if (serviceResult[m][4] == null) {
                        serviceResult[m][4] = new String[1];
                    }
                    if (serviceResult[serviceResult.length - 1][4] == null) {
                        serviceResult[serviceResult.length - 1][4] = new String[1];
                    }
                    if (servicename.equals(serviceResult[m][0][0])) {
                        serviceResult[m][4][0] = newNum;
                        serviceResult[serviceResult.length - 1][4][0] = add2Data(serviceResult[serviceResult.length - 1][4][0], newNum);
                    }
                }
            }
            //本期补件
            String[][] suppleResult = JDBCTool.doSQLQuery(supplementSql.toString());
            for (int r = 1; r < suppleResult.length; r++) {
                String servicename = suppleResult[r][0];
                String handlestate = suppleResult[r][1];
                String percount = suppleResult[r][2];
                for (int s = 1; s < serviceResult.length - 1; s++) {
                    if (serviceResult[s][5] == null) {
                        serviceResult[s][5] = new String[1];
                    }
                    if (serviceResult[s][6] == null) {
                        serviceResult[s][6] = new String[1];
                    }
                    if (serviceResult[serviceResult.length - 1][5] == null) {
                        serviceResult[serviceResult.length - 1][5] = new String[1];
                    }
                    if (serviceResult[serviceResult.length - 1][6] == null) {
                        serviceResult[serviceResult.length - 1][6] = new String[1];
                    }
                    if (servicename.equals(serviceResult[s][0][0])) {
                        // Assigned rather than added, since the query returns one row per service
                        // and state and only these two exact states are kept.
                        if (handlestate.equals("补件")) {
                            serviceResult[s][5][0] = percount;
                            serviceResult[serviceResult.length - 1][5][0] = add2Data(serviceResult[serviceResult.length - 1][5][0], percount);
                        }
                        if (handlestate.equals("退件")) {
                            serviceResult[s][6][0] = percount;
                            serviceResult[serviceResult.length - 1][6][0] = add2Data(serviceResult[serviceResult.length - 1][6][0], percount);
                        }
                    }
                }
            }
            //修正serviceResult中的空值
            for (int w = 1; w < serviceResult.length; w++) {
                for (int x = 0; x < serviceResult[w].length; x++) {
                    if (null == serviceResult[w][x]) {
                        if (x == 2 || x == 3) {
                            serviceResult[w][x] = new String[4];
                        } else {
                            serviceResult[w][x] = new String[1];
                        }
                    }
                    for (int y = 0; y < serviceResult[w][x].length; y++) {
                        if (null == serviceResult[w][x][y] || serviceResult[w][x][y].equals("")) {
                            serviceResult[w][x][y] = "0";
                        }
                    }
                }
            }
            //按服务事项统计
            for (int g = 1; g < serviceResult.length - 1; g++) {
                //服务事项名称
                String servicename = serviceResult[g][0][0];
                //服务事项--本期待办
                Hashtable h = EffectCountManager.getAllOtherDataEffect(servicename, "%", startTime);
                // The first EffectCountManager call passes "%" as the start and startTime as the
                // end, and only its accepttotal is used, added to column 4 and its total. The
                // Hashtable is then replaced by the call for the report period, which feeds the
                // rest of this iteration.
                serviceResult[g][4][0] = String.valueOf(Integer.parseInt(serviceResult[g][4][0]) + Integer.parseInt(h.get("accepttotal").toString()));
                serviceResult[serviceResult.length - 1][4][0] = add2Data(serviceResult[serviceResult.length - 1][4][0], h.get("accepttotal").toString());
                h = EffectCountManager.getAllOtherDataEffect(servicename, startTime, endTime);
                //其他部门，进行统计
                String[][] otherReceive = otherDataServiceCount(deptid, startTime, endTime);
                HashMap idmap = new HashMap();
                //构建id索引
                if (null != otherReceive && otherReceive.length > 0) {
                    for (int o = 0; o < otherReceive.length; o++) {
                        idmap.put(otherReceive[o][0].trim(), String.valueOf(o));
                    }
                }
                // For a matching service, values are added by position in the select of
                // otherDataServiceCount. Positions 2 to 4 go to completion indexes 1 to 3,
                // positions 6 to 8 to receipt indexes 1 to 3, position 9 to column 7 and position
                // 5 to column 8.
                if (null != idmap && !idmap.isEmpty()) {
                    //有非中心部门办件处理量
                    if (idmap.containsKey(serviceResult[g][0][0].trim())) {
                        //*********本期办结***********
                        //提前办结
                        serviceResult[g][3][1] = add2Data(serviceResult[g][3][1], otherReceive[Integer.parseInt(idmap.get(serviceResult[g][0][0].trim()).toString())][2]);
                        //按时办结
                        serviceResult[g][3][2] = add2Data(serviceResult[g][3][2], otherReceive[Integer.parseInt(idmap.get(serviceResult[g][0][0].trim()).toString())][3]);
                        //超期办结
                        serviceResult[g][3][3] = add2Data(serviceResult[g][3][3], otherReceive[Integer.parseInt(idmap.get(serviceResult[g][0][0].trim()).toString())][4]);
                        //*********本期受理***********
                        //即办件
                        serviceResult[g][2][1] = add2Data(serviceResult[g][2][1], otherReceive[Integer.parseInt(idmap.get(serviceResult[g][0][0].trim()).toString())][6]);
                        //承诺件
                        serviceResult[g][2][2] = add2Data(serviceResult[g][2][2], otherReceive[Integer.parseInt(idmap.get(serviceResult[g][0][0].trim()).toString())][7]);
                        //承诺上报件
                        serviceResult[g][2][3] = add2Data(serviceResult[g][2][3], otherReceive[Integer.parseInt(idmap.get(serviceResult[g][0][0].trim()).toString())][8]);
                        //总受理数
                        serviceResult[g][7][0] = add2Data(otherReceive[Integer.parseInt(idmap.get(serviceResult[g][0][0].trim()).toString())][9], serviceResult[g][7][0]);
                        //总收件
                        serviceResult[g][8][0] = add2Data(otherReceive[Integer.parseInt(idmap.get(serviceResult[g][0][0].trim()).toString())][5], serviceResult[g][8][0]);
                    }
                }
                //本期事项办件量--即办承诺件处理量统计
                //-->本期受理--收件(即办)
                serviceResult[g][2][1] = String.valueOf(Integer.parseInt(serviceResult[g][2][1] == null ? "0" : serviceResult[g][2][1])
                        + Integer.parseInt(h.get("quicktotal").toString()));
                //-->本期收件--收件(承诺)
                serviceResult[g][2][2] = String.valueOf(Integer.parseInt(serviceResult[g][2][2] == null ? "0" : serviceResult[g][2][2])
                        + Integer.parseInt(h.get("promisetotal").toString()));
                //-->本期收件--收件(承诺上报)
                serviceResult[g][2][3] = String.valueOf(Integer.parseInt(serviceResult[g][2][3] == null ? "0" : serviceResult[g][2][3])
                        + Integer.parseInt(h.get("promiseuptotal").toString()));
                //总计本期受理
                serviceResult[serviceResult.length - 1][2][1] = add2Data(serviceResult[serviceResult.length - 1][2][1] == null ? "0" : serviceResult[serviceResult.length - 1][2][1],
                        serviceResult[g][2][1]);
                // Receipt totals add each service's whole value after both additions, since the
                // match loop never added receipt counts to the total row. For example, 4 from
                // Apas_Info, 1 from otherdata and 2 from EffectCountManager add 7.
                serviceResult[serviceResult.length - 1][2][2] = add2Data(serviceResult[serviceResult.length - 1][2][2] == null ? "0" : serviceResult[serviceResult.length - 1][2][2],
                        serviceResult[g][2][2]);
                serviceResult[serviceResult.length - 1][2][3] = add2Data(serviceResult[serviceResult.length - 1][2][3] == null ? "0" : serviceResult[serviceResult.length - 1][2][3],
                        serviceResult[g][2][3]);
                //*********本期办结***********
                //本期办结--本期办结(提前)
                serviceResult[g][3][1] = String.valueOf(Integer.parseInt(serviceResult[g][3][1] == null ? "0" : serviceResult[g][3][1])
                        + Integer.parseInt(h.get("advancetotal").toString()));
                //本期办结--本期办结(按时)
                serviceResult[g][3][2] = String.valueOf(Integer.parseInt(serviceResult[g][3][2] == null ? "0" : serviceResult[g][3][2])
                        + Integer.parseInt(h.get("intimetotal").toString()));
                //本期办结--本期办结(超期)
                serviceResult[g][3][3] = String.valueOf(Integer.parseInt(serviceResult[g][3][3] == null ? "0" : serviceResult[g][3][3])
                        + Integer.parseInt(h.get("overtimetotal").toString()));
                //总计本期办结
                serviceResult[serviceResult.length - 1][3][1] = add2Data(serviceResult[serviceResult.length - 1][3][1] == null ? "0" : serviceResult[serviceResult.length - 1][3][1],
                        serviceResult[g][3][1]);
                // Completion totals likewise take each service's final value, which includes the
                // otherdata and EffectCountManager counts.
                serviceResult[serviceResult.length - 1][3][2] = add2Data(serviceResult[serviceResult.length - 1][3][2] == null ? "0" : serviceResult[serviceResult.length - 1][3][2],
                        serviceResult[g][3][2]);
                serviceResult[serviceResult.length - 1][3][3] = add2Data(serviceResult[serviceResult.length - 1][3][3] == null ? "0" : serviceResult[serviceResult.length - 1][3][3],
                        serviceResult[g][3][3]);
                //总受理数
                serviceResult[g][7][0] = String.valueOf(Integer.parseInt(serviceResult[g][7][0]) + Integer.parseInt(h.get("accepttotal").toString()));
                // Column 7 and 8 totals also take the full per-service value, because no earlier
                // step added to them. For column 7 that value already includes the otherdata 总受理数.
                if (null == serviceResult[serviceResult.length - 1][7]) {
                    serviceResult[serviceResult.length - 1][7] = new String[1];
                }
                serviceResult[serviceResult.length - 1][7][0] = add2Data(serviceResult[serviceResult.length - 1][7][0], serviceResult[g][7][0]);
                //总收件数
                serviceResult[g][8][0] = String.valueOf(Integer.parseInt(serviceResult[g][8][0]) + Integer.parseInt(h.get("receivetotal").toString()));
                if (null == serviceResult[serviceResult.length - 1][8]) {
                    serviceResult[serviceResult.length - 1][8] = new String[1];
                }
                serviceResult[serviceResult.length - 1][8][0] = add2Data(serviceResult[serviceResult.length - 1][8][0], serviceResult[g][8][0]);
            }
            //合计本期处理量
            for (int v = 1; v < serviceResult.length - 1; v++) {
                //合计本期受理
                int exe1 = Integer.parseInt(serviceResult[v][2][1] == null ? String.valueOf(serviceResult[v][2][1] = "0") : serviceResult[v][2][1]);
                int exe2 = Integer.parseInt(serviceResult[v][2][2] == null ? String.valueOf(serviceResult[v][2][2] = "0") : serviceResult[v][2][2]);
                int exe3 = Integer.parseInt(serviceResult[v][2][3] == null ? String.valueOf(serviceResult[v][2][3] = "0") : serviceResult[v][2][3]);
                // Example: 2 即办件, 5 承诺件 and 1 other give 8 in index 0, and the total row's index 0
                // grows by 8. Completions are summed the same way below.
                int exesum = exe1 + exe2 + exe3;
                serviceResult[v][2][0] = String.valueOf(exesum);
                serviceResult[serviceResult.length - 1][2][0] = add2Data(serviceResult[serviceResult.length - 1][2][0], serviceResult[v][2][0]);
                int eff1 = serviceResult[v][3][1] == null ? Integer.parseInt(serviceResult[v][3][1] = "0") : Integer.parseInt(serviceResult[v][3][1]);
                int eff2 = serviceResult[v][3][2] == null ? Integer.parseInt(serviceResult[v][3][2] = "0") : Integer.parseInt(serviceResult[v][3][2]);
                int eff3 = serviceResult[v][3][3] == null ? Integer.parseInt(serviceResult[v][3][3] = "0") : Integer.parseInt(serviceResult[v][3][3]);
                //合计本期办结
                serviceResult[v][3][0] = String.valueOf(eff1 + eff2
                        + eff3);
                serviceResult[serviceResult.length - 1][3][0] = add2Data(serviceResult[serviceResult.length - 1][3][0], serviceResult[v][3][0]);
            }
        } catch (java.sql.SQLException e) {
            // As in the department report, only SQLException is caught, and the partly built table
            // or null is returned.
            log.debug(e.toString());
        }
        return serviceResult;
    }

    /**
     * 公用--相加 处理空串
     *
     * @param data1
     * @param data2
     * @return
     */
    public static String add2Data(String data1, String data2) {
        // Adds two counts held as strings and returns the sum as a decimal string. null, "" and
        // the text "null" count as 0, so add2Data(null, "5") gives "5" and add2Data("3", "4")
        // gives "7". The sum is a long. Any other non-numeric text makes Long.parseLong throw
        // NumberFormatException, which the report builders do not catch.
        long count = 0;
        //处理空串
        if (null == data1 || data1.equals("") || data1.equals("null")) {
            data1 = "0";
        }
        if (null == data2 || data2.equals("") || data2.equals("null")) {
            data2 = "0";
        }
        count = Long.parseLong(data1) + Long.parseLong(data2);
        return String.valueOf(count);
    }

    /**
     * 统计数组增加一行备注（平均每天处理数）
     *
     * @param valueAry    统计结果
     * @param relpayCount 工作日天数
     * @param scount      开始日期
     * @param ecount      结束日期
     * @return
     */
    public static String[][][] addAryLength(String[][][] valueAry, int relpayCount, String scount, String ecount) {
        // Returns a copy of valueAry with one extra row appended, or null when valueAry is null or
        // has at most one row. The new row's column 0 describes the range and workday count.
        // Columns 8 and 9 hold the total row's columns 8 and 9 divided by relpayCount and rounded
        // by getRound; in getColligationByTime's layout these are 总受理数 and 总收件数. The arrays are
        // new, but the strings are shared.
        String[][][] nvalueAry = null;
        if (null != valueAry && valueAry.length > 1) {
            nvalueAry = new String[valueAry.length + 1][valueAry[0].length][];
            for (int i = 0; i < valueAry.length; i++) {
                if (null != valueAry[i] && valueAry[i].length > 0) {
                    for (int j = 0; j < valueAry[i].length; j++) {
                        // For each column present in a source row, the extra row's array is
                        // reallocated at that row's size, so its final size comes from the last
                        // row that has the column. It is filled with "" only when that row is the
                        // last source row (the total row); otherwise its entries stay null.
                        if (null != valueAry[i][j] && valueAry[i][j].length > 0) {
                            nvalueAry[nvalueAry.length - 1][j] = new String[valueAry[i][j].length];
                            nvalueAry[i][j] = new String[valueAry[i][j].length];
                            for (int k = 0; k < valueAry[i][j].length; k++) {
                                if (i == valueAry.length - 1) {
                                    nvalueAry[nvalueAry.length - 1][j][k] = "";
                                }
                                nvalueAry[i][j][k] = valueAry[i][j][k];
                            }
                        }
                    }
                }
            }
            StringBuffer desc = new StringBuffer();
            desc.append("从").append(scount).append("到").append(ecount).append("共").append(relpayCount).append("个工作日，平均每天处理数");
            nvalueAry[nvalueAry.length - 1][0] = new String[]{desc.toString()};
            // The total row is now at nvalueAry.length − 2. Example: 45 accepted over 20 workdays
            // gives 2.25, rounded to 2; 50 gives 2.5, rounded to 3. A relpayCount of 0 makes the
            // division Infinity or NaN, which getRound turns into 0.
            nvalueAry[nvalueAry.length - 1][8] = new String[]{String.valueOf(getRound(Double.parseDouble(nvalueAry[nvalueAry.length - 2][8][0]) / relpayCount))};
            nvalueAry[nvalueAry.length - 1][9] = new String[]{String.valueOf(getRound(Double.parseDouble(nvalueAry[nvalueAry.length - 2][9][0]) / relpayCount))};
        }
        return nvalueAry;
    }

    /**
     * Rounds half up to a whole number through BigDecimal, so 2.5 becomes 3, 2.4 becomes 2 and
     * -2.5 becomes -3. Infinity and NaN make the BigDecimal constructor throw
     * NumberFormatException, which is logged and gives 0. intValue keeps only the low 32 bits of
     * values beyond int range.
     */
    public static int getRound(double digit) {
        int tarint = 0;
        try {
            BigDecimal bdm = new BigDecimal(digit);
            tarint = bdm.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        } catch (Exception ex) {
            log.error("类型转换出错!");
            tarint = 0;
        }
        return tarint;
    }

    /**
     * 其他部门服务事项统计
     *
     * @param deptid
     * @param startDate
     * @param endDate
     * @return String[0]:服务事项 String[1]:总完成数 String[2]:提前 String[3]:按时 String[4]:超期 String[5]:总收件数 String[6]:即办件 String[7]:承诺件 String[8]:上报件 String[9]:总受理数
     */
    public static String[][] otherDataServiceCount(String deptid, String startDate, String endDate) {
        // Sums the apas_otherdata counts per service name for the department deptunid = deptid,
        // for accepttime from startDate through endDate. Columns come back in the order listed
        // above. Names that are null or a single quote character are excluded. If the query
        // throws, the error is logged at debug level and null is returned.
        StringBuffer lSql = new StringBuffer();
        lSql.append("select ").append("servicename 服务事项,sum(transactcount) 总完成数,");
        //完成情况---提前/按时/超期
        lSql.append("sum(ecount1) 提前,sum(ecount2) 按时,sum(ecount3) 超期, ");
        //受理情况 总数/即办/承诺/ 上报
        lSql.append("sum(acceptcount) 总收件数,sum(count1) 即办件,sum(count2) 承诺件,sum(count3) 上报件,sum(receivecount) 总受理数").append("  from apas_otherdata ");
        lSql.append(" where servicename is not null and servicename<>'''' and deptunid='").append(escapeLiteral(deptid));
        // Only >= and <= comparisons here, without the like branch the other period filters add, so
        // the start date has no trailing % (it would sort after the start day's values).
        lSql.append("' and accepttime>='").append(escapeLiteral(startDate)).append("' and accepttime<='").append(escapeLiteral(endDate)).append("%'");
        lSql.append(" group by servicename");
        String[][] result = null;
        try {
            result = JDBCTool.doSQLQuery(lSql.toString());
        } catch (SQLException ex) {
            log.debug(ex.toString());
        }
        return result;
    }

    /**
     * 将值转为SQL字符串常量内容（单引号加倍）
     *
     * @param value
     * @return
     */
    private static String escapeLiteral(String value) {
        // Doubles each single quote, so a'b becomes a''b and the value can be placed between
        // single quotes in the SQL built here. null stays null, and StringBuffer.append then
        // writes it as the text null.
        return value == null ? null : value.replaceAll("'", "''");
    }

}
