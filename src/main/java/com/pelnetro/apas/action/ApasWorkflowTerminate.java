/*
 * Ends the workflow of the document passed in through the interaction config, after checking that
 * the session user is one of its current handlers, and then does follow-up work in a fixed order.
 * It first records an optional score from the request. When an info record exists for the
 * document, it then stamps that record with the finish time, the finished state and an efficiency
 * state and day count derived from its promised end day. When the document has a parent id, the
 * child's logs and opinions are copied to the parent, and the parent is dropped from the
 * open-document cache. The info record is saved last, and fetchResult returns the success result
 * only once that save has succeeded or was not needed.
 */
package com.pelnetro.apas.action;

import com.pelnetro.apas.dict.ApasDict;
import com.pelnetro.apas.dict.ApasDictManager;
import com.pelnetro.apas.grade.ApasGradeAction;
import com.pelnetro.apas.info.ApasInfo;
import com.pelnetro.apas.info.ApasInfoManager;
import com.pelnetro.apas.webutil.ApasDateUtil;
import com.pelnetro.db.HibernateWrapper;
import com.pelnetro.dt.DateTime;
import com.pelnetro.oa.document.Document;
import com.pelnetro.oa.document.DocumentOpenMonitor;
import com.pelnetro.oa.document.workflow.ControllerImpl;
import com.pelnetro.oa.interaction.action.ActionResult;
import com.pelnetro.oa.interaction.action.BaseAction;
import com.pelnetro.oa.log.dao.LogDAO;
import com.pelnetro.oa.opinion.Opinion;
import com.pelnetro.oa.opinion.dao.OpinionDAO;
import com.pelnetro.oa.orgunit.AOrgUnit;
import com.pelnetro.oa.resource.ResourceContext;
import com.pelnetro.oa.resource.ResourceException;
import com.pelnetro.oa.resource.dao.DAOException;
import com.pelnetro.oa.resource.interaction.InteractionException;
import com.pelnetro.oa.session.Session;
import com.pelnetro.oa.user.User;
import com.pelnetro.oa.workflow.WorkflowException;

import java.sql.SQLException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 流程结束操作
 */
public class ApasWorkflowTerminate extends BaseAction
{

    private static final Log log = LogFactory.getLog(ApasWorkflowTerminate.class);

    /**
     * Result handed out by fetchResult; it is set only after the info record, if any, is saved,
     * otherwise it stays null.
     */
    private ActionResult ar = null;

    // 办结状态
    private static final String TERMINATE_STATE = "DA4455BBA8EDA64A89DD87C800FD8A88";

    // 提前办结
    private static final String BEFORE_STATE = "0243E20FA5B1989127CDC16D1CFCD57C";

    // 按时办结
    private static final String EQUAL_STATE = "B88D2109C8473F7BD3687DD4DCE1AFCF";

    // 延期办结
    private static final String AFTER_STATE = "93E9100E7FE7D2E73609BDE94E28D51B";

