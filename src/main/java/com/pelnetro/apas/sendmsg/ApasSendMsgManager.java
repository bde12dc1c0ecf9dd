package com.pelnetro.apas.sendmsg;

import com.pelnetro.db.HibernateWrapper;

public class ApasSendMsgManager {
	
	/**
	* 保存ApasSendMsg
	* @param apasSendMsg
	* @return
	*/
	public static boolean doSave(ApasSendMsg apasSendMsg)
	{
		return HibernateWrapper.addObject(apasSendMsg);
	}

	/**
	* 更新ApasSendMsg
	* @param apassendmsg
	* @return
	*/
	public static boolean doUpdate(ApasSendMsg apassendmsg)
	{
		return HibernateWrapper.updateObject(apassendmsg);
	}

	/**
	* 按照unid查找
	* @param unid
	* @return
	*/
	public static ApasSendMsg doFindByUnid(String unid)
	{
	    String hql="select apassendmsg from ApasSendMsg as apassendmsg where unid = '"+escape(unid)+"'";
	    
	    return (ApasSendMsg)HibernateWrapper.queryOneObject(hql);
	}

	/**
	* 删除ApasSendMsg根据记录的unid
	* @param unid
	* @return
	*/
	public static boolean doDelete(String unid)
	{
	    String hql="select apassendmsg from ApasSendMsg as apassendmsg where unid = '"+escape(unid)+"'";
	    
		return HibernateWrapper.deleteObjectsHql(hql);
	}
	
	/**
	* 删除ApasSendMsg根据记录的unid数组
	* @param unids
	* @return
	*/
	public static boolean doDelete(String[] unids)
	{
		if(unids == null)
			return false;
		String[] hql=new String[unids.length];
		String sql="";
		for(int i=0;i<unids.length;i++)
		{
			hql[i]="select apassendmsg from ApasSendMsg as apassendmsg where unid = '"+escape(unids[i])+"'";
		}
		return HibernateWrapper.deleteMultiSql(hql);
	}

	// doubles single quotes so the value stays inside the HQL string literal
	private static String escape(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}

}
