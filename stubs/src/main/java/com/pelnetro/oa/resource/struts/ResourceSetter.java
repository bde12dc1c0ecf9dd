package com.pelnetro.oa.resource.struts;

import com.pelnetro.oa.document.Document;
import com.pelnetro.oa.document.dao.DocumentResourceDAO;
import com.pelnetro.oa.resource.Resource;
import com.pelnetro.oa.resource.ResourceException;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

/**
 * 平台 ResourceSetter 的替身（stand-in）：读出表单 oid 所指的文档，把请求中与其字段同名的
 * 参数值放进这些字段（不保存，由调用者保存）。
 */
public class ResourceSetter {

	public Resource set(HttpServletRequest request, CommonForm form) throws ResourceException {
		Document doc = DocumentResourceDAO.load(form.getOid());
		if (doc == null) {
			throw new ResourceException("文档不存在：" + form.getOid());
		}
		for (Iterator it = doc.getItemMap().keySet().iterator(); it.hasNext();) {
			String name = (String) it.next();
			if (request.getParameter(name) != null) {
				doc.replaceItemValue(name, request.getParameter(name));
			}
		}
		return doc;
	}
}
