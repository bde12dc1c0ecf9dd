/*
 * Fills Excel files from templates for reports. Each genExcel overload that does work reads the
 * template from templatepath and copies it into a new file under genpath. It then writes the given
 * strings into the copy's first sheet, starting at a given cell, and writes and closes the file.
 * The two folders come from dictionary values read when the class loads, and getPath resolves them
 * on the first call. Any error along the way is logged at debug level and the method returns
 * false.
 */
package com.pelnetro.apas.excel;

import com.pelnetro.apas.dict.ApasDict;
import com.pelnetro.apas.dict.ApasDictManager;
import com.pelnetro.oa.resource.ResourceContext;

import java.io.File;
import java.io.IOException;

import jxl.Workbook;
import jxl.read.biff.BiffException;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *@code
 *      Excel输出类，生成Excel报表的功能
 *@require 
 *      1)jxl
 *      2)数据字典"excelTemplateURL" 模板在服务器中所在的路径，"excelExportURL" 生成文件所在的路径
 */

public class ExcelOperator {
    private final static Log log = LogFactory.getLog(ExcelOperator.class);

	/**
	 * Both dictionary values are read once, when the class initializes. Each takes the first entry
	 * of its type, so an empty result from doFindByType stops the class from loading.
	 */
	private final static String TEMPLATEPKG = ((ApasDict) ApasDictManager
			.doFindByType("excelTemplateURL").get(0)).getDictvalue();

	private final static String GENPKG = ((ApasDict) ApasDictManager
			.doFindByType("excelExportURL").get(0)).getDictvalue();
	
	/**
	 * The resolved template folder and output folder are shared static state. They stay null until
	 * getPath sets both of them together.
	 */
	private static String templatepath = null;

	private static String genpath = null;

	
	/**
	 * @param  templateName 
	 *            使用模板的名称
	 * @param  genFileName 
	 * 			   生成文件的文件名
	 * @param  data
	 * 		       数据数组
	 * @param  startRow
	 * 			   写入的起始行
	 * @param  startCol
	 * 			   写入的起始列
	 * @param  type
	 * 			   每列的类型，"s"为字符串，其他为数字
	 * @return 
	 * 			   是否成功
	 * @remarks 
	 * 			   如果执行流程中出现异常，返回false,导出成功返回true。
	 *@others
	 *		此方法适用于从数据库读取数据，然后按一定格式导出。另外也可用于循环结构的数据
	 */
	
