/*
 * 短信网关接收接口 ReceiveSMS 的替身（stand-in）：从收件箱表 sms_inbox 取出尚未收取的短信，
 * 并把它们标为已收取（readflag = '1'）。
 */
package com.pelnetro.sms.api;

import com.pelnetro.db.JDBCTool;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ReceiveSMS {

	static Logger log = Logger.getLogger(ReceiveSMS.class);

	/** 未收取的短信（MOMessage 的列表）；读库出错时为 null */
	public static List receive() {
		try {
			String[][] rows = JDBCTool.doSQLQuery("select unid, mobile, content from sms_inbox where readflag is null",
					new Object[0]);
			List list = new ArrayList();
			for (int i = 1; i < rows.length; i++) {
				JDBCTool.doSQLUpdate("update sms_inbox set readflag = '1' where unid = ?", new Object[] { rows[i][0] });
				list.add(new MOMessage(rows[i][0], rows[i][1], rows[i][2]));
			}
			return list;
		} catch (SQLException e) {
			log.error(e.toString(), e);
			return null;
		}
	}
}
