/*
 * Persists a document's XML in tbl_doc_xml keyed by unid: save inserts unid, form id and content,
 * update rewrites the content, and remove deletes the row. Each method opens its own connection
 * through BaseDAO, commits on success, rolls back and throws DAOException on SQLException, and
 * closes in finally. Unid and form id are spliced into the SQL with single quotes doubled, while
 * the XML is passed as a bound character stream.
 */
package com.pelnetro.apas.form.dao;

import com.pelnetro.db.BaseDAO;
import com.pelnetro.oa.document.Document;
import com.pelnetro.oa.resource.Resource;
import com.pelnetro.oa.resource.dao.DAOException;
import com.pelnetro.oa.resource.dao.ResourceDAO;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *
 * @desc 用于在线添加表单内容的数据库操作类，实现了资源DAO
 */
public class FormDocumentDAO extends BaseDAO implements ResourceDAO {

    private static final Log LOG = LogFactory.getLog(FormDocumentDAO.class);




    /**
     * 保存表单内容
     */
    public void save(Resource res) throws DAOException {
        StringBuffer sb = new StringBuffer();

        sb.append("insert into tbl_doc_xml(unid,formid,content) values (");

        // Only unid and form id are placed in the SQL text; the content stays a ? parameter and is
        // bound below as a stream.
        sb.append("'").append(escapeSql(res.getUnid())).append("','").append(escapeSql(((Document)res).getFormId())).append("',?)");
        try {
            // 打开链接
            open();
            prepareStatment(sb.toString());

            // The length passed is the GBK byte count, not the character count: two Chinese
            // characters plus "ab" give 6, not 4.
            setCharacterStream(1, new StringReader(res.getXml().toString()),
                               res.getXml().toString().
                               getBytes("GBK").length);

            doSQLUpdate();

            commit();

        } catch (SQLException e) {
            LOG.error(e);
            try {
                rollback();
            } catch (SQLException e1) {
                LOG.error(e1);
                e1.printStackTrace();
            }
            e.printStackTrace();
            throw new DAOException(e);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        finally {
            close();
        }
    }

    /**
     * 更新表单内容
     */
    public void update(Resource res) throws DAOException {
        StringBuffer sb = new StringBuffer();
        // Only content is rewritten; formid keeps the value written by the insert.
        sb.append("update tbl_doc_xml set content=?");
        sb.append(" where unid='").append(escapeSql(res.getUnid())).append("'");

        try {
            // 打开链接
            open();
            prepareStatment(sb.toString());

            // Uses the same GBK byte length as save for the stream.
            setCharacterStream(1, new StringReader(res.getXml().toString()),
                            res.getXml().toString().getBytes("GBK").length);
            doSQLUpdate();

            commit();
        } catch (SQLException e) {
            LOG.error(e);
            try {
                rollback();
            } catch (SQLException e1) {
                LOG.error(e1);
                e1.printStackTrace();
            }
            e.printStackTrace();
            throw new DAOException(e);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        finally {
            close();
        }


    }

    /**
     * 删除表单内容
     */
    public void remove(Resource res) throws DAOException {
        StringBuffer sb = new StringBuffer();

        // 组装sql语句

        sb.append("delete from tbl_doc_xml");
        sb.append(" where unid='").append(escapeSql(res.getUnid())).append("'");

        try {
            // 打开链接
            open();

            // Uses the string form of doSQLUpdate because no parameter is bound for a delete.
            doSQLUpdate(sb.toString());

            commit();
        } catch (SQLException e) {
            LOG.error(e);
            try {
                rollback();
            } catch (SQLException e1) {
                LOG.error(e1);
                e1.printStackTrace();
            }
            e.printStackTrace();
            throw new DAOException(e);
        }
        finally {
            close();
        }
    }


    /**
     * 在xml的头部添加XML头信息
     * @param xml xml串
     * @return 添加标题后的xml串
     */
    public String addXmlHeader(String xml) {
        // A declaration in either case anywhere in the string counts as present; otherwise a
        // gb2312 declaration line is prepended, so "<root/>" becomes the declaration, a newline,
        // then "<root/>".
        if (xml.indexOf("<?xml") >= 0 || xml.indexOf("<?XML") >= 0)
            return xml;
        StringBuffer sbXml = new StringBuffer();
        sbXml.append("<?xml version=\"1.0\" encoding=\"gb2312\" ?>\n");
        sbXml.append(xml);
        return sbXml.toString();
    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escapeSql(String value) {
        // Doubles single quotes so unid and form id stay inside their quoted literals; null stays
        // null.
        return value == null ? null : value.replace("'", "''");
    }
}
