/*
 * Static persistence helpers for ApasService built on HibernateWrapper. doSave and doUpdate write
 * the two long texts through Oracle CLOBs inside one transaction, roll back on any exception, and
 * close the session in finally, so they report failure through their boolean result and never by
 * throwing. The finders by unid and infoprojid read both CLOBs back into the String fields. The
 * list and delete methods build HQL text by concatenation, quoting values with escapeHql, while
 * the order and condition fragments are appended as given. getUniteService turns an item's
 * comma-separated list of linked ids into the matching objects, one doFindByUnid call per id.
 */
package com.pelnetro.apas.service;

import com.pelnetro.db.HibernateWrapper;

import java.sql.Clob;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import oracle.sql.CLOB;

import org.apache.log4j.Logger;

/**
 * <p>
 * Title: ApasServiceManager
 * </p>
 * <p>
 * Description: 服务项目定义的Manager
 * </p>
 */
public class ApasServiceManager {

	static Logger log = Logger.getLogger(ApasServiceManager.class);

	public ApasServiceManager() {
	}

	/**
	 * 转义HQL字符串常量中的单引号
	 */
	private static String escapeHql(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("'", "''");
	}

	/**
	 * 保存 ApasService
	 * 
	 * @param object
	 */
	public static boolean doSave(ApasService object) {
		// Turns true only after commit succeeds; every exception path leaves it false.
		boolean result = false;
		Transaction tx = null;
		try {
			Session session = HibernateWrapper.getSession();
			tx = session.beginTransaction();
			// Inserts a one-space placeholder CLOB so that the row gets a CLOB value. The flush
			// writes the row, and the refresh under UPGRADE reloads the Clob fields as locked
			// database CLOBs that setString can write into. Without the refresh, the cast to
			// oracle.sql.CLOB meets the in-memory Clob, the general catch rolls back, and the
			// method returns false.
			object.setAccordingClob(Hibernate.createClob(" "));
			object.setProcedureClob(Hibernate.createClob(" "));
			session.save(object);
			session.flush();
			session.refresh(object, LockMode.UPGRADE);
			((CLOB) object.getAccordingClob()).setString(1, object
					.getAccording());
			((CLOB) object.getProcedureClob()).setString(1, object
					.getProcedure());
			// A second flush sends the CLOB writes before the commit.
			session.flush();
			tx.commit();
			result = true;
		} catch (HibernateException e) {
			result = false;
			if (tx != null) {
				try {
					tx.rollback();
				} catch (HibernateException ex) {
					log.debug(ex.toString());
					ex.printStackTrace();
				}
			}
			e.printStackTrace();
		} catch (Exception e) {
			log.debug(e.toString());
			e.printStackTrace();
			if (tx != null) {
				try {
					tx.rollback();
				} catch (HibernateException ex) {
					log.debug(ex.toString());
					ex.printStackTrace();
				}
			}
		} finally {
			try {
				// Runs on success and on failure, so each call releases the session it opened.
				HibernateWrapper.closeSession();
			} catch (HibernateException e) {
				log.debug(e.toString());
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 更新服务项目
	 * 
	 * @param object
	 */
	public static boolean doUpdate(ApasService object) {
		// Same steps as doSave but with session.update, so the object's unid must name an existing
		// row.
		boolean result = false;
		Transaction tx = null;
		try {
			Session session = HibernateWrapper.getSession();
			tx = session.beginTransaction();
			object.setAccordingClob(Hibernate.createClob(" "));
			object.setProcedureClob(Hibernate.createClob(" "));
			session.update(object);
			session.flush();
			session.refresh(object, LockMode.UPGRADE);
			((CLOB) object.getAccordingClob()).setString(1, object
					.getAccording());
			((CLOB) object.getProcedureClob()).setString(1, object
					.getProcedure());
			session.flush();
			tx.commit();
			result = true;
		} catch (HibernateException e) {
			result = false;
			if (tx != null) {
				try {
					tx.rollback();
				} catch (HibernateException ex) {
					log.debug(ex.toString());
					ex.printStackTrace();
				}
			}
			e.printStackTrace();
		} catch (Exception e) {
			log.debug(e.toString());
			e.printStackTrace();
			if (tx != null) {
				try {
					tx.rollback();
				} catch (HibernateException ex) {
					log.debug(ex.toString());
					ex.printStackTrace();
				}
			}
		} finally {
			try {
				HibernateWrapper.closeSession();
			} catch (HibernateException e) {
				log.debug(e.toString());
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 通过unid得到服务项目
	 * 
	 * @param unid
	 * @return ApasService
	 */
	public static ApasService doFindByUnid(String unid) {
		// queryOneObject returns a single ApasService or null, and null is passed straight back to
		// the caller.
		String hql = "select apasservice from ApasService as apasservice where unid = '"
				+ escapeHql(unid) + "'";

		ApasService object = (ApasService) HibernateWrapper
				.queryOneObject(hql);
		// 单独处理存入clob字段的内容
		if (object != null) {
			Clob clob = object.getAccordingClob();
			String according = "";
			if (clob != null) {
				try {
					// getSubString is 1-based, so (1, length) reads the whole CLOB; if reading
					// fails, the error is logged at debug level and the text stays "".
					according = clob.getSubString(1, (int) clob.length());
				} catch (SQLException sqle) {
					log.debug(sqle.toString());
				}
			}
			object.setAccording(according);
			clob = object.getProcedureClob();
			String procedure = "";
			if (clob != null) {
				try {
					procedure = clob.getSubString(1, (int) clob.length());
				} catch (SQLException sqle) {
					log.debug(sqle.toString());
				}
			}
			object.setProcedure(procedure);
		}
		return object;
	}

	/**
	 * 通过infoprojid编号得到服务项目
	 * 
	 * @param infoprojid
	 * @return ApasService
	 */
	public static ApasService doFindByInfoProjId(String infoprojid) {
		// Same CLOB handling as doFindByUnid, but the lookup is by infoprojid.
		String hql = "select apasservice from ApasService as apasservice where infoprojid = '"
				+ escapeHql(infoprojid) + "'";

		ApasService object = (ApasService) HibernateWrapper
				.queryOneObject(hql);
		// 单独处理存入clob字段的内容
		if (object != null) {
			Clob clob = object.getAccordingClob();
			String according = "";
			if (clob != null) {
				try {
					according = clob.getSubString(1, (int) clob.length());
				} catch (SQLException sqle) {
					log.debug(sqle.toString());
				}
			}
			object.setAccording(according);
			clob = object.getProcedureClob();
			String procedure = "";
			if (clob != null) {
				try {
					procedure = clob.getSubString(1, (int) clob.length());
				} catch (SQLException sqle) {
					log.debug(sqle.toString());
				}
			}
			object.setProcedure(procedure);
		}
		return object;
	}

	/**
	 * 通过unid删除ApasService
	 * 
	 * @param unid
	 */
	public static boolean doDelete(String unid) {
		// Hands deleteObjectsHql a query that selects the row, not a delete statement.
		String deletesql = "select apasservice from ApasService as apasservice where unid = '"
				+ escapeHql(unid) + "'";
		return HibernateWrapper.deleteObjectsHql(deletesql);
	}

	/**
	 * 删除多个服务项目
	 * 
	 * @param unids
	 */
	public static boolean doDelete(String[] unids) {
		// A null array returns false before any query is built; otherwise one selecting query per
		// unid goes to deleteMultiSql.
		if (unids == null) return false;

		String deletesql[] = new String[unids.length];
		for (int i = 0; i < unids.length; i++) {
			deletesql[i] = "select apasservice from ApasService as apasservice where unid = '"
					+ escapeHql(unids[i]) + "'";
		}
		return HibernateWrapper.deleteMultiSql(deletesql);
	}

	/**
	 * 得到服务部门列表
	 * 
	 * @return List
	 */
	public static List doFindListDept() {
		// Lists each department name once, taken from the service rows themselves.
		String queryString = "select distinct apasservice.deptname from ApasService as apasservice ";
		return HibernateWrapper.queryObjectFind(queryString);
	}

	/**
	 * 得到某一部门的服务事项
	 * 
	 * @param deptname
	 * @return List
	 */
	public static List doFindListService(String deptname) {
		String queryString = "select apasservice from ApasService as apasservice where apasservice.deptname='"
				+ escapeHql(deptname) + "'";
		return HibernateWrapper.queryObjectFind(queryString);
	}

	/**
	 * 查询APAS_SERVICE表中部门为deptunid的所有服务事项记录
	 * 
	 * @param deptunid
	 * @return ApasService的列表
	 */
	public static List doFindListByDept(String deptunid) {
		String sql = "select apasservice from ApasService as apasservice where apasservice.deptunid='"
				+ escapeHql(deptunid) + "'";
		return HibernateWrapper.queryObjectFind(sql);
	}

	/**
	 * 查询APAS_SERVICE表中部门为deptunid的所有服务事项记录，并排序
	 * 
	 * @param deptunid
	 * @param order
	 * @return ApasService的列表
	 */
	public static List doFindListByDeptOrder(String deptunid, String order) {
		// order is appended after a space and is not escaped, so the caller passes a full clause
		// such as "order by apasservice.sortid".
		String sql = "select apasservice from ApasService as apasservice where apasservice.deptunid='"
				+ escapeHql(deptunid) + "' " + order;
		return HibernateWrapper.queryObjectFind(sql);
	}

	/**
	 * 查询APAS_SERVICE表中部门为deptunid、父事项为parentunid的事项记录，并排序
	 * 
	 * @param deptunid
	 * @param parentunid
	 *            父事项unid,0表示没有父项
	 * @param ishaschild
	 *            是否有子项目
	 * @param order
	 * @return ApasService的列表
	 */
	public static List doFindListByDeptOrder(String deptunid,
			String parentunid, String ishaschild, String order) {
		// No space is added before order here, so it must begin with one, for example " order by
		// apasservice.sortid".
		String sql = "select apasservice from ApasService as apasservice where " +
				"apasservice.deptunid='" +escapeHql(deptunid) + "' and apasservice.parentunid='" + escapeHql(parentunid) + "' "  +
				"and apasservice.ishaschild='" + escapeHql(ishaschild) + "'" + order;
		return HibernateWrapper.queryObjectFind(sql);
	}

	/**
	 * 查询APAS_SERVICE表中部门为deptunid及服务类型为servicetype的所有服务事项记录
	 * 
	 * @param deptunid
	 * @param servicetype
	 * @return ApasService的列表
	 */
	public static List doFindListByDept(String deptunid, String servicetype) {
		String sql = "select apasservice from ApasService as apasservice where apasservice.deptunid='"
				+ escapeHql(deptunid)
				+ "' and apasservice.servicetype='"
				+ escapeHql(servicetype)
				+ "'";
		return HibernateWrapper.queryObjectFind(sql);
	}

	/**
	 * 得到所有的服务事项
	 * 
	 * @return List
	 */
	public static List doFindAllListService() {
		String queryString = "select apasservice from ApasService as apasservice";
		return HibernateWrapper.queryObjectFind(queryString);
	}

	/**
	 * 得到有一定条件的服务事项
	 * 
	 * @param condition
	 * @return List
	 */
	public static List doFindAllListService(String condition) {
		// condition follows the alias unchanged, for example "where apasservice.state='1'", and an
		// empty string returns every row.
		String queryString = "select apasservice from ApasService as apasservice "
				+ condition;
		return HibernateWrapper.queryObjectFind(queryString);
	}
	
	/**
	 * 根据unid查找服务项目 更据其联办字段的unid列表查找联办服务项目,并返回联办项目列表
	 */
	public static List getUniteService(String unid)
	{
		// Returns an empty list when the item is missing or has no linked ids; otherwise one entry
		// per id in order, null where an id matches no row. The split on "," alone returns an
		// empty array, which is caught by the length check.
		List list = new ArrayList();
		ApasService apasservice = doFindByUnid(unid);
		if (apasservice == null)
		{
			log.debug("没有找到unid编号为[" + unid + "]的服务项目");
			return list;
		}
		String uniteids = apasservice.getUniteserviceids();
		//如果字段不存在则返回空的列表
		if (uniteids == null || uniteids.equals(""))
		{
			log.debug("找到unid编号为[" + unid + "]的服务项目,没有设定其联办项目!");
			return list;
		}
		String []arr = uniteids.split(",");
		if (arr == null || arr.length == 0)
		{
			log.debug("服务项目联办审批事项列表[" + uniteids + "]");
			return list;
		}
		for (int i = 0;i < arr.length;i++)
		{
			list.add(doFindByUnid(arr[i]));
		}
		return list;
	}
}
