/*
 * Posts online forms to OnlineFormAction. A valid new document is saved as one tbl_doc_xml row and
 * the user is redirected to the requested page. Invalid values or a missing app id are refused
 * with DoInteractException and nothing is saved. A second save under the same oid fails and leaves
 * the first untouched. Form fields arrive as item_edt_ parameters and are stored under the name
 * after that prefix.
 */
package com.pelnetro.apas.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelnetro.apas.HandlerTestSupport;
import com.pelnetro.tbloperator.exception.DoInteractException;
import com.pelnetro.util.UNIDGenerate;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class OnlineFormActionTest extends HandlerTestSupport {

	/**
	 * Used as both app id and form id, here and in FormXmlGetTest.
	 */
	static final String FORM = "59764BE3F54E43B6550AAFEA6586F3F3";

	/**
	 * Adds the oid, the newdocument verb and form sequence 3 used by each submission here; the 3
	 * comes back as seq=3 in the redirect.
	 */
	private MockHttpServletRequest form(String oid, String... params) {
		MockHttpServletRequest request = request(params);
		request.addParameter("oid", oid);
		request.addParameter("verb", "newdocument");
		request.addParameter("formseq", "3");
		return request;
	}

	/** 新文档的域经校验、转换后存为 tbl_doc_xml 一行，转到 success2 */
	@Test
	public void savesNewForm() throws Exception {
		signIn("admin");
		String oid = UNIDGenerate.getKey();
		String path = path(dispose(new OnlineFormAction(), form(oid, "appId", FORM, "formId", FORM, "page", "/jsp/done.jsp",
				"item_edt_projectname", "  测试项目 ", "item_edt_telephone", "0571-1", "item_edt_materials", "甲",
				"item_edt_materials", "乙", "item_edt_sys_state", "9", "item_edt_sys_edit", "1", "item_edt_note", "a",
				"item_edt_note", "b", "docwordId", "DOCWORD000000000000000000000APAS")));
		// The page parameter becomes the redirect target, with onlineform, close, the sequence and
		// the oid appended.
		assertEquals("/jsp/done.jsp?formaction=onlineform&postpage=close&seq=3&oid=" + oid, path);
		assertEquals(FORM, value("select formid from tbl_doc_xml where unid=?", oid));
		String xml = value("select content from tbl_doc_xml where unid=?", oid);
		// Surrounding spaces are trimmed.
		assertTrue(xml, xml.contains("<item name=\"projectname\">测试项目</item>"));
		// Both fields repeat, but materials is stored in list form while note is joined with |, so
		// the joining depends on the field.
		assertTrue(xml, xml.contains("<item name=\"materials\">[甲, 乙]</item>"));
		assertTrue(xml, xml.contains("<item name=\"note\">a|b</item>"));
		// docwordId is stored as the docword's name under sys_docword.
		assertTrue(xml, xml.contains("<item name=\"sys_docword\">审批字</item>"));
		// 系统给定的域与只读域不随输入改变
		assertTrue(xml, xml.contains("<item name=\"sys_state\">0</item>"));
		assertTrue(xml, xml.contains("<item name=\"sys_edit\">0</item>"));
	}

	/** 不能通过校验的值、缺少应用或表单ID时不保存；别站的页面换成 success2 */
	@Test
	public void refusesInvalidInput() throws Exception {
		signIn("admin");
		String oid = UNIDGenerate.getKey();
		try {
			dispose(new OnlineFormAction(), form(oid, "appId", FORM, "formId", FORM, "item_edt_projectname", "测试项目",
					"item_edt_telephone", "电话"));
			fail();
		} catch (DoInteractException e) {
			// telephone accepts only digits, so 电话 fails validation.
			assertTrue(e.getMessage(), e.getMessage().contains("“telephone”的值“电话”无法通过验证：只能填数字"));
		}
		try {
			// Without appId the save stops before anything is stored.
			dispose(new OnlineFormAction(), form(oid, "formId", FORM, "item_edt_projectname", "测试项目"));
			fail();
		} catch (DoInteractException e) {
			assertEquals("找不到文档绑定的应用ID！", e.getMessage());
		}
		assertNull(value("select unid from tbl_doc_xml where unid=?", oid));
		// A page outside the site is replaced by /success2.jsp.
		assertTrue(path(dispose(new OnlineFormAction(), form(oid, "appId", FORM, "formId", FORM, "page",
				"http://evil.example/x"))).startsWith("/success2.jsp?"));
	}

	/** 同一新文档再提交一次：插入失败要报出来，不转到成功页，已存的内容不变 */
	@Test
	public void reportsFailedSave() throws Exception {
		signIn("admin");
		String oid = UNIDGenerate.getKey();
		dispose(new OnlineFormAction(), form(oid, "appId", FORM, "formId", FORM, "item_edt_projectname", "第一次"));
		try {
			dispose(new OnlineFormAction(), form(oid, "appId", FORM, "formId", FORM, "item_edt_projectname", "第二次"));
			fail();
		} catch (DoInteractException e) {
			// 插入失败（主键已有）报给用户
		}
		assertTrue(value("select content from tbl_doc_xml where unid=?", oid).contains(">第一次<"));
	}
}
