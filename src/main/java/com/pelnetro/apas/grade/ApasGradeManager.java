/*
 * Static data-access helpers for ApasGrade through HibernateWrapper. Save and update hand the
 * whole object over. Lookups and deletes build HQL text, with each value put in single quotes
 * after escape doubles any quote inside it.
 */
package com.pelnetro.apas.grade;

import com.pelnetro.db.HibernateWrapper;

public class ApasGradeManager {

	// 保存对象
	public static boolean doSave(ApasGrade apasgrade) {
		return HibernateWrapper.addObject(apasgrade);
	}

	// 修改对象
	public static boolean doUpdate(ApasGrade apasgrade) {
		return HibernateWrapper.updateObject(apasgrade);
	}

	// 查询对象
	public static ApasGrade doFindByUnid(String recordUnid) {
		StringBuffer stringBuffer = new StringBuffer();
		// For unid O'Neil the clause reads unid = 'O''Neil'; a null unid is appended as the text
		// null, so the query looks for the string 'null'.
		stringBuffer.append("select apasgrade").append(" from ApasGrade as apasgrade").append(" where").append(" unid = '")
				.append(escape(recordUnid)).append("'");
		Object object = HibernateWrapper.queryOneObject(stringBuffer.toString());
		if (object != null) {
			return (ApasGrade) object;
		} else {
			return null;
		}
	}

	// 删除对象
	public static boolean doDelete(String recordUnid) {
		StringBuffer stringBuffer = new StringBuffer();
		// The HQL selects the records to remove, and deleteObjectsHql receives that query.
		stringBuffer.append("select apasgrade").append(" from ApasGrade as apasgrade").append(" where").append(" unid = '")
				.append(escape(recordUnid)).append("'");
		return HibernateWrapper.deleteObjectsHql(stringBuffer.toString());
	}

	public static boolean doDelete(String[] recordUnids) {
		// One query per unid, in the same order; an empty array yields an empty query array.
		String[] deleteSql = new String[recordUnids.length];
		for (int i = 0; i < recordUnids.length; i++) {
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("select apasgrade").append(" from ApasGrade as apasgrade").append(" where").append(" unid = '")
					.append(escape(recordUnids[i])).append("'");
			deleteSql[i] = stringBuffer.toString();
		}
		return HibernateWrapper.deleteMultiSql(deleteSql);
	}

	/**
	 * All three values must match; a null result from queryOneObject is passed on as null.
	 */
	public static ApasGrade doFindByProjidnpwd(String projid, String projpwd, String stype) {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("select apasgrade").append(" from ApasGrade as apasgrade").append(" where").append(" projid = '")
				.append(escape(projid)).append("' and projpass = '").append(escape(projpwd)).append("' and stype = '")
				.append(escape(stype)).append("'");
		Object object = HibernateWrapper.queryOneObject(stringBuffer.toString());
		if (object != null) {
			return (ApasGrade) object;
		} else {
			return null;
		}
	}

	// 转义单引号，防止拼接查询语句时被注入
	private static String escape(String value) {
		return value == null ? null : value.replaceAll("'", "''");
	}
}
