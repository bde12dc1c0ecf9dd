/*
 * Static HQL helpers for ApasMsg through HibernateWrapper. Every query is built by concatenation,
 * with each value passed through escapeSql, which doubles single quotes. Count methods fetch the
 * full matching list and return its size, or 0 when the list is null. The list methods return the
 * wrapper's result unchanged. Several methods take msgtype, where "NOT_NULL" means the type is not
 * filtered.
 */
package com.pelnetro.apas.msg;

import com.pelnetro.db.HibernateWrapper;

import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;

public class ApasMsgManager {
	
	/**
	 * 新增消息对象方法
	 * @param apasMsg	
	 */
	public static boolean doSave(ApasMsg apasMsg){
		return HibernateWrapper.addObject(apasMsg);
	}
	/**
	 * 新增多个消息方法
	 * @param apasMsgs	
	 */
	public static boolean doSave(Object[] apasMsgs){
		// Passes the whole array to the wrapper in one call instead of saving messages one by one.
		return HibernateWrapper.addObject(apasMsgs);
	}
	/**
	 * 更新消息对象方法
	 * @param apasMsg	
	 */
	public static boolean doUpdate(ApasMsg apasMsg){
		return HibernateWrapper.updateObject(apasMsg);
	}

	/**
	 * 根据UNID获取消息方法
	 * @param unid
	 */
	public static ApasMsg doFindByUnid(String unid ){
		return (ApasMsg)HibernateWrapper.queryOneObject((new StringBuffer("select apasmsg from ApasMsg as apasmsg where unid = '").append(StringEscapeUtils.escapeSql(unid)).append("'").toString()));
	}
	/**
	 * 根据UNID删除消息方法
	 * @param unid
	 */
	public static boolean doDelete(String unid){
		// Builds the same unid query as doFindByUnid and hands it to deleteObjectsHql.
		return HibernateWrapper.deleteObjectsHql(new StringBuffer("select apasmsg from ApasMsg as apasmsg where unid = '").append(StringEscapeUtils.escapeSql(unid)).append("'").toString());
	}
	/**
	 * 根据UNID删除多个消息方法
	 * @param unid	
	 */
	public static boolean doDelete(String[] unid){
		// Builds one statement per unid. No array (nothing checked) is a failure. An empty array
		// gives an empty statement list.
		if(unid==null)
			return false;
		String[] strHql=new String[unid.length];
		for(int i=0;i<unid.length;i++){
			strHql[i]="select apasmsg from ApasMsg as apasmsg where unid = '"+StringEscapeUtils.escapeSql(unid[i])+"'";
		}
		return HibernateWrapper.deleteMultiSql(strHql);
	}
	/**
	 * 获取监察消息列表
	 * @param punid	
	 */
	public static List getMsgList(String punid ){
		// All messages sharing the punid. For example, a punid of O'X is sent as O''X.
		return HibernateWrapper.queryObjectFind(new StringBuffer("select m from ApasMsg as m where m.punid='").append(StringEscapeUtils.escapeSql(punid)).append("'").toString());
	}
	
	/**
	 * 获取监察消息列表
	 * @param punid
	 * @param replystatus	
	 */
	public static List getMsgList(String punid,String replystatus ){
		// Narrows the punid list to one replystatus.
		return HibernateWrapper.queryObjectFind(new StringBuffer("select m from ApasMsg as m where m.punid='").append(StringEscapeUtils.escapeSql(punid)).append("' and m.replystatus='").append(StringEscapeUtils.escapeSql(replystatus)).append("'").toString());
	}
	/**
	 * 通过登陆人获取消息列表
	 * @param rusername
	 * @param msgclass	
	 */
	public static List getListByName(String rusername,String msgclass,String msgstatus ){
		return HibernateWrapper.queryObjectFind(new StringBuffer("select m from ApasMsg as m where m.rusername = '").append(StringEscapeUtils.escapeSql(rusername)).append("' and msgclass='").append(StringEscapeUtils.escapeSql(msgclass)).append("' and m.msgstatus='").append(StringEscapeUtils.escapeSql(msgstatus)).append("'").toString());
	}
	/**
	 * 通过登陆人获取消息数量
	 * @param rusername
	 * @param msgclass	
	 */
	public static int getMsgSize(String rusername,String msgclass,String msgstatus ){
	// Counts by loading every matching message and taking the list size.
	List list = HibernateWrapper.queryObjectFind(new StringBuffer("select m from ApasMsg as m where m.rusername = '").append(StringEscapeUtils.escapeSql(rusername)).append("' and msgclass='").append(StringEscapeUtils.escapeSql(msgclass)).append("' and m.msgstatus='").append(StringEscapeUtils.escapeSql(msgstatus)).append("'").toString());
       if(list!=null){
		return list.size();
       }else{
    	 return 0;   
       }
	}
	/**
	 * 通过消息类型获取消息数量
	 * @param msgtype 消息类型
	 * @param rusername
	 * @param msgclass	
	 */
	public static int getMsgSize(String msgtype,String rusername,String msgclass,String msgstatus ){
		String strHql="select m from ApasMsg as m where m.rusername = '"+StringEscapeUtils.escapeSql(rusername)+"' and msgclass='"+StringEscapeUtils.escapeSql(msgclass)+"' and m.msgstatus='"+StringEscapeUtils.escapeSql(msgstatus)+"'";
		// Trimmed before comparing, so "NOT_NULL " also skips the msgtype condition. Any other
		// value adds an exact match on msgtype.
		if(!msgtype.trim().equals("NOT_NULL")){
			strHql+=" and m.msgtype = '"+StringEscapeUtils.escapeSql(msgtype)+"'";
		}
		List list = HibernateWrapper.queryObjectFind(strHql);
		
        if(list!=null){
    		return list.size();
        }else{
        	return 0;
        }
		
	}
	/**
	 * 通过punid,ssunid获取消息
	 * @param punid
	 * @param ssunid		
	 */
	public static ApasMsg getMsgByPunidSid(String punid ,String ssunid){
		String hqlStr = new StringBuffer("select m from ApasMsg as m where m.punid = '").append(StringEscapeUtils.escapeSql(punid)).append("' and m.ssunid = '").append(StringEscapeUtils.escapeSql(ssunid)).append("'").toString();
		// log is declared at the end of the class, but static initialization completes before any
		// static method runs, so it is set here.
		log.debug("getMsgByPunidSid():"+hqlStr);
		return (ApasMsg)HibernateWrapper.queryOneObject(hqlStr);
	
	}
	
