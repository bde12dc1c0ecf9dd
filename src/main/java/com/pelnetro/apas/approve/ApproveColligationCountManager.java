/*
 * Builds two report grids of application counts for a unit and every unit below it over a date
 * range: one with a row per receiving department and one with a row per approval service. Each
 * report runs grouped SQL queries on Apas_Info through JDBCTool and files each count into a
 * String[row][slot][] grid. Row 0 of the grid holds the column labels and the last row holds the
 * 总计 totals. The report then sets empty cells to "0", adds imported other-data figures from
 * ApproveEffectCountManager and apas_otherdata, and finally derives the 合计 sums. addAryLength
 * appends a per-working-day average row to such a grid, and add2Data and getRound do the string
 * arithmetic and rounding the reports share. The unit filter is an in(...) fragment that
 * getDeptUnidSql builds by walking tbl_unit recursively through UMJDBCTool.
 */
package com.pelnetro.apas.approve;

import com.pelnetro.db.JDBCTool;
import com.pelnetro.db.UMJDBCTool;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 描述:窗口综合统计管理类
 */
public class ApproveColligationCountManager {
    /**
     * Every SQLException caught in this class is logged here at debug level and then absorbed, so
     * callers get a null or partly filled result instead of an exception.
     */
    static Logger log = Logger.getLogger(ApproveColligationCountManager.class);

