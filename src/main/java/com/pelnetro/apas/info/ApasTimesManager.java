/*
 * Persists and queries ApasTimes through HibernateWrapper using hand-built HQL. Every key runs
 * through escape before it is placed inside a quoted literal, and deletes pass select queries
 * naming the rows rather than objects. The batch methods turn an array into a parallel array of
 * actions or queries and make one wrapper call, returning a single boolean for the whole batch.
 */
package com.pelnetro.apas.info;

import com.pelnetro.db.HibernateWrapper;

import java.util.List;

public class ApasTimesManager {

    /**
     * 单个保存ValueObject，成功返回true，否则返回false
     * @param apastimes ApasTimes
     * @return boolean
     */
    public static boolean doSave(ApasTimes apastimes) {
        return HibernateWrapper.addObject(apastimes);
    }

    /**
     * 多个保存ApasTimes
     * @param apastimes ApasTimes[]
     * @return 成功返回true，否则返回false
     */
    public static boolean doSave(ApasTimes[] apastimes) {
        // The whole array goes to addObject at once, and one boolean comes back for the batch.
        return HibernateWrapper.addObject(apastimes);
    }

    /** 更新ValueObject </br>
     * 成功返回true，否则返回false</br>
     * @param apastimes ApasTimes
     * @return boolean</br>
     */
    public static boolean doUpdate(ApasTimes apastimes) {
        return HibernateWrapper.updateObject(apastimes);
    }

    /** 多个更新ValueObject </br>
     * 成功返回true，否则返回false</br>
     * @param apastimes ApasTimes[]</br>
     * @return boolean</br>
     */
    public static boolean doUpdate(ApasTimes[] apastimes) {
        // actions[i] pairs with apastimes[i], so two objects yield {"update","update"}, and both
        // arrays always have the same length.
        String[] actions = new String[apastimes.length];
        for (int i = 0; i < actions.length; i++) {
            actions[i] = "update";
        }
        return HibernateWrapper.doMultiObject(apastimes, actions);
    }

    /**
     * 按照unid查找ApasTimes对象
     * @param unid
     * @return ApasTimes
     */
    public static ApasTimes doFindByUnid(String unid) {
        // A null unid is appended as the text null, so the query then looks for unid = 'null'.
        String str_sql = new StringBuffer()
            .append("select apastimes from ApasTimes as apastimes where unid = '")
            .append(escape(unid))
            .append("'")
            .toString();
        return (ApasTimes) HibernateWrapper.queryOneObject(str_sql);
    }

    /**
     * 按照punid查找ApasTimes对象列表
     * @param punid
     * @return ApasTimes 列表</br>
     */
    public static List doFindByPunid(String punid) {
        String str_sql = new StringBuffer()
            .append("select apastimes from ApasTimes as apastimes where punid = '")
            .append(escape(punid))
            .append("'")
            .toString();
        return HibernateWrapper.queryObjectList(str_sql);
    }

    /**
     * 按照punid和isused查找ApasTimes对象
     * @param punid
     * @param isused
     * @return ApasTimes
     */
    public static ApasTimes doFindByIsUsed(String punid, String isused) {
        // Both conditions must match, and the result is taken through queryOneObject as a single
        // ApasTimes, so the pair of punid and isused is treated as picking one record.
        String str_sql = new StringBuffer()
            .append("select apastimes from ApasTimes as apastimes where punid = '")
            .append(escape(punid))
            .append("' and isused = '")
            .append(escape(isused))
            .append("'")
            .toString();
        return (ApasTimes) HibernateWrapper.queryOneObject(str_sql);
    }

    /**
     * 按照ftype查找ApasTimes对象列表
     * @param ftype
     * @return ApasTimes 列表</br>
     */
    public static List doFindByType(String ftype) {
        // Matches ftype exactly after escaping and returns the list as HibernateWrapper gives it.
        String str_sql = new StringBuffer()
            .append("select apastimes from ApasTimes as apastimes where ftype = '")
            .append(escape(ftype))
            .append("'")
            .toString();
        return HibernateWrapper.queryObjectList(str_sql);
    }

    /**
     * unid单个删除ValueObject
     * @param unid String
     * @return boolean
     */
    public static boolean doDelete(String unid) {
        // The select picks rows by unid and goes to deleteObjectsHql instead of a loaded object.
        String str_sql = new StringBuffer()
            .append("select apastimes from ApasTimes as apastimes where unid = '")
            .append(escape(unid))
            .append("'")
            .toString();
        return HibernateWrapper.deleteObjectsHql(str_sql);
    }

    /**
     * punid多个删除ValueObject
     * @param punid String[]
     */
    public static boolean doDeleteByPunid(String punid[]) {
        String[] strarraysql = new String[punid.length];
        String str = "";
        for (int i = 0; i < punid.length; i++) {

            // One query per parent key, so deleting {"p1","p2"} sends two queries to
            // deleteMultiSql in one call; an empty array sends an empty batch.
            strarraysql[i] = new StringBuffer()
                .append(
                    "select apastimes from ApasTimes as apastimes where punid = '")
                .append(escape(punid[i]))
                .append("'").toString();
        }
        ;
        return HibernateWrapper.deleteMultiSql(strarraysql);
    }

    /**
      * unid多个删除ValueObject
      * @param unid String[]
      * @return boolean
      */
    public static boolean doDelete(String[] unid) {
        String[] strarraysql = new String[unid.length];
        String str = "";
        for (int i = 0; i < unid.length; i++) {
            // Same shape as doDeleteByPunid, but keyed by unid.
            strarraysql[i] = new StringBuffer()
                .append("select apastimes from ApasTimes as apastimes where unid = '")
                .append(escape(unid[i]))
                .append("'")
                .toString();
        }
        ;
        return HibernateWrapper.deleteMultiSql(strarraysql);
    }

    // 转义HQL字符串常量中的单引号
    private static String escape(String value) {
        // Doubles single quotes for HQL literals, so x'y becomes x''y; null stays null, and a
        // later append writes it as the text null.
        return value == null ? null : value.replaceAll("'", "''");
    }

}
