/*
 * Builds HTML option-element strings for drop-down lists from one of three sources: dictionary
 * entries looked up by type, two columns of a database table queried through JDBCTool, or article
 * templates. Each method appends one option line per entry. The entry whose value equals selValue
 * is marked selected, and a null selValue is first turned into an empty string. The table-backed
 * variants skip row 0 of the query result and, on SQLException, return one placeholder option
 * instead of throwing. All methods are static and share only the logger.
 */
package com.pelnetro.apas.webutil;

import com.pelnetro.apas.dict.ApasDict;
import com.pelnetro.apas.dict.ApasDictManager;
import com.pelnetro.db.JDBCTool;
import com.pelnetro.ptl.template.PtlTemplate;
import com.pelnetro.ptl.template.PtlTemplateManager;

import java.sql.SQLException;
import java.util.List;

import org.apache.log4j.Logger;

public class PrintSelected {
	static Logger log = Logger.getLogger(PrintSelected.class.getName());

	public PrintSelected() {
	}

	/* 本方法提供一条DIV下拉框选项字符串, 由DictType字典表指定范围自动生成DIV下拉框选项代码 
	 * 参数selValue 是等于value值的DIV下拉框选项为被选中状态	*/
	public static String getOption(String DictType, String selValue) {
		// Normalising null keeps the comparison below uniform; an empty selValue selects nothing
		// unless some dictionary value is itself empty.
		if (selValue == null)
			selValue = "";

		List DictList = ApasDictManager.doFindByType(DictType);

		log.debug("获取系统字典：数据字典类型{" + DictType + "}, 数据字典数值{" + selValue + "}");

		StringBuffer resultStr = new StringBuffer();

		if (DictList != null) {
			// A single dictionary entry is always marked selected whatever selValue is, so a
			// one-item list shows that item chosen even when selValue is "".
			if (DictList.size() == 1) {
				ApasDict d = (ApasDict) (DictList.get(0));
				resultStr.append("<option value=\"" + d.getDictvalue()
						+ "\" selected>" + d.getDictname() + "</option>\n");
			} else {
				for (int i = 0; i < DictList.size(); i++) {
					ApasDict d = (ApasDict) (DictList.get(i));
					// Every entry whose value equals selValue is marked, so duplicate values would
					// produce more than one selected option; for example, selValue "2" marks each
					// entry whose dictvalue is "2".
					if (d.getDictvalue().equals(selValue)) {
						resultStr.append("<option value=\"" + d.getDictvalue()
								+ "\" selected>" + d.getDictname()
								+ "</option>\n");
					} else {
						resultStr.append("<option value=\"" + d.getDictvalue()
								+ "\" >" + d.getDictname() + "</option>\n");
					}
				}
			}
		} else {
			// When the lookup returns null, the method writes a message to stdout and the logger
			// and returns an empty string.
			System.out.println("从字典里面获取类型为[" + DictType + "]为空！");
			log.debug("从字典里面获取类型为" + DictType + "为空！");
		}
		return resultStr.toString();
	}

	/* 本方法提供一条DIV下拉框选项字符串,系统从指定的代码表获取所有值用户提供
	 * 一条DIV下拉框选项代码 */
	public static String getOption(String Table, String ValueColumn,
			String NameColumn) {
		/* 系统根据传入的 表名、键列名、值列名构造一条SQL语句 */
		String sqlStr = "select " + ValueColumn + ", " + NameColumn
				+ " from " + Table + "";
		// The SQL is formed by plain concatenation of the table and column names, so the caller's
		// names must be valid SQL identifiers.
		String[][] dictStr = null;
		/* 开始从数据库载入参数值，发生了异常返回默认值 */
		try {
			dictStr = JDBCTool.doSQLQuery(sqlStr);
		} catch (SQLException e) {
			log.debug("SQL 语句发生异常, SQl语句为[" + sqlStr + "]");
			log.debug("原始的异常代码为:" + e.toString());
			// On a query failure the page still gets one option with an empty value, whose label
			// asks the user to check the log.
			return "<option value=\"\" >存取代码表异常,请查看日志</option>";
		}
		/* 假如含有返回值，则依次构造DIV下拉框选项，不设置选项缺省值 */
		StringBuffer resultStr = new StringBuffer();
		// Row 0 of the result is skipped, so a result with one row or fewer yields an empty
		// string; rows from index 1 give the value in column 0 and the label in column 1.
		if (dictStr != null && dictStr.length > 1) {
			for (int i = 1; i < dictStr.length; i++) {

				// This variant never marks an option as selected.
				resultStr.append("<option value=\"" + dictStr[i][0] + "\" >"
						+ dictStr[i][1] + "</option>\n");

			}
		}
		return resultStr.toString();
	}

