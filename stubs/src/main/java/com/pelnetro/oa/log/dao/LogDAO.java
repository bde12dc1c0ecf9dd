/*
 * 平台日志 DAO 的替身（stand-in）：在一个 JDBC 事务里把日志写进 tbl_log。
 */
package com.pelnetro.oa.log.dao;

import com.pelnetro.db.BaseDAO;
import com.pelnetro.db.JDBCTool;
import com.pelnetro.oa.log.Log;
import com.pelnetro.oa.resource.dao.DAOException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class LogDAO extends BaseDAO {

	public void add(Log log) throws DAOException {
		try {
			execute("insert into tbl_log (unid,punid,targetunid,who,logtime,doing,what,result,logtype,loglevel)"
					+ " values (?,?,?,?,?,?,?,?,?,?)", new Object[] { log.getLogId(), log.getPunid(),
					log.getTargetUnid(), log.getWho(), log.getWhen(), log.getDoing(), log.getWhat(), log.getResult(),
					new Integer(log.getLogType()), new Integer(log.getLogLevel()) });
		} catch (SQLException e) {
			throw new DAOException(e);
		}
	}

	/** 某文档的日志，按时间先后 */
	public static List find(String punid) {
		List logs = new ArrayList();
		try {
			String[][] rows = JDBCTool.doSQLQuery("select unid,punid,targetunid,who,logtime,doing,what,result,"
					+ "logtype,loglevel from tbl_log where punid=? order by logtime", new Object[] { punid });
			for (int i = 1; i < rows.length; i++) {
				Log log = new Log();
				log.setLogId(rows[i][0]);
				log.setPunid(rows[i][1]);
				log.setTargetUnid(rows[i][2]);
				log.setWho(rows[i][3]);
				log.setWhen(rows[i][4]);
				log.setDoing(rows[i][5]);
				log.setWhat(rows[i][6]);
				log.setResult(rows[i][7]);
				log.setLogType(Integer.parseInt(rows[i][8]));
				log.setLogLevel(Integer.parseInt(rows[i][9]));
				logs.add(log);
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		return logs;
	}
}
