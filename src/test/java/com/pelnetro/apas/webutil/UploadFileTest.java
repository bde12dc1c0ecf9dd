/*
 * Uploads two multipart files through UploadFile and checks the FileObj list it returns and where
 * the files land. They go under the web root's named subdirectory, under the attachment path when
 * the subdirectory is null, and under uploadfile when none is given. A name filter limits which
 * files are stored, and deletefile removes a stored file only once.
 */
package com.pelnetro.apas.webutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelnetro.apas.HandlerTestSupport;
import com.pelnetro.oa.platform.Platform;
import com.pelnetro.tbloperator.web.Session;
import com.pelnetro.util.UNIDGenerate;

import java.io.File;
import java.util.List;

import org.junit.Test;

public class UploadFileTest extends HandlerTestSupport {

	/** 上传的几个文件存到 网站目录/子目录/工单号/ 或 附件目录/工单号/（没有的目录建出来），去掉客户端路径；可删除 */
	@Test
	public void storesAndDeletesUploads() throws Exception {
		signIn("admin");
		// One client path uses Windows backslashes and the other Unix slashes, and both must be
		// stripped to leave a.txt and b.txt.
		Session session = new Session(multipart(new String[] { "mfile0_1", "C:\\docs\\a.txt", "AAA", "mfile1_1",
				"/home/u/b.txt", "BB" }));
		String proNo = UNIDGenerate.getKey();
		String webroot = CONTEXT.getRealPath("/");
		List files = UploadFile.UpFile(session, proNo, "upfiles");
		assertEquals(2, files.size());
		// The returned order is not relied on, so each FileObj is matched by its name.
		for (int i = 0; i < 2; i++) {
			FileObj file = (FileObj) files.get(i);
			boolean a = file.getFileName().equals("a.txt");
			assertEquals(a ? "mfile0_1" : "mfile1_1", file.getFileField());
			assertEquals(a ? 3 : 2, file.getFileSize());
			// getFilePath is relative: the work-order number and the file name joined with the
			// platform separator.
			assertEquals(proNo + File.separator + file.getFileName(), file.getFilePath());
			assertTrue(new File(webroot, "upfiles/" + proNo + "/" + file.getFileName()).isFile());
		}

		assertEquals(2, UploadFile.UpFile(session, proNo, null).size());
		assertTrue(new File(Platform.getInstance().getAttachmentPath(), proNo + "/b.txt").isFile());

		// With b.txt as the filter only that file is stored, and a.txt never reaches the filtered
		// directory.
		List only = UploadFile.UpFile(session, proNo, "filtered", "b.txt");
		assertEquals(1, only.size());
		assertFalse(new File(webroot, "filtered/" + proNo + "/a.txt").exists());

		List plain = UploadFile.UpFile(session, proNo);
		assertEquals(proNo + File.separator + "a.txt", ((FileObj) (((FileObj) plain.get(0)).getFileName().equals("a.txt")
				? plain.get(0) : plain.get(1))).getFilePath());
		assertTrue(new File(webroot, "uploadfile/" + proNo + "/a.txt").isFile());

		assertTrue(UploadFile.deletefile(session, "upfiles/" + proNo, "a.txt"));
		assertFalse(new File(webroot, "upfiles/" + proNo + "/a.txt").exists());
		// A second delete of the same file answers false because nothing is left to remove.
		assertFalse(UploadFile.deletefile(session, "upfiles/" + proNo, "a.txt"));
	}
}
