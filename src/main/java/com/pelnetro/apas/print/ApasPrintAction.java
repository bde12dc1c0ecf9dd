/*
 * Handles one form submission for ApasPrint records. The formaction request parameter selects add,
 * update or delete. Request parameters are copied into an ApasPrint, or the checked unids are
 * gathered, and ApasPrintManager writes the change through HibernateWrapper. The outcome is stored
 * in ar as a forward to /success.jsp or /fail.jsp, so fetchResult must be called after doInteract.
 */
package com.pelnetro.apas.print;

import com.pelnetro.tbloperator.action.DisposalAction;
import com.pelnetro.tbloperator.exception.DoInteractException;
import com.pelnetro.tbloperator.web.ActionResult;
import com.pelnetro.tbloperator.web.Session;
import com.pelnetro.util.UNIDGenerate;

import org.apache.log4j.Logger;

public class ApasPrintAction implements DisposalAction
{
	static Logger log = Logger.getLogger(ApasPrintAction.class);
	
	/**
	 * Holds the result of the latest doInteract; a formaction other than add, update or delete
	 * leaves it unchanged, which is null on a fresh instance.
	 */
	ActionResult ar = null;
 
	public void doInteract(Session session) throws DoInteractException 
	{		
		String action = session.getRequest().getParameter("formaction");
		
		if(action.equals("add") || action.equals("update"))
		{
			String name = session.getRequest().getParameter("name");
			String remark = session.getRequest().getParameter("remark");
			String savepath = session.getRequest().getParameter("savepath");
			String stype = session.getRequest().getParameter("stype");
			
			ApasPrint apasprint = new ApasPrint();
			apasprint.setName(name);
			apasprint.setRemark(remark);
			apasprint.setSavepath(savepath);
			apasprint.setStype(stype);
			// Add assigns a freshly generated unid, while update reuses the unid posted with the
			// form.
			if(action.equals("add"))
			{
				//save from here
				apasprint.setUnid(UNIDGenerate.getKey());
				
				if(ApasPrintManager.doSave(apasprint)==true)
				{
					ar = new ActionResult("/success.jsp", "" );
				}else
				{
					ar = new ActionResult("/fail.jsp", "" );
				}
			}else
			{
				//update from here
				apasprint.setUnid(session.getRequest().getParameter("unid"));
				
				if(ApasPrintManager.doUpdate(apasprint)==true)
				{
					ar = new ActionResult("/success.jsp", "" );
				}else
				{
					ar = new ActionResult("/fail.jsp", "" );
				}
			}
		}
		if(action.equals("delete"))
		{
			String[] checkItems=session.getRequest().getParameterValues("checkedItems");
			// Each checked unid becomes its own HQL query with single quotes doubled, and all of
			// them go to HibernateWrapper.deleteMultiSql together.
			if(ApasPrintManager.doDelete(checkItems)==true)
			{
				ar = new ActionResult("/success.jsp", "" );
			}else
			{
				ar = new ActionResult("/fail.jsp", "" );
			}
		}
		
	}
	
	public Object fetchResult(){
		return ar;
	}
 
}
