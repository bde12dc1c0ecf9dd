/*
 * 短信网关发送接口 SendSMS 的替身（stand-in）：网关是一台设备，这里把要发出的短信写进发件箱表 sms_outbox。
 */
package com.pelnetro.sms.api;

import com.pelnetro.db.JDBCTool;
import com.pelnetro.util.UNIDGenerate;

import java.sql.SQLException;

import org.apache.log4j.Logger;

public class SendSMS {

	static Logger log = Logger.getLogger(SendSMS.class);

	/**
	 * 发送一条短信：号码为空时不发，返回 false；否则写入发件箱，成功时返回 true。
	 * 第三个参数（调用方都传 "1"）原样记入 sendtype 列。
	 */
	public static boolean send(String mobile, String content, String sendtype) {
		if (mobile == null || mobile.trim().equals("")) {
			return false;
		}
		try {
			JDBCTool.doSQLUpdate("insert into sms_outbox (unid, mobile, content, sendtype) values (?, ?, ?, ?)",
					new Object[] { UNIDGenerate.getKey(), mobile, content, sendtype });
			return true;
		} catch (SQLException e) {
			log.error(e.toString(), e);
			return false;
		}
	}
}
