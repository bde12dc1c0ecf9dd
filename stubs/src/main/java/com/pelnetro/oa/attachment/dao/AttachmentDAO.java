/*
 * 平台附件 DAO 的替身（stand-in）：删除附件的 tbl_attachment 行及其文件。
 */
package com.pelnetro.oa.attachment.dao;

import com.pelnetro.db.JDBCTool;
import com.pelnetro.oa.attachment.Attr;
import com.pelnetro.oa.resource.dao.DAOException;

import java.io.File;
import java.sql.SQLException;

public class AttachmentDAO {

	public void remove(Attr attr) throws DAOException {
		try {
			JDBCTool.doSQLUpdate("delete from tbl_attachment where unid=?", new Object[] { attr.getUnid() });
		} catch (SQLException e) {
			throw new DAOException(e);
		}
		new File(attr.getFullFileName()).delete();
	}
}
