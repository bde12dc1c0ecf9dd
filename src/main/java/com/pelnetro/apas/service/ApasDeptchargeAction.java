/*
 * Handles the department charge form, where the formaction request parameter picks add, update or
 * delete. The framework reads the outcome back through fetchResult after doInteract has run; it is
 * kept in the ar field. For add and update, each request parameter is copied into a new
 * ApasDeptcharge, with the numeric ones parsed, and the record is passed to ApasDeptchargeManager.
 * For delete, the checked unids go straight to the manager. Each branch picks the success or fail
 * page from the boolean the manager returns.
 */
package com.pelnetro.apas.service;

import com.pelnetro.tbloperator.action.DisposalAction;
import com.pelnetro.tbloperator.exception.DoInteractException;
import com.pelnetro.tbloperator.web.ActionResult;
import com.pelnetro.tbloperator.web.Session;
import com.pelnetro.util.UNIDGenerate;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ApasDeptchargeAction implements DisposalAction {

    static Logger log = Logger.getLogger(ApasDeptchargeAction.class);

    /**
     * Result of the last doInteract on this instance. It is not reset at the start, so a
     * formaction that matches no branch leaves the earlier value, which is null on a new instance.
     */
    ActionResult  ar  = null;

    public void doInteract(Session session) throws DoInteractException {
        // Compared with equals before any branch runs, so a request without formaction throws
        // NullPointerException here.
        String formaction = session.getRequest().getParameter("formaction");
        if (formaction.equals("add") || formaction.equals("update")) {
            String accunid = session.getRequest().getParameter("accunid");
            String billmodel = session.getRequest().getParameter("billmodel");
            String chargeamount = session.getRequest().getParameter("chargeamount");
            String chargecode = session.getRequest().getParameter("chargecode");
            String chargeitem = session.getRequest().getParameter("chargeitem");
            String chargenorm = session.getRequest().getParameter("chargenorm");
            String chargetype = session.getRequest().getParameter("chargetype");
            String createtime = session.getRequest().getParameter("createtime");
            String deptname = session.getRequest().getParameter("deptname");
            String deptunid = session.getRequest().getParameter("deptunid");
            String fundcode = session.getRequest().getParameter("fundcode");
            String maxnorm = session.getRequest().getParameter("maxnorm");
            String measure = session.getRequest().getParameter("measure");
            String memo = session.getRequest().getParameter("memo");
            String normshow = session.getRequest().getParameter("normshow");
            String sortid = session.getRequest().getParameter("sortid");
            String state = session.getRequest().getParameter("state");
            ApasDeptcharge apasdeptcharge = new ApasDeptcharge();
            apasdeptcharge.setAccunid(accunid);
            apasdeptcharge.setBillmodel(billmodel);
            // defaultIfEmpty turns a missing or empty value into "0", so "" gives 0 and "15" gives
            // 15. Text such as "abc" throws NumberFormatException out of doInteract.
            apasdeptcharge.setChargeamount(Integer.parseInt(StringUtils.defaultIfEmpty(chargeamount, "0")));
            apasdeptcharge.setChargecode(chargecode);
            apasdeptcharge.setChargeitem(chargeitem);
            // Same defaulting for doubles: "" gives 0.0 and "2.5" gives 2.5.
            apasdeptcharge.setChargenorm(Double.parseDouble(StringUtils.defaultIfEmpty(chargenorm, "0")));
            apasdeptcharge.setChargetype(chargetype);
            apasdeptcharge.setCreatetime(createtime);
            apasdeptcharge.setDeptname(deptname);
            apasdeptcharge.setDeptunid(deptunid);
            apasdeptcharge.setFundcode(fundcode);
            apasdeptcharge.setMaxnorm(Double.parseDouble(StringUtils.defaultIfEmpty(maxnorm, "0")));
            apasdeptcharge.setMeasure(measure);
            apasdeptcharge.setMemo(memo);
            apasdeptcharge.setNormshow(normshow);
            apasdeptcharge.setSortid(Integer.parseInt(StringUtils.defaultIfEmpty(sortid, "0")));
            apasdeptcharge.setState(state);
            // Add always takes a fresh key from UNIDGenerate, and any unid posted with the form is
            // ignored.
            if (formaction.equals("add")) {
                apasdeptcharge.setUnid(UNIDGenerate.getKey());
                // The dept parameter carries deptunid, so the success page can lead back to the
                // edit page for the same department.
                String postPage = session.getRequest().getContextPath() + "/jsp/service/ApasDeptcharge_Edit.jsp?dept=" + deptunid;
                if (ApasDeptchargeManager.doSave(apasdeptcharge)) ar = new ActionResult("/success2.jsp?formaction=add&postpage=" + postPage,
                        "");
                else ar = new ActionResult("/fail.jsp", "");
            } else {
                // Update takes the key from the form. The object passed to doUpdate carries null
                // or 0 for any parameter the form left out.
                apasdeptcharge.setUnid(session.getRequest().getParameter("unid"));
                if (ApasDeptchargeManager.doUpdate(apasdeptcharge)) ar = new ActionResult("/success.jsp", "");
                else ar = new ActionResult("/fail.jsp", "");
            }
        }
        // Tested separately from add and update. checkedItems may hold several unids; when none
        // are sent, the manager returns false and the fail page is chosen.
        if (formaction.equals("delete")) {
            String[] unids = session.getRequest().getParameterValues("checkedItems");
            if (ApasDeptchargeManager.doDelete(unids)) ar = new ActionResult("/success.jsp", "");
            else ar = new ActionResult("/fail.jsp", "");
        }
    }

    /**
     * Returns the ActionResult set by doInteract, so it is meaningful only after doInteract has
     * run.
     */
    public Object fetchResult() {
        return ar;
    }

}
