/*
 * Turns lookups and deletes of replies into HQL strings for HibernateWrapper, running each user
 * value through escape before it is placed between quotes. Saves and updates hand the object
 * straight to the wrapper.
 */
package com.pelnetro.apas.notice;

import com.pelnetro.db.HibernateWrapper;

import java.util.List;

public class ApasNoticeReplyManager {
	// doubles single quotes so a value cannot break out of an HQL string literal
	private static String escape(String value)
	{
		// Example: a'b becomes a''b; null stays null, and StringBuffer then appends the text null,
		// so a null id searches for the literal string null.
		return value == null ? null : value.replaceAll("'", "''");
	}

	public static boolean doSave(ApasNoticeReply vo)
	{
		return HibernateWrapper.addObject(vo);
	}

	public static boolean doUpdate(ApasNoticeReply vo)
	{
		return HibernateWrapper.updateObject(vo);
	}

	public static ApasNoticeReply doFindByUnid(String unid)
	{
		StringBuffer querySql = new StringBuffer();
		querySql.append("select apasnoticereply from ApasNoticeReply as apasnoticereply where unid = '").append(escape(unid)).append("'");
		
		return (ApasNoticeReply)HibernateWrapper.queryOneObject(querySql.toString());
	}
	
	public static ApasNoticeReply doFind(String punid,String sunid)
	{
		StringBuffer querySql = new StringBuffer();
		// Both conditions must match, and the result is cast to ApasNoticeReply, so queryOneObject
		// has to return that type or null.
		querySql.append("select apasnoticereply from ApasNoticeReply as apasnoticereply where punid = '").append(escape(punid)).append("' and sunid='"+escape(sunid)+"'");
		
		return (ApasNoticeReply)HibernateWrapper.queryOneObject(querySql.toString());
	}

	public static boolean doDelete(String unid)
	{
		StringBuffer querySql = new StringBuffer();
		querySql.append("select apasnoticereply from ApasNoticeReply as apasnoticereply where unid = '").append(escape(unid)).append("'");
		
		return HibernateWrapper.deleteObjectsHql(querySql.toString());
	}

	public static boolean doDelete(String[] unids)
	{
		// A null array, as when no rows are ticked, returns false without calling the wrapper.
		if(unids == null)
			return false;
		String[] querySql = new String[unids.length];
		// Builds one select per id in array order, and deleteMultiSql receives all of them in one
		// call.
		for(int i = 0; i < unids.length; i++)
		{
			StringBuffer tmperSql = new StringBuffer();
			tmperSql.append("select apasnoticereply from ApasNoticeReply as apasnoticereply where unid = '").append(escape(unids[i])).append("'");
			querySql[i] = tmperSql.toString();
		}
		return HibernateWrapper.deleteMultiSql(querySql);
	}
	
	public static List doFindByPunid(String punid)
	{
		StringBuffer querySql = new StringBuffer();
		querySql.append("select r ")
				.append("from ApasNoticeReply r ")
				.append("where r.punid = '")
				.append(escape(punid))
				.append("' ");
		return HibernateWrapper.queryObjectFind(querySql.toString());
	}
}
