/*
 * Handles a green-user form post: it reads formaction from the request. For "add" or "update" it
 * copies eleven request parameters into a new ApasGreenUser and saves or updates it through
 * ApasGreenUserManager. For "delete" it removes every unid listed in checkedItems. Each branch
 * stores an ActionResult pointing at /success.jsp or /fail.jsp in a field, so fetchResult has to
 * be called after doInteract on the same instance.
 */
package com.pelnetro.apas.green;

import com.pelnetro.tbloperator.action.DisposalAction;
import com.pelnetro.tbloperator.exception.DoInteractException;
import com.pelnetro.tbloperator.web.ActionResult;
import com.pelnetro.tbloperator.web.Session;
import com.pelnetro.util.UNIDGenerate;

import org.apache.log4j.Logger;

public class ApasGreenUserAction implements DisposalAction {
    static Logger log= Logger.getLogger(ApasGreenUserAction.class);
	/**
	 * Keeps the outcome of the last doInteract call; when formaction matches none of add, update
	 * or delete it keeps its previous value, which is null on a fresh instance.
	 */
	ActionResult actionResult= null;
  
	public void doInteract(Session session) throws DoInteractException {

		// formaction must be present, because equals is called on it directly and a request
		// without it throws NullPointerException before any branch runs.
		String formaction= session.getRequest().getParameter("formaction");
        
		// add and update share the field copying below; they differ only in where unid comes from
		// and which manager call runs.
		if(formaction.equals("add")||formaction.equals("update")){
		    String address=session.getRequest().getParameter("address");
		    String email=session.getRequest().getParameter("email");
		    String name=session.getRequest().getParameter("name");
		    String personincharge=session.getRequest().getParameter("personincharge");
		    String postcode=session.getRequest().getParameter("postcode");
		    String registerfunds=session.getRequest().getParameter("registerfunds");
		    String regtime=session.getRequest().getParameter("regtime");
		    String remark=session.getRequest().getParameter("remark");
		    String tel=session.getRequest().getParameter("tel");
		    String tradelimitdate=session.getRequest().getParameter("tradelimitdate");
		    String tradepermit=session.getRequest().getParameter("tradepermit");
		    ApasGreenUser apasgreenuser= new ApasGreenUser();
			 apasgreenuser.setAddress(address);       
			 apasgreenuser.setEmail(email);       
			 apasgreenuser.setName(name);       
			 apasgreenuser.setPersonincharge(personincharge);       
			 apasgreenuser.setPostcode(postcode);       
			 apasgreenuser.setRegisterfunds(registerfunds);       
			 apasgreenuser.setRegtime(regtime);       
			 apasgreenuser.setRemark(remark);       
			 apasgreenuser.setTel(tel);       
			 apasgreenuser.setTradelimitdate(tradelimitdate);       
			 apasgreenuser.setTradepermit(tradepermit);       


			if(formaction.equals("add")){
				// New records get a fresh key from UNIDGenerate, so any unid sent with an add
				// request is not used.
				apasgreenuser.setUnid(UNIDGenerate.getKey());
			
    			if(ApasGreenUserManager.doSave(apasgreenuser)) 
					actionResult= new ActionResult("/success.jsp",  "");
	    			else
					actionResult= new ActionResult("/fail.jsp", "");
			    

		    } else{
				// For update the key comes from the request, and the object passed on carries null
				// for any parameter that was not submitted.
				apasgreenuser.setUnid(session.getRequest().getParameter("unid"));

				if(ApasGreenUserManager.doUpdate(apasgreenuser))
					actionResult= new ActionResult("/success.jsp",  "");
				else
					actionResult= new ActionResult("/fail.jsp", "");
			    

			} 
		} 

	    	// A separate if is enough because a value equal to "add" or "update" cannot also equal
	    	// "delete", so at most one branch sets the result.
	    	if(formaction.equals("delete")){
				// checkedItems may hold several keys; ApasGreenUserManager.doDelete reads its
				// length, so the parameter must be present, and each key becomes its own quoted
				// query.
				String[] unids= session.getRequest().getParameterValues("checkedItems");
				if(ApasGreenUserManager.doDelete(unids))
					actionResult= new ActionResult("/success.jsp",  "");
				else
					actionResult= new ActionResult("/fail.jsp", "");
			    
			} 
	}
	public Object fetchResult() {
		return actionResult;
	}

}
