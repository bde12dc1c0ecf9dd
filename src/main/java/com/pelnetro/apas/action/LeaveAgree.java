/*
 * Sends the document to the next workflow step on behalf of a current handler and records a fixed
 * "同意" opinion of type "办理意见". doInteract reads the document and session from the interaction
 * config. If the request names no participant and the config has a UI parameter, it answers with a
 * forward to that page and stops. Otherwise it resolves the user's current node, builds a
 * TransitionParameter from the request through getTransitionParameter, transfers the document with
 * ControllerImpl and then stores the opinion. fetchResult returns whichever result doInteract set.
 */
package com.pelnetro.apas.action;

import com.pelnetro.dt.DateTime;
import com.pelnetro.oa.document.Document;
import com.pelnetro.oa.document.workflow.ControllerImpl;
import com.pelnetro.oa.document.workflow.WorkflowWrapper;
import com.pelnetro.oa.interaction.action.ActionResult;
import com.pelnetro.oa.interaction.action.BaseAction;
import com.pelnetro.oa.opinion.Opinion;
import com.pelnetro.oa.opinion.dao.OpinionDAO;
import com.pelnetro.oa.resource.ResourceContext;
import com.pelnetro.oa.resource.ResourceException;
import com.pelnetro.oa.resource.interaction.InteractionException;
import com.pelnetro.oa.resource.struts.CommonForm;
import com.pelnetro.oa.session.Session;
import com.pelnetro.oa.user.User;
import com.pelnetro.oa.workflow.Node;
import com.pelnetro.oa.workflow.TransitionParameter;
import com.pelnetro.oa.workflow.Workflow;
import com.pelnetro.util.UNIDGenerate;

import java.sql.SQLException;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

//同意操作：发送流程并以“同意”作为办理意见
public class LeaveAgree extends BaseAction
{

    /**
     * Holds either the forward to the participant page or the flow_success result; it stays null
     * if doInteract throws before setting one.
     */
    private ActionResult ar = null;

    /**
     * Every exception, including the InteractionExceptions raised in this method, reaches the
     * caller rewrapped under the generic "Exception异常" prefix.
     */
    public void doInteract() throws InteractionException
    {
        try
        {
            /**
             * 获取资源对象
             */
            Object objResource = getInteractionConfig().getAttribute("resource");

            /**
             * 获取会话对象
             */
            Object objSession = getInteractionConfig().getAttribute("session");

            //** 业务开始 */

            //** 操作对象 */
            Document doc = null;
            if (null != objResource && objResource instanceof Document)
            {
                doc = (Document) objResource;
            }
            else
            {
                throw new InteractionException("WorkflowSendbackToLatest执行操作时出错:Document-文档对象为空。");
            }

            //** 当前操作用户 */
            User user = null;
            if (null != objSession && objSession instanceof Session)
            {
                user = ((Session) objSession).getUser();
            }
            else
            {
                throw new InteractionException("WorkflowSendbackToLatest执行操作时出错:Session-会话对象为空。");
            }
            HttpServletRequest request = ((Session) objSession).getRequest();

            /**
             * 判断当前登陆用户是否是给点文档的当前流程办理人
             */
            if (!doc.getFlowMetaDataHandle().isEngagingUser(user))
            {
                throw new InteractionException("非法办理用户，流程操作--办理完毕失败！");
            }

            // A participant that is missing, empty or the literal text "null" means no one has
            // been picked yet.
            String participant = request.getParameter("participant");
            // 如果没有选择具体人员时，默认是弹出选择人员的页面
            if ((participant == null || participant.equals("") || participant.equals("null")) && getInteractionConfig() != null
                    && null != getInteractionConfig().getInitParameter("UI"))
            {
                String uipage = getInteractionConfig().getInitParameter("UI");
                CommonForm cform = getSession().getCommonForm();
                // The forward is built only when both the UI value and the form's sid are
                // non-empty. It passes the document unid and the form's st and sid, and is set not
                // to redirect. Otherwise processing continues, and the missing participant makes
                // getTransitionParameter return null, so the send is refused below.
                if (uipage != null && !uipage.equals("") && cform.getSid() != null && !cform.getSid().equals(""))
                {
                    String redirect = "/jsp/common/" + uipage + "?verb=acton&ot=document&oid=" + doc.getUnid() + "&st="
                            + cform.getSt() + "&sid=" + cform.getSid();
                    ar = new ActionResult(redirect, null);
                    ar.getForward().setRedirect(false);
                    return;
                }
            }

            /**
             * 获取文档的流程
             */
            Workflow workflow = doc
                    .getWorkflow();

            // 由文档的GUID判断所在的流程节点,返回用户范围参与者id
            String particpantId = doc.getFlowMetaDataHandle().getEngagingScope(user);
            // The participant scope the user acts in selects the current node. The same id later
            // supplies the opinion's node name.
            String currentNode = doc.getFlowMetaDataHandle().getEngagingNodeID(particpantId);

            /**
             * 判断流程和当前节点是否存在
             */
            if (null == workflow)
            {
                throw new InteractionException("此应用或此应用类型的文档没有配置相应的流程");
            }
            if (null == currentNode || currentNode.equals(""))
            {
                throw new InteractionException("当前节点为空");
            }

            /**
             * 判断当前登陆用户是否是给点文档的当前流程办理人
             */
            if (!doc.getFlowMetaDataHandle().isEngagingUser(this.getSession().getUser()))
            {
                throw new InteractionException("非法办理用户，流程结束失败！");
            }

            /**
             * 获取节点信息
             */
            Node node = (new WorkflowWrapper(workflow)).getNodeByID(currentNode);
            WorkflowWrapper workflowWrapper = new WorkflowWrapper(workflow, doc, this.getSession());

            workflowWrapper.getTransitionNodes(node);

            // TransitionParameter对象，需要发送各种信息
            TransitionParameter transitionParameter = null;
           
            // The controller is initialised with the document and the user before transfer sends
            // the document using the parameters taken from the request.
            ControllerImpl cIm = new ControllerImpl();
            cIm.initialize(doc, user);
            
            // A null parameter means there was no request or no participant, and the action aborts
            // before anything is sent.
            transitionParameter = getTransitionParameter(request);
            if (null == transitionParameter)
            {
                throw new InteractionException("对话框选择的参数为空，无法执行发送操作。");
            }
            cIm.transfer(transitionParameter); // 执行发送操作

            // 办理意见固定为“同意”
            String opinion_type = "办理意见";
            String opinion_body = "同意";
            if (opinion_body != null && !opinion_body.equals(""))
            {
                // The opinion gets a fresh unid, the current time, the user's common name and the
                // engaging node name for the user's scope, and is stored under the document's
                // unid.
                Opinion opinion = new Opinion();
                opinion.setOpinionId(new UNIDGenerate().getUnid());
                opinion.setBody(opinion_body);
                opinion.setModified(DateTime.getNowDateTime());
                opinion.setAuthor(user.getCommonName());
                if (doc.getFlowMetaDataHandle() != null)
                {
                    opinion.setNodeName(doc.getFlowMetaDataHandle().getEngagingNodeName(particpantId));
                }
                opinion.setOpinionType(opinion_type);
                OpinionDAO oDAO = new OpinionDAO();
                try
                {
                    oDAO.open();
                    oDAO.add(opinion, doc.getUnid());
                    oDAO.commit();
                }
                catch (SQLException e)
                {
                    // On SQLException the insert is rolled back, and a failed rollback is ignored.
                    // The send has already happened, and the success result is still set below.
                    try
                    {
                        oDAO.rollback();
                    }
                    catch (SQLException e1)
                    {
                    }
                }
                finally
                {
                    oDAO.close();
                }
            }

            // flow_success with no forward marks a completed send.
            ar = new ActionResult(null, "flow_success");
            ar.setForward(null);

            return;
        }
        catch (Exception e)
        {
            throw new InteractionException("Exception异常:" + e.getMessage());
        }
    }

