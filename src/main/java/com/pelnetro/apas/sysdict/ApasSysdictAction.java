/*
 * Handles the dictionary edit form: doInteract reads the formaction request parameter, then adds,
 * updates or deletes entries through ApasSysdictManager and stores the next page in ar for
 * fetchResult. An add gets a freshly generated unid, an update keeps the unid sent with the form,
 * and a delete takes every unid in checkedItems.
 */
package com.pelnetro.apas.sysdict;

import com.pelnetro.apas.webutil.SysConfig;
import com.pelnetro.tbloperator.action.DisposalAction;
import com.pelnetro.tbloperator.exception.DoInteractException;
import com.pelnetro.tbloperator.web.ActionResult;
import com.pelnetro.tbloperator.web.Session;
import com.pelnetro.util.UNIDGenerate;

import org.apache.log4j.Logger;

public class ApasSysdictAction implements DisposalAction {
	static Logger log = Logger.getLogger(ApasSysdictAction.class);
	/**
	 * Shared between doInteract and fetchResult; it stays null until one of the three branches
	 * runs.
	 */
	ActionResult ar = null;
	public ApasSysdictAction(){
	}
	
	 public void doInteract(final Session session) throws DoInteractException {

			String formaction = session.getRequest().getParameter("formaction");
			if(formaction.equals("add") || formaction.equals("update"))
			{	
						String category=session.getRequest().getParameter("category");
						String cnname=session.getRequest().getParameter("cnname");
						String dkey=session.getRequest().getParameter("dkey");
						String value=session.getRequest().getParameter("value");
						ApasSysdict apasSysdict=new ApasSysdict();
						apasSysdict.setCategory(category);
						apasSysdict.setCnname(cnname);
						apasSysdict.setDkey(dkey);
						apasSysdict.setValue(value);
						if(formaction.equals("add")){
							apasSysdict.setUnid(UNIDGenerate.getKey());						
							
							// The success page receives this edit-page address as postpage, with
							// the context path already prefixed.
							String postpage = session.getRequest().getContextPath() + "/jsp/sysdict/ApasSysdict_Edit.jsp?unid=-1";
							if(ApasSysdictManager.doSave(apasSysdict)){
								ar = new ActionResult("/success2.jsp?formaction=add&postpage="+postpage, "");	
							}
							
							else{
								ar = new ActionResult("/fail.jsp", "");
							}
						}
						else{
							apasSysdict.setUnid(session.getRequest().getParameter("unid"));							
							if(ApasSysdictManager.doUpdate(apasSysdict)){
								// The new value is pushed into SysConfig only after the database
								// update succeeds, so the in-memory setting follows the stored
								// row; adds do not touch SysConfig.
								SysConfig.setValue(apasSysdict.getDkey(),apasSysdict.getValue());
								ar = new ActionResult("/success.jsp", "");
							}
							else{
								ar = new ActionResult("/fail.jsp", "");
							}	
						}					
					
			}
			if(formaction.equals("delete"))
			{
						String [] checkBoxs=session.getRequest().getParameterValues("checkedItems");
						if(ApasSysdictManager.doDelete(checkBoxs)){
							ar = new ActionResult("/success.jsp", "");
						}
						else{
							ar = new ActionResult("/fail.jsp", "");
						}
			}

	 }
	
	 public Object fetchResult() {
	        return ar;
	 }
	 

}