    /**
     * 根据时间获取窗口部门的综合统计值
     * @param startDate     起始日期
     * @param endDate       终止日期
     * @param deptUnid      部门
     * @return              返回窗口部门综合统计值
     * <br>result[][][]  |result[i][j][k]
     * <br>|    归集设置为：每行为1个部门，第一行为列名首个部门为空的，
     **/
    public static String[][][] getColligationByTime(String startDate,
            String endDate, String deptUnid) {

        //统计总计
        String[][][] countResult = null;

        // Dates are spliced into SQL string literals, so single quotes are doubled first. Unit ids
        // are escaped inside getOrgUnitUnid instead. Every window below runs from startDate
        // 00:00:01 to endDate 23:59:59, so endDate counts up to its last second; the other-data
        // one starts at startDate itself, so an accept time that is only the start date counts.
        startDate = escapeSqlLiteral(startDate);
        endDate = escapeSqlLiteral(endDate);

        //组合单位SQL语句
        deptUnid = getDeptUnidSql(deptUnid);

        //处理中、待办统计条件
        String approveing = " or handlestate = '预审受理' or handlestate = '收件受理' or handlestate = '联办受理' or handlestate = '上报决定' or handlestate = '转报决定' or handlestate = '期限延长' or handlestate = '特殊程序' or handlestate = '计时暂停' ";

        // approveing extends each '在办' test with eight more in-progress states, so the 前期待办 and
        // 本期待办 queries count an application in any of nine states. The fragment begins with ' or
        // ', so it must follow the '在办' test inside an open parenthesis, as it does in both
        // queries.
        String endTime = "23:59:59"; //截止时间

        // These times are appended after a space to the bare dates, so the dates are expected
        // without a time part. A row stamped 'D 00:00:00' on the start day D is below 'D
        // 00:00:01'. It therefore misses every in-window query and falls into 前期待办 instead. Each
        // 'like' alternative has no wildcard, so it only matches the bound value itself.
        String startTime = "00:00:01";//起始时间

        //得到前期待办的sql语句
        String preCount_A = new StringBuffer().append(
                "select receivedept, count(*) as oldtotal from Apas_Info where ").append(
                "(handlestate = '在办' ").append(approveing).append(
                ") and ").append(
                "createtime<'").append(startDate).append(" ").append(startTime).append(
                "' and receivedeptid").append(deptUnid).append(
                " group by receivedept order by receivedept asc").toString();
        //综合统计sql语句(内查询)
        String comprehensiveCount_A = new StringBuffer().append(
                " where (createtime like '").append(startDate).append(" ").append(
                startTime).append("' or createtime>='").append(startDate).append(
                " ").append(startTime).append("') and ( createtime like '").append(
                endDate).append(" ").append(endTime).append("' or createtime<='").append(
                endDate).append(" ").append(endTime).append("') and receivedeptid").append(
                deptUnid).append(" group by unid, receivedept, servicetype ").append(
                " order by receivedept asc ").toString();
        //综合统计sql语句(内查询)
        String comprehensiveCount_B = new StringBuffer().append(
                "select unid, receivedept, servicetype, count(unid) as pertotal from Apas_Info ").append(
                comprehensiveCount_A).toString();
        //综合统计等产生sql语句(外查询)
        String comprehensiveCountSQL = new StringBuffer().append(
                "select receivedept, servicetype, count(*) as itotal from (").append(
                comprehensiveCount_B).append(
                ") group by receivedept, servicetype order by receivedept asc").toString();
        //查询sql语句(内查询)
        String sqlSQL_A = new StringBuffer().append(
                " where handlestate='办结' and (transacttime like '").append(startDate).append(
                " ").append(startTime).append("' or transacttime>='").append(
                startDate).append(" ").append(startTime).append("') and ( transacttime like '").append(
                endDate).append(" ").append(endTime).append("' or transacttime<='").append(
                endDate).append(" ").append(endTime).append("') and receivedeptid").append(
                deptUnid).append(" group by unid, receivedept, effistate ").append(
                " order by receivedept asc ").toString();
        //查询sql语句(内查询)
        String sqlSQL_B = new StringBuffer().append(
                "select unid, receivedept, effistate, count(unid) as pertotal from Apas_Info ").append(
                sqlSQL_A).toString();
        //查询sql语句(外查询)
        String sqlSQL = new StringBuffer().append(
                "select receivedept, effistate, count(*) as itotal from (").append(
                sqlSQL_B).append(
                ") group by receivedept, effistate order by receivedept asc").toString();
        //新接的件sql语句
        String newReceiveSQL = new StringBuffer().append(
                "select receivedept, count(*) as newtotal from Apas_Info where ").append(
                "(handlestate = '在办' ").append(approveing).append(
                ") and createtime>='").append(startDate).append(" ").append(
                startTime).append("' and createtime<='").append(endDate).append(
                " ").append(endTime).append("' and receivedeptid").append(
                deptUnid).append(" group by receivedept order by receivedept asc").toString();

        //补件、退件
        String adjunctAndRefuseSQL = new StringBuffer().append(
                "select receivedept, handlestate, count(*) as itotal from Apas_Info  where ").append(
                "(handlestate like '%补件%' or handlestate like '%退件%') and (").append(
                "curstime like '").append(startDate).append(" ").append(
                startTime).append("' or curstime>='").append(startDate).append(
                " ").append(startTime).append("') and ( curstime like '").append(
                endDate).append(" ").append(endTime).append("' or curstime<='").append(
                endDate).append(" ").append(endTime).append(
                "') and receivedeptid").append(deptUnid).append(
                " group by receivedept, handlestate order by receivedept asc").toString();

        // Every statement built above groups by receivedept. The 本期收件 and 本期办结 queries first group
        // by unid together with servicetype or effistate, then count those groups, so three
        // Apas_Info rows that share one unid and one type add 1, not 3. 前期待办 takes in-progress
        // rows created before the window and 本期待办 those created inside it. 本期办结 filters on
        // transacttime with handlestate '办结', and 补件/退件 filter on curstime.
        try {
            //取出部门
            String notRecAryStr = "select distinct receivedept, (select count(*) from apas_info where handlestate!='收件' and handlestate!='预审' and receivedept=a.receivedept " +
                    "and (createtime like '" + startDate + " " + startTime + "' or createtime>='" + startDate + " " + startTime + "') " +
                    "and ( createtime like '" + endDate + " " + endTime + "' or createtime<='" + endDate + " " + endTime + "') " +
                    "and receivedeptid"+deptUnid+" ) as doreceive, " +
                    "(select count(*) from apas_info where receivedept=a.receivedept " +
                    "and (createtime like '" + startDate + " " + startTime + "' or createtime>='" + startDate + " " + startTime + "') " +
                    "and ( createtime like '" + endDate + " " + endTime + "' or createtime<='" + endDate + " " + endTime + "') " +
                    "and receivedeptid"+deptUnid+" ) from apas_info a " +
                    " Where receivedeptid"+deptUnid+" ";
            // One row per distinct receivedept under the unit filter. Column 1 counts in-window
            // rows whose handlestate is neither 收件 nor 预审, which becomes 总受理数 in slot 7. Column 2
            // counts all in-window rows, which becomes 总收件数 in slot 8. The outer query has no date
            // condition, so a department with no rows in the window still gets a report row with
            // zero counts.
            String[][] deptAry = JDBCTool.doSQLQuery(notRecAryStr);

            //处理部门
            String[] deptTmp = new String[deptAry.length];
            String[] deptTotal = new String[deptAry.length];
            String[] deptUnReceiveTotal = new String[deptAry.length];
            // Column 0 of each result row is the department name. Index 0 is copied as well but
            // never placed in the grid, because every fill loop below starts at 1.
            for(int i = 0; i < deptAry.length; i++) {
                deptTmp[i] = deptAry[i][0];
                deptUnReceiveTotal[i] = deptAry[i][1];
                deptTotal[i] = deptAry[i][2];
            }

            //查询其他数据接收的单位
            String otherDataSQLDept = "select distinct deptname from apas_otherdata where " +
                                       "(accepttime like '" + startDate + " " + startTime + "' or accepttime>='" +
                                        startDate + "') and ( accepttime like '" + endDate + " " + endTime +
                                       "' or accepttime<='" + endDate + " " + endTime + "') and deptunid"+deptUnid+" ";
            String otherDataDeptAry[][]  = JDBCTool.doSQLQuery(otherDataSQLDept);

            // Collects other-data department names that have no matching Apas_Info department, so
            // they still get their own report row. The names are matched by exact text against
            // deptTmp, not by unit id. Both loops skip index 0, and the query's distinct keeps
            // this list free of duplicates.
            List otherDataDeptList = new ArrayList();
            for(int k = 1; k < otherDataDeptAry.length; k++) {
                boolean isContain = false;
                //判断是否存在
                for(int j = 1; j < deptTmp.length; j++) {
                    if(otherDataDeptAry[k][0].equals(deptTmp[j])) {
                        isContain = true;
                        break;
                    }
                }

                if(isContain == false) {
                    otherDataDeptList.add(otherDataDeptAry[k][0]);
                }
            }

            //遍历结构:result[行][列][内]
            countResult = new String[deptAry.length + otherDataDeptList.size() > 1?
                    (deptAry.length + otherDataDeptList.size() + 1) : 1][9][];
            // Row layout of the grid allocated above. Rows 1 to deptAry.length-1 are Apas_Info
            // departments, the next otherDataDeptList.size() rows are other-data departments, and
            // the final row is 总计. Example: 3 query rows (index 0 plus 2 departments) and 1 extra
            // name give 5 rows: 0 header, 1-2 departments, 3 the extra, 4 total. With index 0
            // alone and no extra names, the grid is just the header row and every fill loop below
            // is skipped.
            for(int i = 1; i < deptTmp.length; i++) {
                countResult[i][0] = new String[] {deptTmp[i]};
                // Slots 7 and 8 start from the Apas_Info counts. The other-data figures are added
                // to them later, and only at that point do they reach the 总计 row.
                countResult[i][7] = new String[] {deptUnReceiveTotal[i]};//总受理数
                countResult[i][8] = new String[] {deptTotal[i]};//总收件总数
            }

            for(int k = 0; k < otherDataDeptList.size(); k++) {
                countResult[deptAry.length+k][0] = new String[] {otherDataDeptList.get(k).toString()};
                // Extra departments have no Apas_Info counts, so slots 7 and 8 start at "0". Their
                // other slots are zero-filled before the other data is added.
                countResult[deptAry.length+k][7] = new String[] {"0"};//总受理数
                countResult[deptAry.length+k][8] = new String[] {"0"};//总收件总数
            }

            // The header written next labels each slot. In slots 2 and 3, the first label names
            // the group, so header element k+1 labels data element k. Data [2][0] is 合计, [2][1]
            // 即办件, [2][2] 承诺件 and [2][3] 其他; slot 3 follows the same pattern with 合计, 提前, 按时 and
            // 超期. The data arrays therefore have four elements while the header has five.
            countResult[countResult.length - 1][0] = new String[]{"总计"};//窗口部门总计

            //部门统计显示表头
            countResult[0][0] = new String[] {"窗口部门"};
            //前期待办
            countResult[0][1] = new String[] {"前期待办"};
            //本期收件/合计(即办件/承诺件/其他)/
            countResult[0][2] = new String[] {"本期收件", "合计", "即办件", "承诺件", "其他"};
            //本期办结(合计(提前/按时/超期))
            countResult[0][3] = new String[] {"本期办结", "合计", "提前", "按时", "超期"};
            //本期待办
            countResult[0][4] = new String[] {"本期待办"};
            //本期补件
            countResult[0][5] = new String[] {"本期补件"};
            //本期退件
            countResult[0][6] = new String[] {"本期退件"};
            //总受理数
            countResult[0][7] = new String[] {"总受理数"};
            //总收件数
            countResult[0][8] = new String[] {"总收件数"};

            //对部门的相关数据赋值
            String deptQueryResult[][] = null;
            //前期待办
            deptQueryResult = JDBCTool.doSQLQuery(preCount_A);
            // 前期待办 fill. Each result row is matched by department name against every report row
            // except 总计. The 总计 row instead accumulates each matched value through add2Data, which
            // treats its initial null as 0.
            for(int i = 1; i < deptQueryResult.length; i++) {
                String tmpDept = deptQueryResult[i][0];
                String tmpPreTotal = deptQueryResult[i][1];

                // Slot 1 is allocated on the first pass for every report row, matched or not. Rows
                // that never match keep a null element until the zero-fill loop sets it to "0".
                for(int j = 1; j < countResult.length - 1; j++) {
                    if(countResult[j][1] == null) {
                        countResult[j][1] = new String[1];
                    }

                    if(tmpDept.equals(countResult[j][0][0])) {
                        countResult[j][1][0] = tmpPreTotal;

                        // The total row's slot is allocated only on a match. If no department
                        // matches, it stays null until the zero-fill loop.
                        if(countResult[countResult.length - 1][1] == null) {
                            countResult[countResult.length - 1][1] = new String[1];
                        }
                        countResult[countResult.length-1][1][0] = add2Data(
                                countResult[countResult.length-1][1][0],
                                countResult[j][1][0]);
                    }
                }
            }
            //综合统计
            deptQueryResult = JDBCTool.doSQLQuery(comprehensiveCountSQL);
            // 本期收件 fill. 即办件 and 承诺件 counts are assigned to elements 1 and 2. Any other
            // servicetype is summed into element 3, because several types can land there: two
            // other types with counts 4 and 2 for one department give 6. Each value is also added
            // to the same element of 总计.
            for(int i = 1; i < deptQueryResult.length; i++) {
                String tmpDept = deptQueryResult[i][0];
                String tmpType = deptQueryResult[i][1];
                String tmpTotal = deptQueryResult[i][2];

                for(int j = 1; j < countResult.length - 1; j++) {
                    if(countResult[j][2] == null) {
                        // Slots 2 and 3 are four-element arrays. Element 0 receives the 合计
                        // computed at the end, and elements 1 to 3 hold the categories.
                        countResult[j][2] = new String[4];
                    }

                    if(countResult[countResult.length - 1][2] == null) {
                        countResult[countResult.length - 1][2] = new String[4];
                    }

                    if(tmpDept.equals(countResult[j][0][0])) {
                        if(tmpType.equals("即办件")) {
                            countResult[j][2][1] = tmpTotal;
                            countResult[countResult.length-1][2][1] = add2Data(
                                    countResult[countResult.length-1][2][1],
                                    countResult[j][2][1]);
                        }
                        else if(tmpType.equals("承诺件")) {
                            countResult[j][2][2] = tmpTotal;
                            countResult[countResult.length-1][2][2] = add2Data(
                                    countResult[countResult.length-1][2][2],
                                    countResult[j][2][2]);
                        }
                        else {
                            countResult[j][2][3] = add2Data(countResult[j][2][3], tmpTotal);
                            countResult[countResult.length-1][2][3] = add2Data(
                                    countResult[countResult.length-1][2][3],
                                    tmpTotal);
                        }
                    }
                }
            }
            //统计办结情况
            deptQueryResult = JDBCTool.doSQLQuery(sqlSQL);
            //按部门排列的结果集
            for(int i = 1; i < deptQueryResult.length; i++) {
                //部门、服务类型、总数
                String tmpDept = deptQueryResult[i][0];
                String tmpType = deptQueryResult[i][1];
                String tmpTotal = deptQueryResult[i][2];

                //组装数据结构返回
                for(int j = 1; j < countResult.length - 1; j++) {
                    if(countResult[j][3] == null) {
                        countResult[j][3] = new String[4];
                    }
                    if(countResult[countResult.length - 1][3] == null) {
                        countResult[countResult.length - 1][3] = new String[4];
                    }

                    if(tmpDept.equals(countResult[j][0][0])) {
                        // 本期办结 fill. effistate is trimmed and compared case-insensitively, so
                        // padding on the stored value does not lose a row. A value other than 提前,
                        // 按时 or 超期 is ignored and does not reach the 合计 computed at the end.
                        if(tmpType.trim().equalsIgnoreCase("提前")) {
                            countResult[j][3][1] = tmpTotal;
                            countResult[countResult.length - 1][3][1] =
                                add2Data(countResult[countResult.length - 1][3][1],
                                countResult[j][3][1]);
                        }
                        if(tmpType.trim().equalsIgnoreCase("按时")) {
                            countResult[j][3][2] = tmpTotal;
                            countResult[countResult.length - 1][3][2] =
                                add2Data(countResult[countResult.length - 1][3][2],
                                countResult[j][3][2]);
                        }
                        if(tmpType.trim().equalsIgnoreCase("超期")) {
                            countResult[j][3][3] = tmpTotal;
                            countResult[countResult.length - 1][3][3] =
                                add2Data(countResult[countResult.length - 1][3][3],
                                countResult[j][3][3]);
                        }
                    }
                }
            }
            //本期待办
            deptQueryResult = JDBCTool.doSQLQuery(newReceiveSQL);
            // 本期待办 fill. The in-progress count created within the window goes into slot 4 of the
            // matching row and is added to 总计.
            for(int i = 1; i < deptQueryResult.length; i++) {
                String tmpDept = deptQueryResult[i][0];
                String tmpTotal = deptQueryResult[i][1];

                for(int j = 1; j < countResult.length - 1; j++) {
                    if(countResult[j][4] == null) {
                        countResult[j][4] = new String[1];
                    }
                    if(countResult[countResult.length - 1][4] == null) {
                        countResult[countResult.length - 1][4] = new String[1];
                    }

                    if(tmpDept.equals(countResult[j][0][0])) {
                        countResult[j][4][0] = tmpTotal;

                        countResult[countResult.length - 1][4][0] =
                            add2Data(countResult[countResult.length - 1][4][0],
                            countResult[j][4][0]);

                    }
                }
            }
            //统计，补件，退件情况
            deptQueryResult = JDBCTool.doSQLQuery(adjunctAndRefuseSQL);
            // 补件 and 退件 fill. The query keeps any handlestate that contains 补件 or 退件, but only the
            // exact values tested below are filed. 补件, 收件补件 and 预审补件 go into slot 5, and 退件 and
            // 收件退件 go into slot 6. Other states containing those words are returned by the query
            // and then skipped.
            for(int i = 1; i < deptQueryResult.length; i++) {
                String tmpDept = deptQueryResult[i][0];
                String tmpType = deptQueryResult[i][1];
                String tmpTotal = deptQueryResult[i][2];

                for(int j = 1; j < countResult.length - 1; j++) {
                    if(countResult[j][5] == null) {
                        countResult[j][5] = new String[1];
                    }
                    if(countResult[j][6] == null) {
                        countResult[j][6] = new String[1];
                    }
                    if(countResult[countResult.length - 1][5] == null) {
                        countResult[countResult.length - 1][5] = new String[1];
                    }
                    if(countResult[countResult.length - 1][6] == null) {
                        countResult[countResult.length - 1][6] = new String[1];
                    }

                    if(tmpDept.equals(countResult[j][0][0])) {
                        if(tmpType.equals("补件") || tmpType.equals("收件补件") || tmpType.equals("预审补件")) {
                            countResult[j][5][0] = tmpTotal;

                            countResult[countResult.length - 1][5][0] =
                                add2Data(countResult[countResult.length - 1][5][0],
                                countResult[j][5][0]);
                        }
                        if(tmpType.equals("退件") || tmpType.equals("收件退件")) {
                            countResult[j][6][0] = tmpTotal;

                            countResult[countResult.length - 1][6][0] =
                                add2Data(countResult[countResult.length - 1][6][0],
                                countResult[j][6][0]);
                        }
                    }
                }
            }
            //当设置值有”“空，NULL值时初始化赋值为0
            for(int i = 1; i < countResult.length; i++) {
                // Zero-fill for every row from 1 through 总计. A missing slot gets a one-element
                // array, or four elements for slots 2 and 3, and a null or empty element becomes
                // "0". Afterwards every count cell is a numeric string, which the Integer.parseInt
                // calls below need.
                for(int j = 0; j < countResult[i].length; j++) {
                    if(null == countResult[i][j]) {
                        if(j != 2 && j != 3) {
                            countResult[i][j] = new String[1];
                        }
                        else {
                            countResult[i][j] = new String[4];
                        }
                    }

                    for(int k = 0; k < countResult[i][j].length; k++){
                        if(null == countResult[i][j][k] || countResult[i][j][k].equals("")) {
                            countResult[i][j][k] = "0";
                        }
                    }
                }
            }

            //加上其他相应的数据
            for(int i = 1; i < countResult.length - 1; i++) {
                // For each department row, matched by the name in slot 0, this adds the imported
                // other data to the row and to 总计. The loop bound leaves out the 总计 row itself.
                String deptname = countResult[i][0][0];
                // getAllOtherDataEffect must return a table holding every key read below. A
                // missing key makes get return null, and toString then throws
                // NullPointerException. This first table, the records accepted before startDate, has
                // its accepttotal added to 前期待办 (slot 1). The second table covers the report window.
                Hashtable advanceTable = ApproveEffectCountManager.getAllOtherDataEffect(null, null, deptname, startDate, null);

                //前期待办的处理（把收件总数搁进去，就等于后期待办的截止日前一日所有件的总数）
                countResult[i][1][0] = String.valueOf(Integer.parseInt(countResult[i][1][0]) +
                        Integer.parseInt(advanceTable.get("accepttotal").toString()));//前期待办加上其他件
                // Slot 1 of 总计 already holds the summed Apas_Info 前期待办, so only the other-data
                // accepttotal is added here, not the row's new value. Slots 2 and 3 of 总计 below
                // follow the same rule.
                countResult[countResult.length - 1][1][0] = add2Data((countResult[countResult.length - 1][1][0]==null?
                        "0":countResult[countResult.length - 1][1][0]),
                        advanceTable.get("accepttotal").toString());

                // With endDate given, this table supplies the in-window figures. quicktotal,
                // promisetotal and promiseuptotal go to 即办件, 承诺件 and 其他 in slot 2. advancetotal,
                // intimetotal and overtimetotal go to 提前, 按时 and 超期 in slot 3. accepttotal goes to
                // slot 7 and receivetotal to slot 8.
                Hashtable dataEffectTable = ApproveEffectCountManager.getAllOtherDataEffect(null, null, deptname, startDate, endDate);

                //综合统计-收件
                countResult[i][2][1] = String.valueOf(Integer.parseInt((countResult[i][2][1]==null?
                        "0":countResult[i][2][1])) +
                        Integer.parseInt(dataEffectTable.get("quicktotal").toString()));
                countResult[i][2][2] = String.valueOf(Integer.parseInt((countResult[i][2][2]==null?
                        "0":countResult[i][2][2])) +
                        Integer.parseInt(dataEffectTable.get("promisetotal").toString()));
                countResult[i][2][3] = String.valueOf(Integer.parseInt((countResult[i][2][3]==null?
                        "0":countResult[i][2][3])) +
                        Integer.parseInt(dataEffectTable.get("promiseuptotal").toString()));
                //窗口部门总计相应的数据
                countResult[countResult.length-1][2][1] =
                    add2Data((countResult[countResult.length-1][2][1]==null?
                        "0":countResult[countResult.length-1][2][1]),
                    dataEffectTable.get("quicktotal").toString());
                countResult[countResult.length-1][2][2] =
                    add2Data((countResult[countResult.length-1][2][2]==null?
                        "0":countResult[countResult.length-1][2][2]),
                    dataEffectTable.get("promisetotal").toString());
                countResult[countResult.length-1][2][3] =
                    add2Data((countResult[countResult.length-1][2][3]==null?
                        "0":countResult[countResult.length-1][2][3]),
                    dataEffectTable.get("promiseuptotal").toString());

                //综合统计，提前、按时、超期
                countResult[i][3][1] = String.valueOf(Integer.parseInt((countResult[i][3][1]==null?
                        "0":countResult[i][3][1])) +
                        Integer.parseInt(dataEffectTable.get("advancetotal").toString()));//办结的提前
                countResult[i][3][2] = String.valueOf(Integer.parseInt((countResult[i][3][2]==null?
                        "0":countResult[i][3][2])) +
                        Integer.parseInt(dataEffectTable.get("intimetotal").toString()));//办结按时
                countResult[i][3][3] = String.valueOf(Integer.parseInt((countResult[i][3][3]==null?
                        "0":countResult[i][3][3])) +
                        Integer.parseInt(dataEffectTable.get("overtimetotal").toString()));//办结的超期件
                //窗口部门总计相应的数据
                countResult[countResult.length-1][3][1] =
                    add2Data((countResult[countResult.length-1][3][1]==null?
                        "0":countResult[countResult.length-1][3][1]),
                    dataEffectTable.get("advancetotal").toString());
                countResult[countResult.length-1][3][2] =
                    add2Data((countResult[countResult.length-1][3][2]==null?
                        "0":countResult[countResult.length-1][3][2]),
                    dataEffectTable.get("intimetotal").toString());
                countResult[countResult.length-1][3][3] =
                    add2Data((countResult[countResult.length-1][3][3]==null?
                        "0":countResult[countResult.length-1][3][3]),
                    dataEffectTable.get("overtimetotal").toString());

                //总受理数
                countResult[i][7][0] = String.valueOf(Integer.parseInt((countResult[i][7][0]==null?
                        "0":countResult[i][7][0])) + Integer.parseInt(dataEffectTable.get("accepttotal").toString()));
                // Slots 7 and 8 of 总计 received nothing while the Apas_Info counts were filed. They
                // therefore accumulate each row's full final value here, SQL part and other data
                // together: rows ending at 12 and 8 give 总计 20.
                if(null == countResult[countResult.length - 1][7]) {
                    countResult[countResult.length - 1][7] = new String[1];
                }
                countResult[countResult.length-1][7][0] = add2Data(countResult[countResult.length-1][7][0],
                    countResult[i][7][0]);

                //总收件数
                countResult[i][8][0] = String.valueOf(Integer.parseInt((countResult[i][8][0]==null?
                        "0":countResult[i][8][0])) + Integer.parseInt(dataEffectTable.get("receivetotal").toString()));
                if(null == countResult[countResult.length - 1][8]) {
                    countResult[countResult.length - 1][8] = new String[1];
                }
                countResult[countResult.length-1][8][0] = add2Data(countResult[countResult.length-1][8][0],
                    countResult[i][8][0]);
            }

            // Runs only after all other data has been added, so each 合计 covers both sources.
            // Example: 即办件 5, 承诺件 3 and 其他 2 give [2][0] = 10, and 提前 1, 按时 6 and 超期 0 give [3][0]
            // = 7. Each row's 合计 is also added into the 合计 of 总计.
            for(int i = 1; i < countResult.length - 1; i++) {
                int quickTotal = Integer.parseInt(countResult[i][2][1]==null? (countResult[i][2][1]= "0"):countResult[i][2][1]);
                int promiseTotal = Integer.parseInt(countResult[i][2][2]==null? (countResult[i][2][2]= "0"):countResult[i][2][2]);
                int promiseupTotal = Integer.parseInt(countResult[i][2][3]==null? (countResult[i][2][3]= "0"):countResult[i][2][3]);

                //综合统计，收件
                int itotal = quickTotal + promiseTotal + promiseupTotal;

                //综合统计总计
                countResult[i][2][0] = String.valueOf(itotal);
                countResult[countResult.length-1][2][0] = add2Data(
                        countResult[countResult.length-1][2][0],
                        countResult[i][2][0]);

                //得到内容进行加法运归
                int advancetotal = Integer.parseInt(countResult[i][3][1]);
                int intimetotal = Integer.parseInt(countResult[i][3][2]);
                int overtimetotal = Integer.parseInt(countResult[i][3][3]);
                int sum = advancetotal + intimetotal + overtimetotal;
                countResult[i][3][0] = String.valueOf(sum);
                countResult[countResult.length-1][3][0] = add2Data(
                        countResult[countResult.length-1][3][0],
                        countResult[i][3][0]);
            }
        }
        catch(SQLException ex) {
            // On SQLException the error is logged at debug level and the method still returns. The
            // result is null if a query fails before the grid is allocated, or otherwise the grid
            // as filled so far. A NumberFormatException from Integer.parseInt is not caught and
            // leaves the method.
            log.debug(ex.toString());
        }

        return countResult;
    }

