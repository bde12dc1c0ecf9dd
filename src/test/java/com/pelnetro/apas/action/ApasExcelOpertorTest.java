/*
 * Exports view rows to an Excel file through ApasExcelOpertor and reads the file back with jxl to
 * check its rows and columns. It covers a custom search by project name, menu conditions filled
 * into the view's unset filters, and refusal of a file name that contains a directory.
 */
package com.pelnetro.apas.action;

import static org.junit.Assert.assertEquals;

import com.pelnetro.apas.HandlerTestSupport;
import com.pelnetro.oa.interaction.action.ActionResult;

import java.io.File;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Test;

public class ApasExcelOpertorTest extends HandlerTestSupport {

	@Test
	public void exportCustomSearchOfView() throws Exception {
		// Files are written under excel/export of the apas.webroot system property, which must be
		// set; mkdirs creates the folder when it is missing.
		File export = new File(System.getProperty("apas.webroot"), "excel/export");
		export.mkdirs();
		signIn("admin");
		String unid = register(service("导出服务", 3, null), "导出视图项目");
		accept(unid);
		// This second case has the same name but is never accepted, so the in-progress view must
		// leave it out.
		register(service("导出服务二", 3, null), "导出视图项目");
		ActionResult result = (ActionResult) interact(ApasExcelOpertor.class, "", request("genFilename", "export.xls",
				"colname", "projectname,projid", "viewid", "VIEW00000000000000000000000DOING", "from", "customizesearch",
				"projectname", "导出视图项目"));
		assertEquals("/success.jsp?postpage=http://localhost:80/excel/export/export.xls&formaction=excelfile",
				result.getForward().getPath());
		// 只有在办的那一件；列按视图的次序，第一行为标题
		Sheet sheet = Workbook.getWorkbook(new File(export, "export.xls")).getSheet(0);
		assertEquals(2, sheet.getRows());
		assertEquals("受理编号", sheet.getCell(0, 0).getContents());
		assertEquals("项目名称", sheet.getCell(1, 0).getContents());
		// The expected receipt number is read from the database, since it is assigned at
		// registration and cannot be predicted.
		assertEquals(value("select projid from apas_info where unid=?", unid), sheet.getCell(0, 1).getContents());
		assertEquals("导出视图项目", sheet.getCell(1, 1).getContents());
		// 部门等菜单条件依次填进视图中未设条件的过滤项
		interact(ApasExcelOpertor.class, "", request("genFilename", "export-dept.xls", "colname", "projectname", "viewid",
				"VIEW00000000000000000000000DOING", "dept", "导出视图项目"));
		sheet = Workbook.getWorkbook(new File(export, "export-dept.xls")).getSheet(0);
		assertEquals(2, sheet.getRows());
		assertEquals("导出视图项目", sheet.getCell(0, 1).getContents());
		// 文件名带目录：转到失败页面
		result = (ActionResult) interact(ApasExcelOpertor.class, "", request("genFilename", "../export.xls", "colname",
				"projectname", "viewid", "VIEW00000000000000000000000DOING"));
		assertEquals("/fail.jsp?formaction=excelfile", result.getForward().getPath());
	}
}
