/*
 * Saves an online-form document posted in the current session, then redirects the browser to a
 * result page. doInteract turns the request and the session's common form into a Document through
 * the resource setter factory, and gives a new document a generated unid when it has none. It then
 * inserts or updates the document through FormDocumentDAO in one open, commit and close cycle, and
 * evicts it from the open-document cache. On success it stores a redirect ActionResult in ar,
 * which fetchResult hands back. isLocalPath screens the caller-supplied page before it becomes the
 * redirect target.
 */
package com.pelnetro.apas.action;

import com.pelnetro.apas.form.dao.FormDocumentDAO;
import com.pelnetro.oa.doctype.SequenceEsse;
import com.pelnetro.oa.document.Document;
import com.pelnetro.oa.document.DocumentOpenMonitor;
import com.pelnetro.oa.interaction.action.ActionResult;
import com.pelnetro.oa.interaction.action.BaseAction;
import com.pelnetro.oa.item.Item;
import com.pelnetro.oa.resource.ResourceException;
import com.pelnetro.oa.resource.dao.DAOException;
import com.pelnetro.oa.resource.interaction.InteractionException;
import com.pelnetro.oa.resource.struts.CommonForm;
import com.pelnetro.oa.resource.struts.ResourceSetterFactory;
import com.pelnetro.oa.session.Session;
import com.pelnetro.util.UNIDGenerate;

import java.sql.SQLException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

//功能说明	在线表单保存处理类
public class OnlineFormDocumentSave extends BaseAction {
	/**
	 * Holds the result of the last doInteract; it stays null when the object type is not
	 * "document" or when the save throws.
	 */
	ActionResult ar = null;
	
	/**
	 * Only an "ot" of "document" (any case) builds the Document from the request and form. Any
	 * other value returns before anything is saved, leaving the result null.
	 */
	public void doInteract() throws InteractionException{
		
		Object obj = null;
		int seq=0;
		
		Document doc = null;
		
		Session ssn = this.getSession();
		
		if(null == ssn){
			throw new InteractionException("会话对象为空！");
		}
		if(!(ssn instanceof Session)){
			throw new InteractionException("取得的会话对象不是Session类型的！");
		}
		Session factSession = ssn;
		CommonForm cf = factSession.getCommonForm();
		
		String ot = cf.getOt();
		HttpServletRequest request = factSession.getRequest();
		
		if(null != ot && ot.equalsIgnoreCase("document")){
			try {
				// The factory picks a setter by the ot value and fills it from the request and the
				// form. If the cast to Document fails, the ClassCastException is caught by the
				// generic handler and wrapped in an InteractionException.
				obj = ResourceSetterFactory.newInstance().produce(ot).set(request, cf);
				doc = (Document)obj;
			} catch (ResourceException e) {
				e.printStackTrace();
				throw new InteractionException(e);
			} catch (Exception e) {
				e.printStackTrace();
				throw new InteractionException(e);
			}
		}
		// 处理非法的资源类型：不保存，没有结果
		if(null == doc){
			return;
		}
		// Only a new document without an id gets a generated one. An existing document keeps its
		// unid, and the cache eviction and the redirect URL both use that unid.
		if(doc.isNew() && null == doc.getUnid()){
			doc.setUnid(new UNIDGenerate().getUnid());
		}
		//取得可持久对象的业务操纵者对象
		FormDocumentDAO dao = new FormDocumentDAO();
		try {
			// The DAO must be open before save or update; the finally block closes it whether the
			// commit succeeded or an exception escaped.
			dao.open();
			try {
				// A new document is inserted; any other document is updated, with its edit flag
				// cleared first so the stored copy is saved with the flag off.
				if(doc.isNew()){
					dao.save(doc);
				}else{
					if(doc.isEdit()){
						//消除编辑标识
						doc.setEdit(false);
					}
					dao.update(doc);
				}
				dao.commit();
				// Eviction runs only after a successful commit, so later opens reload the
				// committed version. If save, update or commit throws, the cached entry is left in
				// place.
				DocumentOpenMonitor.getInstance(doc.getUnid()).forceRemoveDocumentFromCache();
			} catch (DAOException e) {
				e.printStackTrace();
				throw new InteractionException(e);
			} catch (SQLException e) {
				e.printStackTrace();
				// Only an SQLException from save, update or commit leads to a rollback; a
				// DAOException is wrapped and rethrown without one.
				dao.rollback();
				throw new InteractionException(e);
			} 
		} catch (SQLException e) {
			e.printStackTrace();
			throw new InteractionException(e);
		}finally{
			dao.close();
		}
		
		String formseq = ssn.getRequest().getParameter("formseq");
		String page = ssn.getRequest().getParameter("page");
		// A missing, empty or non-local page falls back to /success2.jsp.
		if(page==null||page.equals("")||!isLocalPath(page)){
			page = "/success2.jsp";
		}
		// Tells the result page to close the online form, passing the form sequence from the
		// request and the saved document's unid.
		String url =  page + "?formaction=onlineform&postpage=close&seq="+formseq+"&oid="+doc.getUnid();	
		
		
		ar = new ActionResult(url, null);
		ar.getForward().setRedirect(true);
		
	}
	
	public Object fetchResult() {
		
		return ar;
	}
	
	/**
	 * 判断跳转页面是否为本应用内的路径（不含协议及主机）
	 */
	private static boolean isLocalPath(String path){
		// Drops space, control characters and DEL, and turns backslashes into slashes, so inputs
		// such as " //host" or "\\host" are both examined as "//host".
		StringBuilder sb = new StringBuilder();
		for(char c : path.toCharArray()){
			if(c > ' ' && c != 0x7f){
				sb.append(c == '\\' ? '/' : c);
			}
		}
		String p = sb.toString();
		// A leading double slash names another host without a scheme, so it is rejected.
		if(p.startsWith("//")){
			return false;
		}
		int colon = p.indexOf(':');
		int slash = p.indexOf('/');
		return colon < 0 || (slash >= 0 && slash < colon);
	}
	
	private String itemNameToRepl(Document doc){
		String strVal = null;
		
		if(null == doc){
			return strVal;
		}
		
		for(Item item : (List<Item>) (List) doc.getItems().getItems()){
			if(null != item && "sys_sequence".equalsIgnoreCase(item.getName())){
				strVal = item.getName();
				break;
			}
		}
		return strVal;
	}
	
	private void setSequence(Document doc,SequenceEsse esse,String itemName){
		doc.replaceItemValue(itemName, esse.getFormatResult());
		if(doc.hasItem("sys_sequenceorder")){
			Item item = new Item();
			item.setName("sys_sequenceorder");
			String init = "000000000000000000000";
			String sysSequenceorder = init.substring(0,init.length()-esse.getSequence().length()) + esse.getYear() + esse.getMonth() + esse.getSequence();
			item.setValueString(sysSequenceorder);
			doc.replaceItemValue("sys_sequenceorder", sysSequenceorder);
		}
	}
}