	public static ApasMsg doFindByPunid(String punid ){
		// Same query as doFindByPunidToList, but it expects a single result through
		// queryOneObject.
		return (ApasMsg)HibernateWrapper.queryOneObject(new StringBuffer("select m from ApasMsg as m where m.punid = '").append(StringEscapeUtils.escapeSql(punid)).append("'").toString());
	}
	/**
	 * 通过punid获取消息集合
	 * @param punid	
	 */
	public static List doFindByPunidToList(String punid){
		return HibernateWrapper.queryObjectFind(new StringBuffer("select m from ApasMsg as m where m.punid = '").append(StringEscapeUtils.escapeSql(punid)).append("'").toString());
	}
	/**
	 * 通过消息类型获取回复消息数量
	 * @param msgtype 消息类型
	 * @param susername
	 * @param msgclass	
	 */
	public static int getReplyMsgSize(String msgtype,String susername,String msgclass,String msgstatus,String replystatus ){
		// Counts replies by filtering on susername rather than rusername, and always requires the
		// given replystatus.
		String strHql="select m from ApasMsg as m where m.susername = '"+StringEscapeUtils.escapeSql(susername)+"' and msgclass='"+StringEscapeUtils.escapeSql(msgclass)+"' and m.msgstatus='"+StringEscapeUtils.escapeSql(msgstatus)+"' and m.replystatus='"+StringEscapeUtils.escapeSql(replystatus)+"'";
		if(!msgtype.trim().equals("NOT_NULL")){
			strHql+=" and m.msgtype = '"+StringEscapeUtils.escapeSql(msgtype)+"'";
		}
		List list = HibernateWrapper.queryObjectFind(strHql);
        if(list!=null){
    		return list.size();
        }else{
        	return 0;
        }
		
	}
	/**
	 * 通过登陆人获取回复消息列表
	 * @param susername
	 * @param msgclass	
	 */
	public static List getReplyMsg(String msgtype,String susername,String msgclass,String msgstatus,String replystatus ){
		String strHql="select m from ApasMsg as m where m.susername = '"+StringEscapeUtils.escapeSql(susername)+"' and msgclass='"+StringEscapeUtils.escapeSql(msgclass)+"' and m.msgstatus='"+StringEscapeUtils.escapeSql(msgstatus)+"' and m.replystatus='"+StringEscapeUtils.escapeSql(replystatus)+"'";
		if(!msgtype.trim().equals("NOT_NULL")){
			strHql+=" and m.msgtype = '"+StringEscapeUtils.escapeSql(msgtype)+"'";
		}
		List list = HibernateWrapper.queryObjectFind(strHql);
		
        // Returned as the wrapper gives it. Unlike the count methods, a null result is not turned
        // into an empty value.
        return list;
		
	}
	/**
	 * 通过消息类型获取消息列表
	 * @param msgtype 消息类型
	 * @param rusername
	 * @param msgclass	
	 */
	public static List getMsg(String msgtype,String rusername,String msgclass,String msgstatus ){
		String strHql="select m from ApasMsg as m where m.rusername = '"+StringEscapeUtils.escapeSql(rusername)+"' and msgclass='"+StringEscapeUtils.escapeSql(msgclass)+"' and m.msgstatus='"+StringEscapeUtils.escapeSql(msgstatus)+"'";
		if(!msgtype.trim().equals("NOT_NULL")){
			strHql+=" and m.msgtype = '"+StringEscapeUtils.escapeSql(msgtype)+"'";
		}
		List list = HibernateWrapper.queryObjectFind(strHql);
		
        return list;
		
	}
	/**
	 * 通过用户获取消息列表
	 * @param rusername
	 * @param msgclass	
	 */
	public static List getMsg(String rusername,String msgclass,String msgstatus ){
		// Same query as getMsg with msgtype "NOT_NULL", with no type filter.
		String strHql="select m from ApasMsg as m where m.rusername = '"+StringEscapeUtils.escapeSql(rusername)+"' and msgclass='"+StringEscapeUtils.escapeSql(msgclass)+"' and m.msgstatus='"+StringEscapeUtils.escapeSql(msgstatus)+"'";
		List list = HibernateWrapper.queryObjectFind(strHql);
        return list;
		
	}
	


	/**
	 * Shared by the static methods above, including getMsgByPunidSid.
	 */
	static Logger log = Logger.getLogger(ApasMsgManager.class);
	
}
