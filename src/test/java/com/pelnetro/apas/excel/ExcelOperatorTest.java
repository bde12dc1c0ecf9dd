/*
 * Checks ExcelOperator.genExcel filling an .xls template into a new workbook. One form places a
 * block of values at a start cell and writes each column as text or as a number by its type code.
 * The other form writes a second block directly under the first. deploy copies the template from
 * the source tree into the web root named by apas.webroot, where genExcel reads templates and
 * writes exports, and sheet reads back the first sheet of an export with jxl.
 */
package com.pelnetro.apas.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelnetro.apas.HandlerTestSupport;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.BeforeClass;
import org.junit.Test;

public class ExcelOperatorTest extends HandlerTestSupport {

	static final File WEBROOT = new File(System.getProperty("apas.webroot"));

	/** 像部署那样把模板放进 web 应用的模板目录，并建好导出目录 */
	@BeforeClass
	public static void deploy() throws Exception {
		// Both folders must exist before genExcel runs; mkdirs leaves existing ones alone.
		new File(WEBROOT, "excel/template").mkdirs();
		new File(WEBROOT, "excel/export").mkdirs();
		Files.copy(new File("src/main/webapp/excel/template/template.xls").toPath(),
				new File(WEBROOT, "excel/template/template.xls").toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	static Sheet sheet(String name) throws Exception {
		return Workbook.getWorkbook(new File(WEBROOT, "excel/export/" + name)).getSheet(0);
	}

	@Test
	public void fillTemplateByColumnTypes() throws Exception {
		// The 1 and 2 put the first value at jxl getCell(2, 1), that is column 2 of row 1. Type s
		// writes text and type n writes a number.
		assertTrue(ExcelOperator.genExcel("template.xls", "columns.xls", new String[][] { { "工商局", "12" }, { "地税局", "x" } },
				1, 2, new String[] { "s", "n" }));
		Sheet sheet = sheet("columns.xls");
		assertEquals("工商局", sheet.getCell(2, 1).getContents());
		assertEquals(12.0, ((jxl.NumberCell) sheet.getCell(3, 1)).getValue(), 0);
		assertEquals("地税局", sheet.getCell(2, 2).getContents());
		// 数字列中的文字写作 -1
		assertEquals(-1.0, ((jxl.NumberCell) sheet.getCell(3, 2)).getValue(), 0);
		// A missing template gives false.
		assertFalse(ExcelOperator.genExcel("no-template.xls", "missing.xls", new String[0][0], 0, 0, new String[0]));
	}

	@Test
	public void secondBlockFollowsFirst() throws Exception {
		// The two-row first block fills rows 0 and 1, so the second block starts at row 2.
		assertTrue(ExcelOperator.genExcel("template.xls", "blocks.xls", new String[][] { { "a1", "a2" }, { "b1", "b2" } },
				new String[][] { { "合计", "2" } }, 0, 0));
		Sheet sheet = sheet("blocks.xls");
		assertEquals("b2", sheet.getCell(1, 1).getContents());
		assertEquals("合计", sheet.getCell(0, 2).getContents());
		assertEquals("2", sheet.getCell(1, 2).getContents());
		// With a one-row first block, the second block's rows go to rows 1 and 2.
		assertTrue(ExcelOperator.genExcel("template.xls", "blocks2.xls", new String[][] { { "a" } },
				new String[][] { { "x" }, { "y" } }, 0, 0));
		assertEquals("x", sheet("blocks2.xls").getCell(0, 1).getContents());
		assertEquals("y", sheet("blocks2.xls").getCell(0, 2).getContents());
	}
}
