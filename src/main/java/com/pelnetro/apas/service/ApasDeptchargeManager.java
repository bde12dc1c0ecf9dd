/*
 * Static data-access helpers for ApasDeptcharge, all delegating to HibernateWrapper. Save and
 * update pass the object straight through. Find and delete build an HQL query on unid, first
 * running the value through escapeSql, which doubles single quotes (a'b becomes a''b) before the
 * value is quoted into the string.
 */
package com.pelnetro.apas.service;

import com.pelnetro.db.HibernateWrapper;

import org.apache.commons.lang.StringEscapeUtils;

public class ApasDeptchargeManager {

    public static boolean doSave(ApasDeptcharge apasdeptcharge) {
        return HibernateWrapper.addObject(apasdeptcharge);
    }

    public static boolean doUpdate(ApasDeptcharge apasdeptcharge) {
        return HibernateWrapper.updateObject(apasdeptcharge);
    }

    public static ApasDeptcharge doFindByUnid(String unid) {
        String sql = "";
        sql = "select apasdeptcharge from ApasDeptcharge as apasdeptcharge where unid = '" + StringEscapeUtils.escapeSql(unid) + "'";
        return (ApasDeptcharge)HibernateWrapper.queryOneObject(sql);
    }

    /**
     * Deletes whatever the unid query matches and returns the flag from deleteObjectsHql.
     */
    public static boolean doDelete(String unid) {
        String sql = "";
        sql = "select apasdeptcharge from ApasDeptcharge as apasdeptcharge where unid = '" + StringEscapeUtils.escapeSql(unid) + "'";
        return HibernateWrapper.deleteObjectsHql(sql);
    }

    /**
     * A null array returns false without touching the database. Otherwise one query is built per
     * unid, in input order, and all of them go to deleteMultiSql together.
     */
    public static boolean doDelete(String[] unids) {
        if (unids == null) return false;
        String[] sql = new String[unids.length];
        for (int i = 0; i < unids.length; i++) {
            sql[i] = "select apasdeptcharge from ApasDeptcharge as apasdeptcharge where unid = '" + StringEscapeUtils.escapeSql(unids[i]) + "'";
        }
        return HibernateWrapper.deleteMultiSql(sql);
    }

}
