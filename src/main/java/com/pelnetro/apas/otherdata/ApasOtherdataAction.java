/*
 * Handles a tally form post. formaction chooses add, update or delete, the numeric parameters are
 * parsed and set on an ApasOtherdata, and the chosen page is stored in ar for fetchResult.
 * doInteract has to run first, since fetchResult only hands back what doInteract left.
 */
package com.pelnetro.apas.otherdata;

import com.pelnetro.tbloperator.action.DisposalAction;
import com.pelnetro.tbloperator.exception.DoInteractException;
import com.pelnetro.tbloperator.web.ActionResult;
import com.pelnetro.tbloperator.web.Session;
import com.pelnetro.util.UNIDGenerate;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ApasOtherdataAction implements DisposalAction {
	static Logger log = Logger.getLogger(ApasOtherdataAction.class);
	
	/**
	 * Not cleared between calls, so an unknown formaction leaves the previous result, or null on a
	 * fresh instance.
	 */
	ActionResult ar = null;
		
	public void doInteract(Session session) throws DoInteractException {
		String formaction = session.getRequest().getParameter("formaction");
		if(formaction.equals("add")||formaction.equals("update")){
			String acceptcount = session.getRequest().getParameter("acceptcount");
			String accepttime = session.getRequest().getParameter("accepttime");
			String count1 = session.getRequest().getParameter("count1");
			String count2 = session.getRequest().getParameter("count2");
			String count3 = session.getRequest().getParameter("count3");
			String deptname = session.getRequest().getParameter("deptname");
			String ecount1 = session.getRequest().getParameter("ecount1");
			String ecount2 = session.getRequest().getParameter("ecount2");
			String ecount3 = session.getRequest().getParameter("ecount3");
			String transactcount = session.getRequest().getParameter("transactcount");
			String deptunid = session.getRequest().getParameter("deptunid");
			String receivecount = session.getRequest().getParameter("receivecount");
			
			String serviceid = session.getRequest().getParameter("serviceid");
			String servicename = session.getRequest().getParameter("servicename");

			ApasOtherdata vo = new ApasOtherdata();
			// defaultIfEmpty swaps null or "" for "0", so a blank field saves 0, while "12"
			// becomes 12 and is widened to long. A value that does not parse as an int, such as
			// "1.5", throws NumberFormatException and leaves doInteract before anything is saved.
			vo.setAcceptcount(Integer.parseInt(StringUtils.defaultIfEmpty(acceptcount, "0")));
			vo.setAccepttime(accepttime);
			vo.setCount1(Integer.parseInt(StringUtils.defaultIfEmpty(count1, "0")));
			vo.setCount2(Integer.parseInt(StringUtils.defaultIfEmpty(count2, "0")));
			vo.setCount3(Integer.parseInt(StringUtils.defaultIfEmpty(count3, "0")));
			vo.setDeptname(deptname);
			vo.setEcount1(Integer.parseInt(StringUtils.defaultIfEmpty(ecount1, "0")));
			vo.setEcount2(Integer.parseInt(StringUtils.defaultIfEmpty(ecount2, "0")));
			vo.setEcount3(Integer.parseInt(StringUtils.defaultIfEmpty(ecount3, "0")));
			vo.setTransactcount(Integer.parseInt(StringUtils.defaultIfEmpty(transactcount, "0")));
			vo.setDeptunid(deptunid);
			vo.setReceivecount(Integer.parseInt(StringUtils.defaultIfEmpty(receivecount, "0")));
			vo.setServiceid(serviceid);
			vo.setServicename(servicename);

			if (formaction.equals("add"))
			{
				vo.setUnid(UNIDGenerate.getKey());
				if (ApasOtherdataManager.doSave(vo)) {
					ar = new ActionResult("/success.jsp", "");
				}
				else {
					ar = new ActionResult("/fail.jsp", "");
				}
			}
			else {
				// The update object comes only from request parameters, with no stored row read
				// first, so a count absent from the form goes to doUpdate as 0 and an absent text
				// field as null.
				String unid = session.getRequest().getParameter("unid");
				vo.setUnid(unid);
				if (ApasOtherdataManager.doUpdate(vo)) {
					ar = new ActionResult("/success.jsp", "");
				}
				else {
					ar = new ActionResult("/fail.jsp", "");
				}
			}
		}
		if (formaction.equals("delete"))
		{
			// One unid per ticked row; with none ticked the array is null, doDelete returns false
			// and the fail page is chosen.
			String[] unids = session.getRequest().getParameterValues("checkedItems");
			if (ApasOtherdataManager.doDelete(unids)) {
				ar = new ActionResult("/success.jsp", "");
			}
			else {
				ar = new ActionResult("/fail.jsp", "");
			}
		}
	}
		
	public Object fetchResult() {
		return ar;
	}
}
