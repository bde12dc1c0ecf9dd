/*
 * Persists and queries ApasUniteInfo rows through HibernateWrapper. It also creates the workflow
 * document for one joint-handled child record. doUniteAccept looks up the service, creates a
 * document on its flow and application, saves or updates it through DocumentResourceDAO and evicts
 * it from the open-document cache. For a new document it then starts the flow with
 * ApasInfoManager.initDocFlow.
 */
package com.pelnetro.apas.info;

import com.pelnetro.apas.service.ApasService;
import com.pelnetro.apas.service.ApasServiceManager;
import com.pelnetro.db.HibernateWrapper;
import com.pelnetro.oa.document.Document;
import com.pelnetro.oa.document.DocumentException;
import com.pelnetro.oa.document.DocumentOpenMonitor;
import com.pelnetro.oa.document.DocumentWrapper;
import com.pelnetro.oa.document.dao.DocumentResourceDAO;
import com.pelnetro.oa.resource.dao.DAOException;
import com.pelnetro.oa.session.Session;
import com.pelnetro.oa.user.User;

import java.sql.SQLException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * <P>
 * 功能：联办服务管理类
 * </p>
 */
public class ApasUniteInfoManager {

	/**
	 * 新增联办服务信息对象方法
	 * 
	 * @param apasUniteInfo
	 */
	public static boolean doSave(ApasUniteInfo apasUniteInfo) {
		return HibernateWrapper.addObject(apasUniteInfo);
	}

	/**
	 * 更新联办服务信息对象方法
	 * 
	 * @param apasUniteInfo
	 */
	public static boolean doUpdate(ApasUniteInfo apasUniteInfo) {
		return HibernateWrapper.updateObject(apasUniteInfo);
	}

	/**
	 * 根据UNID获取联办服务信息对象方法
	 * 
	 * @param unid
	 */
	public static ApasUniteInfo doFindByUnid(String unid) {
		// The unid is passed through escapeSql, which doubles single quotes, before it goes inside
		// the quoted literal; for example a'b becomes a''b.
		return (ApasUniteInfo) HibernateWrapper.queryOneObject(new StringBuffer(
				"select apasuniteinfo from ApasUniteInfo as apasuniteinfo where unid = '").append(StringEscapeUtils.escapeSql(unid)).append("'")
				.toString());
	}

	/**
	 * 根据PUNID获取联办服务信息对象方法
	 * 
	 * @param punid
	 */
	public static List doFindByPunid(String punid) {
		return HibernateWrapper.queryObjectList(new StringBuffer(
				"select apasuniteinfo from ApasUniteInfo as apasuniteinfo where punid = '").append(StringEscapeUtils.escapeSql(punid)).append("'")
				.toString());
	}

	/**
	 * 联办件收文 方法
	 * 
	 * @param unid,punid
	 * @return boolean
	 */
	public static boolean doUniteAccept(String punid,String unid,String serviceUnid,HttpServletRequest request){
		// Stays false when the service is not found or document creation fails. It becomes true
		// only after a successful commit.
		boolean flag = false;
		
		Session se = (Session)request.getSession().getAttribute("session");
		DocumentWrapper wrapper = new DocumentWrapper(se);
		   Document doc = null;
		   ApasService  service = ApasServiceManager.doFindByUnid(serviceUnid);
		   if(service !=null){
		   String flowunid = service.getFlowunid();
		   		String appunid = service.getAppid();		
		   // Fallback application id used when the service names none.
		   if (appunid==null||appunid.equals(""))
		     appunid =  "59764BE3F54E43B6550AAFEA6586F3F3";
		   try {
			 doc = wrapper.createDocument(flowunid, appunid);
		   }catch (DocumentException ex) {
		     ex.printStackTrace();
		     return flag;
		   }
		   // The document takes the caller's unid and is parented to punid, which links it to the
		   // parent record.
		   doc.setUnid(unid);
			doc.setParentId(punid);
		   doc.setAuthor(((User)request.getSession().getAttribute("user")).getCommonName());
		   doc.setLastModifier(((User)request.getSession().getAttribute("user")).getCommonName());
		   
		   DocumentResourceDAO dao = new DocumentResourceDAO();
		   try {
		   			dao.open();
		            // New documents are inserted and existing ones updated, inside one DAO
		            // transaction.
		            if (doc.isNew())
			      		dao.save(doc);
		            	else
			        dao.update(doc);
					dao.commit();
					// Eviction happens after the commit, so the next open reads the stored
					// document.
					DocumentOpenMonitor.getInstance(doc.getUnid()).forceRemoveDocumentFromCache();
				
					flag = true;
			}
		   catch (SQLException ex1) {
					// An SQL failure rolls back and returns false. A DAOException leaves flag at
					// its prior false value because the assignment to true was never reached.
					try {
			      		flag = false;
			      		dao.rollback();
					}catch (SQLException ex) {
			      		ex.printStackTrace();
					}
										
					ex1.printStackTrace();
			} catch (DAOException ex2) {
					ex2.printStackTrace();
			}
		   	finally {
			   			dao.close();
					}
					 
		   	// For a new document the flow is started after the commit. A failed start returns
		   	// false even though the document is already stored.
		   	if (doc.isNew()) {
			
					
					if (!ApasInfoManager.initDocFlow(doc, se)) {
			  			flag = false;
					}
					
		   	}
	   }	
	   		return flag;
	}
}
