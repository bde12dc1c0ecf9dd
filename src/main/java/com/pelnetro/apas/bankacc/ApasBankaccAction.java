/*
 * Handles add, update and delete requests for bank account records, choosing the branch by the
 * formaction parameter. Add and update build an ApasBankacc from request parameters. Add gives it
 * a freshly generated key, while update takes the unid from the request. Delete passes every
 * checkedItems value to the manager's batch delete. Each branch sets ar to success.jsp or fail.jsp
 * according to the manager's boolean result, and fetchResult returns ar, which stays null when
 * formaction matches none of the three.
 */
package com.pelnetro.apas.bankacc;

import com.pelnetro.tbloperator.action.DisposalAction;
import com.pelnetro.tbloperator.exception.DoInteractException;
import com.pelnetro.tbloperator.web.ActionResult;
import com.pelnetro.tbloperator.web.Session;
import com.pelnetro.util.UNIDGenerate;

import org.apache.log4j.Logger;

public class ApasBankaccAction implements DisposalAction {
	static Logger log = Logger.getLogger(ApasBankaccAction.class);
	ActionResult ar = null;
	/** 执行当前业务操作*/
	public void doInteract(Session session) throws DoInteractException {
		String formaction  =  session.getRequest().getParameter("formaction") ;
		if(formaction.equals("add") || formaction.equals("update")){
			String accountcode = session.getRequest().getParameter("accountcode");
			String accounttype = session.getRequest().getParameter("accounttype");
			String bank = session.getRequest().getParameter("bank");
			String createtime = session.getRequest().getParameter("createtime");
			String deptname = session.getRequest().getParameter("deptname");
			String deptunid = session.getRequest().getParameter("deptunid");
			String memo = session.getRequest().getParameter("memo");
			String payeeaccount = session.getRequest().getParameter("payeeaccount");
			String payeename = session.getRequest().getParameter("payeename");
			String sortid = session.getRequest().getParameter("sortid");
			String state = session.getRequest().getParameter("state");
			// The creation time set by the default constructor is overwritten at the next steps by
			// the request's createtime, even when that value is null.
			ApasBankacc apasbankacc = new ApasBankacc();
			apasbankacc.setAccountcode(accountcode);
			apasbankacc.setAccounttype(accounttype);
			apasbankacc.setBank(bank);
			apasbankacc.setCreatetime(createtime);
			apasbankacc.setDeptname(deptname);
			apasbankacc.setDeptunid(deptunid);
			apasbankacc.setMemo(memo);
			apasbankacc.setPayeeaccount(payeeaccount);
			apasbankacc.setPayeename(payeename);
			// Parsed as an int and widened to long; a missing or non-numeric value, or one beyond
			// int range, throws NumberFormatException.
			apasbankacc.setSortid(Integer.parseInt(sortid));
			apasbankacc.setState(state);
			if(formaction.equals("add")){
				apasbankacc.setUnid(UNIDGenerate.getKey());
				if(ApasBankaccManager.doSave(apasbankacc))
				{
					ar = new ActionResult("/success.jsp","");
				}else{
					ar = new ActionResult("/fail.jsp","");
				}
			}else{
				apasbankacc.setUnid(session.getRequest().getParameter("unid"));
				if(ApasBankaccManager.doUpdate(apasbankacc))
				{
					ar  =  new  ActionResult("/success.jsp","");
				}else{
					ar  =  new  ActionResult("/fail.jsp","");
				}
			}
		}
		// This is a separate if rather than an else, but formaction cannot equal two of these
		// words, so at most one branch sets ar.
		if(formaction.equals("delete")){
			if(ApasBankaccManager.doDelete(session.getRequest().getParameterValues("checkedItems"))){
				ar = new ActionResult("/success.jsp","");
			}else{
				ar = new ActionResult("/fail.jsp","");
			}
		}
	}
	/** 返回预期执行结果*/
	public Object fetchResult(){
		return ar;
	}
}
