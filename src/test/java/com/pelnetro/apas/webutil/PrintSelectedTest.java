/*
 * Checks the option lists PrintSelected builds from dictionary entries and from table columns. It
 * covers which option carries selected, an optional where clause, a null selected value, and the
 * error option for a table that cannot be read.
 */
package com.pelnetro.apas.webutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelnetro.apas.HandlerTestSupport;

import org.junit.Test;

public class PrintSelectedTest extends HandlerTestSupport {

	@Test
	public void dictionaryOptions() {
		String options = PrintSelected.getOption("effistate", "按时");
		// Splitting on <option and subtracting one counts the options, which is three for
		// effistate.
		assertEquals(options, 3, options.split("<option").length - 1);
		assertTrue(options, options.contains("<option value=\"按时\" selected>按时办结</option>"));
		assertTrue(options, options.contains("<option value=\"提前\" >提前办结</option>"));
		// 只有一项时选中它
		assertEquals("<option value=\"excel/export\" selected>Excel导出目录</option>\n",
				PrintSelected.getOption("excelExportURL", null));
	}

	@Test
	public void tableOptions() {
		assertTrue(PrintSelected.getOption("tbl_unit", "unid", "name").contains("<option value=\"" + GSJ + "\" >工商局</option>"));
		assertTrue(PrintSelected.getOption("tbl_unit", "unid", "name", GSJ).contains("<option value=\"" + GSJ
				+ "\" selected>工商局</option>"));
		// The where clause orgcode='10003' leaves only DSJ, so GSJ is passed as the selected value
		// but never appears.
		assertEquals("<option value=\"" + DSJ + "\" >地税局</option>\n",
				PrintSelected.getOption("tbl_unit", "unid", "name", GSJ, "orgcode='10003'"));
		// 没有选中值（null）时照常列出，不选中任何一项
		assertEquals(PrintSelected.getOption("tbl_unit", "unid", "name"), PrintSelected.getOption("tbl_unit", "unid", "name", null));
		assertEquals("<option value=\"" + DSJ + "\" >地税局</option>\n",
				PrintSelected.getOption("tbl_unit", "unid", "name", null, "orgcode='10003'"));
		// An unknown table gives a single error option with no trailing newline.
		assertEquals("<option value=\"\" >存取代码表异常,请查看日志</option>", PrintSelected.getOption("no_table", "a", "b"));
		assertEquals("<option value=\"TEMPLATE00000000000000000ARTICLE\" selected>文章页</option>\n",
				PrintSelected.getPtlArticleTemplateOption("TEMPLATE00000000000000000ARTICLE"));
	}
}
