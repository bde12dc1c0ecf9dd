/*
 * Exports the rows of a configured view to an Excel workbook on disk, then returns an ActionResult
 * that points to a success page carrying the file's URL or to a fail page. doInteract reads the
 * request parameters and loads the view by viewid from the resource cache, keeping only the
 * columns named in colname. It then prepares a cloned or session-held view with filter data
 * sources and runs the query as one page. Each entry is formatted into a column-by-row string
 * grid, which jxl writes with captions on row 0 and data from row 1. The output directory is
 * resolved once by getPath into the static genpath.
 */
package com.pelnetro.apas.action;

import com.pelnetro.apas.dict.ApasDict;
import com.pelnetro.apas.dict.ApasDictManager;
import com.pelnetro.apas.excel.ExcelOperator;
import com.pelnetro.oa.interaction.action.ActionResult;
import com.pelnetro.oa.interaction.action.BaseAction;
import com.pelnetro.oa.resource.ResourceContext;
import com.pelnetro.oa.resource.ResourceException;
import com.pelnetro.oa.resource.interaction.InteractionException;
import com.pelnetro.oa.session.Session;
import com.pelnetro.oa.view.QueryBuilder;
import com.pelnetro.oa.view.QueryBuilderFactory;
import com.pelnetro.oa.view.ValueDisplayFormate;
import com.pelnetro.oa.view.View;
import com.pelnetro.oa.view.ViewColumn;
import com.pelnetro.oa.view.ViewDataFromDb;
import com.pelnetro.oa.view.ViewDataSource;
import com.pelnetro.oa.view.ViewEntry;
import com.pelnetro.oa.view.ViewException;
import com.pelnetro.oa.view.ViewPage;
import com.pelnetro.oa.view.application.ViewMenu;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 生成excel表<br>
 */

