/*
 * 平台附件读取 AttrGet 的替身（stand-in）：从 tbl_attachment 读出一个文档的附件。
 */
package com.pelnetro.oa.attachment;

import com.pelnetro.db.JDBCTool;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AttrGet {

	public Attrs getAttrs(String punid) {
		try {
			String[][] rows = JDBCTool.doSQLQuery("select unid,attrtype,filename from tbl_attachment where punid=?",
					new Object[] { punid });
			List list = new ArrayList();
			for (int i = 1; i < rows.length; i++) {
				list.add(new Attr(rows[i][0], punid, rows[i][1], rows[i][2]));
			}
			return new Attrs(list);
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}
}