    /**
     * Every exception is rethrown as InteractionException. A WorkflowException keeps its message
     * under a workflow-specific prefix. Anything else, including the InteractionExceptions thrown
     * inside this try, is rewrapped under the generic "Exception异常" prefix.
     */
    @Override
    public void doInteract() throws InteractionException
    {
        try
        {
            // The caller must have put the document under "resource" and the session under
            // "session". Each is type-checked below, and the action aborts before changing
            // anything if either is absent or of the wrong type.
            Object objResource = getInteractionConfig().getAttribute("resource");
            Object objSession = getInteractionConfig().getAttribute("session");

            // 建立上下文，准备使用上下文进行数据操作
            ResourceContext rContext = ResourceContext.newInstance();

            Document doc = null;
            if (null != objResource && objResource instanceof Document)
            {
                doc = (Document) objResource;
            }
            else
            {
                throw new InteractionException("WorkflowTerminate运行流程结束操作时出错:Document-文档对象为空。");
            }

            Session session = null;
            if (null != objSession && objSession instanceof Session)
            {
                session = (Session) objSession;
            }
            else
            {
                throw new InteractionException("WorkflowTerminate运行流程结束操作时出错:Session-会话对象为空。");
            }
            // The request is kept because the score parameter is read from it after the workflow
            // has already been ended.
            HttpServletRequest oRequest = session.getRequest();

            User user = session.getUser();

            // Only a user currently engaged in the document's flow may terminate it. Anyone else
            // is logged together with the current approvers and rejected before the workflow is
            // touched.
            if (!doc.getFlowMetaDataHandle().isEngagingUser(user))
            {
                log.error("非法办理用户，流程结束失败！当前的用户是：" + user.getCommonName() + "，流程的当前办理人是："
                        + doc.getFlowMetaDataHandle().getEngagingApprovers().toString());
                throw new InteractionException("非法办理用户，流程结束失败！");
            }

            // The controller is initialised with the document and the acting user before terminate
            // runs. A WorkflowException here skips all of the follow-up work below.
            ControllerImpl cIm = new ControllerImpl();
            cIm.initialize(doc, user);
            cIm.terminate();

            // 办理完办后，添加评分信息到流程评分表
            try
            {
                // Grading is best effort. Any failure, including one in the org unit or request
                // lookups, is only printed and does not stop the state update that follows.
                AOrgUnit orgunit = session.getOrgunit(); // 获取当前用户所在部门信息
                String stype = "1"; // 无需打分直接是部门打分
                String score = oRequest.getParameter("score"); // 打分分数
                // A grade is added only when the request carries a non-empty score. The grading
                // unit is the current user's department, and the type is passed as "1".
                if (null != score && !score.equals(""))
                {
                    ApasGradeAction apasGA = new ApasGradeAction();
                    // 参数：文档的id，评分部门对象，1，分数
                    apasGA.addGrade(doc.getUnid(), orgunit, stype, score);
                }
            }
            catch (Exception e)
            {
                System.out.println(e.toString());
            }

            // If the dictionary entry is missing, handlestate stays null and is still written to
            // the info record below.
            String handlestate = null;
            // 办结状态
            ApasDict dicts = ApasDictManager.doFindByUnid(TERMINATE_STATE);
            if (dicts != null)
            {
                handlestate = dicts.getDictvalue();
            }

            // 同步办理状态
            ApasInfo info = ApasInfoManager.doFindByUnid(doc.getUnid());
            // Info records share the document's unid. Without one, no state or efficiency is
            // recorded, the parent logs get "(null)" as the department, and the final save is
            // skipped.
            if (info != null)
            {
                String promiseDay = info.getPromiseendday(); // 承诺办理时间
                // Both days are plain strings, so the branches below follow the lexical order of
                // the two date texts.
                String nowDay = new DateTime().getDateOnly(); // 当前时间

                info.setTransacttime(new DateTime().getNowTime());
                info.setHandlestate(handlestate);

                ApasDateUtil util = ApasDateUtil.newInstance();

                // difDate stays 0 for an on-time finish and when no promise day is set.
                int difDate = 0;
                if (promiseDay == null || promiseDay.equals(""))
                {
                    // 没有承诺办理时间，不计算办结效率
                }
                else
                {
                    try
                    {
                        String effistate = null;

                        // For an early finish, one is subtracted from the differDate result. For
                        // example, if differDate(now, promise) returns 3, the record stores 2 days
                        // early. The late branch subtracts one from differDate(promise, now) in
                        // the same way.
                        if (promiseDay.compareTo(nowDay) > 0)
                        {
                            // 提前办结
                            ApasDict dict = ApasDictManager.doFindByUnid(BEFORE_STATE);
                            // In each branch, a missing dictionary entry leaves effistate null,
                            // which is still stored together with the day count.
                            if (dict != null)
                            {
                                effistate = dict.getDictvalue();
                            }
                            // 提前办结天数 需要减1
                            difDate = util.differDate(nowDay, promiseDay) - 1;
                        }
                        else if (promiseDay.compareTo(nowDay) == 0)
                        {
                            // 按期办结
                            ApasDict dict = ApasDictManager.doFindByUnid(EQUAL_STATE);
                            if (dict != null)
                            {
                                effistate = dict.getDictvalue();
                            }
                        }
                        else
                        {
                            // 延期办结
                            ApasDict dict = ApasDictManager.doFindByUnid(AFTER_STATE);
                            if (dict != null)
                            {
                                effistate = dict.getDictvalue();
                            }
                            // 延期办结天数
                            difDate = util.differDate(promiseDay, nowDay) - 1;
                        }
                        // These setters run only if the comparison and differDate complete. An
                        // exception in this block is printed and leaves the efficiency fields
                        // untouched, while the transact time and handle state set above are still
                        // saved.
                        info.setEffistate(effistate);
                        info.setEffivalue(difDate);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

            }

            // 流转环节回捞
            if (doc != null && doc.getParentId() != null && !doc.getParentId().equals(""))
            {
                // 被回捞文档下一级文档receivedept字段值（没有办件记录时为 null）
                String receivedept = null != info ? info.getReceivedept() : null;

                // 被回捞文档Id
                String unid = doc.getParentId();

                // Both DAOs are created before the try so that the DAOException rollback and the
                // finally block can reach them.
                LogDAO logDAO = new LogDAO();
                OpinionDAO oDAO = new OpinionDAO();
                // The parent is fetched through the document cache of the context created at the
                // start. A null parent skips all copying.
                Document parentDoc = null;
                try
                {
                    // 根据id获取父文档对象
                    parentDoc = (Document) rContext.getResourceCache("document").getResource(unid);

                    // 获取父文档对象，如果能获取到父文档对象，则向父文档中添加承办意见和办理过程
                    if (null != parentDoc)
                    {
                        // 为父文档添加当前子文档的日志
                        List logs = doc.getLogs();
                        // Each child log is copied, not moved. The copy keeps the action, level,
                        // type, result and time, and points both its parent unid and target unid
                        // at the parent. It gets a fresh id and the receivedept value appended in
                        // brackets: who "A" becomes "A(D)", and "what" gets the same suffix only
                        // when it is non-empty.
                        if (logs != null && !logs.equals("") && logs.size() > 0)
                        {
                            // All copied logs go through one open and one commit, so they are
                            // committed together.
                            logDAO.open();
                            for (int i = 0; i < logs.size(); i++)
                            {
                                com.pelnetro.oa.log.Log log = (com.pelnetro.oa.log.Log) logs.get(i);
                                com.pelnetro.oa.log.Log newlog = new com.pelnetro.oa.log.Log();
                                newlog.setDoing(log.getDoing());
                                newlog.setLogLevel(log.getLogLevel());
                                newlog.setLogType(log.getLogType());
                                newlog.setPunid(unid);
                                newlog.setResult(log.getResult());
                                String newwhat = log.getWhat()
                                        + (log.getWhat() != null && !log.getWhat().equals("") ? "(" + receivedept + ")"
                                                : "");
                                newlog.setWhat(newwhat);

                                newlog.setWhen(log.getWhen());
                                // 来自于子流程操作日志，记录办理的部门
                                String orgname = log.getWho() + "(" + receivedept + ")";
                                newlog.setWho(orgname);
                                newlog.setTargetUnid(unid);
                                newlog.newLogId();
                                logDAO.add(newlog);
                            }
                            logDAO.commit();
                        }

                        List<Opinion> opinions = doc.getOpinions();

                        if (opinions != null && !opinions.equals("") && opinions.size() > 0)
                        {
                            // Opinions are added unchanged under the parent's unid, again in a
                            // single commit.
                            oDAO.open();
                            for (int i = 0; i < opinions.size(); i++)
                            {
                                Opinion o = opinions.get(i);
                                oDAO.add(o, unid);
                            }
                            oDAO.commit();
                        }
                    }

                }
                catch (ResourceException e)
                {

                    e.printStackTrace();
                }
                catch (SQLException e)
                {
                    e.printStackTrace();
                }
                catch (DAOException e)
                {
                    // Only a DAOException triggers a rollback, and it rolls back both DAOs.
                    // Resource and SQL failures are only printed. In no case is the terminate
                    // itself undone.
                    try
                    {
                        logDAO.rollback();
                        oDAO.rollback();
                    }
                    catch (SQLException e1)
                    {
                        e1.printStackTrace();
                    }
                    e.printStackTrace();

                }
                finally
                {
                    logDAO.close();
                    oDAO.close();
                }
                // This cache removal runs whenever a parent id exists, even if the parent could
                // not be loaded. A failure here is only printed.
                try
                {
                    // 删除父文档缓存
                    DocumentOpenMonitor dm = DocumentOpenMonitor.getInstance(unid);
                    dm.removeDocumentFromCache();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // 父文档更新结束
            }

            // The success result is set when there is no info record to update or the update
            // reports true; otherwise fetchResult returns null.
            if (null == info || HibernateWrapper.updateObject(info))
            {
                this.ar = new ActionResult(null, "flow_success");
                this.ar.setForward(null);
            }

            return;
        }
        catch (WorkflowException e)
        {
            throw new InteractionException("WorkflowTerminate运行流程结束操作时出错:WorkflowException错误--" + e.getMessage());
        }
        catch (Exception e)
        {
            throw new InteractionException("Exception异常:" + e.getMessage());
        }
    }

    /**
     * Null until a run has saved the info record, if any.
     */
    public Object fetchResult()
    {
        return this.ar;
    }

}