public class ApasExcelOpertor extends BaseAction {
    /**
     * Logs under ExcelOperator's category, not this class's.
     */
    private static final Log log = LogFactory.getLog(ExcelOperator.class);	
    private ActionResult ar = null;  //返回的结果
    /**
     * Evaluated once at class initialisation from the first dictionary entry of type
     * "excelExportURL"; if that lookup is empty, get(0) throws and the class cannot load.
     */
    private static final String GENPKG = ((ApasDict)ApasDictManager.doFindByType("excelExportURL").get(0)).getDictvalue(); //导出路径
    /**
     * Shared by all instances; getPath fills it on the first export and nothing resets it
     * afterwards.
     */
    private static String genpath=null;
    public void doInteract() throws InteractionException {
    	
    	// 1 means success. Each caught error sets it to 0, and the work goes on, but the user is
    	// sent to the fail page at the end; a workbook that cannot be created goes there at once.
    	int successFlag=1;
    	  
		Session session = this.getSession();
		HttpServletRequest request = session.getRequest();
		ViewPage vp = new ViewPage();		
		View view = new View();		//按条件自定义查询的视图对象
		View localview =  null;
		
		//视图快捷搜索时
		View dbview = (View) request.getSession().getAttribute("curView");//当前视图，设为新创建的按条件查询的视图对象的viewdatasource
		
		//保存的excel的文件名
		String genFilename = request.getParameter("genFilename");
		//当前视图导出列名
		String colname = request.getParameter("colname");
		//视图唯一编号
		String viewid = request.getParameter("viewid");
		
		//1、得到要导出显示视图并复制一份用于筛选
		
		//导出并显示时的查询条件
		String cnd = request.getParameter("cnd");
		// Null parameters become "", so the later equals checks need no null test.
		cnd = (cnd==null)?"":request.getParameter("cnd"); 
		//部门
		String dept = request.getParameter("dept");
		dept = (dept==null)?"":request.getParameter("dept");  
		//领导id
		String sunid = request.getParameter("sunid");
		sunid = (sunid==null)?"":request.getParameter("sunid");//领导id
		//导出自定义查询时: 标识是不是自定义查询
		String from = request.getParameter("from");
		from = (from==null)?"":request.getParameter("from");
	    //快捷搜索时：
		String search = request.getParameter("search");
		search = (search==null)?"":request.getParameter("search");
		
		String columnnames[] = colname.split(",");//要显示列的列名
		
		List arrReturn = null;//存放要导出的列
		
		String excelFileName = "excelfile";
		try {			
			localview  = (View)ResourceContext.newInstance().getResourceCache("view").getResource(viewid);                            //通过业务viewid取得视图
			// Without an explicit cnd, dept and sunid are joined with a comma. For example, dept
			// "D1" and sunid "U9" give "D1,U9", which getViewMenuContidion below splits again on ",".
			if(cnd==null || cnd.equals("")){
				if(dept!=null && !dept.equals("")){cnd+=dept;}
				if(sunid != null && !sunid.equals("")){
					if(cnd!=null && !cnd.equals("")){
						cnd += ",";
					}
					cnd+=sunid;
				}
			}

			//筛选要导出的列
			List listColumns = localview.getColumns();//通过视图取得所有列
			
			// Names are matched exactly and case-sensitively, and the kept columns follow the
			// view's order, not colname's; for example, colname "b,a" over view columns a,b,c
			// keeps a then b. A name repeated in colname adds that column twice.
			if(null!=listColumns && !listColumns.isEmpty()){
				arrReturn = new ArrayList();
				for (int c = 0; c < listColumns.size(); c++) {
					ViewColumn col = (ViewColumn) listColumns.get(c);
					//根据viewcolumn的name值进行比较
					if(null!=col && null!=col.getName()){
						for(int loops=0;loops<columnnames.length;loops++){
							if(col.getName().equals(columnnames[loops])) arrReturn.add(col);
						}
					}
				}
			}
			try {  
				// A quick search reuses the view stored in the session attribute "view", so that
				// object itself receives the filters and columns set below; only the first search,
				// when the attribute is absent, clones the cached view.
				if(search!=null&&!search.equals("")){//如果为快捷搜索，会标志view为session中的view,只有第一次为null
					view = (View) request.getSession().getAttribute("view");
					if(view == null) view = (View)localview.clone();  //session中没有时复制当前视图
				}else{
			        // If cloning fails, view stays the empty new View() and the export goes on
			        // with successFlag set to 0.
			        view = (View)localview.clone();                   //创建拥有独立条件的视图对象，包括过滤条件、视图文档的排序及文档归属条件
				}
			}catch (CloneNotSupportedException e) {successFlag=0; log.debug("创建视图出错:"+e.getMessage()); e.printStackTrace();}
			ViewMenu menu = new ViewMenu(view);	
			if(null!=cnd && !cnd.trim().equalsIgnoreCase("")){
				// ViewMenu splits cnd on commas into data sources; a null list keeps the view's
				// current sources.
				List list = menu.getViewMenuContidion(view,cnd,",");
				if(null!=list) view.setViewDSources(list);
			}			
			
			//筛选过滤条件
			List guolvDataSource = view.getViewDSources();
			List newguolvDataSource = new ArrayList();
			// In a custom search, a filter with an empty condition and a compare other than "7" or
			// "8" takes its condition from the request parameter named by its item. When two
			// values arrive, compare "1" uses the first value and compare "2" uses the second with
			// " 23:59:59" appended, and any other compare drops the filter. When one value
			// arrives, the filter is kept if the value is non-empty or the compare is not "0". A
			// filter with no parameter is dropped, and filters that already have a condition are
			// kept unchanged.
			if(null != from && from.trim().equals("customizesearch")){
				if(guolvDataSource != null && guolvDataSource.size() >0){
					for (int k=0;k<guolvDataSource.size();k++){
						ViewDataSource filter = (ViewDataSource)guolvDataSource.get(k);
						if((filter.getCondition()==null || filter.getCondition().equals("")) && !filter.getCompare().equals("7") && !filter.getCompare().equals("8")){
							String[] temp = request.getParameterValues(filter.getItemName());
							if(temp != null && !temp.equals("")){
								if(temp.length==2){
									if(filter.getCompare().equals("1") && !temp[0].equals("")){
										filter.setCondition(temp[0].trim());
										newguolvDataSource.add(filter);
									}else if(filter.getCompare().equals("2") && !temp[1].equals("")){
										filter.setCondition(temp[1].trim()+" 23:59:59");
										newguolvDataSource.add(filter);
									}
								}else{
									if((temp[0]!=null && !temp[0].equals("")) || !filter.getCompare().equals("0")){
										filter.setCondition(temp[0].trim());
										newguolvDataSource.add(filter);
									}
								}
								
							}
						}else{
							newguolvDataSource.add(filter);
						}
					}
				}
			} else {
				// Outside a custom search, compares "0", "1" and "2" survive only with a non-empty
				// condition, and every other compare is kept.
				if(guolvDataSource != null && guolvDataSource.size() >0){
					for (int k=0;k<guolvDataSource.size();k++){
						ViewDataSource filter = (ViewDataSource)guolvDataSource.get(k);
						if( (filter.getCompare().equals("1") || filter.getCompare().equals("2") || filter.getCompare().equals("0"))&& (filter.getCondition() !=null && !filter.getCondition().equals("")) ){
							newguolvDataSource.add(filter);
						}else if(!(filter.getCompare().equals("1") || filter.getCompare().equals("2") || filter.getCompare().equals("0") )){
							newguolvDataSource.add(filter);
						}
					}
				}
			}
		    view.setViewDSources(newguolvDataSource);
		    
			//设置导出视图的列
       		view.setColumns(arrReturn);
			try {
				if(dbview!=null){					
					view.setViewDSources(dbview.getViewDSources());
				}
				
				//1、获取view的内容
				ViewDataFromDb viewData = new ViewDataFromDb();
      	        QueryBuilder qbView = QueryBuilderFactory.getQueryBuilder(view, session);
				// A single page of 1,000,000 rows lets one getData call fetch the result as one
				// list.
				vp.setCountPerPage(1000000);
      	           
      	        viewData.getData(vp, qbView, null);
		        ValueDisplayFormate displayFormate = new ValueDisplayFormate();			
				//2、设置值显示的session、view
				displayFormate.setSession(session);
				displayFormate.setView(view);
				List formateArrLs = null; //重新存放格式化字段值的ARRAYLIST
				//3、得到所有的汇总结果
		        List totalResultList = viewData.getResultList();
		        int iGenRow = 1;
		        
				// The grid is indexed [column][row], sized by the kept columns and the number of
				// result entries.
				String totalArr[][] = new String[view.getColumns().size()][totalResultList.size()];
				//查询得到的数据不能为空
				if (totalResultList != null) {
					//4、格式化数据
					Iterator iter = totalResultList.iterator();
					while (iter.hasNext()) {
						ViewEntry ve = (ViewEntry) iter.next();
						ve.setSession(session);
						ve.setView(view);
							
						formateArrLs = displayFormate.getFormateValues(ve.getValues(), view.getColumns());
		                // iGenRow starts at 1 and is incremented before the write, so iGenRow - 2
		                // is the zero-based row: the first entry goes to index 0 and the second to
		                // 1.
		                iGenRow++;							
		          		for (int i = 0; i < view.getColumnCount(); i++) {
		                  	totalArr[i][iGenRow - 2] = (String) formateArrLs.get(i);
		                }
		            }
	            }
				
				/**********************建立excel*****************************************/
				WritableWorkbook wwb = null;
				// Resolves the directory only while the shared static path is still unset.
				if(genpath == null){
					getPath();			
				}
				try {
					// Rejects names that carry directory parts so the file stays inside genpath; a
					// rejected name or a creation failure sends the user to the fail page at once.
					if(!isPlainFileName(genFilename)){
						throw new IOException("excel文件名无效："+genFilename);
					}
					wwb = Workbook.createWorkbook(new File(genpath+"/"+genFilename));
				} catch (IOException e) {
					successFlag = 0;
					log.debug("生成新的excel文件出现异常");
					log.debug("原始代码:"+ e.toString()); 
					ar = new ActionResult("/fail.jsp?formaction="+excelFileName+"",  "");
					return;
				}
				// 创建工作表   
				WritableSheet ws = wwb.createSheet("sheet", 0);
		           
				//写入数据
				for(int i=0;i<totalArr.length;i++){
			    	for(int j=0;j<totalArr[i].length;j++){
			    		try{
			    			// Label takes (column, row, text), and data begins at row 1 because
			    			// row 0 holds captions; for example, totalArr[2][0] lands in column 2,
			    			// row 1. A failed cell is logged and the remaining cells are still
			    			// written.
			    			ws.addCell(new Label(i,j+1,totalArr[i][j])); 
			    		}catch(Exception er){
				    		successFlag=0;
			    		    log.debug("数据填充错误："+er.getMessage());
			    		}
			    	}
			    }   	           
			    
				// Captions go on row 0 after the data, one for each kept column in order.
				for(int i=0;i<view.getColumnCount();i++){
				    //	写入列名
					try{
				    ViewColumn vc = (ViewColumn)view.getColumns().get(i);  
			        Label l = new Label(i,0,vc.getCaption());
		             ws.addCell(l);
					}catch(RowsExceededException e) {successFlag=0; log.debug("数据行错误："+e.getMessage());e.printStackTrace();}
					catch (WriteException e) {successFlag=0; log.debug("数据写入错误："+e.getMessage());e.printStackTrace(); }
					catch(Exception er){successFlag=0; log.debug("数据填充错误："+er.getMessage());er.printStackTrace();}
				}
		           
				// 把创建的内容写入到输出流中，并关闭输出流   
				try {
					// write must come before close; a failure in either sets the fail flag but
					// does not stop the other.
					wwb.write();
				} catch (IOException e) {successFlag=0;e.printStackTrace(); }	           
				try {
					wwb.close();
				} catch (WriteException e) {successFlag=0;e.printStackTrace(); } catch (IOException e) {successFlag=0;e.printStackTrace(); }
	            /**********************建立excel结束*****************************************/
		     }catch (ViewException e) {successFlag=0; e.printStackTrace();}
		} catch (ResourceException e1) {successFlag=0;e1.printStackTrace();} 
		
		// Any error recorded on the way sends the user to the fail page, even if a file was
		// written.
		if(successFlag==0){
		   ar = new ActionResult("/fail.jsp?formaction="+excelFileName+"",  "");
		}else{
			String projectpath = request.getContextPath();
	   	    String postpage = request.getScheme() + "://" +request.getServerName() + ":" + request.getServerPort()+ projectpath + "/" ;
	   	    String pathgen =  ExcelOperator.getGenpath();
	   	    // The Java literal becomes the regex \\\\, which matches two consecutive backslashes
	   	    // and replaces each such pair with one "/"; single backslashes are left as they are.
	   	    pathgen = pathgen.replaceAll("\\\\\\\\","/");//根据操作系统动态替换，linux不替换
	   	    postpage +=  pathgen + "/"+genFilename;
			ar = new ActionResult("/success.jsp?postpage="+postpage+"&formaction="+excelFileName,  "");
		}
    }
   /**
    * 判断文件名是否为不含目录的单一文件名
    */
	private static boolean isPlainFileName(String name){
		// A null name passes this check.
		if(name == null){
			return true;
		}
		// "." and ".." equal their own getName(), so they need an explicit rejection; any other
		// name passes only if getName() returns it unchanged, so "a/b.xls", whose getName() is
		// "b.xls", fails.
		if(name.equals(".") || name.equals("..")){
			return false;
		}
		return name.equals(new File(name).getName());
	}
   /**
    * 取生成excel的路径
    */
	private static void getPath(){
		// Removing "WEB-INF/resource" or its backslash form from the resource root gives the web
		// root; for example, "/app/WEB-INF/resource" becomes "/app/". If neither form is found,
		// the root is only logged and used unchanged.
		String resroot = ResourceContext.newInstance().getResourceRoot();
	    if(null!=resroot && resroot.indexOf("WEB-INF/resource")>-1){
	   	 resroot = resroot.replaceAll("WEB-INF/resource","");	  
	    }
	    else if(null!=resroot && resroot.indexOf("WEB-INF\\resource")>-1){
	    	   resroot = resroot.replaceAll("WEB-INF\\\\resource","");       
	    }
	    else{
	    	System.out.println("取资源绝对路径出错！"+resroot);
	    	log.debug("取资源绝对路径出错！"+resroot);
	    }  
	    //生成本地路径优化（绝对路径优先，相对路径其次）
	    if(GENPKG.indexOf(":")>-1){
	   	 // Any colon in GENPKG, as in a drive-letter path, makes GENPKG the whole path; otherwise
	   	 // it is appended to the stripped root, so root "/app/" and "export" give "/app/export".
	   	 genpath = GENPKG;
	   	 
	    }else{
	   	 // GENPKG is appended to the web root with no separator added.
	   	 genpath =  resroot + GENPKG;
	    }
	}
	
    /**
     * Returns null until doInteract has run, and otherwise the ActionResult from the latest call.
     */
    public Object fetchResult() {
        return ar;
    }
}
