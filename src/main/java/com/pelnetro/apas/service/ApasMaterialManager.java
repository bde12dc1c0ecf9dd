/*
 * Static helpers that store and query ApasMaterial through HibernateWrapper. Save and update pass
 * the object through. Each lookup or delete builds an HQL string, first running the value through
 * escapeSql, which doubles single quotes (O'Neil becomes O''Neil) before quoting it in.
 */
package com.pelnetro.apas.service;

import com.pelnetro.db.HibernateWrapper;

import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

public class ApasMaterialManager {

    public static boolean doSave(ApasMaterial apasmaterial) {
        return HibernateWrapper.addObject(apasmaterial);
    }

    public static boolean doUpdate(ApasMaterial apasmaterial) {
        return HibernateWrapper.updateObject(apasmaterial);
    }

    public static ApasMaterial doFindByUnid(String unid) {
        String sql = "";
        sql = "select apasmaterial from ApasMaterial as apasmaterial where unid = '" + StringEscapeUtils.escapeSql(unid) + "'";
        return (ApasMaterial)HibernateWrapper.queryOneObject(sql);
    }

    /**
     * Returns the materials of one service as a raw List sorted by sortid ascending, so callers
     * receive them in that order.
     */
    public static List doFindByServiceunid(String serviceId) {
        String sql = "";
        sql = "select apasmaterial from ApasMaterial as apasmaterial where serviceunid = '" + StringEscapeUtils.escapeSql(serviceId) + "'";
        sql += " order by sortid asc";
        return HibernateWrapper.queryObjectList(sql);
    }

    /**
     * Matches on service and infoname together and returns a single object cast to ApasMaterial.
     */
    public static ApasMaterial doFindByServiceIdAndName(String serviceid, String infoname) {
        String sql = "";
        sql = "select apasmaterial from ApasMaterial as apasmaterial where serviceunid = '" + StringEscapeUtils.escapeSql(serviceid)
                + "' and infoname='" + StringEscapeUtils.escapeSql(infoname) + "'";
        return (ApasMaterial)HibernateWrapper.queryOneObject(sql);
    }
    
    /**
     * Same pairing, but on attachcode, which the full ApasMaterial constructor leaves null.
     */
    public static ApasMaterial doFindByServiceIdAndCode(String serviceid, String attachcode) {
        String sql = "";
        sql = "select apasmaterial from ApasMaterial as apasmaterial where serviceunid = '" + StringEscapeUtils.escapeSql(serviceid)
                + "' and attachcode='" + StringEscapeUtils.escapeSql(attachcode) + "'";
        return (ApasMaterial)HibernateWrapper.queryOneObject(sql);
    }

    public static boolean doDelete(String unid) {
        String sql = "";
        sql = "select apasmaterial from ApasMaterial as apasmaterial where unid = '" + StringEscapeUtils.escapeSql(unid) + "'";
        return HibernateWrapper.deleteObjectsHql(sql);
    }

    /**
     * A null array returns false at once. Otherwise each unid gets its own query, in input order,
     * and deleteMultiSql runs them all.
     */
    public static boolean doDelete(String[] unids) {
        if (unids == null) return false;
        String[] sql = new String[unids.length];
        for (int i = 0; i < unids.length; i++) {
            sql[i] = "select apasmaterial from ApasMaterial as apasmaterial where unid = '" + StringEscapeUtils.escapeSql(unids[i]) + "'";
        }
        return HibernateWrapper.deleteMultiSql(sql);
    }

}
