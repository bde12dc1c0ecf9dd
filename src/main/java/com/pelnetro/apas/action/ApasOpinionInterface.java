/*
 * Prepares the opinion dialog for a document. It copies the TYPE, FIELD, VALUE and action init
 * parameters into request and session attributes. It pre-fills the user's latest opinion of that
 * type at their current flow node, then forwards to the opinion JSP for the document. When the
 * user has no engaged node, no result is produced. Any exception is rethrown as an
 * InteractionException carrying the original message.
 */
package com.pelnetro.apas.action;

import com.pelnetro.oa.document.Document;
import com.pelnetro.oa.interaction.action.ActionResult;
import com.pelnetro.oa.interaction.action.BaseAction;
import com.pelnetro.oa.opinion.Opinion;
import com.pelnetro.oa.opinion.dao.OpinionDAO;
import com.pelnetro.oa.resource.interaction.InteractionException;
import com.pelnetro.oa.session.Session;
import com.pelnetro.oa.workflow.FlowMetaDataHandle;

import java.sql.SQLException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * 
 * 简介 apas项目意见框
 */
public class ApasOpinionInterface extends BaseAction {

	private ActionResult ar = null;

	/**
	 * Set in doInteract before getNodeName is called, because getNodeName reads the user from it.
	 */
	Session session = null;

	// Interaction 实现方法-处理交互相关的工作
	public void doInteract() throws InteractionException {
		try {
			// 必须项：以下语句可以接收到Interaction框架接收到的配置信息
			Object resource = getInteractionConfig().getAttribute("resource");// 获取到配置信息后，经转换可得到操作资源
			if (null == resource || !(resource instanceof Document)) {// 检验获取到的配置信息是否合法
				throw new InteractionException(
						"打开意见对话框出错！Document-文档对象为空。");
			}

			Document d = (Document) resource; // 转换为实际操作资源
			String intType = getInteractionConfig().getInitParameter("TYPE");
			String formaction = getInteractionConfig()
					.getInitParameter("FIELD");
			String stateValue = getInteractionConfig().getInitParameter("VALUE");
			
			// A missing or empty TYPE falls back to "办理意见", which then drives both the request
			// attribute and the opinion lookup.
			if (null == intType||intType.equals("")) {
				intType = "办理意见";
			}
			
			Object obj = getSession();
			if (!(obj instanceof Session)) {
				throw new InteractionException("取得的会话对象不是Session类型的！");
			}
			
			session = (Session) obj;
			HttpServletRequest request = session.getRequest();
			request.setAttribute("opntype", intType);
			if(formaction!=null&&!formaction.equals("")){
				request.setAttribute("formaction",formaction);
			}
			if(stateValue!=null&&!stateValue.equals("")){
				request.setAttribute("stateValue", stateValue);
			}

			// FIELD is read a second time and stored under "field", in addition to "formaction"
			// above.
			String fd = getInteractionConfig().getInitParameter("FIELD");
			if (fd!=null&&!fd.equals("")){
				request.setAttribute("field",fd);
			}
			
			String nodeName = this.getNodeName(d);
			// A null node name means the user has no engaged scope in this flow, so ar stays null
			// and there is nothing to forward to.
			if (null != nodeName) {
				Opinion _op = this.getOpinion(d.getUnid(), intType, session
						.getUser().getCommonName(), nodeName);
				if (null != _op) {
					request.setAttribute("lastBady", _op.getBody());
				}
				StringBuffer sbf = new StringBuffer();
				sbf.append("/jsp/common/d_apasopinion.jsp");
				sbf.append("?verb=acton&ot=document&oid=");
				sbf.append(d.getUnid());
				
				String FRAME_URL = sbf.toString();
				ar = new ActionResult(FRAME_URL, null);
				// A forward rather than a redirect keeps the request attributes set above visible
				// to the JSP.
				ar.getForward().setRedirect(false);
				
				// Stored in the HTTP session rather than the request so it is still available
				// after this request ends.
				String action = this.getInteractionConfig().getInitParameter("action");
				if(null != action && !action.trim().equals("")) {
					// 把 action 保存在 session 中以备取出。 
					request.getSession().setAttribute("action", action);
				}
			}
		} catch (Exception e) {
			// InteractionExceptions thrown above are also caught here and re-wrapped with this
			// prefix.
			throw new InteractionException("Exception异常:" + e.getMessage());
		}
	}

	// 实现获取处理结果的方法
	public Object fetchResult() {
		return ar;
	}

	/**
	 * 根据unid、意见类型、用户名和节点名称查找意见，返回第一条
	 * 
	 * @param unid
	 * @param type
	 * @param userName
	 * @param nodeName
	 * @return
	 */
	private Opinion getOpinion(String unid, String type, String userName,
			String nodeName) throws InteractionException {
		// Returns the first opinion matching document, type, user and node, or null. Open and
		// query failures map to InteractionExceptions with different messages, and the DAO is
		// closed in finally.
		List result = null;
		Opinion os = null;
		OpinionDAO dao = new OpinionDAO();
		try {
			dao.open();
			try {
				result = dao.getOpinion(unid, type, userName, nodeName);
				dao.close();
			} catch (SQLException e1) {
				throw new InteractionException("OpinionDAO查询失败！");
			}
		} catch (SQLException e) {
			throw new InteractionException("OpinionDAO无法开始查询");
		} finally {
			dao.close();
		}
		// A null or empty result yields null, so the caller skips setting "lastBady".
		if (null != result && result.size() > 0) {
			os = (Opinion) result.get(0);
		}
		return os;
	}

	/**
	 * 根据流程控制对象获得流程节点名称
	 * 
	 * @param d
	 * @return
	 */
	private String getNodeName(Document d) {
		String nodeName = null;
		// The user's engaging scope is resolved first and then its node name. The result is null
		// when the document has no flow handle.
		FlowMetaDataHandle handle = d.getFlowMetaDataHandle();
		if (null != handle) {
			nodeName = handle.getEngagingNodeName(handle.getEngagingScope(session.getUser()));
		}
		return nodeName;
	}
}
