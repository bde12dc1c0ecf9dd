/*
 * Static persistence helpers for ApasTableset that handle its CLOB text separately. Save and
 * update each run in one Hibernate transaction: the row is written with a placeholder CLOB,
 * flushed, re-read with an UPGRADE lock so the Oracle CLOB locator is loaded, and then context is
 * written into that locator before commit. doFindByUnid does the reverse and copies the CLOB into
 * context, while doSelect returns the row without that copy. Lookups and deletes build HQL with
 * single quotes in the id doubled.
 */
package com.pelnetro.apas.service;

import com.pelnetro.db.HibernateWrapper;

import java.sql.Clob;
import java.sql.SQLException;
import java.util.List;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import oracle.sql.CLOB;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ApasTablesetManager {
    static Logger log=Logger.getLogger(ApasTableset.class);
    
	public static boolean doSave(ApasTableset apastableset){
		Session session = null;
		Transaction tx = null;
		// Stays false unless commit succeeds; every failure path returns false and nothing is
		// thrown to the caller.
		boolean flag=false;
		try{
			session = HibernateWrapper.getSession();
			tx = session.beginTransaction();
			
			// insert with a placeholder CLOB, then lock the row and write the real content into it
			apastableset.setContextClob(Hibernate.createClob(" "));
			session.save(apastableset);
			// Sending the INSERT now lets the refresh below find the row in the database.
			session.flush();
			// The refresh swaps the placeholder Clob object for one read back from the row, which
			// the Oracle CLOB cast on the next line needs.
			session.refresh(apastableset,LockMode.UPGRADE);
			((CLOB)apastableset.getContextClob()).setString(1, apastableset.getContext());
			// This second flush pushes the CLOB content before commit.
			session.flush();
			tx.commit();
			flag=true;
		} catch (HibernateException e) {
			flag=false;
			if (tx != null)
			{
				try {
					tx.rollback();
				} catch (HibernateException e1) {
					log.debug(e1.toString());
					e1.printStackTrace();
				}
			}
		} catch (Exception ee) {
			log.debug(ee.toString());
	        
			ee.printStackTrace();
			if (tx != null)
			{
				try {
					tx.rollback();
				} catch (HibernateException e1) {
					log.debug(e1.toString());
					e1.printStackTrace();
				}
			}
		} finally {
			// The wrapper's session is closed on every path, success or failure.
			try {
				HibernateWrapper.closeSession();
			} catch (HibernateException e1) {
				log.debug(e1.toString());
				e1.printStackTrace();
			} 
		}
		return flag;
	}
	
	/**
	 * Same placeholder-then-write sequence as doSave but using update, so the object's unid must
	 * match an existing row.
	 */
	public static boolean doUpdate(ApasTableset apastableset){
		Session session = null;
		Transaction tx = null;
		boolean flag=false;
		try{
			session = HibernateWrapper.getSession();
			tx = session.beginTransaction();
			
			apastableset.setContextClob(Hibernate.createClob(" "));
			session.update(apastableset);
			session.flush();
			session.refresh(apastableset,LockMode.UPGRADE);
			((CLOB)apastableset.getContextClob()).setString(1, apastableset.getContext());
			session.flush();
			
			tx.commit();
			flag=true;
		} catch (HibernateException e) {
			flag=false;
			if (tx != null)
			{
				try {
					tx.rollback();
				} catch (HibernateException e1) {
					log.debug(e1.toString());
					e1.printStackTrace();
				}
			}
		} catch (Exception ee) {
			log.debug(ee.toString());
			
			ee.printStackTrace();
			if (tx != null)
			{
				try {
					tx.rollback();
				} catch (HibernateException e1) {
					log.debug(e1.toString());
					e1.printStackTrace();
				}
			}
		} finally {
			try {
				HibernateWrapper.closeSession();
			} catch (HibernateException e1) {
				log.debug(e1.toString());
				e1.printStackTrace();
			} 
		}
		return flag;
	}
	
	/**
	 * Fills context from the CLOB, so callers such as the action's deleteatrr branch can pass the
	 * object back to doUpdate and keep the text. A null CLOB or a read error leaves context as "".
	 */
	public static ApasTableset doFindByUnid(String unid){
		StringBuffer hql = new StringBuffer("select apastableset from ApasTableset as apastableset where unid = '");
		hql.append(StringUtils.replace(unid, "'", "''")).append("'");
		ApasTableset tableset=(ApasTableset) HibernateWrapper.queryOneObject(hql.toString());
		if(tableset!=null){
			Clob c    =tableset.getContextClob();
			String str="";
			if(c!=null){
				try {
					str= c.getSubString(1L, (int) c.length());
				} catch (SQLException e) {
					log.debug(e.toString());
				}
			}
			tableset.setContext(str);
		}
		return tableset;
	}
	
	public static boolean doDelete(String unid){
		StringBuffer hql = new StringBuffer("select apastableset from ApasTableset as apastableset where unid = '");
		hql.append(StringUtils.replace(unid, "'", "''")).append("'");
		return HibernateWrapper.deleteObjectsHql(hql.toString());
	}
	
	/**
	 * Same query as doFindByUnid, but context is not filled from the CLOB.
	 */
	public static ApasTableset doSelect(String unid){
		StringBuffer sb = new StringBuffer("select apastableset from ApasTableset as apastableset where unid = '");
		sb.append(StringUtils.replace(unid, "'", "''")).append("'");
		return (ApasTableset) HibernateWrapper.queryOneObject(sb.toString());
	}

	/**
	 * A null array returns false without touching the database; otherwise each id becomes its own
	 * query, and all are sent together to deleteMultiSql.
	 */
	public static boolean doDelete(String[] unids) {
		if (unids == null) return false;
		String[] hqls = new String[unids.length];
		for(int i=0;i<unids.length;i++){
			StringBuffer hql = new StringBuffer("select apastableset from ApasTableset as apastableset where unid = '");
			hql.append(StringUtils.replace(unids[i], "'", "''")).append("'");
			hqls[i] = hql.toString();
		}
		return HibernateWrapper.deleteMultiSql(hqls);
	}

	/**
	 * Results come back sorted by sortid, lowest first; the second buffer only appends the order
	 * by clause.
	 */
	public static List doFindByServiceunid(String serviceUnid) {
		StringBuffer sb = new StringBuffer("select apastableset from ApasTableset as apastableset where serviceunid = '");
		sb.append(StringUtils.replace(serviceUnid, "'", "''")).append("'");
		String hql=sb.toString();
		StringBuffer sb1= new StringBuffer(hql) ;
		sb1.append(" order by sortid asc");
		return  HibernateWrapper.queryObjectList(sb1.toString());
	}
}
