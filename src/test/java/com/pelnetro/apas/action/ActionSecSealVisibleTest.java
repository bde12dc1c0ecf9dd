/*
 * Checks that ActionSecSealVisible returns TRUE only for the current handler of a case that has an
 * attachment of type 正文. Attachments are added through ApasSecSealUpLoad, as the seal upload page
 * does.
 */
package com.pelnetro.apas.action;

import static org.junit.Assert.assertEquals;

import com.pelnetro.apas.HandlerTestSupport;
import com.pelnetro.apas.webutil.ApasSecSealUpLoad;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class ActionSecSealVisibleTest extends HandlerTestSupport {

	/** 像盖章上传页面那样把多部件请求里的文件上传为文档 punid 的 type 类附件 */
	static void upload(MockHttpServletRequest request, String punid, String type) throws Exception {
		request.addParameter("punid", punid);
		// A null type sends no type parameter, which gives an untyped attachment.
		if (type != null) {
			request.addParameter("type", type);
		}
		new ApasSecSealUpLoad().doPost(request, new MockHttpServletResponse());
	}

	/** 当前办理人且文档有正文附件时显示涉密印章项；没有类型的附件不算；非办理人不显示 */
	@Test
	public void visibleToHandlerWithText() throws Exception {
		signIn("admin");
		String unid = register(service("涉密印章服务", 3, null), "涉密印章项目");
		accept(unid);
		assertEquals(Boolean.FALSE, interact(ActionSecSealVisible.class, unid, request()));
		// An attachment without a type must not switch the result to TRUE.
		upload(multipart(new String[] { "attachment", "untyped.doc", "x" }), unid, null);
		assertEquals(Boolean.FALSE, interact(ActionSecSealVisible.class, unid, request()));
		upload(multipart(new String[] { "attachment", "text.doc", "x" }), unid, "正文");
		assertEquals(Boolean.TRUE, interact(ActionSecSealVisible.class, unid, request()));
		// Signing in again replaces the user in the same session, so the last check runs as a user
		// who is not the handler.
		signIn("zhangsan");
		assertEquals(Boolean.FALSE, interact(ActionSecSealVisible.class, unid, request()));
	}
}
