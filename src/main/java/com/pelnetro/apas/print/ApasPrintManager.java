package com.pelnetro.apas.print;

import com.pelnetro.db.HibernateWrapper;

public class ApasPrintManager {
	
	/**
	* 保存ApasPrint
	* @param apasPrint
	* @return
	*/
	public static boolean doSave(ApasPrint apasPrint)
	{
		return HibernateWrapper.addObject(apasPrint);
	}

	/**
	* 更新ApasPrint
	* @param apasPrint
	* @return
	*/
	public static boolean doUpdate(ApasPrint apasPrint)
	{
		return HibernateWrapper.updateObject(apasPrint);
	}

	/**
	* 按照unid查找
	* @param unid
	* @return
	*/
	public static ApasPrint doFindByUnid(String unid)
	{
	    String hql="select apasprint from ApasPrint as apasprint where unid = '"+escape(unid)+"'";
	    
	    return (ApasPrint)HibernateWrapper.queryOneObject(hql);
	}

	/**
	* 删除ApasPrint根据记录的unid
	* @param unid
	* @return
	*/
	public static boolean doDelete(String unid)
	{
	    String hql="select apasprint from ApasPrint as apasprint where unid = '"+escape(unid)+"'";
	    
		return HibernateWrapper.deleteObjectsHql(hql);
	}
	
	/**
	* 删除ApasPrint根据记录的unid数组
	* @param unids
	* @return
	*/
	public static boolean doDelete(String[] unids)
	{
		String[] hql=new String[unids.length];
		for(int i=0;i<unids.length;i++)
		{
			hql[i]="select apasprint from ApasPrint as apasprint where unid = '"+escape(unids[i])+"'";
		}
		return HibernateWrapper.deleteMultiSql(hql);
	}

	// doubles single quotes so the value stays inside the HQL string literal
	private static String escape(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}

}
