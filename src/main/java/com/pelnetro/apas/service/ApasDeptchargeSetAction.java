/*
 * Replaces the charge links of one service in a single request. On formaction setting, it first
 * deletes every ApasServicecharge whose serviceid matches serviceunid. It then builds one new link
 * per checked charge id and saves them all through ApasServicechargeManager. As in the other
 * actions, the outcome is kept in ar for fetchResult.
 */
package com.pelnetro.apas.service;

import com.pelnetro.db.HibernateWrapper;
import com.pelnetro.dt.DateTime;
import com.pelnetro.tbloperator.action.DisposalAction;
import com.pelnetro.tbloperator.exception.DoInteractException;
import com.pelnetro.tbloperator.web.ActionResult;
import com.pelnetro.tbloperator.web.Session;
import com.pelnetro.util.UNIDGenerate;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ApasDeptchargeSetAction implements DisposalAction {

    static Logger log = Logger.getLogger(ApasDeptchargeAction.class);

    ActionResult  ar  = null;

    public void doInteract(Session session) throws DoInteractException {
        ApasServicecharge[] servicecharges = null;
        String formaction = session.getRequest().getParameter("formaction");
        // Only setting is handled; any other value leaves ar as it was.
        if (formaction.equals("setting")) {
            String[] chargeids = session.getRequest().getParameterValues("checkedItems");
            // allSortids is read by the same index as checkedItems, so the form must post the two
            // lists aligned, with allSortids at least as long as checkedItems.
            String[] sortids = session.getRequest().getParameterValues("allSortids");
            String serviceunid = session.getRequest().getParameter("serviceunid");
            if (null != chargeids) {
                servicecharges = new ApasServicecharge[chargeids.length];
            }
            String sql = "select apasservicecharge from ApasServicecharge as apasservicecharge ";
            sql += ("where serviceid = '" + StringEscapeUtils.escapeSql(serviceunid) + "'");
            // The delete runs before anything is saved, so if the later save fails the old links
            // are already gone.
            boolean deleteFlag = HibernateWrapper.deleteObjectsHql(sql);
            if (deleteFlag) {
                if (null != chargeids) {
                    for (int i = 0; i < chargeids.length; i++) {
                        ApasServicecharge apasservicecharge = new ApasServicecharge();
                        apasservicecharge.setUnid(UNIDGenerate.getKey());
                        apasservicecharge.setServiceid(serviceunid);
                        apasservicecharge.setChargeid(chargeids[i]);
                        // A blank sort value becomes 0; for example, checkedItems [a,b] with
                        // allSortids ["3",""] gives sortids 3 and 0.
                        apasservicecharge.setSortid(Integer.parseInt(StringUtils.defaultIfEmpty(sortids[i], "0")));
                        // Every new link starts with state Y and the current time from DateTime.
                        apasservicecharge.setState("Y");
                        apasservicecharge.setCreatetime(new DateTime().getNowTime());
                        servicecharges[i] = apasservicecharge;
                    }
                }
                // With no checked charges the array stays null, and after a successful delete the
                // result is success, which leaves the service with no charges.
                if (null == servicecharges || ApasServicechargeManager.doSave(servicecharges)) ar = new ActionResult("/success.jsp", "");
                else ar = new ActionResult("/fail.jsp", "");
            } else {
                // Reports the failed delete on standard output rather than through log, then shows
                // the fail page.
                System.out.println("根据服务项目unid删除数据时出错，删除不成功！");
                ar = new ActionResult("/fail.jsp", "");
            }
        }
    }

    public Object fetchResult() {
        return ar;
    }

}
