/*
 * 平台 ResourceSetterFactory 的替身（stand-in）：只有文档（ot 为 document）的 setter。它按表单请求
 * 组出文档：CommonForm 的 oid 所指的已存文档（tbl_doc 或在线表单的 tbl_doc_xml），没有时新建（unid 为 oid；
 * 参数 doctypeId 给出文档类型及其流程，appId 给出应用，formId（没有时取应用的表单）给出表单，作者为登录用户），
 * 配上其表单的域，再写入请求里 item_edt_域名 的值。
 */
package com.pelnetro.oa.resource.struts;

import com.pelnetro.db.JDBCTool;
import com.pelnetro.oa.document.Document;
import com.pelnetro.oa.document.DocumentException;
import com.pelnetro.oa.document.DocumentWrapper;
import com.pelnetro.oa.document.dao.DocumentResourceDAO;
import com.pelnetro.oa.form.Form;
import com.pelnetro.oa.item.Items;
import com.pelnetro.oa.platform.PlatformConfig;
import com.pelnetro.oa.resource.ResourceException;
import com.pelnetro.oa.session.Session;
import com.pelnetro.oa.user.User;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

public class ResourceSetterFactory {

	private static final String ITEM_PREFIX = "item_edt_";

	public static ResourceSetterFactory newInstance() {
		return new ResourceSetterFactory();
	}

	public DocumentSetter produce(String type) throws ResourceException {
		if (!"document".equalsIgnoreCase(type)) {
			throw new ResourceException("没有该类资源的 setter：" + type);
		}
		return new DocumentSetter();
	}

	/** 文档的 setter */
	public static class DocumentSetter {

		public Object set(HttpServletRequest request, CommonForm form) throws ResourceException {
			Document doc = DocumentResourceDAO.load(form.getOid());
			if (doc == null) {
				doc = loadOnlineForm(form.getOid());
			}
			if (doc == null) {
				String doctypeId = request.getParameter("doctypeId");
				String appId = request.getParameter("appId");
				try {
					doc = doctypeId == null || doctypeId.equals("") ? new Document()
							: new DocumentWrapper((Session) null).createDocument(doctypeId, appId);
				} catch (DocumentException e) {
					throw new ResourceException(e.getMessage());
				}
				doc.setUnid(form.getOid());
				doc.setAppId(appId);
				String formId = request.getParameter("formId");
				if (formId != null && !formId.equals("")) {
					doc.setFormId(formId);
				}
				doc.setAuthor(((User) request.getSession().getAttribute("user")).getCommonName());
			}
			Form docForm = (Form) PlatformConfig.get("form", doc.getFormId());
			doc.setItems(docForm == null ? new Items(new ArrayList()) : (Items) PlatformConfig.get("item", docForm.getItemId()));
			for (Enumeration names = request.getParameterNames(); names.hasMoreElements();) {
				String name = (String) names.nextElement();
				if (name.startsWith(ITEM_PREFIX)) {
					doc.replaceItemValue(name.substring(ITEM_PREFIX.length()), request.getParameter(name));
				}
			}
			return doc;
		}

		/** 只存在 tbl_doc_xml 的在线表单也是已有文档（表单 ID 取自该行）；没有时为 null */
		private static Document loadOnlineForm(String unid) throws ResourceException {
			String[][] stored;
			try {
				stored = JDBCTool.doSQLQuery("select formid from tbl_doc_xml where unid=?", new Object[] { unid });
			} catch (SQLException e) {
				throw new ResourceException(e.getMessage());
			}
			if (stored.length < 2) {
				return null;
			}
			Document doc = new Document();
			doc.setUnid(unid);
			doc.setFormId(stored[1][0]);
			doc.setNew(false);
			return doc;
		}
	}
}
