/*
 * Saves a form through OnlineFormAction, then reads its XML and form id back with FormXmlGet. It
 * checks that FormDocumentDAO.addXmlHeader adds the gb2312 declaration only once, and that both
 * reads return null after the DAO removes the document.
 */
package com.pelnetro.apas.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelnetro.apas.HandlerTestSupport;
import com.pelnetro.apas.form.dao.FormDocumentDAO;
import com.pelnetro.oa.document.Document;
import com.pelnetro.util.UNIDGenerate;

import org.junit.Test;

public class FormXmlGetTest extends HandlerTestSupport {

	/** 在线填报存下的 XML 与表单ID读得回来，加一次 gb2312 头；删除后读不到 */
	@Test
	public void readsStoredForm() throws Exception {
		signIn("admin");
		String oid = UNIDGenerate.getKey();
		dispose(new OnlineFormAction(), request("oid", oid, "verb", "newdocument", "appId", OnlineFormActionTest.FORM,
				"formId", OnlineFormActionTest.FORM, "item_edt_projectname", "测试项目"));
		FormXmlGet get = new FormXmlGet();
		String xml = get.getXMLByUnid(oid);
		assertTrue(xml, xml.startsWith("<document unid=\"" + oid + "\"") && xml.contains(">测试项目<"));
		assertEquals(OnlineFormActionTest.FORM, get.getFormByUnid(oid));
		FormDocumentDAO dao = new FormDocumentDAO();
		String withHeader = dao.addXmlHeader(xml);
		assertEquals("<?xml version=\"1.0\" encoding=\"gb2312\" ?>\n" + xml, withHeader);
		// A string that already starts with the declaration comes back unchanged.
		assertEquals(withHeader, dao.addXmlHeader(withHeader));

		Document doc = new Document();
		doc.setUnid(oid);
		// remove needs only the unid set on the Document.
		dao.remove(doc);
		assertNull(get.getXMLByUnid(oid));
		assertNull(get.getFormByUnid(oid));
	}
}
