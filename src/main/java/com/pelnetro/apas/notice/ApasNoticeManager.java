/*
 * Static persistence helpers for notices and their replies, built on HibernateWrapper; they
 * compose HQL strings whose single quotes are doubled by escapeLiteral.
 */
package com.pelnetro.apas.notice;

import com.pelnetro.apas.info.ApasInfo;
import com.pelnetro.db.HibernateWrapper;

import java.util.List;


public class ApasNoticeManager {

	public static boolean doSave(ApasNotice apasnotice) {
		return HibernateWrapper.addObject(apasnotice);
	}
	/**
	 * Runs the deletes, then adds the notice, the replies and the info. Because && stops at the
	 * first false, later steps are skipped, and this method does not undo earlier ones.
	 */
	public static boolean doSave(String[] sql,ApasNotice apasnotice,Object[] objs,ApasInfo info) {
		return HibernateWrapper.deleteMultiSql(sql)&&HibernateWrapper.addObject(apasnotice)&&HibernateWrapper.addObject(objs)&&HibernateWrapper.addObject(info);
	}
	public static boolean doUpdate(ApasNotice apasnotice) {
		return HibernateWrapper.updateObject(apasnotice);
	}

	public static ApasNotice doFindByUnid(String unid) {
		String sql = "select apasnotice from ApasNotice as apasnotice where unid = '"
				+ escapeLiteral(unid) + "'";
		return (ApasNotice) HibernateWrapper.queryOneObject(sql);
	}
		public static ApasNotice doFindByPUnid(String punid) {
			String sql = "select apasnotice from ApasNotice as apasnotice where punid = '"
					+ escapeLiteral(punid) + "'";
			return (ApasNotice) HibernateWrapper.queryOneObject(sql);
		}

	public static boolean doDelete(String unid) {
		String sql = "select apasnotice from ApasNotice as apasnotice where unid = '"
				+ escapeLiteral(unid) + "'";
		return HibernateWrapper.deleteObjectsHql(sql);
	}

	public static boolean doDelete(String[] unids) {
		String[] sql = new String[unids.length];
		for (int i = 0; i < unids.length; i++) {
			sql[i]="select apasnotice from ApasNotice as apasnotice where unid = '"+escapeLiteral(unids[i])+"'";
		}
		return HibernateWrapper.deleteMultiSql(sql);
	}
		/**
		 * True when no reply for the record has status N, including when the query returns null or
		 * an empty list.
		 */
		public static boolean isAgreeHandle(String punid) {
			String sql = "select r from ApasNoticeReply as r where r.punid='"+escapeLiteral(punid)+"' and r.status = 'N'";

			List list=HibernateWrapper.queryObjectList(sql);
			if(list==null|| list.equals("") ||list.size()==0){
				return true;
			}else{
				return false;
			}
		}
			/**
			 * True when every reply for the record has a non-null status, or when there are no
			 * replies.
			 */
			public static boolean isNoReply(String punid) {
				String sql = "select r from ApasNoticeReply as r where r.punid='"+escapeLiteral(punid)+"' and r.status is null";

				List list=HibernateWrapper.queryObjectList(sql);
				if(list==null|| list.equals("") ||list.size()==0){
					return true;
				}else{
					return false;
				}
			}

	/**
	 * Doubles each single quote, so a'b becomes a''b; a null stays null and concatenates into the
	 * query as the text null.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
