/*
 * Tests ApasFileCopy.copy's policy argument with a fixed source and destination under
 * target/filecopy. The return codes the assertions expect are 0 for a fresh copy and 3 when policy
 * 0 leaves an existing target alone. They are 1 when the target is overwritten and 2 when a
 * timestamped file is written next to it instead.
 */
package com.pelnetro.apas.webutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.pelnetro.apas.HandlerTestSupport;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class ApasFileCopyTest extends HandlerTestSupport {

	private static final String SRC = "target/filecopy/src/a.txt", DEST = "target/filecopy/dest/b.txt";

	private static void write(String f, String text) throws Exception {
		new File(f).getParentFile().mkdirs();
		Files.write(new File(f).toPath(), text.getBytes());
	}

	private static String read(String f) throws Exception {
		return new String(Files.readAllBytes(new File(f).toPath()));
	}

	/** 目标不存在时复制，返回 0 */
	@Test
	public void copyNew() throws Exception {
		write(SRC, "v1");
		new File(DEST).getParentFile().mkdirs();
		new File(DEST).delete();
		assertEquals(0, ApasFileCopy.copy(SRC, DEST, 1));
		assertEquals("v1", read(DEST));
	}

	/** 目标已存在：放弃、覆盖、加时间的新文件（原目标不动）；源文件不存在时目标不动 */
	@Test
	public void policiesWhenDestExists() throws Exception {
		write(SRC, "v2");
		new File(DEST).getParentFile().mkdirs();
		// Emptying the destination directory first keeps timestamped files from earlier runs out
		// of the count of 1.
		for (File f : new File(DEST).getParentFile().listFiles()) {
			f.delete();
		}
		write(DEST, "old");
		assertEquals(3, ApasFileCopy.copy(SRC, DEST, 0));
		assertEquals("old", read(DEST));
		assertEquals(1, ApasFileCopy.copy(SRC, DEST, 1));
		assertEquals("v2", read(DEST));
		write(SRC, "v3");
		assertEquals(2, ApasFileCopy.copy(SRC, DEST, 2));
		assertEquals("v2", read(DEST));
		// The added file is the base name b followed by thirteen digits and .txt, and it holds the
		// newer v3 content.
		File[] copies = new File(DEST).getParentFile().listFiles((dir, name) -> name.matches("b\\d{13}\\.txt"));
		assertEquals(1, copies.length);
		assertEquals("v3", read(copies[0].getPath()));
		// A missing source leaves the existing target as it was and creates no file named after
		// the source in the destination directory.
		ApasFileCopy.copy("target/filecopy/src/none.txt", DEST, 1);
		assertEquals("v2", read(DEST));
		assertFalse(new File("target/filecopy/dest/a.txt").exists());
	}
}
