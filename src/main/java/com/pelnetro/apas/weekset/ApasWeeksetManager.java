/*
 * Static persistence helpers for ApasWeekset built on HibernateWrapper; lookups and deletes embed
 * the unid in HQL text after quote escapes it.
 */
package com.pelnetro.apas.weekset;

import com.pelnetro.db.HibernateWrapper;

public class ApasWeeksetManager {
	public static boolean doSave(ApasWeekset apasweekset) {
		return HibernateWrapper.addObject(apasweekset);
	}

	public static boolean doUpdate(ApasWeekset apasweekset) {
		return HibernateWrapper.updateObject(apasweekset);
	}
	
	public static ApasWeekset doFindByUnid(String unid) {		
		return (ApasWeekset)HibernateWrapper.queryOneObject("select apasweekset from ApasWeekset as apasweekset" +
			" where unid = '" + quote(unid) + "'");
	}

	public static boolean doDelete(String unid) {
		return HibernateWrapper.deleteObjectsHql("select apasweekset from ApasWeekset as apasweekset" +
			" where unid = '" + quote(unid) + "'");
	}

	/**
	 * Builds one HQL query per unid and hands them all to deleteMultiSql in a single call; a null
	 * array returns false without any database call.
	 */
	public static boolean doDelete(String unids[]) {
		if (unids == null) return false;
		String sqlList[] = new String[unids.length];
	
		for (int i = 0; i < unids.length; i++) {
			sqlList[i] = "select apasweekset from ApasWeekset as apasweekset" +
			" where unid = '" + quote(unids[i]) + "'";
		}
		return HibernateWrapper.deleteMultiSql(sqlList);
	}

	// 转义单引号，防止拼接进HQL字符串常量时被注入
	private static String quote(String value) {
		// String.valueOf turns null into the text null, and each single quote is doubled, so o'k
		// becomes o''k.
		return String.valueOf(value).replace("'", "''");
	}
}
