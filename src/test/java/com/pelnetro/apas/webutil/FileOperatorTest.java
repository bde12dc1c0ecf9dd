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

	/** A23：写入、复制、读出；IO 错误时为 false 或 null，不抛异常 */
	@Test
	public void copyWriteRead() throws Exception {
		File a = new File("target/a23/a.txt");
		a.getParentFile().mkdirs();
		assertTrue(FileOperator.writeFile(new ByteArrayInputStream(new byte[2500]), a));
		assertTrue(FileOperator.copyFileb(a, new File("target/a23/b.txt")));
		assertTrue(FileOperator.copyFile(a, new File("target/a23/c.txt")));
		assertTrue(FielOperator.copyFile(a, new File("target/a23/d.txt")));
		for (String f : new String[] { "b", "c", "d" }) {
			assertEquals(2500, new File("target/a23/" + f + ".txt").length());
		}
		assertTrue(FielOperator.writeFile(new ByteArrayInputStream("a\r\nb".getBytes()), a));
		assertEquals("a\nb\n", FileOperator.fileToString(a.getPath()));
		assertNull(FielOperator.fileToString("target/a23/none"));
		assertNull(FileOperator.fileToString("target/a23/none"));
		assertFalse(FileOperator.copyFileb(new File("target/a23/none"), new File("target/a23/e.txt")));
		assertFalse(FileOperator.copyFile(new File("target/a23/none"), new File("target/a23/e.txt")));
		assertFalse(FielOperator.copyFile(new File("target/a23/none"), new File("target/a23/e.txt")));
		assertFalse(FileOperator.writeFile(new ByteArrayInputStream(new byte[1]), new File("target/a23/no/dir.txt")));
	}
}
