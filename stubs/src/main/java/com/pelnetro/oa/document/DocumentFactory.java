/*
 * 平台 DocumentFactory 的替身（stand-in）：按 unid 读出已保存的文档，没有时为 null。
 */
package com.pelnetro.oa.document;

import com.pelnetro.oa.document.dao.DocumentResourceDAO;
import com.pelnetro.oa.resource.Resource;
import com.pelnetro.oa.resource.ResourceException;

public class DocumentFactory {

	public Resource produce(String unid, String type) throws ResourceException {
		return "document".equals(type) ? DocumentResourceDAO.load(unid) : null;
	}
}