    /**
     * 按事项获取综合统计
     * @param deptUnid
     * @return
     */
    public static String[][][] getApasServiceColligationByTime(String deptUnid,
            String startDate, String endDate) {
        //统计总计

        /*返回结果集Ary
         result[][][]  |result[i][j][k]
         |    归集设置为：每行为1个事项，第一行为列名首个部门为空的，
         第一行列:窗口事项     前期待办     本期收件     合计  即办件  承诺件  其他
         第二行列:服务事项名称             本期办结       合计  提前  按时  超期
         第三行列:服务事项名称             本期待办
         第四行列:服务事项名称             本期补件
         第五行列:服务事项名称             本期退件
         第六行列:服务事项名称             总受理数
         第七行列:服务事项名称             总收件数
         第->最一行： 服务事项名称为"总计"的数据为各统计项目的总数,
         合计项目（即收件合计，办结合计）

         如：总计      20      47      15     9     6    17           64        10    57      3
         统计项目为   前期待办，本期收件/合计/即/承/其，
         本期办结/提前/按时/超期
         */
        String[][][] countResult = null;

        //组合单位SQL语句
        // deptUnid becomes the " in('...')" fragment for the unit and its descendants.
        // getDeptUnidSql receives the raw id because getOrgUnitUnid escapes it itself.
        deptUnid = getDeptUnidSql(deptUnid);
        startDate = escapeSqlLiteral(startDate);
        endDate = escapeSqlLiteral(endDate);

        //处理中、待办统计条件
        String approveing = " or handlestate = '预审受理' or handlestate = '收件受理' or handlestate = '联办受理' or handlestate = '上报决定' or handlestate = '转报决定' or handlestate = '期限延长' or handlestate = '特殊程序' or handlestate = '计时暂停' ";

        // Uses the same window bounds and in-progress states as the department report. The
        // statements below group by servicename and put the unit filter first in each where
        // clause.
        String endTime = "23:59:59"; //截止时间

        String startTime = "00:00:01";//起始时间

        //得到前期待办的sql语句
        String preCount_A = new StringBuffer().append(
                "select servicename, count(*) as oldtotal from Apas_Info ").append(
                "where receivedeptid").append(deptUnid).append(
                " and (handlestate = '在办' ").append(approveing).append(
                ") and ").append(
                "createtime<'").append(startDate).append(" ").append(startTime).append(
                "' group by servicename order by servicename asc").toString();
        //综合统计sql语句(内查询)
        String comprehensiveCount_A = new StringBuffer().append(" where receivedeptid").
                append(deptUnid).
        append(" and  (createtime like '").append(startDate).append(" ").append(
                startTime).append("' or createtime>='").append(startDate).append(
                " ").append(startTime).append("') and ( createtime like '").append(
                endDate).append(" ").append(endTime).append("' or createtime<='").append(
                endDate).append(" ").append(endTime).append("')").
                append(" group by unid, servicename, servicetype ").
                append(" order by servicename asc ").toString();
        //综合统计sql语句(内查询)
        String comprehensiveCount_B = new StringBuffer().append(
                "select unid, servicename, servicetype, count(unid) as pertotal from Apas_Info ").
                append(comprehensiveCount_A).toString();
        //综合统计等产生sql语句(外查询)
        String comprehensiveCountSQL = new StringBuffer().append(
                "select servicename, servicetype, count(*) as itotal from (").
                append(comprehensiveCount_B).
                append(") group by servicename, servicetype order by servicename asc").
                toString();
        //查询sql语句(内查询)
        String sqlSQL_A = new StringBuffer().append(" where receivedeptid").
                append(deptUnid).
                append(" and  handlestate='办结' and (transacttime like '").
                append(startDate).append(" ").append(
                startTime).append("' or transacttime>='").append(
                startDate).append(" ").append(startTime).append(
                "') and ( transacttime like '").append(
                endDate).append(" ").append(endTime).append("' or transacttime<='").append(
                endDate).append(" ").append(endTime).append("')").
                append(" group by unid, servicename, effistate ").
                append(" order by servicename asc ").
                toString();

        //查询sql语句(内查询)
        String sqlSQL_B = new StringBuffer().append(
                "select unid, servicename, effistate, count(unid) as pertotal from Apas_Info ").
                append(sqlSQL_A).toString();
        //查询sql语句(外查询)
        String sqlSQL = new StringBuffer().append(
                "select servicename, effistate, count(*) as itotal from (").append(
                sqlSQL_B).append(
                ") group by servicename, effistate order by servicename asc").toString();
        //新接的件sql语句
        String newReceiveSQL = new StringBuffer().append(
                "select servicename, count(*) as newtotal from Apas_Info ").append(
                "where receivedeptid").append(deptUnid).append(" and ").append(
                "(handlestate = '在办' ").append(approveing).append(
                ") and createtime>='").append(startDate).append(" ").append(
                startTime).append("' and createtime<='").append(endDate).append(
                " ").append(endTime).append("' group by servicename order by servicename asc").
                toString();

        //补件、退件
        String adjunctAndRefuseSQL = new StringBuffer().append(
                "select servicename, handlestate, count(*) as itotal from Apas_Info ").
                append(" where receivedeptid").
                append(deptUnid).append(" and  ").
                append("(handlestate like '%补件%' or handlestate like '%退件%') and (").append(
                "curstime like '").append(startDate).append(" ").append(
                startTime).append("' or curstime>='").append(startDate).append(
                " ").append(startTime).append("') and ( curstime like '").append(
                endDate).append(" ").append(endTime).append("' or curstime<='").append(
                endDate).append(" ").append(endTime).append(
                "') group by servicename, handlestate order by servicename asc").
                toString();

        // The SQL fill steps for 本期收件 and 本期办结 write only the service rows. Their 总计 cells are
        // built later, once per row, from each row's final values after the other data is added.
        // 前期待办, 本期待办, 补件 and 退件 are still added to 总计 as they are filed.
        try {
            //取出部门
            String notRecAryStr = "select distinct s.servicename, (select count(*) from apas_info where handlestate!='收件' " +
                    "and handlestate!='预审' and receivedeptid"+deptUnid+" " +
                    "and createtime>='" + startDate + " " + startTime + "' and createtime<='" + endDate + " " + endTime + "' " +
                    "and servicename=s.servicename) as doreceive, " +
                    "(select count(*) from apas_info where receivedeptid"+deptUnid+" " +
                    "and createtime>='" + startDate + " " + startTime + "' and createtime<='" + endDate + " " + endTime + "' " +
                    "and servicename=s.servicename) from apas_info a," +
                    "(select servicename from apas_service where deptunid"+deptUnid+" ) s " +
                    "where s.servicename=a.servicename(+)";
            // Services come from apas_service for the unit and its descendants. The (+) outer join
            // keeps services that have no Apas_Info rows. The two counts, doreceive for slot 7 and
            // the unnamed one for slot 8, are limited to the unit subtree and the date window, as
            // in the department report.
            String[][] serviceAry = JDBCTool.doSQLQuery(notRecAryStr);

            //处理部门
            String[] deptTmp = new String[serviceAry.length];
            String[] deptTotal = new String[serviceAry.length];
            String[] deptUnReceiveTotal = new String[serviceAry.length];
            for(int i = 0; i < serviceAry.length; i++) {
                deptTmp[i] = serviceAry[i][0];
                deptUnReceiveTotal[i] = serviceAry[i][1];
                deptTotal[i] = serviceAry[i][2];
            }

            //遍历结构:result[行][列][内]
            countResult = new String[deptTmp.length > 1? (deptTmp.length + 1) : 1][9][];
            // Rows 1 through length-2 are the services at the same index of serviceAry, and the
            // last row is 总计. With index 0 alone, the grid is just the header row. Only services
            // returned by the query above get rows.
            for(int i = 1; i < countResult.length - 1; i++) {
                countResult[i][0] = new String[] {deptTmp[i]};
                // doreceive becomes 总受理数 and the unnamed count becomes 总收件数. Other-data figures
                // are added to both later.
                countResult[i][7] = new String[] {deptUnReceiveTotal[i]};//总受理数
                countResult[i][8] = new String[] {deptTotal[i]};//总收件总数
            }

            countResult[countResult.length - 1][0] = new String[]{"总计"};//窗口部门总计

            //部门统计显示表头
            countResult[0][0] = new String[] {"审批事项"};
            //前期待办
            countResult[0][1] = new String[] {"前期待办"};
            //本期收件/合计(即办件/承诺件/其他)/
            countResult[0][2] = new String[] {"本期收件", "合计", "即办件", "承诺件", "其他"};
            //本期办结(合计(提前/按时/超期))
            countResult[0][3] = new String[] {"本期办结", "合计", "提前", "按时", "超期"};
            //本期待办
            countResult[0][4] = new String[] {"本期待办"};
            //本期补件
            countResult[0][5] = new String[] {"本期补件"};
            //本期退件
            countResult[0][6] = new String[] {"本期退件"};



            //总受理数
            countResult[0][7] = new String[] {"总受理数"};
            //总收件数
            countResult[0][8] = new String[] {"总收件数"};

            //对部门的相关数据赋值
            String deptQueryResult[][] = null;
            //前期待办
            deptQueryResult = JDBCTool.doSQLQuery(preCount_A);
            // 前期待办 by service: in-progress rows created before the window, matched by service name
            // and added to 总计 as they are filed.
            for(int i = 1; i < deptQueryResult.length; i++) {
                String tmpDept = deptQueryResult[i][0];
                String tmpPreTotal = deptQueryResult[i][1];

                for(int j = 1; j < countResult.length - 1; j++) {
                    if(countResult[j][1] == null) {
                        countResult[j][1] = new String[1];
                    }
                    if(countResult[countResult.length - 1][1] == null) {
                        countResult[countResult.length - 1][1] = new String[1];
                    }

                    if(tmpDept.equals(countResult[j][0][0])) {
                        countResult[j][1][0] = tmpPreTotal;
                        countResult[countResult.length-1][1][0] = add2Data(
                                countResult[countResult.length-1][1][0],
                                tmpPreTotal);
                    }
                }
            }
            //综合统计
            deptQueryResult = JDBCTool.doSQLQuery(comprehensiveCountSQL);
            // 本期收件 by service. Each category value is written only to the service row here. 总计 for
            // slot 2 is built after the other data is added.
            for(int i = 1; i < deptQueryResult.length; i++) {
                String tmpDept = deptQueryResult[i][0];
                String tmpType = deptQueryResult[i][1];
                String tmpTotal = deptQueryResult[i][2];

                for(int j = 1; j < countResult.length - 1; j++) {
                    if(countResult[j][2] == null) {
                        countResult[j][2] = new String[4];
                    }

                    if(countResult[countResult.length - 1][2] == null) {
                        countResult[countResult.length - 1][2] = new String[4];
                    }

                    if(tmpDept.equals(countResult[j][0][0])) {
                        if(tmpType.equals("即办件")) {
                            countResult[j][2][1] = tmpTotal;
                        }
                        else if(tmpType.equals("承诺件")) {
                            countResult[j][2][2] = tmpTotal;
                        }
                        else {
                            countResult[j][2][3] = tmpTotal;
                        }
                    }
                }
            }
            //统计办结情况
            deptQueryResult = JDBCTool.doSQLQuery(sqlSQL);
            //按部门排列的结果集
            for(int i = 1; i < deptQueryResult.length; i++) {
                //部门、服务类型、总数
                String tmpDept = deptQueryResult[i][0];
                String tmpType = deptQueryResult[i][1];
                String tmpTotal = deptQueryResult[i][2];

                //组装数据结构返回
                for(int j = 1; j < countResult.length - 1; j++) {
                    if(countResult[j][3] == null) {
                        countResult[j][3] = new String[4];
                    }
                    if(countResult[countResult.length - 1][3] == null) {
                        countResult[countResult.length - 1][3] = new String[4];
                    }

                    // effistate is compared exactly here, with no trim or case folding. Other
                    // values are ignored.
                    if(tmpDept.equals(countResult[j][0][0])) {
                        if(tmpType.equals("提前")) {
                            countResult[j][3][1] = tmpTotal;
                        }
                        if(tmpType.equals("按时")) {
                            countResult[j][3][2] = tmpTotal;
                        }
                        if(tmpType.equals("超期")) {
                            countResult[j][3][3] = tmpTotal;
                        }
                    }
                }
            }
            //本期待办
            deptQueryResult = JDBCTool.doSQLQuery(newReceiveSQL);
            // 本期待办 by service: in-progress rows created within the window. The other-data
            // accepttotal is added to this slot later.
            for(int i = 1; i < deptQueryResult.length; i++) {
                String tmpDept = deptQueryResult[i][0];
                String tmpTotal = deptQueryResult[i][1];

                for(int j = 1; j < countResult.length - 1; j++) {
                    if(countResult[j][4] == null) {
                        countResult[j][4] = new String[1];
                    }
                    if(countResult[countResult.length - 1][4] == null) {
                        countResult[countResult.length - 1][4] = new String[1];
                    }

                    if(tmpDept.equals(countResult[j][0][0])) {
                        countResult[j][4][0] = tmpTotal;

                        countResult[countResult.length - 1][4][0] =
                            add2Data(countResult[countResult.length - 1][4][0],
                            tmpTotal);

                    }
                }
            }
            //统计，补件，退件情况
            deptQueryResult = JDBCTool.doSQLQuery(adjunctAndRefuseSQL);
            // The same handlestate mapping as the department report: three 补件 forms go to slot 5
            // and two 退件 forms go to slot 6.
            for(int i = 1; i < deptQueryResult.length; i++) {
                String tmpDept = deptQueryResult[i][0];
                String tmpType = deptQueryResult[i][1];
                String tmpTotal = deptQueryResult[i][2];

                for(int j = 1; j < countResult.length - 1; j++) {
                    if(countResult[j][5] == null) {
                        countResult[j][5] = new String[1];
                    }
                    if(countResult[j][6] == null) {
                        countResult[j][6] = new String[1];
                    }
                    if(countResult[countResult.length - 1][5] == null) {
                        countResult[countResult.length - 1][5] = new String[1];
                    }
                    if(countResult[countResult.length - 1][6] == null) {
                        countResult[countResult.length - 1][6] = new String[1];
                    }

                    if(tmpDept.equals(countResult[j][0][0])) {
                        if(tmpType.equals("补件") || tmpType.equals("收件补件") || tmpType.equals("预审补件")) {
                            countResult[j][5][0] = tmpTotal;

                            countResult[countResult.length - 1][5][0] =
                                add2Data(countResult[countResult.length - 1][5][0],
                                tmpTotal);
                        }
                        if(tmpType.equals("退件") || tmpType.equals("收件退件")) {
                            countResult[j][6][0] = tmpTotal;

                            countResult[countResult.length - 1][6][0] =
                                add2Data(countResult[countResult.length - 1][6][0],
                                tmpTotal);
                        }
                    }
                }
            }
            //当设置值有”“空，NULL值时初始化赋值为0
            for(int i = 1; i < countResult.length; i++) {
                // The same zero-fill as the department report. Afterwards every cell holds a
                // service name or a numeric string.
                for(int j = 0; j < countResult[i].length; j++) {
                    if(null == countResult[i][j]) {
                        if(j != 2 && j != 3) {
                            countResult[i][j] = new String[1];
                        }
                        else {
                            countResult[i][j] = new String[4];
                        }
                    }

                    for(int k = 0; k < countResult[i][j].length; k++){
                        if(null == countResult[i][j][k] || countResult[i][j][k].equals("")) {
                            countResult[i][j][k] = "0";
                        }
                    }
                }
            }

            //加上其他相应的数据
            for(int i = 1; i < countResult.length - 1; i++) {
                // Each service row takes figures from three sources: advanceTable, dataEffectTable
                // and the apas_otherdata grouping from otherDataServiceCount. The 总计 cells for
                // slots 2, 3, 7 and 8 are then built from the row's final values.
                String servicename = countResult[i][0][0];
                // Its accepttotal goes into this row's slot 4 (本期待办) and the total row's, while the
                // department report adds the same kind of value to slot 1.
                Hashtable advanceTable = ApproveEffectCountManager.
                        getAllOtherDataEffect(servicename, "%", startDate);

                //本期待办加上其他件的收件总数
                countResult[i][4][0] = String.valueOf(Integer.parseInt(countResult[i][4][0]) +
                        Integer.parseInt(advanceTable.get("accepttotal").toString()));
                // Slot 4 of 总计 already holds the SQL 本期待办 sum, so only accepttotal is added.
                countResult[countResult.length - 1][4][0] = add2Data(countResult[countResult.length - 1][4][0],
                        advanceTable.get("accepttotal").toString());
                Hashtable dataEffectTable = ApproveEffectCountManager.
                        getAllOtherDataEffect(servicename, startDate, endDate);

                // The result does not depend on the current row. It is null when its query fails,
                // and the check below handles that case.
                String[][] resultTmpAry = otherDataServiceCount(deptUnid, startDate, endDate);
                //正逆查询加收件办结数量
                HashMap hData = new HashMap();
                // hData maps each trimmed service name to its row index in resultTmpAry, stored as
                // a String, so each lookup below parses it back with Integer.parseInt. The scan
                // starts at index 0. If two names trim to the same text, the later index is kept.
                if(null != resultTmpAry && resultTmpAry.length > 0) {
                    for(int k = 0; k < resultTmpAry.length; k++) {
                        hData.put(resultTmpAry[k][0].trim(), String.valueOf(k));
                    }
                }
                //加办件、承诺件、其他
                if(null != hData && !hData.isEmpty() &&
                        hData.containsKey(countResult[i][0][0].trim()) == true) {
                    //提前
                    countResult[i][3][1] = add2Data(countResult[i][3][1],
                            (resultTmpAry[Integer.parseInt(hData.get(countResult[i][0][
                        0].trim()).toString())][2]));
                    //按时、超期
                    countResult[i][3][2] = add2Data(countResult[i][3][2],
                            (resultTmpAry[Integer.parseInt(hData.get(countResult[i][0][
                        0].trim()).toString())][3]));
                    // Columns are read by position from otherDataServiceCount's select list.
                    // Columns 2, 3 and 4 (提前, 按时, 超期) go into slot 3. Columns 6, 7 and 8 (即办件,
                    // 承诺件, 上报件) go into slot 2 as 即办件, 承诺件 and 其他. Column 9 goes into slot 7 and
                    // column 5 into slot 8. add2Data turns a null sum into 0.
                    countResult[i][3][3] = add2Data(countResult[i][3][3],
                            (resultTmpAry[Integer.parseInt(hData.get(countResult[i][0][
                        0].trim()).toString())][4]));
                    //即办件
                    countResult[i][2][1] = add2Data(countResult[i][2][1],
                            (resultTmpAry[Integer.parseInt(hData.get(countResult[i][0][
                        0].trim()).toString())][6]));
                    //承诺件
                    countResult[i][2][2] = add2Data(countResult[i][2][2],
                            (resultTmpAry[Integer.parseInt(hData.get(countResult[i][0][
                        0].trim()).toString())][7]));
                    //其他
                    countResult[i][2][3] = add2Data(countResult[i][2][3],
                            (resultTmpAry[Integer.parseInt(hData.get(countResult[i][0][
                        0].trim()).toString())][8]));

                    countResult[i][7][0] = add2Data(resultTmpAry[Integer.parseInt(hData.get(countResult[i][0][
                        0].trim()).toString())][9],
                        countResult[i][7][0]);//总受理

                    countResult[i][8][0] = add2Data(resultTmpAry[Integer.parseInt(hData.get(countResult[i][0][
                        0].trim()).toString())][5],
                        countResult[i][8][0]);//总收件
                }
                //综合统计-收件
                countResult[i][2][1] = String.valueOf(Integer.parseInt((countResult[i][2][1]==null?
                        "0":countResult[i][2][1])) +
                        Integer.parseInt(dataEffectTable.get("quicktotal").toString()));
                countResult[i][2][2] = String.valueOf(Integer.parseInt((countResult[i][2][2]==null?
                        "0":countResult[i][2][2])) +
                        Integer.parseInt(dataEffectTable.get("promisetotal").toString()));
                countResult[i][2][3] = String.valueOf(Integer.parseInt((countResult[i][2][3]==null?
                        "0":countResult[i][2][3])) +
                        Integer.parseInt(dataEffectTable.get("promiseuptotal").toString()));
                //窗口部门总计相应的数据
                countResult[countResult.length-1][2][1] =
                    add2Data((countResult[countResult.length-1][2][1]==null?
                        "0":countResult[countResult.length-1][2][1]),
                    countResult[i][2][1]);
                // 总计 takes the row's full value for each category, because the SQL step did not
                // total slots 2 and 3 for services. Example: a row with 即办件 4 from SQL, 1 from
                // apas_otherdata and 2 from dataEffectTable adds 7.
                countResult[countResult.length-1][2][2] =
                    add2Data((countResult[countResult.length-1][2][2]==null?
                        "0":countResult[countResult.length-1][2][2]),
                    countResult[i][2][2]);
                countResult[countResult.length-1][2][3] =
                    add2Data((countResult[countResult.length-1][2][3]==null?
                        "0":countResult[countResult.length-1][2][3]),
                    countResult[i][2][3]);

                //综合统计，提前、按时、超期
                countResult[i][3][1] = String.valueOf(Integer.parseInt((countResult[i][3][1]==null?
                        "0":countResult[i][3][1])) +
                        Integer.parseInt(dataEffectTable.get("advancetotal").toString()));//办结的提前
                countResult[i][3][2] = String.valueOf(Integer.parseInt((countResult[i][3][2]==null?
                        "0":countResult[i][3][2])) +
                        Integer.parseInt(dataEffectTable.get("intimetotal").toString()));//办结按时
                countResult[i][3][3] = String.valueOf(Integer.parseInt((countResult[i][3][3]==null?
                        "0":countResult[i][3][3])) +
                        Integer.parseInt(dataEffectTable.get("overtimetotal").toString()));//办结的超期件
                //窗口部门总计相应的数据
                countResult[countResult.length-1][3][1] =
                    add2Data((countResult[countResult.length-1][3][1]==null?
                        "0":countResult[countResult.length-1][3][1]),
                    countResult[i][3][1]);
                countResult[countResult.length-1][3][2] =
                    add2Data((countResult[countResult.length-1][3][2]==null?
                        "0":countResult[countResult.length-1][3][2]),
                    countResult[i][3][2]);
                countResult[countResult.length-1][3][3] =
                    add2Data((countResult[countResult.length-1][3][3]==null?
                        "0":countResult[countResult.length-1][3][3]),
                    countResult[i][3][3]);

                //总受理数
                countResult[i][7][0] = String.valueOf(Integer.parseInt((countResult[i][7][0]))
                        + Integer.parseInt(dataEffectTable.get("accepttotal").toString()));
                // As in the department report, slots 7 and 8 of 总计 accumulate each row's final
                // value.
                if(null == countResult[countResult.length - 1][7]) {
                    countResult[countResult.length - 1][7] = new String[1];
                }

                countResult[countResult.length-1][7][0] = add2Data(countResult[countResult.length-1][7][0],
                    countResult[i][7][0]);
                //总收件数
                countResult[i][8][0] = String.valueOf(Integer.parseInt((countResult[i][8][0]))
                        + Integer.parseInt(dataEffectTable.get("receivetotal").toString()));

                if(null == countResult[countResult.length - 1][8]) {
                    countResult[countResult.length - 1][8] = new String[1];
                }

                countResult[countResult.length-1][8][0] = add2Data(countResult[countResult.length-1][8][0],
                    countResult[i][8][0]);
            }   //end  for(int i = 1; i < countResult.length - 1; i++)

            // After all sources are in, each 合计 is summed from the three categories of slots 2 and
            // 3 and added to 总计.
            for(int i = 1; i < countResult.length - 1; i++) {
                int quickTotal = Integer.parseInt(countResult[i][2][1]==null? (countResult[i][2][1]= "0"):countResult[i][2][1]);
                int promiseTotal = Integer.parseInt(countResult[i][2][2]==null? (countResult[i][2][2]= "0"):countResult[i][2][2]);
                int promiseupTotal = Integer.parseInt(countResult[i][2][3]==null? (countResult[i][2][3]= "0"):countResult[i][2][3]);

                //综合统计，收件
                int itotal = quickTotal + promiseTotal + promiseupTotal;

                //综合统计总计
                countResult[i][2][0] = String.valueOf(itotal);
                countResult[countResult.length-1][2][0] = add2Data(
                        countResult[countResult.length-1][2][0],
                        countResult[i][2][0]);

                //得到内容进行加法运归
                int advancetotal = Integer.parseInt(countResult[i][3][1]==null? (countResult[i][3][1]= "0"):countResult[i][3][1]);
                int intimetotal = Integer.parseInt(countResult[i][3][2]==null? (countResult[i][3][2]= "0"):countResult[i][3][2]);
                int overtimetotal = Integer.parseInt(countResult[i][3][3]==null? (countResult[i][3][3]= "0"):countResult[i][3][3]);
                int sum = advancetotal + intimetotal + overtimetotal;
                countResult[i][3][0] = String.valueOf(sum);
                countResult[countResult.length-1][3][0] = add2Data(
                        countResult[countResult.length-1][3][0],
                        countResult[i][3][0]);
            }
        }   //end try{
        catch(SQLException ex) {
            // The same handling as the department report: the error is logged at debug level, and
            // the method returns null or the grid as filled so far.
            log.debug(ex.toString());
        }

        return countResult;
    }

