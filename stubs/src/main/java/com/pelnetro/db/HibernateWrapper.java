/*
 * 平台 HibernateWrapper 的替身（stand-in）：Hibernate 2 建在 hibernate.properties 所指的数据库上
 * （H2，Oracle 模式）。getSession/closeSession 是绑定线程的会话；其余每个静态方法自开事务，
 * 提交或回滚，以返回值报告失败。新库首次使用时执行平台表与本模块表的建表脚本（含种子数据）。
 */
package com.pelnetro.db;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.SessionFactory;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.cfg.Configuration;
import net.sf.hibernate.engine.SessionFactoryImplementor;

import org.apache.log4j.Logger;

public class HibernateWrapper {

	static Logger log = Logger.getLogger(HibernateWrapper.class);

	private static final ThreadLocal threadSession = new ThreadLocal();

	private static SessionFactory sessionFactory;

	private static synchronized SessionFactory factory() throws HibernateException {
		if (sessionFactory == null) {
			sessionFactory = new Configuration().configure()
					.addResource("com/pelnetro/ptl/category/PtlCategory.hbm.xml", HibernateWrapper.class.getClassLoader())
					.buildSessionFactory();
			try {
				Connection conn = connection();
				try {
					// 只在新库（还没有 APAS_DICT）时建表并写种子数据，重启不改回程序写过的行
					if (!conn.getMetaData().getTables(null, null, "APAS_DICT", null).next()) {
						Statement st = conn.createStatement();
						st.execute("runscript from 'classpath:/platform-schema.sql'");
						st.execute("runscript from 'classpath:/apas-schema.sql'");
						st.close();
					}
					conn.commit();
				} finally {
					conn.close();
				}
			} catch (SQLException e) {
				throw new HibernateException(e);
			}
		}
		return sessionFactory;
	}

	/** 取得与 Hibernate 同一数据库的 JDBC 连接（JDBCTool、BaseDAO 等替身共用） */
	public static Connection connection() throws SQLException {
		try {
			return ((SessionFactoryImplementor) factory()).getConnectionProvider().getConnection();
		} catch (HibernateException e) {
			throw new SQLException(e.getMessage(), e);
		}
	}

	/** 取得绑定当前线程的会话，没有时打开一个 */
	public static Session getSession() throws HibernateException {
		Session s = (Session) threadSession.get();
		if (s == null) {
			s = factory().openSession();
			threadSession.set(s);
		}
		return s;
	}

	/** 关闭绑定当前线程的会话 */
	public static void closeSession() throws HibernateException {
		Session s = (Session) threadSession.get();
		threadSession.set(null);
		if (s != null) {
			s.close();
		}
	}

	/** 一个事务里的工作 */
	private interface Work {
		Object run(Session s) throws HibernateException;
	}

	private static Object inTransaction(Work work) throws HibernateException {
		Session s = factory().openSession();
		Transaction tx = null;
		try {
			tx = s.beginTransaction();
			Object result = work.run(s);
			s.flush();
			tx.commit();
			return result;
		} catch (HibernateException e) {
			if (tx != null) {
				tx.rollback();
			}
			throw e;
		} finally {
			s.close();
		}
	}

	private static boolean execute(Work work) {
		try {
			inTransaction(work);
			return true;
		} catch (Exception e) {
			log.error(e.toString(), e);
			return false;
		}
	}

	private static void add(Session s, Object object) throws HibernateException {
		Serializable id = s.getSessionFactory().getClassMetadata(object.getClass()).getIdentifier(object);
		Object old = id == null ? null : s.get(object.getClass(), id);
		if (old == null) {
			s.save(object);
		} else {
			s.evict(old);
			s.update(object);
		}
	}

	/** 保存对象，主键已存在时更新 */
	public static boolean addObject(final Object object) {
		return execute(new Work() {
			public Object run(Session s) throws HibernateException {
				add(s, object);
				return null;
			}
		});
	}

	/** 在一个事务里保存多个对象；objects 为 null 时没有要保存的 */
	public static boolean addObject(final Object[] objects) {
		return execute(new Work() {
			public Object run(Session s) throws HibernateException {
				for (int i = 0; objects != null && i < objects.length; i++) {
					add(s, objects[i]);
				}
				return null;
			}
		});
	}

	public static boolean updateObject(final Object object) {
		return execute(new Work() {
			public Object run(Session s) throws HibernateException {
				s.update(object);
				return null;
			}
		});
	}

	/** 在一个事务里按 operators[i]（add、update、delete）处理 objects[i]；为 null 的位置（没找到的记录）跳过 */
	public static boolean doMultiObject(final Object[] objects, final String[] operators) {
		return execute(new Work() {
			public Object run(Session s) throws HibernateException {
				for (int i = 0; i < objects.length; i++) {
					if (objects[i] == null) {
						continue;
					} else if ("add".equals(operators[i])) {
						add(s, objects[i]);
					} else if ("update".equals(operators[i])) {
						s.update(objects[i]);
					} else if ("delete".equals(operators[i])) {
						s.delete(objects[i]);
					} else {
						throw new HibernateException("unknown operator " + operators[i]);
					}
				}
				return null;
			}
		});
	}

	/** 删除查询语句选出的对象；没有选中也为 true */
	public static boolean deleteObjectsHql(final String hql) {
		return deleteMultiSql(new String[] { hql });
	}

	/** 在一个事务里删除每条查询语句选出的对象 */
	public static boolean deleteMultiSql(final String[] hql) {
		return execute(new Work() {
			public Object run(Session s) throws HibernateException {
				for (int i = 0; i < hql.length; i++) {
					s.delete(hql[i]);
				}
				return null;
			}
		});
	}

	/** 查询，失败时为 null */
	public static List queryObjectList(final String hql) {
		try {
			return (List) inTransaction(new Work() {
				public Object run(Session s) throws HibernateException {
					return new ArrayList(s.find(hql));
				}
			});
		} catch (Exception e) {
			log.error(hql, e);
			return null;
		}
	}

	public static List queryObjectFind(String hql) {
		return queryObjectList(hql);
	}

	/** 第一个结果，没有或失败时为 null */
	public static Object queryOneObject(String hql) {
		List list = queryObjectList(hql);
		return list == null || list.isEmpty() ? null : list.get(0);
	}
}
