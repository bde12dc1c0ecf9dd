/*
 * Exercises OnlineFormDocumentSave through the shared interact helper. With ot=document, the
 * item_edt_ fields are written as XML to tbl_doc_xml under the document unid, a later save for the
 * same unid rewrites that row, and the forward is built from the page parameter. The second case
 * is a registered and accepted project whose form document was first created by OnlineFormAction
 * with verb newdocument, so that save works on an existing document.
 */
package com.pelnetro.apas.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelnetro.apas.HandlerTestSupport;
import com.pelnetro.apas.form.OnlineFormAction;
import com.pelnetro.oa.interaction.action.ActionResult;
import com.pelnetro.util.UNIDGenerate;

import org.junit.Test;

public class OnlineFormDocumentSaveTest extends HandlerTestSupport {

	/**
	 * Used as both the appId and the formId of the first save.
	 */
	static final String FORM = "59764BE3F54E43B6550AAFEA6586F3F3";

	/** 新文档的表单 XML 存入 tbl_doc_xml，已有文档的更新，转到页面；javascript: 与 //host 换成 success2 */
	@Test
	public void savesAndUpdatesFormXml() throws Exception {
		signIn("admin");
		String oid = UNIDGenerate.getKey();
		ActionResult result = (ActionResult) interact(OnlineFormDocumentSave.class, oid, request("ot", "document",
				"appId", FORM, "formId", FORM, "formseq", "1", "page", "/jsp/ok.jsp", "item_edt_projectname", "在线表单新"));
		// The forward appends formaction, postpage, seq (taken from formseq) and oid to the page,
		// and is sent as a redirect.
		assertEquals("/jsp/ok.jsp?formaction=onlineform&postpage=close&seq=1&oid=" + oid, result.getForward().getPath());
		assertTrue(result.getForward().getRedirect());
		assertTrue(value("select content from tbl_doc_xml where unid=?", oid).contains(">在线表单新<"));
		// 再存同一表单：更新其内容
		interact(OnlineFormDocumentSave.class, oid, request("ot", "document", "item_edt_projectname", "在线表单再"));
		assertTrue(value("select content from tbl_doc_xml where unid=?", oid).contains(">在线表单再<"));

		String unid = register(service("在线表单服务", 3, null), "在线表单项目");
		accept(unid);
		dispose(new OnlineFormAction(), request("oid", unid, "verb", "newdocument", "item_edt_projectname", "在线表单旧"));
		// A javascript: page is not used as the target, and the forward falls back to
		// /success2.jsp.
		result = (ActionResult) interact(OnlineFormDocumentSave.class, unid, request("ot", "document", "page",
				"javascript:alert(1)", "item_edt_projectname", "在线表单改"));
		assertTrue(result.getForward().getPath().startsWith("/success2.jsp?formaction=onlineform"));
		assertTrue(value("select content from tbl_doc_xml where unid=?", unid).contains(">在线表单改<"));
		// A page that starts with a space followed by a slash and a backslash also falls back to
		// /success2.jsp.
		result = (ActionResult) interact(OnlineFormDocumentSave.class, unid, request("ot", "document", "page",
				" /\\evil.example/x"));
		assertTrue(result.getForward().getPath().startsWith("/success2.jsp?"));
		// 资源类型不是 document：不存，没有结果
		assertNull(interact(OnlineFormDocumentSave.class, unid, request("ot", "view", "item_edt_projectname", "在线表单不存")));
		assertFalse(value("select content from tbl_doc_xml where unid=?", unid).contains(">在线表单不存<"));
	}
}