	/* 本方法提供一条DIV下拉框选项字符串,系统从指定的代码表获取所有值用户提供
	 * 一条DIV下拉框选项代码,selValue指定的值为被选中状态代码 */
	public static String getOption(String Table, String ValueColumn,
			String NameColumn, String selValue) {
		// Required here, because selValue.equals is called below and a null selValue would throw.
		if (selValue == null)
			selValue = "";

		/* 系统根据传入的 表名、键列名、值列名构造一条SQL语句 */
		String sqlStr = "select " + ValueColumn + ", " + NameColumn
				+ " from " + Table + "";
		String[][] dictStr = null;
		/* 开始从数据库载入参数值，发生了异常返回默认值 */
		try {
			dictStr = JDBCTool.doSQLQuery(sqlStr);
		} catch (SQLException e) {
			log.debug("SQL 语句发生异常, SQl语句为[" + sqlStr + "]");
			log.debug("原始的异常代码为:" + e.toString());
			return "<option value=\"\" >存取代码表异常,请查看日志</option>";
		}
		/* 假如含有返回值，则依次构造DIV下拉框选项，与selValue相等的选项设为选中 */
		StringBuffer resultStr = new StringBuffer();
		if (dictStr != null && dictStr.length > 1) {
			for (int i = 1; i < dictStr.length; i++) {
				// The comparison is exact and case-sensitive against column 0 of each row.
				if (selValue.equals(dictStr[i][0])) {
					resultStr.append("<option value=\"" + dictStr[i][0]
							+ "\" selected>" + dictStr[i][1] + "</option>\n");

				} else {
					resultStr.append("<option value=\"" + dictStr[i][0]
							+ "\" >" + dictStr[i][1] + "</option>\n");
				}
			}
		}
		return resultStr.toString();
	}

	/* 本方法提供一条DIV下拉框选项字符串,系统从指定的代码表获取所有值用户提供
	 * 一条DIV下拉框选项代码,selValue指定的值为被选中状态代码,where语句为附加的
	 * 过滤条件 */
	public static String getOption(String Table, String ValueColumn,
			String NameColumn, String selValue, String where) {
		// The where argument is appended verbatim after " where ", so it must be a complete
		// condition; for example, "flag='1'" gives "select V, N from T where flag='1'".
		if (selValue == null)
			selValue = "";

		/* 系统根据传入的 表名、键列名、值列名、WHERE字句参数构造一条SQL语句 */
		String sqlStr = "select " + ValueColumn + ", " + NameColumn
				+ " from " + Table + " where " + where;
		String[][] dictStr = null;
		/* 开始从数据库载入参数值，发生了异常返回默认值 */
		try {
			dictStr = JDBCTool.doSQLQuery(sqlStr);
		} catch (SQLException e) {
			log.debug("SQL 语句发生异常, SQl语句为[" + sqlStr + "]");
			log.debug("原始的异常代码为:" + e.toString());
			return "<option value=\"\" >存取代码表异常,请查看日志</option>";
		}
		/* 假如含有返回值，则依次构造DIV下拉框选项，与selValue相等的选项设为选中 */
		StringBuffer resultStr = new StringBuffer();
		if (dictStr != null && dictStr.length > 1) {
			for (int i = 1; i < dictStr.length; i++) {
				if (selValue.equals(dictStr[i][0])) {
					resultStr.append("<option value=\"" + dictStr[i][0]
							+ "\" selected>" + dictStr[i][1] + "</option>\n");
				} else {
					resultStr.append("<option value=\"" + dictStr[i][0]
							+ "\" >" + dictStr[i][1] + "</option>\n");
				}
			}
		}
		return resultStr.toString();
	}
	
	
	/**
	 * 取得文章模板
	 */
	public static String getPtlArticleTemplateOption(String selValue) {
		if (selValue == null)
			selValue = "";

		// Templates are fetched by the fixed type string used for article templates. Each option
		// uses the template's unid as its value and its cname as its label.
		List DictList = PtlTemplateManager.doFindByType("文章模板");


		StringBuffer resultStr = new StringBuffer();

		if (DictList != null) {
			for (int i = 0; i < DictList.size(); i++) {
				PtlTemplate d = (PtlTemplate) (DictList.get(i));
				// Unlike the dictionary variant, a single template is not selected automatically;
				// only a unid equal to selValue is marked.
				if (d.getUnid().equals(selValue)) {
					resultStr.append("<option value=\"" + d.getUnid()
							+ "\" selected>" + d.getCname() + "</option>\n");
				} else {
					resultStr.append("<option value=\"" + d.getUnid()
							+ "\" >" + d.getCname() + "</option>\n");
				}
			}
		} else {
			// The message logs selValue, not the template type.
			System.out.println("模板[" + selValue + "]为空！");
			log.debug("模板" + selValue + "为空！");
		}
		return resultStr.toString();
	}

}