    public Object fetchResult()
    {
        return ar;
    }

    /**
     * <p>
     * 根据HttpServletRequest构建一个TransitionParameter对象
     * </p>
     */
    private TransitionParameter getTransitionParameter(HttpServletRequest request)
    {
        // 判断条件参数
        if (null == request)
        {
            return null;
        }

        TransitionParameter transitionParameter = new TransitionParameter();

        // 获取下一步操作
        transitionParameter.setNextNodeID(request.getParameter("nextNode"));

        // 设置流程处置方法
        if (null != request.getParameter("multipleMethod"))
        {
            // multipleMethod is parsed only when present. A non-numeric value throws
            // NumberFormatException, which doInteract rewraps.
            transitionParameter.setMultipleMethod(Integer.parseInt(request.getParameter("multipleMethod")));
        }

        String ids = request.getParameter("participant");

        // Participants are split on each comma or space. An entry of exactly 32 characters is
        // looked up as a user id and replaced by that user's common name. If the lookup throws,
        // the entry is kept as given, and if the id resolves to no user, it is dropped. Any other
        // entry is kept unchanged, including the empty entries that consecutive separators
        // produce.
        if ((null != ids) && (!ids.equals("")))
        {
            // 参与者以，或者空格隔开，每一个人用ID表示，这里把32位ID换成用户显示名字
            String particpants[] = ids.split("[, ]");
            if (null != particpants)
            {
                ArrayList participants = new ArrayList();

                ResourceContext rc = ResourceContext.newInstance();
                for (int i = 0; i < particpants.length; i++)
                {
                    if (particpants[i] != null)
                    {
                        if (particpants[i].length() == 32)
                        {
                            try
                            {
                                User userpart = (User) rc.getResourceCache("user").getResource(particpants[i]);
                                if (userpart != null)
                                {
                                    participants.add(userpart.getCommonName());
                                }
                            }
                            catch (ResourceException e)
                            {
                                participants.add(particpants[i]);
                            }
                        }
                        else
                        {
                            participants.add(particpants[i]);
                        }
                    }
                }

                transitionParameter.setParticipant(participants);
            }
        }
        else
        {
            // Without participants the whole parameter is discarded, so doInteract refuses to
            // send.
            return null;
        }
        // 读者
        ids = request.getParameter("readParticipant");
        // Reader ids are split the same way but passed on unchanged, without any name lookup, as
        // secondary participants.
        if (null != ids && !ids.equals(""))
        {
            String readParticipants[] = ids.split("[, ]");
            if (null != readParticipants)
            {
                ArrayList raderParticipants = new ArrayList();
                for (int i = 0; i < readParticipants.length; i++)
                    raderParticipants.add(readParticipants[i]);

                transitionParameter.setSecondaryParticipant(raderParticipants);
            }
        }

        return transitionParameter;
    }
}
