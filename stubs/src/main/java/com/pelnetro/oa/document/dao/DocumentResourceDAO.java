/*
 * 平台文档 DAO 的替身（stand-in）：在一个 JDBC 事务里写 tbl_doc、tbl_doc_item；
 * 删除文档时一并删去其流程数据（udi_flowdatas）。
 */
package com.pelnetro.oa.document.dao;

import com.pelnetro.db.BaseDAO;
import com.pelnetro.db.JDBCTool;
import com.pelnetro.oa.document.Document;
import com.pelnetro.oa.item.Item;
import com.pelnetro.oa.resource.dao.DAOException;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;

public class DocumentResourceDAO extends BaseDAO {

	public void save(Document doc) throws DAOException {
		write("insert into tbl_doc (parentid,appid,formid,author,lastmodifier,resources,unid) values (?,?,?,?,?,?,?)",
				row(doc));
		saveItems(doc);
	}

	public void update(Document doc) throws DAOException {
		write("update tbl_doc set parentid=?,appid=?,formid=?,author=?,lastmodifier=?,resources=? where unid=?",
				row(doc));
		write("delete from tbl_doc_item where punid=?", new Object[] { doc.getUnid() });
		saveItems(doc);
	}

	/** 把字段 item 的值写进文档已有的同名字段 */
	public void updateDocumentItem(Document doc, Item item) throws DAOException {
		write("update tbl_doc_item set value=? where punid=? and name=?",
				new Object[] { item.getValueString(), doc.getUnid(), item.getName() });
	}

	/** 删除文档；doc 为 null（没有文档）时无事可做 */
	public void remove(Document doc) throws DAOException {
		if (doc == null) {
			return;
		}
		write("delete from tbl_doc_item where punid=?", new Object[] { doc.getUnid() });
		write("delete from udi_flowdatas where punid=?", new Object[] { doc.getUnid() });
		write("delete from tbl_doc where unid=?", new Object[] { doc.getUnid() });
	}

	/** 读出文档，没有时为 null */
	public static Document load(String unid) {
		try {
			String[][] rows = JDBCTool.doSQLQuery(
					"select parentid,appid,formid,author,lastmodifier,resources from tbl_doc where unid=?",
					new Object[] { unid });
			if (rows.length < 2) {
				return null;
			}
			Document doc = new Document();
			doc.setUnid(unid);
			doc.setParentId(rows[1][0]);
			doc.setAppId(rows[1][1]);
			doc.setFormId(rows[1][2]);
			doc.setAuthor(rows[1][3]);
			doc.setLastModifier(rows[1][4]);
			String[] resources = rows[1][5] == null ? new String[0] : rows[1][5].split(";");
			for (int i = 0; i < resources.length; i++) {
				String[] pair = resources[i].split("=", 2);
				doc.addResource(pair[1], pair[0]);
			}
			String[][] items = JDBCTool.doSQLQuery("select name,value from tbl_doc_item where punid=? order by seq",
					new Object[] { unid });
			for (int i = 1; i < items.length; i++) {
				doc.replaceItemValue(items[i][0], items[i][1]);
			}
			doc.setNew(false);
			return doc;
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	private Object[] row(Document doc) {
		return new Object[] { doc.getParentId(), doc.getAppId(), doc.getFormId(), doc.getAuthor(),
				doc.getLastModifier(), resources(doc), doc.getUnid() };
	}

	private static String resources(Document doc) {
		StringBuffer sb = new StringBuffer();
		for (Iterator it = doc.getResourceMap().entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			sb.append(sb.length() == 0 ? "" : ";").append(e.getKey()).append("=").append(e.getValue());
		}
		return sb.toString();
	}

	private void saveItems(Document doc) throws DAOException {
		int seq = 0;
		for (Iterator it = doc.getItemMap().entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			write("insert into tbl_doc_item (punid,seq,name,value) values (?,?,?,?)",
					new Object[] { doc.getUnid(), new Integer(seq++), e.getKey(), e.getValue() });
		}
	}

	private void write(String sql, Object[] params) throws DAOException {
		try {
			execute(sql, params);
		} catch (SQLException e) {
			throw new DAOException(e);
		}
	}
}
