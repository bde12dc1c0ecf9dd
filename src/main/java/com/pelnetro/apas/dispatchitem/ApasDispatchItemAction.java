/*
 * Serves one form submission for dispatch items, choosing the work from the formaction request
 * parameter. For add, update and start it copies the request fields into a new ApasDispatchItem
 * and persists it through ApasDispatchItemManager. A start request also launches the dispatch once
 * the save succeeds, and delete removes the checked items. Each path stores an ActionResult naming
 * a success or fail page in the instance field ar, which fetchResult returns, so fetchResult must
 * be called after doInteract on the same instance.
 */
package com.pelnetro.apas.dispatchitem;

import com.pelnetro.tbloperator.action.DisposalAction;
import com.pelnetro.tbloperator.exception.DoInteractException;
import com.pelnetro.tbloperator.web.ActionResult;
import com.pelnetro.tbloperator.web.Session;
import com.pelnetro.util.UNIDGenerate;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * APAS_DISPATCH_ITEM ACTION对象
 */
public class ApasDispatchItemAction implements DisposalAction 
{
    static Logger log = Logger.getLogger(ApasDispatchItemAction.class);
    /**
     * Last outcome of doInteract on this instance. It stays null, or keeps an earlier result, when
     * formaction matches none of add, update, start or delete.
     */
    ActionResult ar = null;

