/*
 * Handles a weekset form submission: doInteract reads formaction and the request fields, persists
 * through ApasWeeksetManager, and stores the page to show in ar, which fetchResult then returns.
 * add and update copy the same six fields into a new ApasWeekset; add gives it a generated unid,
 * while update takes unid from the request. delete removes the records whose unids arrive in
 * checkedItems.
 */
package com.pelnetro.apas.weekset;

import com.pelnetro.tbloperator.action.DisposalAction;
import com.pelnetro.tbloperator.exception.DoInteractException;
import com.pelnetro.tbloperator.web.ActionResult;
import com.pelnetro.tbloperator.web.Session;
import com.pelnetro.util.UNIDGenerate;

import org.apache.log4j.Logger;

public class ApasWeeksetAction implements DisposalAction {

	/**
	 * 响应表单的动作事件
	 */
	/** 日志 */
	static Logger log = Logger.getLogger(ApasWeeksetAction.class);
	/**
	 * Set only by doInteract, so fetchResult returns null before doInteract runs, or on a fresh
	 * instance when formaction matches no branch.
	 */
	ActionResult ar = null;

	public void doInteract(Session session) throws DoInteractException {
		// 取得页面请求动作(add,update,delete)
		String formAction = session.getRequest().getParameter("formaction");

		// 执行新增或者修改动作
		if (formAction.equals("add") || formAction.equals("update")) {
			String createtimeV = session.getRequest().getParameter("createtime");
			String enddateV = session.getRequest().getParameter("enddate");
			String memoV = session.getRequest().getParameter("memo");
			String startdateV = session.getRequest().getParameter("startdate");
			String stateV = session.getRequest().getParameter("state");
			String typeV = session.getRequest().getParameter("type");

			ApasWeekset apasweekset = new ApasWeekset();
			apasweekset.setCreatetime(createtimeV);
			apasweekset.setEnddate(enddateV);
			apasweekset.setMemo(memoV);
			apasweekset.setStartdate(startdateV);
			apasweekset.setState(stateV);
			apasweekset.setType(typeV);
			// add needs a fresh key, while update must reuse the unid of the existing record to
			// target it.
			if (formAction.equals("add")) {

				apasweekset.setUnid(UNIDGenerate.getKey());
				if (ApasWeeksetManager.doSave(apasweekset)) {
					// 保存成功
					ar = new ActionResult("/success.jsp", "");
				} else {
					// 保存失败
					ar = new ActionResult("/fail.jsp", "");
				}

			} else {
				apasweekset.setUnid(session.getRequest().getParameter("unid"));
				if (ApasWeeksetManager.doUpdate(apasweekset)) {
					// 修改成功
					ar = new ActionResult("/success.jsp", "");
				} else {
					// 修改失败
					ar = new ActionResult("/fail.jsp", "");
				}

			}
		}
		if (formAction.equals("delete")) {
			// With no item checked this is null, which doDelete answers with false, so the user
			// sees fail.jsp.
			String delUnids[] = session.getRequest().getParameterValues("checkedItems");
			if (ApasWeeksetManager.doDelete(delUnids)) {
				ar = new ActionResult("/success.jsp", "");
			} else {
				ar = new ActionResult("/fail.jsp", "");
			}
		}
	}

	public Object fetchResult() {
		return ar;
	}
}
