/*
 * Reads one column from tbl_doc_xml for a given unid: getXMLByUnid returns the stored XML content
 * and getFormByUnid returns the form id. Each builds a quoted SQL string and runs it through
 * JDBCTool. Both store the result table in the shared ss field, so each call overwrites the
 * previous one and one instance should not serve concurrent calls.
 */
package com.pelnetro.apas.form;

import com.pelnetro.db.JDBCTool;

import java.sql.SQLException;

public class FormXmlGet {

    /**
     * Result table of the most recent query; both readers take their value from row 1, column 0,
     * not from row 0.
     */
    private String[][] ss;


    /** 
     * 获取固定xml格式内容的方法,返回String格式的xml内容
     * @param unid  表单的UNID
     * @return String
     */

    public String getXMLByUnid(String unid) {
        String result = null;
        StringBuffer sbSQL = new StringBuffer();
        sbSQL.append("select content from tbl_doc_xml where unid='");
        sbSQL.append(escapeSql(unid));
        sbSQL.append("'");
        try {
            ss = JDBCTool.doSQLQuery(sbSQL.toString());
            if (ss != null && !ss.equals("")) {
                // A value is returned only when the table has at least two rows; with one row or
                // none the method returns null.
                if (ss.length > 1) {
                    result = new String(ss[1][0]);
                }
            }


        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 获取对应表单的ID，如果找不到，则return null
     * @param unid
     * @return String
     */
    public String getFormByUnid(String unid) {
        String result = null;
        StringBuffer sbSQL = new StringBuffer();
        sbSQL.append("select formid from tbl_doc_xml where unid='");
        sbSQL.append(escapeSql(unid));
        sbSQL.append("'");
        try {
            ss = JDBCTool.doSQLQuery(sbSQL.toString());
            if (ss != null && !ss.equals("")) {
                if (ss.length > 1) {
                    result = new String(ss[1][0]);
                }
            }


        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escapeSql(String value) {
        // Doubling each single quote keeps the value inside the quoted literal, so a'b becomes
        // a''b; null passes through as null.
        return value == null ? null : value.replace("'", "''");
    }
}
