/*
 * 门户互动管理 PtlInteractionManager 的替身（stand-in）：把留言存进 ptl_interaction。
 */
package com.pelnetro.ptl.interaction;

import com.pelnetro.db.JDBCTool;

import java.sql.SQLException;

import org.apache.log4j.Logger;

public class PtlInteractionManager {

	static Logger log = Logger.getLogger(PtlInteractionManager.class);

	public static boolean doSave(PtlInteraction pti) {
		try {
			JDBCTool.doSQLUpdate("insert into ptl_interaction (unid,punid,applyname,applytime,applycontent,isreply)"
					+ " values (?,?,?,?,?,?)", new Object[] { pti.getUnid(), pti.getPunid(), pti.getApplyname(),
					pti.getApplytime(), pti.getApplycontent(), pti.getIsreply() });
			return true;
		} catch (SQLException e) {
			log.error(e);
			return false;
		}
	}
}
