/*
 * Handles dictionary form posts according to the formaction parameter. Add and update copy the
 * request fields into a new ApasDict, which is then saved or updated through ApasDictManager.
 * Delete removes every checked unid in one call. Each branch stores the next page in ar, so
 * fetchResult returns a meaningful result only after doInteract.
 */
package com.pelnetro.apas.dict;

import com.pelnetro.tbloperator.action.DisposalAction;
import com.pelnetro.tbloperator.exception.DoInteractException;
import com.pelnetro.tbloperator.web.ActionResult;
import com.pelnetro.tbloperator.web.Session;
import com.pelnetro.util.UNIDGenerate;

import org.apache.log4j.Logger;

/**
 * Title: 数据字典控制类
 */
public class ApasDictAction implements DisposalAction {
	static Logger log = Logger.getLogger(ApasDictAction.class);
	
	ActionResult ar =null;
	
	public void doInteract(Session session) throws DoInteractException {
		
		String formaction = session.getRequest().getParameter("formaction");
		
		// A missing formaction parameter throws NullPointerException here. An unrecognised value
		// leaves ar as it was before.
		if(formaction.equals("add") || formaction.equals("update")){
			
			String createtime = session.getRequest().getParameter("createtime");  
			String dictName = session.getRequest().getParameter("dictname");  
			String dictType = session.getRequest().getParameter("dicttype");  
			String dictValue = session.getRequest().getParameter("dictvalue");  
			String memo = session.getRequest().getParameter("memo");  
			String sordid = session.getRequest().getParameter("sordid");  
			String state = session.getRequest().getParameter("state"); 
			
			ApasDict apasdict = new ApasDict();
			
			apasdict.setCreatetime(createtime);
			apasdict.setDictname(dictName);
			apasdict.setDicttype(dictType);
			apasdict.setDictvalue(dictValue);
			apasdict.setMemo(memo);
			// sordid must be numeric, otherwise parseInt throws NumberFormatException before
			// anything is saved.
			apasdict.setSordid(Integer.parseInt(sordid));
			apasdict.setState(state);
			
			if(formaction.equals("add")){
				
				apasdict.setUnid(UNIDGenerate.getKey());
				// After a successful add, this edit-page path with unid -1 is passed to
				// success2.jsp as the postpage parameter.
				String postPage = session.getRequest().getContextPath()+"/jsp/dict/ApasDict_Edit.jsp?unid=-1";
				boolean result = ApasDictManager.doSave(apasdict);
				
				if(result){
					ar = new ActionResult("/success2.jsp?formaction=add&postpage="+postPage,"");
				}else{
					ar = new ActionResult("/fail.jsp","");
				}
				
			}else{
				
				// Update uses the unid sent by the form instead of generating a new one, so the
				// stored record with that unid is the one changed.
				apasdict.setUnid(session.getRequest().getParameter("unid"));
				boolean result = ApasDictManager.doUpdate(apasdict);
				
				if(result){
					ar = new ActionResult("/success.jsp","");
				}else{
					ar = new ActionResult("/fail.jsp","");
				}	
				
			}
		}
		
		if(formaction.equals("delete")){
			
			String[] checkedItems = session.getRequest().getParameterValues("checkedItems");
			boolean result = ApasDictManager.doDelete(checkedItems);
			
			if(result){
				ar = new ActionResult("/success.jsp","");
			}else{
				ar = new ActionResult("/fail.jsp","");
			}
			
		}

	}

	public Object fetchResult() {
		
		return ar;
	}

}