	public  static boolean genExcel(String templateName, String genFileName,
			String[][] data, int startRow, int startCol,String[] type) {

		// The folders are resolved only on the first call. Later calls reuse the cached paths.
		if(null == templatepath || null == genpath){
			getPath();
		}

		Workbook wb = null;		
		try {
			//读取模板工作簿
			wb = Workbook.getWorkbook(new File(templatepath + "/" + templateName));
		} catch (IOException e) {
			log.debug("找不到excel的模板，模板名称为[" + templateName + "]"
					+ "文件夹名称为[" + templatepath + "]");
			log.debug("异常的原始代码为：" + e.toString());
			return false;
		} catch (BiffException e) {
			log.debug("读取excel文件出现异常，异常代码为" + e.toString());
			return false;
		}

		WritableWorkbook wwb = null;
		try {
			// 从模板中创建一个可写工作表，并将生成的工作表保存为一个新的excel文档.
			wwb = Workbook.createWorkbook(new File(genpath + "/" + genFileName), wb);
		} catch (IOException e) {
			log.debug("由excel模板生成新的excel文件出现异常，模板名称为[" + templateName
					+ "]" + "文件夹名称为[" + templatepath + "]");
			log.debug("异常原始代码为：" + e.toString());
			return false;
		}
		
		WritableSheet ws = wwb.getSheet(0);

		// Cell data[i][j] is written to column startCol+j, row startRow+i, since jxl takes the
		// column first. For example, with startRow 1 and startCol 0, data[2][1] lands at column 1,
		// row 3. Each type[j] must exist for every column index that appears in any row. The value
		// "s" writes text, and any other value parses the string as a double.
		for (int i = 0; i < data.length; i++) {
			for (int j = 0; j < data[i].length; j++) {
				try {
					if(type[j].equals("s")){
						Label labelCF = new Label(startCol+j, startRow+i, data[i][j]);
						ws.addCell(labelCF);						
					}else{
						jxl.write.Number labelCF = null;
						try{
							labelCF = new jxl.write.Number(startCol+j,
									startRow+i, new Double(data[i][j]).doubleValue());
						}catch(Exception e){
							log.debug("字符串转为数字类型出错");
							log.debug("字符串的值：" + data[i][j]);
							labelCF = new jxl.write.Number(startCol+j,
									startRow+i, -1);
						}
						ws.addCell(labelCF);
					}
				} catch (WriteException e) {
					// 写入单元格时发生错误
					log.debug("写入单元格发生错误单元格 行号[" + startRow + i + "]"
							+ "列号[" + startCol + j + "]");
					log.debug("单元格数值为[" + data[i][j] + "]");
					log.debug("单元格的类型为[" + type[j]+ "]");
					log.debug("原始的异常代码为：" + e.toString());
					return false;
				}

			}
		}
		// The cells reach the output file only when write() runs, and close() then finishes the
		// file. Both must succeed before the method returns true.
		try {
			// 将更改写到工作表中
			wwb.write();
		} catch (IOException e) {
			log.debug("WritableWorkbook 写入错误");
			log.debug("原始的异常代码为" + e.toString());
			return false;
		}
		try {
			// 关闭可写工作表
			wwb.close();
		} catch (IOException e) {
			log.debug("WritableWorkbook 关闭发生IO错误");
			log.debug("原始的异常代码为：" + e.toString());
			return false;
		} catch (WriteException e) {
			log.debug("WritableWorkbook 关闭发生IO错误");
			log.debug("原始的异常代码为：" + e.toString());
			return false;
		}
		// The template workbook is released only after the copy has been fully written and closed.
		wb.close();
		return true;
	}
	
	/**
	 * @param  templateName 
	 *            使用模板的名称
	 * @param  genFileName 
	 * 			   生成文件的文件名
	 * @param  firstData
	 * 		     第一组数据数组
	 * @param  secondData
	 * 		     第二组数据数组，写在第一组数据之后的一行
	 * @param  startRow
	 * 			   写入的起始行
	 * @param  startCol
	 * 			   写入的起始列
	 * @return 
	 * 			   是否成功
	 * @remarks 
	 * 			   如果执行流程中出现异常，返回false,导出成功返回true可使用在固定的一些单据
	 * 
	 *@others 
	 * 此方法适用于两个数组组成一定格式的Excel
	 */	
	public  static boolean genExcel(String templateName, String genFileName,
			String[][] firstData, String[][] secondData, int startRow, int startCol) {
		
		if(null == templatepath || null == genpath){
			getPath();
		}
		
		Workbook wb = null;		
		try {
			//读取模板工作簿
			wb = Workbook.getWorkbook(new File(templatepath + "/" + templateName));
		} catch (IOException e) {
			log.debug("找不到excel的模板，模板名称为[" + templateName + "]"
					+ "文件夹名称为[" + templatepath + "]");
			log.debug("异常的原始代码为：" + e.toString());
			return false;
		} catch (BiffException e) {
			log.debug("读取excel文件出现异常，异常代码为" + e.toString());
			return false;
		}

		WritableWorkbook wwb = null;
		try {
			// 从模板中创建一个可写工作表，并将生成的工作表保存为一个新的excel文档.
			wwb = Workbook.createWorkbook(new File(genpath + "/" + genFileName), wb);
		} catch (IOException e) {
			log.debug("由excel模板生成新的excel文件出现异常，模板名称为[" + templateName
					+ "]" + "文件夹名称为[" + templatepath + "]");
			log.debug("异常原始代码为：" + e.toString());
			return false;
		}
		
		WritableSheet ws = wwb.getSheet(0);

		// This overload has no type array, so every cell in both blocks is written as text.
		for (int i = 0; i < firstData.length; i++) {
			for (int j = 0; j < firstData[i].length; j++) {
				//jxl的行、列均从0开始
				Label labelCF = new Label(startCol+j, startRow+i, 
						firstData[i][j]);
				try {
					ws.addCell(labelCF);
				} catch (WriteException e) {
					// 写入单元格时发生错误
					log.debug("写入单元格发生错误单元格 行号[" + startRow + i + "]"
							+ "列号[" + startCol + j + "]");
					log.debug("单元格数值为[" + firstData[i][j] + "]");
					log.debug("原始的异常代码为：" + e.toString());
					return false;
				}

			}
		}
		
		// Row i of secondData goes to sheet row startRow+firstData.length+i, right under the first
		// block. For example, startRow 2 with 3 first rows puts the first second row at row 5.
		for (int i = 0; i < secondData.length; i++) {
			for (int j = 0; j < secondData[i].length; j++) {
				//jxl的行、列均从0开始
				Label labelCF = new Label(startCol+j, startRow+firstData.length+i, 
						secondData[i][j]);
				try {
					ws.addCell(labelCF);
				} catch (WriteException e) {
					// 写入单元格时发生错误
					log.debug("写入单元格发生错误单元格 行号[" + startRow + i + "]"
							+ "列号[" + startCol + j + "]");
					log.debug("单元格数值为[" + secondData[i][j] + "]");
					log.debug("原始的异常代码为：" + e.toString());
					return false;
				}

			}
		}
		try {
			// 将更改写到工作表中
			wwb.write();
		} catch (IOException e) {
			log.debug("WritableWorkbook 写入错误");
			log.debug("原始的异常代码为" + e.toString());
			return false;
		}
		try {
			// 关闭可写工作表
			wwb.close();
		} catch (IOException e) {
			log.debug("WritableWorkbook 关闭发生IO错误");
			log.debug("原始的异常代码为：" + e.toString());
			return false;
		} catch (WriteException e) {
			log.debug("WritableWorkbook 关闭发生IO错误");
			log.debug("原始的异常代码为：" + e.toString());
			return false;
		}
		wb.close();
		return true;
	}
	
