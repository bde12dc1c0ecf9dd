/*
 * Handles the notice form posted by a user, branching on the formaction parameter. sendNotice
 * builds one ApasNotice plus one ApasNoticeReply per selected child service and marks the related
 * ApasInfo with a new handlestate. It then saves everything through ApasNoticeManager.doSave after
 * removing earlier notices and replies for the same record. replyNotice records one department's
 * answer on an existing reply. The chosen result page is kept in ar and handed back by
 * fetchResult, so doInteract must run first.
 */
package com.pelnetro.apas.notice;

import com.pelnetro.apas.info.ApasInfo;
import com.pelnetro.apas.info.ApasInfoManager;
import com.pelnetro.apas.service.ApasService;
import com.pelnetro.apas.service.ApasServiceManager;
import com.pelnetro.dt.DateTime;
import com.pelnetro.oa.user.User;
import com.pelnetro.tbloperator.action.DisposalAction;
import com.pelnetro.tbloperator.exception.DoInteractException;
import com.pelnetro.tbloperator.web.ActionResult;
import com.pelnetro.tbloperator.web.Session;
import com.pelnetro.util.UNIDGenerate;

import org.apache.log4j.Logger;


public class ApasNoticeAction implements DisposalAction {

    static Logger log = Logger.getLogger(ApasNoticeAction.class);

    /**
     * Stays null, or keeps its previous value, when formaction matches neither branch.
     */
    ActionResult ar = null;



    @Override
    public void doInteract(Session session) throws DoInteractException {
        String formaction=session.getRequest().getParameter("formaction");



        if (formaction.equals("sendNotice")) {
            ApasNotice apasNotice=new ApasNotice();
            String punid=session.getRequest().getParameter("infounid");
            String deptunid=session.getRequest().getParameter("deptunid");
            String deptname=session.getRequest().getParameter("deptname");
            String sunid=session.getRequest().getParameter("sunid");
            String sname=session.getRequest().getParameter("sname");
            String content=session.getRequest().getParameter("content");
            apasNotice.setContent(content);
            apasNotice.setDeptname(deptname);
            apasNotice.setDeptunid(deptunid);
            apasNotice.setPunid(punid);
            apasNotice.setSname(sname);
            apasNotice.setSunid(sunid);
            apasNotice.setStatus("N");
            apasNotice.setSendtime(DateTime.getNowDateTime());
            // The sender name comes from the User stored under the session attribute user.
            apasNotice.setSenduser(((User)session.getRequest().getSession().getAttribute("user")).getCommonName());

            Object[] apasNoticeReplys=null;
            // Without any childserviceUnid values, apasNoticeReplys stays null and no reply
            // objects are built.
            String[] childserviceUnids=session.getRequest().getParameterValues("childserviceUnid");
            if(childserviceUnids!=null){
            	apasNoticeReplys=new Object[childserviceUnids.length];
            	for(int i=0;i<childserviceUnids.length;i++){
            		// The department and service names for each reply come from the looked-up
            		// ApasService, not from the request.
            		ApasService service=ApasServiceManager.doFindByUnid(childserviceUnids[i]);
            		ApasNoticeReply apasNoticeReply=new ApasNoticeReply();
            		apasNoticeReply.setPunid(punid);
            		apasNoticeReply.setContent(content);
            		apasNoticeReply.setDeptname(service.getDeptname());
            		apasNoticeReply.setDeptunid(service.getDeptunid());
            		// Reply fields start empty and status is left unset (null), the state
            		// ApasNoticeManager.isNoReply counts as unanswered; rcontent holds a single
            		// space.
            		apasNoticeReply.setReplytime("");
            		apasNoticeReply.setReplyuser("");
            		apasNoticeReply.setSname(service.getServicename());
            		apasNoticeReply.setSunid(service.getUnid());
            		apasNoticeReply.setUnid(UNIDGenerate.getKey());
            		apasNoticeReply.setSendtime(apasNotice.getSendtime());
            		apasNoticeReply.setSenduser(apasNotice.getSenduser());
            		apasNoticeReply.setRcontent(" ");
            		apasNoticeReplys[i]=apasNoticeReply;
            	}

            }



            apasNotice.setUnid(UNIDGenerate.getKey());
            // escape quotes so the request value cannot break out of the HQL literal
            String safePunid=punid==null?null:punid.replace("'","''");
            // Both queries select by the record's punid; doSave hands them to
            // HibernateWrapper.deleteMultiSql before any of the adds run.
            String sql[]=new String[2];
            sql[0]="select n from ApasNotice as n where n.punid='"+safePunid+"'";
            sql[1]="select r from ApasNoticeReply as r where r.punid='"+safePunid+"'";



            // The ApasInfo found by punid gets the new handlestate and is saved in the same doSave
            // call.
            ApasInfo info=ApasInfoManager.doFindByUnid(apasNotice.getPunid());
            info.setHandlestate("发通知");
            if(ApasNoticeManager.doSave(sql,apasNotice,apasNoticeReplys,info)){
                ar=new ActionResult("/success.jsp","");
            }else{
                ar=new ActionResult("/fail.jsp","");
            }
        }

        if(formaction.equals("replyNotice")){
            String unid=session.getRequest().getParameter("unid");
            String rcontent=session.getRequest().getParameter("rcontent");
            String status=session.getRequest().getParameter("status");

            ApasNoticeReply reply=ApasNoticeReplyManager.doFindByUnid(unid);
            reply.setRcontent(rcontent);
            // The posted status is stored as given; a reply left with status N makes
            // ApasNoticeManager.isAgreeHandle return false for the record.
            reply.setStatus(status);
            reply.setReplyuser(((User)session.getRequest().getSession().getAttribute("user")).getCommonName());
            reply.setReplytime(DateTime.getNowDateTime());
            if(ApasNoticeReplyManager.doUpdate(reply)){
                ar=new ActionResult("/success.jsp","");
            }else{
                ar=new ActionResult("/fail.jsp","");
            }
        }

    }

    @Override
    public Object fetchResult() {
        return ar;
    }

}
