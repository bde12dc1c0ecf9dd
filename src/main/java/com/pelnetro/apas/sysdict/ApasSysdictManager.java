/*
 * Static persistence helpers for dictionary entries: saves and updates go straight to
 * HibernateWrapper, while lookups and deletes build HQL text with the id or key quoted inside it
 * and pass that text on. A missing key in getValueByKey yields an empty string and a debug log
 * line rather than null.
 */
package com.pelnetro.apas.sysdict;

import com.pelnetro.db.HibernateWrapper;

import org.apache.log4j.Logger;

public class ApasSysdictManager {
	static Logger log = Logger.getLogger(ApasSysdictAction.class);
	public ApasSysdictManager(){
	}
	// 转义HQL字符串常量中的单引号
	private static String escape(String s) {
		// Doubling each single quote keeps the value inside its HQL literal, e.g. a'b becomes
		// a''b; null passes through and is concatenated as the text null.
		return s == null ? null : s.replace("'", "''");
	}
	public static boolean doSave(ApasSysdict apasSysdict) {
		return HibernateWrapper.addObject(apasSysdict);
	}
	public static boolean doUpdate(ApasSysdict apasSysdict) {
		return HibernateWrapper.updateObject(apasSysdict);
	}
	public static ApasSysdict doFindByUnid(String unid) {
		String hql="select apassysdict from ApasSysdict as apassysdict where unid = '"+escape(unid)+"'";
		return (ApasSysdict)HibernateWrapper.queryOneObject(hql);
	}
	public static boolean doDelete(String unid) {
		String hql="select apassysdict from ApasSysdict as apassysdict where unid = '"+escape(unid)+"'";
		return HibernateWrapper.deleteObjectsHql(hql);
	}
	/**
	 * Builds one HQL query per unid and hands them over as a single batch. An empty array gives an
	 * empty batch; no array (nothing checked) gives false.
	 */
	public static boolean doDelete(String[] unids) {
		if (unids == null) return false;
		// Queries keep the same order as the unids.
		String[] sqls=new String[unids.length];
		for(int i=0;i<unids.length;i++){
			sqls[i]="select apassysdict from ApasSysdict as apassysdict where unid = '"+escape(unids[i])+"'";
		}
		return HibernateWrapper.deleteMultiSql(sqls);
	}
	public static ApasSysdict doFindByDkey(String dkey) {
		String hql = "select apassysdict from ApasSysdict as apassysdict where dkey = '"+escape(dkey)+"'";
		return (ApasSysdict) HibernateWrapper.queryOneObject(hql);
	}
	public static String getValueByKey(String key){
		// Returned as is when no entry has this key.
		String value = "";
		String hql = "select d from ApasSysdict as d where d.dkey = '"+escape(key)+"'";
		ApasSysdict dict = (ApasSysdict)HibernateWrapper.queryOneObject(hql);
		if(dict==null){
			log.debug("根据key找不到系统参数，key名称为["+key+"]");
		}
		else
			value = dict.getValue();
		return value;
	}
}