	/**
	 * @param  templateName 
	 *            使用模板的名称
	 * @param  genFileName 
	 * 			   生成文件的文件名
	 * @param  data
	 * 		   数据数组
	 * @param  startRow
	 * 			   写入的起始行
	 * @param  startCol
	 * 			   写入的起始列
	 * @param  branchNumInData
	 * 			   未使用
	 * @return 
	 * 			   始终返回true，不生成任何文件
	 */
	public  static boolean genExcel(String templateName, String genFileName,
			String[][] data, int startRow, int startCol,boolean branchNumInData) {
		
		// The method reads no template and writes no file, yet it reports success.
		return true;
	}
	
	
	/**
	 * The web application root is found by removing the WEB-INF/resource segment from the resource
	 * root. Either slash style is accepted. If neither form is found, the error is printed and
	 * logged, and tempUrl is used unchanged as the prefix.
	 */
	private static void getPath(){
		String tempUrl = ResourceContext.newInstance().getResourceRoot();
		if(null!=tempUrl && tempUrl.indexOf("WEB-INF/resource")>-1){
			tempUrl = tempUrl.replaceAll("WEB-INF/resource", "");
		}else if(null!=tempUrl && tempUrl.indexOf("WEB-INF\\resource")>-1){
			// The Java literal gives the regex WEB-INF\\resource, which matches one literal
			// backslash between the two names.
			tempUrl = tempUrl.replaceAll("WEB-INF\\\\resource", "");
		}else{
			System.out.println("取资源绝对路径出错！" + tempUrl);
		    log.debug("取资源绝对路径出错！" + tempUrl);
		}
		
		// 含盘符的配置视为绝对路径，否则拼接在资源根目录之后
		if(TEMPLATEPKG.indexOf(":")>-1){
			templatepath = TEMPLATEPKG;
		}else{
			// TEMPLATEPKG is appended to the web root with no separator added.
			templatepath = tempUrl+TEMPLATEPKG;
		}
		if(GENPKG.indexOf(":")>-1){
			genpath = GENPKG;
		}else{
			genpath =tempUrl + GENPKG;
		}
	}
	
	/**
	 * This returns the raw dictionary value for the export folder, not the resolved genpath. A
	 * relative setting therefore comes back without the web root in front of it.
	 */
	public static String getGenpath(){
		return GENPKG;
	}


}
