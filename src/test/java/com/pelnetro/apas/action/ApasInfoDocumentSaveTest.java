/*
 * Drives ApasInfoDocumentSave through the interaction entry with multipart requests that carry
 * both the case fields and document items. The tests cover adding a case with uploaded and paper
 * materials, updates by the current handler with other users refused, and refusals when the
 * document oid and the case or material unids do not belong together. Results are checked in the
 * database through value and on disk under the platform attachment path.
 */
package com.pelnetro.apas.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelnetro.apas.HandlerTestSupport;
import com.pelnetro.apas.info.ApasAttr;
import com.pelnetro.apas.info.ApasAttrManager;
import com.pelnetro.oa.interaction.action.ActionResult;
import com.pelnetro.oa.platform.Platform;
import com.pelnetro.util.UNIDGenerate;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class ApasInfoDocumentSaveTest extends HandlerTestSupport {

	static final String FORM = "59764BE3F54E43B6550AAFEA6586F3F3";

	/**
	 * addParameter appends rather than replaces, so a caller that needs another value for one of
	 * these fields, such as promiseday, must call setParameter afterwards.
	 */
	private static void caseFields(MockHttpServletRequest request, String formaction, String unid, String service,
			String projectname) {
		String[] fields = { "ot", "document", "formaction", formaction, "unid", unid, "postpage", "null",
				"createtime", "", "formid", "", "handlestate", "", "projid", "", "projpwd", "", "promiseday", "5",
				"serviceid", service, "receivedeptid", GSJ, "receivedept", "工商局", "projectname", projectname };
		for (int i = 0; i < fields.length; i += 2) {
			request.addParameter(fields[i], fields[i + 1]);
		}
	}

	/** 新文档编号、开始流程；办件、上传的与纸质的材料一并保存 */
	@Test
	public void addsCaseWithMaterials() throws Exception {
		signIn("admin");
		String service = service("保存文档服务", 3, null);
		String oid = UNIDGenerate.getKey();
		// Each material is a group of mname, savestate and mformprop in posting order; the checks
		// below expect three apas_attr rows, two of them uploads, one per file plus the paper
		// material.
		MockHttpServletRequest request = multipart(new String[] { "mfile0_1", "a.txt", "A", "mfile0_2", "b.txt", "B" },
				"doctypeId", APAS_DOCTYPE, "appId", FORM, "mname", "申请书", "savestate", "upload", "mformprop", "1",
				"mname", "营业执照", "savestate", "paper", "mformprop", "2");
		caseFields(request, "add", "", service, "保存文档新项目");
		ActionResult result = (ActionResult) interact(ApasInfoDocumentSave.class, oid, request);
		assertTrue(result.getForward().getPath(), result.getForward().getPath().startsWith("/success2.jsp?formaction=add"));
		// The project name is used only by this test, so the lookup finds the new case.
		String unid = value("select unid from apas_info where projectname='保存文档新项目'");
		assertEquals("收件", value("select handlestate from apas_info where unid=?", unid));
		assertEquals("3", value("select count(*) from apas_attr where punid=?", unid));
		assertEquals("2", value("select count(*) from apas_attr where punid=? and savestate='upload'", unid));
		assertTrue(new File(Platform.getInstance().getAttachmentPath(), unid + "/b.txt").isFile());
		String year = new SimpleDateFormat("yyyy").format(new Date());
		// Only the year is predictable, so the sequence is matched by pattern: the current year in
		// 〔〕 followed by digits and 号.
		assertTrue(value("select value from tbl_doc_item where punid=? and name='sys_sequence'", oid)
				.matches("〔" + year + "〕\\d+号"));
		assertEquals("APAS01", value("select node from udi_flowdatas where punid=?", oid));
	}

	/** 办理人修改受理了的办件，非办理人被拒 */
	@Test
	public void updatesForHandlerOnly() throws Exception {
		signIn("admin");
		String service = service("修改文档服务", 3, null);
		String unid = register(service, "修改文档旧项目");
		accept(unid);
		// item_edt_ fields carry document items, so the name is saved twice: the case field goes
		// to apas_info and this item to tbl_doc_item.
		MockHttpServletRequest request = multipart(new String[0], "item_edt_projectname", "修改文档新名");
		caseFields(request, "update", unid, service, "修改文档新项目");
		ActionResult result = (ActionResult) interact(ApasInfoDocumentSave.class, unid, request);
		assertEquals("/success.jsp?formaction=update&postpage=close", result.getForward().getPath());
		assertEquals("修改文档新项目", value("select projectname from apas_info where unid=?", unid));
		assertEquals("修改文档新名", value("select value from tbl_doc_item where punid=? and name='projectname'", unid));

		signIn("zhangsan");
		request = multipart(new String[0]);
		caseFields(request, "update", unid, service, "越权修改项目");
		result = (ActionResult) interact(ApasInfoDocumentSave.class, unid, request);
		assertEquals("/secFailure.jsp", result.getForward().getPath());
		// The name is unchanged, which shows the refused update wrote nothing.
		assertEquals("修改文档新项目", value("select projectname from apas_info where unid=?", unid));
	}

	/**
	 * The document oid and the case unid are passed separately so that mismatched pairs can be
	 * tried.
	 */
	private Object update(String oid, String unid, String service, String... params) throws Exception {
		MockHttpServletRequest request = multipart(new String[0], params);
		caseFields(request, "update", unid, service, "本件改名项目");
		return interact(ApasInfoDocumentSave.class, oid, request);
	}

	/** 只改本文档的办件与材料；空的承诺天数记为 0；没有 formaction 只存文档；资源不是文档时不存 */
	@Test
	public void updatesOwnRecordsOnly() throws Exception {
		signIn("admin");
		String service = service("本件服务", 3, null);
		String unid = accept(register(service, "本件项目"));
		String other = accept(register(service, "他件项目"));
		// This document's oid with the other case's unid is refused, and the other case keeps its
		// name.
		assertEquals("/secFailure.jsp", ((ActionResult) update(unid, other, service)).getForward().getPath());
		assertEquals("他件项目", value("select projectname from apas_info where unid=?", other));
		// A material owned by the other case, used next to show it cannot be changed through this
		// document.
		ApasAttr attr = new ApasAttr();
		attr.setUnid(UNIDGenerate.getKey());
		attr.setPunid(other);
		assertTrue(ApasAttrManager.doSave(attr));
		assertEquals("/secFailure.jsp", ((ActionResult) update(unid, unid, service, "munid", attr.getUnid(), "mname",
				"改", "savestate", "paper", "mformprop", "1")).getForward().getPath());
		assertEquals(other, value("select punid from apas_attr where unid=?", attr.getUnid()));

		MockHttpServletRequest request = multipart(new String[0]);
		caseFields(request, "update", unid, service, "本件改名项目");
		// setParameter replaces the 5 that caseFields added, so an empty promiseday is sent.
		request.setParameter("promiseday", "");
		interact(ApasInfoDocumentSave.class, unid, request);
		assertEquals("0", value("select promiseday from apas_info where unid=?", unid));
		// With no formaction only the document items are saved, and the handler returns null.
		assertNull(interact(ApasInfoDocumentSave.class, unid, multipart(new String[0], "ot", "document",
				"item_edt_projectname", "只存文档项目")));
		assertEquals("只存文档项目", value("select value from tbl_doc_item where punid=? and name='projectname'", unid));
		// A request without ot=document makes the handler store nothing and return null.
		assertNull(interact(ApasInfoDocumentSave.class, unid, request()));
	}
}
