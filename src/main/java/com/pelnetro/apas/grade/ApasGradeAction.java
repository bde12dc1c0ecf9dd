/*
 * Turns grade form submissions into saves, updates or deletes through ApasGradeManager, and
 * creates grades from stored case records. doInteract reads the formaction parameter. For add and
 * update it builds an ApasGrade from request fields; for delete it passes the checked unids to the
 * manager. It then leaves the page to show in the field ar, which fetchResult returns, so
 * fetchResult must follow doInteract on the same instance. addGrade instead copies department,
 * service and project fields from the ApasInfo found by a 32-character id and stamps the current
 * date.
 */
package com.pelnetro.apas.grade;

import com.pelnetro.apas.info.ApasInfo;
import com.pelnetro.apas.info.ApasInfoManager;
import com.pelnetro.dt.DateTime;
import com.pelnetro.oa.orgunit.AOrgUnit;
import com.pelnetro.tbloperator.action.DisposalAction;
import com.pelnetro.tbloperator.exception.DoInteractException;
import com.pelnetro.tbloperator.web.ActionResult;
import com.pelnetro.tbloperator.web.Session;
import com.pelnetro.util.UNIDGenerate;

import org.apache.log4j.Logger;

public class ApasGradeAction implements DisposalAction {

	static Logger log = Logger.getLogger(ApasGradeAction.class);

	/**
	 * Result of the latest doInteract, either the success or the fail page; it stays as before
	 * (null on a new instance) when formaction names no known action.
	 */
	ActionResult ar = null;

	public void doInteract(Session session) throws DoInteractException {
		// formaction must be present: a missing parameter yields null, and the equals calls below
		// throw NullPointerException.
		String formAction = session.getRequest().getParameter("formaction");
		if (formAction.equals("add") || formAction.equals("update")) {
			String createtime = session.getRequest().getParameter("createtime");
			String deptname = session.getRequest().getParameter("deptname");
			String deptunid = session.getRequest().getParameter("deptunid");
			String projid = session.getRequest().getParameter("projid");
			String projpass = session.getRequest().getParameter("projpass");
			String score = session.getRequest().getParameter("score");
			String servicename = session.getRequest().getParameter("servicename");
			String serviceunid = session.getRequest().getParameter("serviceunid");
			String stype = session.getRequest().getParameter("stype");

			ApasGrade apasGrade = new ApasGrade();
			apasGrade.setCreatetime(createtime);
			apasGrade.setDeptname(deptname);
			apasGrade.setDeptunid(deptunid);
			apasGrade.setProjid(projid);
			apasGrade.setProjpass(projpass);
			apasGrade.setScore(score);
			apasGrade.setServicename(servicename);
			apasGrade.setServiceunid(serviceunid);
			apasGrade.setStype(stype);
			// Add gets a freshly generated key; update takes the key of the existing record from
			// the unid parameter.
			if (formAction.equals("add")) {
				apasGrade.setUnid(UNIDGenerate.getKey());
				if (ApasGradeManager.doSave(apasGrade)) {
					ar = new ActionResult("/success.jsp", "");
				} else {
					ar = new ActionResult("/fail.jsp", "");
				}
			} else {
				apasGrade.setUnid(session.getRequest().getParameter("unid"));
				if (ApasGradeManager.doUpdate(apasGrade)) {
					ar = new ActionResult("/success.jsp", "");
				} else {
					ar = new ActionResult("/fail.jsp", "");
				}
			}
		}
		if (formAction.equals("delete")) {
			// checkedItems carries the unids of the ticked rows; with none ticked it is null, and
			// the manager's loop over its length throws.
			if (ApasGradeManager.doDelete(session.getRequest().getParameterValues("checkedItems"))) {
				ar = new ActionResult("/success.jsp", "");
			} else {
				ar = new ActionResult("/fail.jsp", "");
			}
		}
	}

	// 根据32位办件id查出办件信息，保存一条评价记录
	public boolean addGrade(String docId, AOrgUnit unit, String stype, String score) {
	    // Only null and length are checked; any 32-character string goes on to the lookup.
	    if (null != docId && docId.length() == 32) {
		    
			String createtime = new DateTime().getDateOnly();
			ApasInfo apasInfo = ApasInfoManager.doFindByUnid(docId);
			// No case record for the id means nothing is saved.
			if(apasInfo == null){
				System.out.println("apasinfo对象为null");
				log.error("apasinfo对象为null");
				return false;
			}
			String serviceunid = apasInfo.getServiceid();
			String servicename = apasInfo.getServicename();
			String projid = apasInfo.getProjid();
			// Field names differ between the two types: projpwd maps to projpass, receivedeptid to
			// deptunid and receivedept to deptname.
			String projpass = apasInfo.getProjpwd();
			String deptunid=apasInfo.getReceivedeptid();
			String deptname=apasInfo.getReceivedept();

			ApasGrade apasGrade = new ApasGrade();
			apasGrade.setUnid(UNIDGenerate.getKey());
			apasGrade.setCreatetime(createtime);
			apasGrade.setDeptname(deptname);
			apasGrade.setDeptunid(deptunid);
			apasGrade.setProjid(projid);
			apasGrade.setProjpass(projpass);
			apasGrade.setScore(score);
			apasGrade.setServicename(servicename);
			apasGrade.setServiceunid(serviceunid);
			apasGrade.setStype(stype);
			if (ApasGradeManager.doSave(apasGrade)) {
				return true;
			} else {
				return false;
			}
		} else {
			System.out.println("文档id为空或者不为32位!");
			log.error("文档id为空或者不为32位!");
			return false;
		}
	}

	public Object fetchResult() {
		return ar;
	}
}
