/*
 * 平台文档编号 SequenceWrapper 的替身（stand-in）：按文档类型每年从 1 编号，当前号记在
 * tbl_sequence（name 为文档类型 unid，skey 为年份，svalue 为已用的号）。getSequence 只取出下一个号，
 * dbIncreaseKey 把它记为已用。
 */
package com.pelnetro.oa.document.doctype;

import com.pelnetro.db.JDBCTool;
import com.pelnetro.oa.doctype.SequenceEsse;
import com.pelnetro.oa.document.Document;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SequenceWrapper {

	private final Document document;

	public SequenceWrapper(Document document) {
		this.document = document;
	}

	public SequenceEsse getSequence() throws SQLException {
		String[] now = new SimpleDateFormat("yyyy MM").format(new Date()).split(" ");
		String[][] rows = JDBCTool.doSQLQuery("select svalue from tbl_sequence where name=? and skey=?",
				new Object[] { document.getResourceByType("doctype"), now[0] });
		int next = rows.length > 1 ? Integer.parseInt(rows[1][0]) + 1 : 1;
		return new SequenceEsse(now[0], now[1], String.valueOf(next));
	}

	public void dbIncreaseKey(SequenceEsse esse, String itemName) throws SQLException {
		JDBCTool.doSQLUpdate("merge into tbl_sequence (name,skey,svalue) key (name,skey) values (?,?,?)",
				new Object[] { document.getResourceByType("doctype"), esse.getYear(), Integer.valueOf(esse.getSequence()) });
	}
}
