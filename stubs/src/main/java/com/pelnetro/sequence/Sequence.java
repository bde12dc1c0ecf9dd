/*
 * 平台流水号 Sequence 的替身（stand-in）：号码存于 tbl_sequence。格式中 cc 世纪、yy 年、MM 月、dd 日、
 * ff 取号的键、SS 序号（补零到总长 length）；周期 day 时每天每键从 1 重新编号。
 */
package com.pelnetro.sequence;

import com.pelnetro.db.JDBCTool;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.SessionFactory;

public class Sequence {

	/** 没有名为 name 的流水号时建立它 */
	public static synchronized void createOnNotExists(String name, String format, String prefix, int length,
			int cache, String period, SessionFactory sf) throws HibernateException {
		try {
			JDBCTool.doSQLUpdate("merge into tbl_sequence (name,skey,format,slength,period) key (name,skey)"
					+ " values (?,'*',?,?,?)", new Object[] { name, format, new Integer(length), period });
		} catch (SQLException e) {
			throw new HibernateException(e);
		}
	}

	/** 键 key 的下一个号码 */
	public static synchronized String next(String name, String key, SessionFactory sf) throws HibernateException {
		try {
			String[][] def = JDBCTool.doSQLQuery("select format,slength,period from tbl_sequence where name=? and skey='*'",
					new Object[] { name });
			if (def.length < 2) {
				throw new HibernateException("no sequence " + name);
			}
			String format = def[1][0];
			int length = Integer.parseInt(def[1][1]);
			String periodValue = "day".equals(def[1][2]) ? new SimpleDateFormat("yyyyMMdd").format(new Date()) : "";
			String[][] row = JDBCTool.doSQLQuery("select pvalue,svalue from tbl_sequence where name=? and skey=?",
					new Object[] { name, key });
			int value = row.length > 1 && periodValue.equals(row[1][0] == null ? "" : row[1][0])
					? Integer.parseInt(row[1][1]) + 1 : 1;
			JDBCTool.doSQLUpdate("merge into tbl_sequence (name,skey,pvalue,svalue) key (name,skey) values (?,?,?,?)",
					new Object[] { name, key, periodValue, new Integer(value) });
			String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
			String text = format.replace("cc", date.substring(0, 2)).replace("yy", date.substring(2, 4))
					.replace("MM", date.substring(4, 6)).replace("dd", date.substring(6, 8)).replace("ff", key);
			StringBuffer serial = new StringBuffer(String.valueOf(value));
			while (text.length() - 2 + serial.length() < length) {
				serial.insert(0, '0');
			}
			return text.replace("SS", serial);
		} catch (SQLException e) {
			throw new HibernateException(e);
		}
	}
}
