/*
 * Builds HQL strings for the tally records and runs them through HibernateWrapper: save, update,
 * lookup by key, by department, by date text or by range, and deletes. Each user value goes
 * through escape before it is placed between quotes, except a deptunid containing in(, which two
 * methods take as a ready-made condition. accepttime is compared as text, so the range queries
 * depend on its stored format sorting in time order.
 */
package com.pelnetro.apas.otherdata;

import com.pelnetro.db.HibernateWrapper;

import java.util.List;

public class ApasOtherdataManager {
	// doubles single quotes so a value cannot break out of an HQL string literal
	private static String escape(String value)
	{
		// Example: a'b becomes a''b; a null value stays null and is then appended as the text
		// null.
		return value == null ? null : value.replaceAll("'", "''");
	}

	public static boolean doSave(ApasOtherdata vo)
	{
		return HibernateWrapper.addObject(vo);
	}

	public static boolean doUpdate(ApasOtherdata vo)
	{
		return HibernateWrapper.updateObject(vo);
	}

	public static ApasOtherdata doFindByUnid(String unid)
	{
		StringBuffer querySql = new StringBuffer();
		querySql.append("select apasotherdata from ApasOtherdata as apasotherdata where unid = '").append(escape(unid)).append("'");
		
		return (ApasOtherdata)HibernateWrapper.queryOneObject(querySql.toString());
	}
	
	
	
	/**
	 * 根据部门名称查询确定时间段的数据
	 */
	public static List doFindByDeptNameAndDuringTime(String deptname,String startTime,String endTime)
	{
		StringBuffer querySql = new StringBuffer();
		querySql.append("select apasotherdata from ApasOtherdata as apasotherdata where deptname = '").append(escape(deptname)).append("'");
		// Each bound passes a row whose accepttime either contains the bound text or lies past it
		// in string order, so both ends are inclusive. With start B and end D, the values Bx, C
		// and Dx all match, while E fails the end condition.
		querySql.append(" and (accepttime like '%").append(escape(startTime)).append("%' or accepttime>'").append(escape(startTime)).append("')");
		querySql.append(" and (accepttime like '%").append(escape(endTime)).append("%' or accepttime<'").append(escape(endTime)).append("')");
		
		return HibernateWrapper.queryObjectList(querySql.toString());
	}
	
	/**
	 * 根据部门ID查询确定时间段的数据
	 */
	public static List doFindByDeptUnidAndDuringTime(String deptunid,String startTime,String endTime)
	{
		StringBuffer querySql = new StringBuffer();
		// A deptunid containing in( is appended as given after "deptunid ", so the caller must
		// pass the whole list with its own parentheses and quotes, for example in('a','b'); any
		// other value, null included, is escaped and compared with =.
		if(null!=deptunid && deptunid.indexOf("in(")>-1){
			querySql.append("select apasotherdata from ApasOtherdata as apasotherdata where deptunid ").append(deptunid);
		}else{
			querySql.append("select apasotherdata from ApasOtherdata as apasotherdata where deptunid = '").append(escape(deptunid)).append("'");
		}
		querySql.append(" and (accepttime like '%").append(escape(startTime)).append("%' or accepttime>'").append(escape(startTime)).append("')");
		querySql.append(" and (accepttime like '%").append(escape(endTime)).append("%' or accepttime<'").append(escape(endTime)).append("')");
		
		return HibernateWrapper.queryObjectList(querySql.toString());
	}
	
	/**
	 * 根据部门名称查询截止到某一时间之前的结果
	 */
	public static List doFindByDeptNameAndStartTime(String deptname,String startTime)
	{
		StringBuffer querySql = new StringBuffer();
		querySql.append("select apasotherdata from ApasOtherdata as apasotherdata where deptname = '").append(escape(deptname)).append("'");
		// Strict less-than in string order, so rows whose accepttime equals startTime are left
		// out.
		querySql.append(" and accepttime<'").append(escape(startTime)).append("'");
		
		return HibernateWrapper.queryObjectList(querySql.toString());
	}

	/**
	 * 根据日期查询结果
	 */
	public static List doFindByDate(String date)
	{
		StringBuffer querySql = new StringBuffer();
		// Matches any accepttime that contains the given text, so a shorter string matches every
		// record whose accepttime includes it.
		querySql.append("select apasotherdata from ApasOtherdata as apasotherdata where accepttime like '%").append(escape(date)).append("%'");
		
		return HibernateWrapper.queryObjectList(querySql.toString());
	}
	
	/**
	 * 根据时间段查询结果
	 */
	public static List doFindByDuringTime(String startTime,String endTime)
	{
		StringBuffer querySql = new StringBuffer();
		// Same inclusive string range as the department versions, with no department filter.
		querySql.append("select apasotherdata from ApasOtherdata as apasotherdata where  (accepttime like '%").append(escape(startTime)).append("%' or accepttime>'").append(escape(startTime)).append("')");
		querySql.append(" and (accepttime like '%").append(escape(endTime)).append("%' or accepttime<'").append(escape(endTime)).append("')");
		
		return HibernateWrapper.queryObjectList(querySql.toString());
	}
	
	public static List doFindByDateAndDeptUnid(String date,String deptunid)
	{
		String sql = "";
		if(null!=deptunid && deptunid.indexOf("in(")>-1){
			// Same in( rule as doFindByDeptUnidAndDuringTime: the clause is spliced in as given,
			// and only date is escaped.
			sql = "select apasotherdata from ApasOtherdata as apasotherdata where deptunid "+deptunid+" and accepttime like '%"+escape(date)+"%'";
		}else{
			sql = "select apasotherdata from ApasOtherdata as apasotherdata where deptunid = '"+escape(deptunid)+"' and accepttime like '%"+escape(date)+"%'";
		}		
		return HibernateWrapper.queryObjectList(sql);
	}
	
	public static List doFindAll()
	{
		StringBuffer querySql = new StringBuffer();
		// Returns every record, sorted by deptunid so each department's rows sit together.
		querySql.append("select apasotherdata from ApasOtherdata as apasotherdata order by deptunid");
		return HibernateWrapper.queryObjectList(querySql.toString());
	}

	public static boolean doDelete(String unid)
	{
		StringBuffer querySql = new StringBuffer();
		querySql.append("select apasotherdata from ApasOtherdata as apasotherdata where unid = '").append(escape(unid)).append("'");
		
		return HibernateWrapper.deleteObjectsHql(querySql.toString());
	}

	public static boolean doDelete(String[] unids)
	{
		// A null array, as when no rows are ticked, gives false without calling the wrapper;
		// otherwise one select per id is built in array order and all of them go to deleteMultiSql
		// together.
		if (unids == null) return false;
		String[] querySql = new String[unids.length];
		for(int i = 0; i < unids.length; i++)
		{
			StringBuffer tmperSql = new StringBuffer();
			tmperSql.append("select apasotherdata from ApasOtherdata as apasotherdata where unid = '").append(escape(unids[i])).append("'");
			querySql[i] = tmperSql.toString();
		}
		return HibernateWrapper.deleteMultiSql(querySql);
	}
}
