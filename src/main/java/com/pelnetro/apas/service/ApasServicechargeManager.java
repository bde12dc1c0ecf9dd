/*
 * Static helpers that save, update, look up and delete ApasServicecharge records through
 * HibernateWrapper, building each HQL query by hand. Every lookup or delete puts the given id
 * inside a quoted literal after doubling any single quote, so an id of a'b is sent as 'a''b'.
 */
package com.pelnetro.apas.service;

import com.pelnetro.db.HibernateWrapper;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ApasServicechargeManager {
	public static boolean doSave(ApasServicecharge servicecharge){
		return HibernateWrapper.addObject(servicecharge);
	}
	
	public static boolean doUpdate(ApasServicecharge servicecharge){
		return HibernateWrapper.updateObject(servicecharge);
	}
	
	public static ApasServicecharge doFindByUnid(String unid){
		StringBuffer hql = new StringBuffer("select apasservicecharge from ApasServicecharge as apasservicecharge where unid = '");
		hql.append(StringUtils.replace(unid, "'", "''")).append("'");
		return (ApasServicecharge) HibernateWrapper.queryOneObject(hql.toString());
	}
	
	/**
	 * The HQL handed to deleteObjectsHql is a select that picks the rows to remove, not an entity.
	 */
	public static boolean doDelete(String unid){
		StringBuffer hql = new StringBuffer("select apasservicecharge from ApasServicecharge as apasservicecharge where unid = '");
		hql.append(StringUtils.replace(unid, "'", "''")).append("'");
		return HibernateWrapper.deleteObjectsHql(hql.toString());
	}
	
	public static boolean doDelete(String[] unids){
		// The array must be non-null because its length is read first; there is one query per id,
		// in input order, and all of them go to deleteMultiSql in a single call.
		String[] hqls = new String[unids.length];
		for(int i=0;i<unids.length;i++){
			StringBuffer hql = new StringBuffer("select apasservicecharge from ApasServicecharge as apasservicecharge where unid = '");
			hql.append(StringUtils.replace(unids[i], "'", "''")).append("'");
			hqls[i] = hql.toString();
		}
		return HibernateWrapper.deleteMultiSql(hqls);
	}
	public static boolean doSave(ApasServicecharge[] servicecharges) {
		return HibernateWrapper.addObject(servicecharges);
	}
	/**
	 * This matches against the serviceid property, and with no order by clause the rows come back
	 * in whatever order the query returns.
	 */
	public static List doFindByServiceunid(String serviceunid) {
		StringBuffer hql = new StringBuffer("select apasservicecharge from ApasServicecharge as apasservicecharge where serviceid = '");
		hql.append(StringUtils.replace(serviceunid, "'", "''")).append("'");
		return HibernateWrapper.queryObjectList(hql.toString());
	}
	
}