    /**
     * 将两个String类型的字符串相加成
     * @param value1    替Long型字符串
     * @param value2    求Long型字符串
     * @return          相加后，返回String类型结果
     */
    public static String add2Data(String value1, String value2) {
        // Sums two integer strings as longs. null, "" and the text "null" count as 0, which lets
        // an empty cell start a running total: add2Data(null, "7") gives "7", and add2Data("12",
        // "30") gives "42". Other non-integer text, such as "1.5" or a value with spaces, makes
        // Long.parseLong throw NumberFormatException.
        Long lvalue1 = new Long(0);
        Long lvalue2 = new Long(0);

        //NULL预处理
        if(null == value1 || value1.equals("") || value1.equals("null")) {
            value1 = "0";
        }
        if(null == value2 || value2.equals("") || value2.equals("null")) {
            value2 = "0";
        }
        //加法运归
        lvalue1 = Long.parseLong(value1);
        lvalue2 = Long.parseLong(value2);

        // The long addition wraps to a negative value without an error if the sum passes
        // Long.MAX_VALUE.
        return String.valueOf(lvalue1 + lvalue2);
    }

    /**
     * 添加数组长度
     * @param oAry      原有的数组
     * @param days      工作日天数
     * @param startDate 开始日期
     * @param endDate   结束日期
     * @return          返回添加完的数据
     */
    public static String[][][] addAryLength(String[][][] oAry, int days,
            String startDate, String endDate) {
        // Returns null unless oAry has a header row and at least one more row. Callers passing a
        // report that failed to build get null back.
        String[][][] returnValue = null;
        if(null != oAry && oAry.length > 1) {
            // The new grid has one extra row and as many slots as oAry's header row. That must be
            // at least 9, because slots 7 and 8 are written below.
            returnValue = new String[oAry.length + 1][oAry[0].length][];

            //复制数据
            for(int i = 0; i < oAry.length; i++){
                if(null != oAry[i] && oAry[i].length > 0) {
                    for(int j = 0; j < oAry[i].length; j++) {
                        if(null != oAry[i][j] && oAry[i][j].length > 0) {
                            // Each original row gets new inner arrays holding the same String
                            // elements, so changing returnValue's arrays leaves oAry untouched.
                            // The appended row's slot j is reallocated for every row that has a
                            // non-empty slot j. If the original last row has that slot, the
                            // appended slot ends with its length and is filled with "". Otherwise
                            // it keeps the array from the latest earlier row that had it, with
                            // null elements.
                            returnValue[oAry.length][j] = new String[oAry[i][j].length];
                            returnValue[i][j] = new String[oAry[i][j].length];
                            for(int k = 0; k < oAry[i][j].length; k++) {
                                if(i == (oAry.length - 1)) {
                                    returnValue[oAry.length][j][k] = "";
                                }
                                returnValue[i][j][k] = oAry[i][j][k];
                            }
                        }
                    }
                }
            }
            //添加值，平均值
            returnValue[oAry.length][0] = new String[] {"从" + startDate + "到" + endDate + "共" + days + "个工作日，平均每天处理数"};
            // The averages divide the original last row, the 总计 row of a report, by days, and
            // round half up. 64 over 20 days is 3.2, which gives 3, and 70 over 20 is 3.5, which
            // gives 4. A days value of 0 produces an infinite or NaN double, and getRound then
            // throws NumberFormatException.
            returnValue[oAry.length][7] = new String[] {String.valueOf(getRound(Double.parseDouble(returnValue[oAry.length - 1][7][0]) / days))};
            // Only slots 7 and 8 get averages. The appended row's other slots keep the blanks set
            // while copying, apart from the label in slot 0.
            returnValue[oAry.length][8] = new String[] {String.valueOf(getRound(Double.parseDouble(returnValue[oAry.length - 1][8][0]) / days))};
        }   //end if(null != oAry && oAry.length > 1)

        return returnValue;
    }