    /**
     * 接口实行方法
     * @param session Session
     * @throws DoInteractException
     */
    public void doInteract(Session session) throws DoInteractException {

        // formaction is required: if it is absent, formAction.equals on the next test throws
        // NullPointerException.
        String formAction = session.getRequest().getParameter("formaction");
        // verb is only echoed into the success redirect and postpage; when it is missing,
        // StringBuffer.append writes the text "null".
        String verb = session.getRequest().getParameter("verb");
        String punid = null;
        String unid = null;
        String subject = null;
        String docword = null;
        String secretlevel = null;
        String secretterm = null;
        String docnum = null;
        String copywriter = null;
        String copywriterunit = null;
        String draftdate = null;
        String infoname = null;
        String mainsend = null;
        String copysend = null;
        String keyword = null;
        String adjunctnum = null;
        String archive = null;
        String docstate = null;
        ApasDispatchItem apasDispatchItem = null;

        // The three writing actions share the parameter copying below, so the record fields are
        // filled the same way for each and only the unid and the persistence call differ.
        if(formAction.equals("add") || formAction.equals("update") || formAction.equals("start")){
            punid = session.getRequest().getParameter("punid");
            subject = session.getRequest().getParameter("subject");
            docword = session.getRequest().getParameter("docword");
            secretlevel = session.getRequest().getParameter("secretlevel");
            secretterm = session.getRequest().getParameter("secretterm");
            docnum = session.getRequest().getParameter("docnum");
            copywriter = session.getRequest().getParameter("copywriter");
            copywriterunit = session.getRequest().getParameter("copywriterunit");
            draftdate = session.getRequest().getParameter("draftdate");
            infoname = session.getRequest().getParameter("infoname");
            mainsend = session.getRequest().getParameter("mainsend");
            copysend = session.getRequest().getParameter("copysend");
            keyword = session.getRequest().getParameter("keyword");
            adjunctnum = session.getRequest().getParameter("adjunctnum");
            archive = session.getRequest().getParameter("archive");
            docstate = session.getRequest().getParameter("docstate");

            // unid is left unset here because each branch below decides it differently: generated,
            // taken from the request, or chosen by length.
            apasDispatchItem = new ApasDispatchItem();
            apasDispatchItem.setPunid(punid);
            apasDispatchItem.setSubject(subject);
            apasDispatchItem.setDocword(docword);
            apasDispatchItem.setSecretlevel(secretlevel);
            apasDispatchItem.setSecretterm(secretterm);
            apasDispatchItem.setDocnum(docnum);
            apasDispatchItem.setCopywriter(copywriter);
            apasDispatchItem.setCopywriterunit(copywriterunit);
            apasDispatchItem.setDraftdate(draftdate);
            apasDispatchItem.setInfoname(infoname);
            apasDispatchItem.setMainsend(mainsend);
            apasDispatchItem.setCopysend(copysend);
            apasDispatchItem.setKeyword(keyword);
            apasDispatchItem.setAdjunctnum(adjunctnum);
            apasDispatchItem.setArchive(archive);
            apasDispatchItem.setDocstate(docstate);

            // The return page uses @ and ## instead of ? and &, so no raw query separators appear
            // when it is appended unencoded as the postpage parameter of success2.jsp. Example:
            // with context path /app, verb v and punid P, it becomes
            // /app/jsp/common/d_dispatch.jsp@verb=v##ot=document##oid=P.
            String postpage = (new StringBuffer()).append(session.getRequest().getContextPath()).append("/jsp/common/d_dispatch.jsp@verb=").append(verb).append("##ot=document##oid=").append(punid).toString();

            if(formAction.equals("add")){
                // A new record always gets a freshly generated key, and any unid sent by the form
                // is ignored.
                unid = UNIDGenerate.getKey();
                apasDispatchItem.setUnid(unid);
                if(ApasDispatchItemManager.doSave(apasDispatchItem)){
                    ar = new ActionResult((new StringBuffer()).append("/success2.jsp?formaction=").append(verb).append("&postpage=").append(postpage).toString(), "");
                }else{
                    ar = new ActionResult("/fail.jsp", "");
                }
            }else if(formAction.equals("update")){
                // The key comes straight from the request with no null or length check, unlike the
                // start branch.
                unid = session.getRequest().getParameter("unid");
                apasDispatchItem.setUnid(unid);
                if(ApasDispatchItemManager.doUpdate(apasDispatchItem)){
                    ar = new ActionResult((new StringBuffer()).append("/success2.jsp?formaction=").append(verb).append("&postpage=").append(postpage).toString(), "");
                }else{
                    ar = new ActionResult("/fail.jsp", "");
                }
            }else if(formAction.equals("start")){
                HttpServletRequest request=session.getRequest();
                unid=request.getParameter("unid");
                // Only a 32-character unid is treated as an existing record, which is updated. A
                // missing unid or one of any other length falls to the else branch, which saves a
                // new record under a generated key.
                if ((null!=unid)&&(unid.length()==32)) {
                    apasDispatchItem.setUnid(unid);
                    boolean isDocbaseOk=ApasDispatchItemManager.doUpdate(apasDispatchItem);
                    if (isDocbaseOk) {
                        //保存成功
                        boolean isDispatchItemsOk=ApasDispatchItemManager.doDispatchStart(unid,punid,request);
                        if (isDispatchItemsOk) {
                            //启动成功
                            ar = new ActionResult((new StringBuffer()).append("/success2.jsp?formaction=").append(verb).append("&postpage=").append(postpage).toString(), "");
                        }else{
                            //启动失败
                            ar = new ActionResult("/fail.jsp", "");
                        }
                    }else{
                        //保存失败
                        ar = new ActionResult("/fail.jsp", "");
                    }
                }else{
                    // This is the same save-then-start sequence as above, applied to a newly keyed
                    // record, so a start request can create and launch a dispatch in one step.
                    unid= UNIDGenerate.getKey();
                    apasDispatchItem.setUnid(unid);
                    boolean isDocbaseOk=ApasDispatchItemManager.doSave(apasDispatchItem);
                    if (isDocbaseOk) {
                        //保存成功
                        boolean isDispatchItemsOk=ApasDispatchItemManager.doDispatchStart(unid,punid,request);
                        if (isDispatchItemsOk) {
                            //启动成功
                            ar = new ActionResult((new StringBuffer()).append("/success2.jsp?formaction=").append(verb).append("&postpage=").append(postpage).toString(), "");
                        }else{
                            //启动失败
                            ar = new ActionResult("/fail.jsp", "");
                        }
                    }else{
                        //保存失败
                        ar = new ActionResult("/fail.jsp", "");
                    }
                }
            }

        }

        // This is a separate if rather than part of the chain above, and it deletes every unid
        // posted as checkedItems. When no box is checked, getParameterValues returns null and that
        // null is passed on to doDelete. Success here goes to /success.jsp, not success2.jsp.
        if(formAction.equals("delete")){
            if(ApasDispatchItemManager.doDelete(session.getRequest().getParameterValues("checkedItems")))
                ar = new ActionResult("/success.jsp", "");
            else
                ar = new ActionResult("/fail.jsp","");
        }
    }
    /**
     * 返回处理结果
     * @return Object
     */
    public Object fetchResult() {
        // Returns whatever the preceding doInteract stored, or null if no branch set a result.
        return ar;
    }
}
