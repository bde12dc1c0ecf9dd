/*
 * 平台附件上传处理 AttachmentHandler 的替身（stand-in）：多部件请求（像 Struts 那样解析）里的每个文件
 * 存为文档 punid 的一个附件，类型取参数 type：文件写到附件目录下的 punid/文件名，记录写入 tbl_attachment。
 */
package com.pelnetro.oa.document.stream;

import com.pelnetro.db.JDBCTool;
import com.pelnetro.oa.platform.Platform;
import com.pelnetro.oa.resource.dao.DAOException;
import com.pelnetro.oa.session.Session;
import com.pelnetro.util.UNIDGenerate;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.SQLException;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.upload.FormFile;
import org.apache.struts.upload.MultipartRequestHandler;

public class AttachmentHandler {

	private final HttpServletRequest request;

	private final MultipartRequestHandler files;

	public AttachmentHandler(HttpServletRequest request) throws ServletException {
		Session parsed = new Session(request, null);
		this.request = parsed.getRequest();
		this.files = parsed.getCommonForm().getMultipartRequestHandler();
	}

	/** 存下上传的文件，返回请求参数 state */
	public String addAttachment() throws DAOException {
		String punid = request.getParameter("punid");
		if (files == null) {
			throw new DAOException("没有上传的文件");
		}
		File dir = new File(Platform.getInstance().getAttachmentPath(), punid);
		dir.mkdirs();
		for (Iterator it = files.getFileElements().values().iterator(); it.hasNext();) {
			FormFile file = (FormFile) it.next();
			String name = new File(file.getFileName().replace('\\', '/')).getName();
			try {
				InputStream in = file.getInputStream();
				Files.copy(in, new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
				in.close();
				JDBCTool.doSQLUpdate("insert into tbl_attachment (unid,punid,attrtype,filename) values (?,?,?,?)",
						new Object[] { UNIDGenerate.getKey(), punid, request.getParameter("type"), name });
			} catch (IOException e) {
				throw new DAOException(e);
			} catch (SQLException e) {
				throw new DAOException(e);
			}
		}
		return request.getParameter("state");
	}
}