    /**
     * 四舍五入取整
     * @param value
     * @return
     */
    public static int getRound(double value) {
        int retValue = 0;
        // new BigDecimal(double) keeps the double's exact binary value, and ROUND_HALF_UP rounds
        // halves away from zero: 2.5 gives 3, -2.5 gives -3 and 2.49 gives 2. intValue keeps only
        // the low 32 bits when the result is outside int range. NaN or infinity makes the
        // BigDecimal constructor throw NumberFormatException.
        BigDecimal bigValue = new BigDecimal(value);
        retValue = bigValue.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();

        return retValue;
    }

    /**
     * 其他数据导入后，分事项的统计办结情况
     * @param deptunid
     * @param startdate
     * @param enddate
     * @return                 返回审批事项收件的数量
     */
    public static String[][] otherDataServiceCount(String deptunid, String startdate, String enddate) {

        // deptunid must be an SQL fragment such as " in('a','b')", which is appended directly
        // after the column name. The dates are compared with >= and <=, which do no wildcard
        // matching: the start date alone takes its whole day, and the trailing % on the end date
        // sorts after the end day's times. The caller reads columns by position, not by their
        // aliases.
        String sql = new StringBuffer().append("select servicename 服务事项,sum(transactcount) 总完成数,sum(ecount1) 提前,sum(ecount2) 按时,sum(ecount3) 超期, ").
                     append("sum(acceptcount) 总收件数,sum(count1) 即办件,sum(count2) 承诺件,sum(count3) 上报件,sum(receivecount) 总受理数 ").
                     append(" from apas_otherdata ").
                     append(" where servicename is not null and servicename<>'''' and deptunid").append(deptunid).
                     append(" and accepttime>='").append(escapeSqlLiteral(startdate)).append("'").
                     append(" and accepttime<='").append(escapeSqlLiteral(enddate)).append("%'").
                     append(" group by servicename").
                     toString();
        // Returns null after a debug log when the query throws SQLException. The service report
        // checks for null before indexing the result.
        String[][] selectData = null;
        try {
            selectData = JDBCTool.doSQLQuery(sql);
        }
        catch(SQLException e) {
            log.debug(e.toString());
        }

        return selectData;
    }

