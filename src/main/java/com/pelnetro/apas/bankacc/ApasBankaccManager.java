/*
 * Static persistence helpers for ApasBankacc that delegate to HibernateWrapper and pass back its
 * boolean outcome or the object it finds. Lookups and deletes build HQL that selects by unid, with
 * the id embedded as a quoted literal after escape.
 */
package com.pelnetro.apas.bankacc;

import com.pelnetro.db.HibernateWrapper;

public class ApasBankaccManager {
	/**
	 * 添加
	 */
	public static boolean doSave(ApasBankacc apasbankacc){
		return HibernateWrapper.addObject(apasbankacc);
	}

	/**
	 * 修改
	 */
	public static boolean doUpdate(ApasBankacc apasbankacc){
		return HibernateWrapper.updateObject(apasbankacc);
	}

	/**
	 *通过ID获取数据
	 */
	public static ApasBankacc doFindByUnid(String unid){
		return (ApasBankacc)HibernateWrapper.queryOneObject("select apasbankacc from ApasBankacc as apasbankacc where unid = '" + escape(unid) + "'");
	}

	/**
	 *删除数据
	 */
	public static boolean doDelete(String unid){
		return HibernateWrapper.deleteObjectsHql("select apasbankacc from ApasBankacc as apasbankacc where unid = '" + escape(unid)+ "'");
	}

	/**
	 * 批量删除
	 */
	public static boolean doDelete(String unids[]){
		// Builds one query per id, in array order; an empty array gives an empty batch.
		String hql[] = new String[unids.length];
		for(int i = 0;i < unids.length;i++){
			hql[i] ="select apasbankacc from ApasBankacc as apasbankacc where unid = '" + escape(unids[i]) + "'";
		}

		return HibernateWrapper.deleteMultiSql(hql);
	}

	/**
	 * 转义HQL字符串字面量中的单引号
	 */
	private static String escape(String value){
		// Doubles each single quote so the value stays inside its literal, e.g. a'b becomes a''b;
		// null is returned as is, and concatenation then writes it as 'null'.
		return value == null ? null : value.replace("'", "''");
	}
}
