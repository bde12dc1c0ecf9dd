/*
 * Handles a reply form post. The formaction parameter picks add, update or delete, the reply is
 * built from request parameters and handed to ApasNoticeReplyManager, and the resulting success or
 * fail page is kept in ar. doInteract must run before fetchResult, which only returns that stored
 * result.
 */
package com.pelnetro.apas.notice;

import com.pelnetro.tbloperator.action.DisposalAction;
import com.pelnetro.tbloperator.exception.DoInteractException;
import com.pelnetro.tbloperator.web.ActionResult;
import com.pelnetro.tbloperator.web.Session;
import com.pelnetro.util.UNIDGenerate;

import org.apache.log4j.Logger;

public class ApasNoticeReplyAction implements DisposalAction {
	static Logger log = Logger.getLogger(ApasNoticeReplyAction.class);
	
	/**
	 * Holds the outcome of the latest doInteract on this instance and is not reset at the start,
	 * so a formaction other than add, update or delete leaves the earlier value, or null on a new
	 * instance.
	 */
	ActionResult ar = null;
		
	public void doInteract(Session session) throws DoInteractException {
		String formaction = session.getRequest().getParameter("formaction");
		if(formaction.equals("add")||formaction.equals("update")){
			String content = session.getRequest().getParameter("content");
			String deptname = session.getRequest().getParameter("deptname");
			String deptunid = session.getRequest().getParameter("deptunid");
			String punid = session.getRequest().getParameter("punid");
			String replytime = session.getRequest().getParameter("replytime");
			String replyuser = session.getRequest().getParameter("replyuser");
			String sname = session.getRequest().getParameter("sname");
			String status = session.getRequest().getParameter("status");
			String sunid = session.getRequest().getParameter("sunid");

			ApasNoticeReply vo = new ApasNoticeReply();
			vo.setContent(content);
			vo.setDeptname(deptname);
			vo.setDeptunid(deptunid);
			vo.setPunid(punid);
			vo.setReplytime(replytime);
			vo.setReplyuser(replyuser);
			vo.setSname(sname);
			vo.setStatus(status);
			vo.setSunid(sunid);

			if (formaction.equals("add"))
			{
				// New replies get a generated key here; the request's unid parameter is read only
				// on update.
				vo.setUnid(UNIDGenerate.getKey());
				if (ApasNoticeReplyManager.doSave(vo)) {
					ar = new ActionResult("/success.jsp", "");
				}
				else {
					ar = new ActionResult("/fail.jsp", "");
				}
			}
			else {
				String unid = session.getRequest().getParameter("unid");
				vo.setUnid(unid);
				// 表单上没有的发送人、发送时间、回复内容沿用已存的值
				ApasNoticeReply old = ApasNoticeReplyManager.doFindByUnid(unid);
				if (old != null) {
					vo.setSenduser(old.getSenduser());
					vo.setSendtime(old.getSendtime());
					vo.setRcontent(old.getRcontent());
				}
				if (ApasNoticeReplyManager.doUpdate(vo)) {
					ar = new ActionResult("/success.jsp", "");
				}
				else {
					ar = new ActionResult("/fail.jsp", "");
				}
			}
		}
		if (formaction.equals("delete"))
		{
			// checkedItems carries one unid per ticked row; when it is absent the array is null,
			// doDelete returns false and the fail page is chosen.
			String[] unids = session.getRequest().getParameterValues("checkedItems");
			if (ApasNoticeReplyManager.doDelete(unids)) {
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