    /**
     * 组合unid
     * @param deptUnid
     * @return
     */
    private static String getDeptUnidSql(String deptUnid) {
        // A null, blank or "null" id is replaced with the empty string and then goes through the
        // same lookup as any other id.
        if(null == deptUnid || deptUnid.trim().equals("null") || deptUnid.trim().equals("")) {
            deptUnid = "";
            log.debug("deptunid：为" + deptUnid);
        }
        //查询 deptunid in ('','',..,)
        String tmp = "','";
        // Builds the fragment from getOrgUnitUnid's list, where each id is followed by the
        // separator "','". For a unit U with children C1 and C2, the list is "U','C1','C2','". The
        // trailing separator is cut, and the result is " in('U','C1','C2')".
        String ssql = " in('";
        String orunid = getOrgUnitUnid(deptUnid, tmp);

        if(null != orunid) {
            ssql += orunid.substring(0, orunid.length() - tmp.length());
        }
        ssql += "')";

        return ssql;
    }

    /**
     * 递归机构所属
     * @param unid
     * @param tmp
     * @return
     */
    private static String getOrgUnitUnid(String unid, String tmp) {
        // Lists unid and every unit below it through tbl_unit.belongto, depth first: the unit
        // comes first, then each child's subtree in query order. Each id is escaped once, in its
        // own call, and followed by tmp.
        String sql = "select unid from tbl_unit where belongto = '" + escapeSqlLiteral(unid) + "'";
        String[][] retAry = null;
        String retStr = escapeSqlLiteral(unid) + tmp;
        try {
            retAry = UMJDBCTool.doSQLQuery(sql);

        }
        catch(SQLException ex) {
            // If the child query fails, the unit itself is still returned, without its
            // descendants.
            log.debug(ex.getMessage());
        }
        if(null != retAry && retAry.length > 0) {
            // Index 0 is skipped, as in the other loops over query results. Each child id is
            // passed in unescaped because the recursive call escapes it for its own query and
            // prefix. The belongto links must form a tree, since no visited set is kept.
            for(int i = 1; i < retAry.length; i++){
                retStr += getOrgUnitUnid(retAry[i][0], tmp);
            }
        }
        return retStr;
    }

    /**
     * 转义SQL字符串常量中的单引号
     * @param value
     * @return
     */
    private static String escapeSqlLiteral(String value) {
        // Doubling each single quote keeps the value inside its quoted SQL literal: a'b becomes
        // a''b. null stays null, and when appended with + or to a StringBuffer it becomes the text
        // null.
        return value == null ? null : value.replace("'", "''");
    }
}
