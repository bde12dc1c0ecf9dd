/*
 * Posts sealed-document uploads for an accepted case to the ApasSecSealUpLoad servlet. It reads
 * back the servlet's GB2312 XML answer, the tbl_attachment rows of the sealed-text type, and the
 * files in the case's attachment directory. Two upload rounds show that the later one replaces the
 * earlier one. A GET and a POST without files show the error answers.
 */
package com.pelnetro.apas.webutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelnetro.apas.HandlerTestSupport;
import com.pelnetro.oa.platform.Platform;

import java.io.File;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class ApasSecSealUpLoadTest extends HandlerTestSupport {

	private static String answer(MockHttpServletResponse response) throws Exception {
		// Decoded as GB2312 to match the charset the servlet declares, and trimmed so whitespace
		// around the element does not affect the comparison.
		return new String(response.getContentAsByteArray(), "GB2312").trim();
	}

	/** POST 的盖章文档替换文档原有的盖章正文，答 XmlResponse(true, state)；GET 与出错答 false（gb2312） */
	@Test
	public void replacesSealedDocument() throws Exception {
		signIn("admin");
		String unid = register(service("盖章服务", 3, null), "盖章项目");
		accept(unid);
		File dir = new File(Platform.getInstance().getAttachmentPath(), unid);
		String count = "select count(*) from tbl_attachment where punid=? and attrtype='盖章正文'";
		for (int round = 1; round <= 2; round++) {
			// Each round sends a sealed attachment and a cover file, and the round number in each
			// name tells the two rounds apart on disk.
			MockHttpServletRequest request = multipart(new String[] { "attachment", "seal" + round + ".doc", "v" + round,
					"cover", "cover" + round + ".txt", "c" });
			request.addParameter("punid", unid);
			request.addParameter("state", "2");
			request.addParameter("type", "盖章正文");
			MockHttpServletResponse response = new MockHttpServletResponse();
			new ApasSecSealUpLoad().doPost(request, response);
			assertEquals("<response success=\"true\" message=\"2\"/>", answer(response));
			assertEquals("text/xml;charset=gb2312", response.getContentType());
		}
		// Two rows after two rounds of two files each means the first round's rows did not pile up
		// next to the second round's.
		assertEquals("2", value(count, unid));
		assertTrue(new File(dir, "seal2.doc").isFile() && new File(dir, "cover2.txt").isFile());
		assertFalse(new File(dir, "seal1.doc").exists());

		MockHttpServletResponse response = new MockHttpServletResponse();
		new ApasSecSealUpLoad().doGet(request(), response);
		assertEquals("<response success=\"false\" message=\"必须使用POST请求！\"/>", answer(response));
		response = new MockHttpServletResponse();
		new ApasSecSealUpLoad().doPost(request("punid", unid, "type", "盖章正文"), response);
		assertEquals("<response success=\"false\" message=\"没有上传的文件\"/>", answer(response));
	}
}
