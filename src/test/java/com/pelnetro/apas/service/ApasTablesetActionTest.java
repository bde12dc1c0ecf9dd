/*
 * Drives ApasTablesetAction through its add and deleteatrr form actions. Each test checks both the
 * redirect path the action answers with and what ApasTablesetManager then holds. Uploads land
 * under target/test-webroot/uploadfile, so some assertions read the disk as well as the saved
 * record. Most tests find their records by a serviceunid of their own, so rows left by other tests
 * do not affect the lookups.
 */
package com.pelnetro.apas.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelnetro.apas.HandlerTestSupport;

import java.io.File;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class ApasTablesetActionTest extends HandlerTestSupport {

	/** 多部件表单上传表格文件 */
	@Test
	public void addWithUpload() throws Exception {
		// The multipart triple is field name, client path and content. The stored name table1.txt
		// shows the Windows client directory is dropped, and the nine bytes of "form text" give
		// the size of 9 that is checked on disk and on the record.
		MockHttpServletRequest request = multipart(new String[] { "f", "C:\\table1.txt", "form text" }, "formaction", "add",
				"serviceunid", "SVC-TABLE", "deptunid", "DEPT-TABLE", "context", "how to fill in", "sortid", "1");
		// The expected postpage carries the edit page's serviceunid and deptunid joined with @ and
		// ##, not as a nested query string.
		assertEquals("/success2.jsp?formaction=add&postpage=/jsp/service/ApasTableset_Edit.jsp@sunid=SVC-TABLE##dept=DEPT-TABLE",
				path(dispose(new ApasTablesetAction(), request)));
		assertEquals(9, new File("target/test-webroot/uploadfile/table1.txt").length());
		// The unid is made by the save, so it is first found through the serviceunid lookup and
		// then used to reload the record.
		String unid = ((ApasTableset) ApasTablesetManager.doFindByServiceunid("SVC-TABLE").get(0)).getUnid();
		ApasTableset t = ApasTablesetManager.doFindByUnid(unid);
		assertEquals("table1.txt", t.getFilename());
		assertEquals(9, t.getFilesize());
		assertEquals("how to fill in", t.getContext());
	}

	/** 删除表格的文件并清空文件信息；文件已不在时为失败页 */
	@Test
	public void removeFile() throws Exception {
		File file = new File("target/test-webroot/uploadfile/table2.txt");
		file.getParentFile().mkdirs();
		file.createNewFile();
		ApasTableset t = new ApasTableset();
		t.setUnid("TABLESET-01");
		t.setFilename("table2.txt");
		t.setFilesize(5);
		t.setContext("text");
		ApasTablesetManager.doSave(t);
		// This first delete finds the file just created. It must remove the file, null the
		// filename and zero the size, while context keeps its value.
		assertEquals("/success.jsp?formaction=deleteatrr&postpage=close", path(dispose(new ApasTablesetAction(),
				request("formaction", "deleteatrr", "unid", "TABLESET-01"))));
		assertFalse(file.exists());
		t = ApasTablesetManager.doFindByUnid("TABLESET-01");
		assertNull(t.getFilename());
		assertEquals(0, t.getFilesize());
		assertEquals("text", t.getContext());
		// Repeating the delete after the file and filename are gone must land on the fail page.
		assertEquals("/fail.jsp?formaction=deleteatrr&postpage=close", path(dispose(new ApasTablesetAction(),
				request("formaction", "deleteatrr", "unid", "TABLESET-01"))));
	}

	/** 给了 linkurl 时不读上传文件（普通请求没有上传内容） */
	@Test
	public void addWithLink() throws Exception {
		assertTrue(path(dispose(new ApasTablesetAction(), request("formaction", "add", "serviceunid", "SVC-TABLE-LINK",
				"linkurl", "http://x/f.doc", "filesize", "0", "sortid", "1", "context", ""))).startsWith("/success2.jsp"));
		assertEquals("http://x/f.doc", ((ApasTableset) ApasTablesetManager.doFindByServiceunid("SVC-TABLE-LINK").get(0)).getLinkurl());
	}

	/** 没有 context 时写不进 CLOB：失败页，半截的新增回滚 */
	@Test
	public void failedClobWriteRollsBack() throws Exception {
		// Unlike addWithLink, no context parameter is sent here, not even an empty one. The add
		// must fail, and the empty lookup shows the partly written row was rolled back.
		assertEquals("/fail.jsp?formaction=add&postpage=close", path(dispose(new ApasTablesetAction(), request("formaction",
				"add", "serviceunid", "SVC-TABLE-FAIL", "linkurl", "http://x/f.doc", "filesize", "0", "sortid", "1"))));
		assertEquals(0, ApasTablesetManager.doFindByServiceunid("SVC-TABLE-FAIL").size());
	}

	/** 给了 linkurl 而文件大小、排序留空时按 0 存 */
	@Test
	public void emptyNumbersAreZero() throws Exception {
		// sortid is sent empty and filesize is left out, and the stored sortid of 0 shows that a
		// blank number is saved as zero.
		assertTrue(path(dispose(new ApasTablesetAction(), request("formaction", "add", "serviceunid", "SVC-TABLE-0",
				"linkurl", "http://x/f.doc", "sortid", "", "context", ""))).startsWith("/success2.jsp"));
		assertEquals(0, ((ApasTableset) ApasTablesetManager.doFindByServiceunid("SVC-TABLE-0").get(0)).getSortid());
	}
}
