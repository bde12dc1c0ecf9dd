/*
 * 平台意见 DAO 的替身（stand-in）：在一个 JDBC 事务里把文档的意见写进 tbl_opinion
 * （主键为文档 unid 与意见 unid，同一意见可抄到另一文档上），按条件查出意见。
 */
package com.pelnetro.oa.opinion.dao;

import com.pelnetro.db.BaseDAO;
import com.pelnetro.db.JDBCTool;
import com.pelnetro.oa.opinion.Opinion;
import com.pelnetro.oa.resource.dao.DAOException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class OpinionDAO extends BaseDAO {

	private static final String COLUMNS = "unid,punid,nodename,opiniontype,author,body,modified,agent";

	/** 把意见加到文档 docUnid 上 */
	public void add(Opinion opinion, String docUnid) throws DAOException, SQLException {
		write("insert into tbl_opinion (nodename,opiniontype,author,body,modified,agent,unid,punid)"
				+ " values (?,?,?,?,?,?,?,?)", opinion, docUnid);
	}

	/** 改写文档 docUnid 上的这条意见 */
	public void update(Opinion opinion, String docUnid) throws DAOException, SQLException {
		write("update tbl_opinion set nodename=?,opiniontype=?,author=?,body=?,modified=?,agent=?"
				+ " where unid=? and punid=?", opinion, docUnid);
	}

	/** 文档上某类型、某作者的意见 */
	public List getOpinion(String docUnid, String type, String author) throws SQLException {
		return query(" and opiniontype=? and author=?", new Object[] { docUnid, type, author });
	}

	/** 文档上某类型、某作者、某节点的意见 */
	public List getOpinion(String docUnid, String type, String author, String nodeName) throws SQLException {
		return query(" and opiniontype=? and author=? and nodename=?", new Object[] { docUnid, type, author,
				nodeName });
	}

	/** 文档的全部意见，按时间先后 */
	public static List find(String docUnid) {
		try {
			return query("", new Object[] { docUnid });
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	private static List query(String condition, Object[] params) throws SQLException {
		String[][] rows = JDBCTool.doSQLQuery("select " + COLUMNS + " from tbl_opinion where punid=?" + condition
				+ " order by modified", params);
		List list = new ArrayList();
		for (int i = 1; i < rows.length; i++) {
			Opinion o = new Opinion();
			o.setOpinionId(rows[i][0]);
			o.setNodeName(rows[i][2]);
			o.setOpinionType(rows[i][3]);
			o.setAuthor(rows[i][4]);
			o.setBody(rows[i][5]);
			o.setModified(rows[i][6]);
			o.setAgent(rows[i][7]);
			list.add(o);
		}
		return list;
	}

	private void write(String sql, Opinion o, String docUnid) throws DAOException {
		try {
			execute(sql, new Object[] { o.getNodeName(), o.getOpinionType(), o.getAuthor(), o.getBody(),
					o.getModified(), o.getAgent(), o.getOpinionId(), docUnid });
		} catch (SQLException e) {
			throw new DAOException(e);
		}
	}
}
