/*
 * Runs the same write, copy and read calls on two file helpers, FileOperator and FielOperator. A
 * missing source file or directory must give false or null rather than an exception.
 */
package com.pelnetro.apas.webutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelnetro.apas.HandlerTestSupport;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.Test;

public class FileOperatorTest extends HandlerTestSupport {

	/** 写入、复制、读出；IO 错误时为 false 或 null，不抛异常 */
	@Test
	public void copyWriteRead() throws Exception {
		File a = new File("target/fileop/a.txt");
		a.getParentFile().mkdirs();
		// The 2500-byte file is the source for all three copies, and each copy must keep that
		// exact length.
		assertTrue(FileOperator.writeFile(new ByteArrayInputStream(new byte[2500]), a));
		assertTrue(FileOperator.copyFileb(a, new File("target/fileop/b.txt")));
		assertTrue(FileOperator.copyFile(a, new File("target/fileop/c.txt")));
		assertTrue(FielOperator.copyFile(a, new File("target/fileop/d.txt")));
		for (String f : new String[] { "b", "c", "d" }) {
			assertEquals(2500, new File("target/fileop/" + f + ".txt").length());
		}
		assertTrue(FielOperator.writeFile(new ByteArrayInputStream("a\r\nb".getBytes()), a));
		// fileToString gives back each line followed by \n, so the CRLF written above comes back
		// as a\nb\n.
		assertEquals("a\nb\n", FileOperator.fileToString(a.getPath()));
		assertNull(FielOperator.fileToString("target/fileop/none"));
		assertNull(FileOperator.fileToString("target/fileop/none"));
		assertFalse(FileOperator.copyFileb(new File("target/fileop/none"), new File("target/fileop/e.txt")));
		assertFalse(FileOperator.copyFile(new File("target/fileop/none"), new File("target/fileop/e.txt")));
		assertFalse(FielOperator.copyFile(new File("target/fileop/none"), new File("target/fileop/e.txt")));
		// writeFile reports a missing parent directory as false instead of creating it.
		assertFalse(FileOperator.writeFile(new ByteArrayInputStream(new byte[1]), new File("target/fileop/no/dir.txt")));
	}
}
