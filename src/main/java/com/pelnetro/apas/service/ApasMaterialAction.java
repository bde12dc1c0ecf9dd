/*
 * Handles the service material form. The formaction parameter chooses add, update or delete, in
 * the same way as the department charge action. Add and update copy the request parameters into a
 * new ApasMaterial and call ApasMaterialManager; delete passes the checked unids through. ar holds
 * the chosen success or fail page for fetchResult.
 */
package com.pelnetro.apas.service;

import com.pelnetro.tbloperator.action.DisposalAction;
import com.pelnetro.tbloperator.exception.DoInteractException;
import com.pelnetro.tbloperator.web.ActionResult;
import com.pelnetro.tbloperator.web.Session;
import com.pelnetro.util.UNIDGenerate;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ApasMaterialAction implements DisposalAction {

    static Logger log = Logger.getLogger(ApasMaterialAction.class);

    /**
     * Not cleared between calls, so a formaction matching no branch keeps the earlier value.
     */
    ActionResult  ar  = null;

    public void doInteract(Session session) throws DoInteractException {
        String formaction = session.getRequest().getParameter("formaction");
        if (formaction.equals("add") || formaction.equals("update")) {
            String createtime = session.getRequest().getParameter("createtime");
            String formid = session.getRequest().getParameter("formid");
            String infoname = session.getRequest().getParameter("infoname");
            String memo = session.getRequest().getParameter("memo");
            String serviceunid = session.getRequest().getParameter("serviceunid");
            String sortid = session.getRequest().getParameter("sortid");
            String attachcode = session.getRequest().getParameter("attachcode");
            ApasMaterial apasmaterial = new ApasMaterial();
            apasmaterial.setCreatetime(createtime);
            apasmaterial.setFormid(formid);
            apasmaterial.setInfoname(infoname);
            apasmaterial.setMemo(memo);
            apasmaterial.setServiceunid(serviceunid);
            // A blank sortid becomes 0 ("" gives 0, "4" gives 4); non-numeric text throws
            // NumberFormatException.
            apasmaterial.setSortid(Integer.parseInt(StringUtils.defaultIfEmpty(sortid, "0")));
            apasmaterial.setAttachcode(attachcode);
            if (formaction.equals("add")) {
                // Add always gets a new key from UNIDGenerate, and a posted unid is ignored.
                apasmaterial.setUnid(UNIDGenerate.getKey());
                // The sunid parameter carries the service unid, so the success page can lead back
                // to that service's material edit page.
                String postPage = session.getRequest().getContextPath() + "/jsp/service/ApasMaterial_Edit.jsp?sunid=" + serviceunid;
                if (ApasMaterialManager.doSave(apasmaterial)) ar = new ActionResult("/success2.jsp?formaction=add&postpage=" + postPage, "");
                else ar = new ActionResult("/fail.jsp", "");
            } else {
                // Update relies on the posted unid; any field missing from the form reaches
                // doUpdate as null or 0.
                apasmaterial.setUnid(session.getRequest().getParameter("unid"));
                if (ApasMaterialManager.doUpdate(apasmaterial)) ar = new ActionResult("/success.jsp", "");
                else ar = new ActionResult("/fail.jsp", "");
            }
        }
        if (formaction.equals("delete")) {
            // A request with no checked items gives null, which the manager turns into false and
            // the fail page.
            String[] unids = session.getRequest().getParameterValues("checkedItems");
            if (ApasMaterialManager.doDelete(unids)) ar = new ActionResult("/success.jsp", "");
            else ar = new ActionResult("/fail.jsp", "");
        }
    }

    public Object fetchResult() {
        return ar;
    }

}
