/*
 * Takes a dispatch sheet through ApasInfoPatchDispatch step by step. It is refused for a case with
 * no sheet and for a user who is not the sheet's handler, then run with only a draft text, with a
 * sealed text whose file has been deleted, and finally with a sealed text that is copied to the
 * case. After each step it checks apas_attr, tbl_log and the flow node in udi_flowdatas.
 */
package com.pelnetro.apas.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelnetro.apas.HandlerTestSupport;
import com.pelnetro.apas.dispatchitem.ApasDispatchItemAction;
import com.pelnetro.oa.interaction.action.ActionResult;
import com.pelnetro.oa.platform.Platform;
import com.pelnetro.oa.resource.interaction.InteractionException;

import java.io.File;

import org.junit.Test;

public class ApasInfoPatchDispatchTest extends HandlerTestSupport {

	/**
	 * An InteractionException is required, with a message starting with the given text; a normal
	 * return fails the test.
	 */
	private void refused(String oid, String message) throws Exception {
		try {
			interact(ApasInfoPatchDispatch.class, oid, request());
			fail();
		} catch (InteractionException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith(message));
		}
	}

	/** 批文的盖章正文复制为办件的材料“<标题>盖章公文”，记日志，结束批文流程；没有盖章正文只记日志 */
	@Test
	public void finishesDispatchFlow() throws Exception {
		signIn("admin");
		String unid = register(service("批文服务", 3, null), "批文项目");
		accept(unid);
		// The case has no dispatch sheet yet, so a call on its own unid is refused.
		refused(unid, "找不到审批件文档对应的审批办件");
		dispose(new ApasDispatchItemAction(), request("formaction", "start", "verb", "start", "punid", unid, "unid", "",
				"subject", "审批批文"));
		String sheet = value("select unid from apas_dispatchitem where punid=?", unid);
		// admin is refused on the new sheet, so the remaining steps run as zhangsan.
		refused(sheet, "非法办理用户");

		signIn("zhangsan");
		ActionSecSealVisibleTest.upload(multipart(new String[] { "attachment", "draft.doc", "d" }), sheet, "正文");
		assertNull(interact(ApasInfoPatchDispatch.class, sheet, request()));
		assertEquals("1", value("select count(*) from tbl_log where punid=? and doing='未找到盖章文件，暂不结束批文流程'", unid));
		assertEquals("DISP01", value("select node from udi_flowdatas where punid=?", sheet));

		// 盖章正文的文件不在了：复制失败，不记材料，不结束流程
		ActionSecSealVisibleTest.upload(multipart(new String[] { "attachment", "sealed.doc", "s" }), sheet, "盖章正文");
		// Deleting the file on disk after the upload leaves nothing to copy, which forces the copy
		// to fail.
		assertTrue(new File(Platform.getInstance().getAttachmentPath(), sheet + "/sealed.doc").delete());
		refused(sheet, "复制盖章文件失败");
		assertNull(value("select filename from apas_attr where punid=?", unid));
		assertEquals("DISP01", value("select node from udi_flowdatas where punid=?", sheet));

		// A fresh upload puts the sealed file back before the run that succeeds.
		ActionSecSealVisibleTest.upload(multipart(new String[] { "attachment", "sealed.doc", "s" }), sheet, "盖章正文");
		ActionResult result = (ActionResult) interact(ApasInfoPatchDispatch.class, sheet, request());
		assertEquals("flow_success", result.getMessage());
		assertNull(result.getForward());
		assertEquals("sealed.doc", value("select filename from apas_attr where punid=? and name='审批批文盖章公文'", unid));
		assertTrue(new File(Platform.getInstance().getAttachmentPath(), unid + "/sealed.doc").isFile());
		assertEquals("1", value("select count(*) from tbl_log where punid=? and doing='增加盖章文件，结束批文流程'", unid));
		// Once the dispatch flow has ended, no flow data row remains for the sheet.
		assertNull(value("select node from udi_flowdatas where punid=?", sheet));
	}
}
