/*
 * Builds XML fragments for the approval portal from configured views and from the apas_msg table.
 * The three view methods each load a View from the "view" resource cache and work on a clone of
 * it. They keep only the data sources that have a condition or a compare code of "7" or "8", then
 * fetch one page of rows. getViewPortal renders that page through ViewDataWrapper,
 * getViewReocrdCount counts the rows with a raw SQL query, and getVeiwEachLogXml turns each row
 * into per-document XML through getDocumentBaseXml. No state is shared between calls, because
 * every method creates its own ResourceContext.
 */
package com.pelnetro.apas.webutil;

import com.pelnetro.apas.info.ApasInfo;
import com.pelnetro.apas.info.ApasInfoManager;
import com.pelnetro.db.JDBCTool;
import com.pelnetro.oa.document.Document;
import com.pelnetro.oa.resource.ResourceCache;
import com.pelnetro.oa.resource.ResourceContext;
import com.pelnetro.oa.resource.ResourceException;
import com.pelnetro.oa.session.Session;
import com.pelnetro.oa.view.PageOptimizeFactory;
import com.pelnetro.oa.view.QueryBuilder;
import com.pelnetro.oa.view.QueryBuilderFactory;
import com.pelnetro.oa.view.View;
import com.pelnetro.oa.view.ViewDataFromDb;
import com.pelnetro.oa.view.ViewDataSource;
import com.pelnetro.oa.view.ViewDataWrapper;
import com.pelnetro.oa.view.ViewEntry;
import com.pelnetro.oa.view.ViewException;
import com.pelnetro.oa.view.ViewPage;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ApasPortalData {
	private static final Log log = LogFactory
			.getLog(ApasPortalData.class);

	/**
	 * Returns the view data XML for page 1 of the view, with cPC rows per page, or null if a
	 * resource cache cannot be read.
	 */
	public static StringBuffer getViewPortal(int cPC, String strViewUnid,
			Session session) {
		View objView = null;
		ViewPage viewPage = new ViewPage();
		ResourceContext oResourceContext = null;
		oResourceContext = ResourceContext.newInstance();
		ResourceCache viewCache;
		try {
			viewCache = oResourceContext.getResourceCache("view");
			// 读取视图
			if (null != strViewUnid && !strViewUnid.trim().equals("")) {
				objView = (View) viewCache
						.getResource(strViewUnid);
			}
			View view = new View();
			try {
				// Filtering is done on a clone so that the later setViewDSources call replaces the
				// source list of the copy and leaves the View held in the cache as it was.
				view = (View) objView.clone();
			} catch (CloneNotSupportedException e1) {
				log.error(e1);
			}

			viewPage.setCountPerPage(cPC);
			// 这个参数在计算分页信息的时候会用到，
			viewPage.setCurrentPageCount(1);
			// 只读取出查询条件非空或按日期比较的DataSouce
			List li = view.getViewDSources();
			List sources = new ArrayList();
			// A source is kept if its condition is non-null and non-empty, or if its compare code
			// is exactly "7" or "8". A source with an empty condition and compare "3" is dropped.
			for (int i = 0; i < li.size(); i++) {
				ViewDataSource viewDSource = (ViewDataSource) li.get(i);
				if ((null != viewDSource.getCondition() && !viewDSource
						.getCondition().equals(""))
						|| viewDSource.getCompare().equals("7")
						|| viewDSource.getCompare().equals("8")) {
					sources.add(viewDSource);
				}
			}

			view.setViewDSources(sources);

			// Rendering is left to ViewDataWrapper, which gets the filtered view, the page
			// settings and the caller's session.
			return ViewDataWrapper.getViewDataXml(view, viewPage,
					session);
		} catch (ResourceException e) {
			log.error(e);
		}
		return null;
	}
	
	
	/***********
	 * 读取指定视图的记录总数。
	 * @param strViewUnid
	 * @param session
	 * @return
	 */
	 public static int getViewReocrdCount(String strViewUnid, Session session) {
	  View objView = null;
	  ViewPage viewPage = new ViewPage();
	  ResourceContext oResourceContext = null;
	  oResourceContext = ResourceContext.newInstance();
	  ResourceCache viewCache;
	  try {
	   viewCache = oResourceContext.getResourceCache("view");
	   // 读取视图
	   if (null != strViewUnid && !strViewUnid.trim().equals("")) {
	    objView = (View) viewCache
	      .getResource(strViewUnid);
	   }
	   View view = new View();
	   try {
	    view = (View) objView.clone();
	   } catch (CloneNotSupportedException e1) {
	    log.error(e1);
	   }

	   // The page size of 9999 and page 1 feed the paging rewrite of the SQL below, so the count
	   // is taken from the rows that one page returns.
	   viewPage.setCountPerPage(9999);
	   // 这个参数在计算分页信息的时候会用到，
	   viewPage.setCurrentPageCount(1);
	   // 只读取出查询条件非空或按日期比较的DataSouce
	   List li = view.getViewDSources();
	   List sources = new ArrayList();
	   for (int i = 0; i < li.size(); i++) {
	    ViewDataSource viewDSource = (ViewDataSource) li.get(i);
	    if ((null != viewDSource.getCondition() && !viewDSource
	      .getCondition().equals(""))
	      || viewDSource.getCompare().equals("7")
	      || viewDSource.getCompare().equals("8")) {
	     sources.add(viewDSource);
	    }
	   }

	   view.setViewDSources(sources);

	   // The combined query text comes from the QueryBuilder for this view and session.
	   // PageOptimizeFactory then rewrites it using the paging settings before it runs.
	   String queryStr = QueryBuilderFactory.getQueryBuilder(view,
	     session).combineQuery().getQuery();
	   String queryStrOp = PageOptimizeFactory.getPageOptimize()
	     .getOptimizeSQLString(viewPage, queryStr);
	   String[][] results = JDBCTool.doSQLQuery(queryStrOp);
	   // 查询结果的第一行为列名，因此需要减一
	   return results.length - 1;
	  } catch (ResourceException e) {
	   e.printStackTrace();
	  } catch (SQLException e) {
	   e.printStackTrace();
	  }
	  // -1 marks a failed lookup or query, which sets it apart from a real count of 0.
	  return -1;
	 }
	/*******
	 * 获取视图中每条数据对应文档的基本信息XML，
	 * 不包括视图设置。
	 * @param cPC 每页记录数
	 * @param strViewUnid
	 * @param session
	 * @param strCurrentPageCount
	 * @return XML
	 */
	public static StringBuffer getVeiwEachLogXml(int cPC, String strViewUnid,
			Session session, String strCurrentPageCount) {
		View objView = null;
		ViewPage viewPage = new ViewPage();
		ResourceContext oResourceContext = ResourceContext.newInstance();
		ResourceCache documentCache = null;
		ResourceCache viewCache = null;
		StringBuffer strViewDataBuffer = new StringBuffer();
		try {
			viewCache = oResourceContext.getResourceCache("view");
			documentCache = oResourceContext.getResourceCache("document");
			// 读取视图	
			if (null != strViewUnid && !strViewUnid.trim().equals("")) {
				objView = (View) viewCache
						.getResource(strViewUnid);
			} 
			View view = new View();
			try {
				view = (View) objView.clone();
			} catch (CloneNotSupportedException e1) {
				log.error(e1);
			}

			viewPage.setCountPerPage(cPC);
			// A null or empty page number means page 1. Any other value goes to Integer.parseInt,
			// so "3" selects page 3 and a non-numeric value throws NumberFormatException, which is
			// not caught here.
			if (null == strCurrentPageCount) {
				viewPage.setCurrentPageCount(1);
			} else if (!strCurrentPageCount.equals("")) {
				viewPage.setCurrentPageCount(Integer.parseInt(strCurrentPageCount));
			} else {
				viewPage.setCurrentPageCount(1);
			}

			List li =  view.getViewDSources();
			List sources = new ArrayList();
			for (int i = 0; i < li.size(); i++) {
				ViewDataSource viewDSource = (ViewDataSource) li.get(i);
				if ((null != viewDSource.getCondition() && !viewDSource
						.getCondition().equals(""))
						|| viewDSource.getCompare().equals("7")
						|| viewDSource.getCompare().equals("8")) {
					sources.add(viewDSource);
				}
			}

			view.setViewDSources(sources);

			ViewDataFromDb viewDataFromDb = new ViewDataFromDb();
			QueryBuilder qb = QueryBuilderFactory.getQueryBuilder(view, session);

			try {
				// A ViewException is only printed. Processing goes on with whatever result list
				// viewDataFromDb holds afterwards.
				viewDataFromDb.getData(viewPage, qb);
			} catch (ViewException e1) {
				e1.printStackTrace();
			}

			List ls = viewDataFromDb.getResultList();
			// 逐条追加结果对应文档的基本信息
			if (ls != null) {
				for (java.util.Iterator it = ls.iterator(); it.hasNext();) {
					ViewEntry ve = (ViewEntry) it.next();
					// Each entry's id is looked up in the "document" cache. A missing document
					// adds nothing, because getDocumentBaseXml returns "" for null.
					strViewDataBuffer.append(getDocumentBaseXml((Document) documentCache.getResource(ve
							.getId())));
				}
			}
		} catch (ResourceException e) {
			log.error(e);
		}
		// When a resource cache fails, the buffer is returned with whatever was appended before
		// the failure, possibly empty, and never null.
		return strViewDataBuffer;
	}
	
	/****
	 * 获取文档日志XML
	 * @param ObDocument
	 * @return
	 */
	private static String getDocumentLogXml(Document ObDocument){
		// Joins the getXml output of each non-null log of the document in list order. The result
		// is "" for a null document or an empty log list.
		StringBuffer strLogBuffer = new StringBuffer();
		if (null != ObDocument) {
			List logs = ObDocument.getLogs();
			if (null != logs && logs.size() > 0) {
				for (int i = 0; i < logs.size(); i++) {
					com.pelnetro.oa.log.Log log = (com.pelnetro.oa.log.Log) logs.get(i);
					if (null != log) {
						strLogBuffer.append(log.getXml());
					}
				}
			}
		}
		return strLogBuffer.toString();
	}
	
	
	/**********
	 * 获取文档基本信息的XML
	 * @param oDocument
	 * @return
	 */
	private static String getDocumentBaseXml(Document oDocument){
		
		StringBuffer strViewDataBuffer = new StringBuffer();
		if (null != oDocument) {
			// The ApasInfo XML is written only when a record with the document's unid exists. The
			// documentinfo element below is written in either case.
			ApasInfo apasInfo = ApasInfoManager.doFindByUnid(oDocument.getUnid());
			if (null != apasInfo) {
				strViewDataBuffer.append(apasInfo.getXml());
			}
			//往xml中追加激活的节点xml,以及当前的办理人员xml
			String nodeName = null;
			if(null != oDocument.getFlowMetaDataHandle()){
				nodeName = oDocument.getFlowMetaDataHandle().getEngagingNodeName("");
			}
			StringBuffer appovers = new StringBuffer();
			List approverList = null;
			// Without a flow handle, both the node name and the approver list stay null and end up
			// as empty attributes.
			if(null!=oDocument.getFlowMetaDataHandle()){
				approverList = oDocument.getFlowMetaDataHandle().getEngagingApprovers();
			}
			if(null != approverList ){
				for(int i=0;i<approverList.size();i++){
					// Approvers are joined with a trailing space and then trimmed, so [a, b]
					// becomes "a b" in currentlyUser.
					appovers.append(approverList.get(i).toString()+" ");
				}
			}
			if(null == nodeName){
				nodeName = "";
			}
			strViewDataBuffer.append("<documentinfo docoid=\""+oDocument.getUnid()+"\" currentlyUser=\"" + appovers.toString().trim() + "\" curentlyNode=\""+ nodeName+"\">" +
					"</documentinfo>");
		}
		return strViewDataBuffer.toString();
	}
	
	/*************
	 * 获取APAS_MSG下所有的记录
	 * @return
	 */
	public static StringBuffer getMsg(){
		StringBuffer xml = new StringBuffer();
		String sql = "select punid,msgclass from apas_msg";
		String[][] arrRes = null;
		try {
			arrRes = JDBCTool.doSQLQuery(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Row 0 holds the column names, so a result with only that row produces no elements. After
		// a SQLException an empty buffer is returned.
		if(null!= arrRes && arrRes.length > 1){
			for(int i =1;i < arrRes.length;i++){
				// Column 0 (punid) goes to the punid attribute and column 1 (msgclass) goes to
				// caption.
				xml.append("<msg caption=\""+arrRes[i][1]+"\" punid=\""+arrRes[i][0]+"\"/>");
			}
		}
		return xml;
	}
}
