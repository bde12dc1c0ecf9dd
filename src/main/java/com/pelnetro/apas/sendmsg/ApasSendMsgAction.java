/*
 * Handles one form submission for ApasSendMsg records, with formaction selecting add, update or
 * delete. The nine message fields are copied from request parameters into a new ApasSendMsg, or
 * the checked unids are gathered. ApasSendMsgManager persists the change through HibernateWrapper,
 * and ar records a forward to /success.jsp or /fail.jsp for fetchResult to return after
 * doInteract.
 */
package com.pelnetro.apas.sendmsg;

import com.pelnetro.tbloperator.action.DisposalAction;
import com.pelnetro.tbloperator.exception.DoInteractException;
import com.pelnetro.tbloperator.web.ActionResult;
import com.pelnetro.tbloperator.web.Session;
import com.pelnetro.util.UNIDGenerate;

import org.apache.log4j.Logger;

public class ApasSendMsgAction implements DisposalAction
{
	static Logger log = Logger.getLogger(ApasSendMsgAction.class);
	
	/**
	 * Stays null, or keeps its previous value, when formaction names no known operation.
	 */
	ActionResult ar = null;
 
	public void doInteract(Session session) throws DoInteractException 
	{		
		String action = session.getRequest().getParameter("formaction");
		
		if(action.equals("add") || action.equals("update"))
		{
			String acceptname = session.getRequest().getParameter("acceptname");
			String content = session.getRequest().getParameter("content");
			String memo = session.getRequest().getParameter("memo");
			String sendname = session.getRequest().getParameter("sendname");
			String sendtime = session.getRequest().getParameter("sendtime");
			String motifname = session.getRequest().getParameter("motifname");
			String punid = session.getRequest().getParameter("punid");
			String msgtype = session.getRequest().getParameter("msgtype");
			// Every field, including sendtime and userreaded, is stored as the raw request string
			// without parsing.
			String userreaded = session.getRequest().getParameter("userreaded");
			ApasSendMsg apassendmsg = new ApasSendMsg();
			apassendmsg.setAcceptname(acceptname);
			apassendmsg.setContent(content);
			apassendmsg.setMemo(memo);
			apassendmsg.setSendname(sendname);
			apassendmsg.setSendtime(sendtime);
			apassendmsg.setMotifname(motifname);
			apassendmsg.setPunid(punid);
			apassendmsg.setMsgtype(msgtype);
			apassendmsg.setUserreaded(userreaded);
			// Add assigns a newly generated unid; update uses the unid posted with the form.
			if(action.equals("add"))
			{
				//save from here
				apassendmsg.setUnid(UNIDGenerate.getKey());
				
				if(ApasSendMsgManager.doSave(apassendmsg)==true)
				{
					ar = new ActionResult("/success.jsp", "" );
				}else
				{
					ar = new ActionResult("/fail.jsp", "" );
				}
			}else
			{
				//update from here
				apassendmsg.setUnid(session.getRequest().getParameter("unid"));
				
				if(ApasSendMsgManager.doUpdate(apassendmsg)==true)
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
			// A missing checkedItems parameter gives a null array, which doDelete rejects with
			// false, so the user is sent to /fail.jsp.
			if(ApasSendMsgManager.doDelete(checkItems)==true)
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
