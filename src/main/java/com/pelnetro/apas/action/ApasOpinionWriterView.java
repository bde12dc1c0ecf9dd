/*
 * Records an opinion for the fixed node "窗口收件", taking the opinion type from the TYPE init
 * parameter and the body from the selValue request parameter, with the same add-or-update flow on
 * the shared opndao as ApasOpinionWriter. It then applies a state change chosen by the FIELD init
 * parameter, using VALUE as its argument. ar is never assigned here, so fetchResult returns null.
 */
package com.pelnetro.apas.action;

import com.pelnetro.apas.dict.ApasDict;
import com.pelnetro.apas.dict.ApasDictManager;
import com.pelnetro.apas.info.ApasInfoManager;
import com.pelnetro.dt.DateTime;
import com.pelnetro.oa.interaction.action.ActionResult;
import com.pelnetro.oa.interaction.action.BaseAction;
import com.pelnetro.oa.opinion.Opinion;
import com.pelnetro.oa.opinion.dao.OpinionDAO;
import com.pelnetro.oa.resource.dao.DAOException;
import com.pelnetro.oa.resource.interaction.InteractionException;
import com.pelnetro.oa.resource.struts.CommonForm;
import com.pelnetro.oa.session.Session;
import com.pelnetro.oa.user.User;
import com.pelnetro.util.StringBase;
import com.pelnetro.util.UNIDGenerate;

import java.sql.SQLException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 写入“窗口收件”环节的意见，再按配置的 FIELD/VALUE 更改办件状态。
 */
public class ApasOpinionWriterView extends BaseAction {
	private Log logger = LogFactory.getLog(this.getClass());

	private ActionResult ar = null;

	private OpinionDAO opndao = new OpinionDAO();

    public void doInteract() throws InteractionException {

		Session session = this.getSession();
		// 判断是否有效会话对象
		if (null == session) {
			throw new InteractionException("会话对象为空！");
		}
		if (!(session instanceof Session)) {
			throw new InteractionException("取得的会话对象不是Session类型的！");
		}
		Session mySession = session;
		CommonForm form = mySession.getCommonForm();
		HttpServletRequest request = mySession.getRequest();
		User user = mySession.getUser();
		try {
			String engageName = "窗口收件";
			// Stored as the agent of a new opinion, so window-intake opinions always carry an
			// empty agent.
			String engageUnid = "";
			String selValue = StringBase.formatXMLAttribute(request.getParameter("selValue"));
			String opinionType = this.getInteractionConfig().getInitParameter(
					"TYPE");
			// TYPE is exposed to the view as request attribute "opntype" only when it is
			// non-empty.
			if (opinionType != null && !opinionType.equals("")) {
			    request.setAttribute("opntype", opinionType);
			}// 获取Type的值
			try {

				opndao.open();
				// Same lookup key as in ApasOpinionWriter, but with the fixed node name, so one
				// user keeps one opinion per document and type at this node.
				Opinion opinon = getOpinion(form.getOid(), opinionType, user.getCommonName(),engageName);
				try {
					if (null == opinon) {
						opinon = new Opinion();
						opinon.setOpinionId((new UNIDGenerate()).getUnid());
						opinon.setBody(selValue);
						opinon.setModified(DateTime.getNowDateTime());
						opinon.setAuthor(user.getCommonName());
						opinon.setNodeName(engageName);
						opinon.setOpinionType(opinionType);
						opinon.setAgent(engageUnid);

						opinionEdit(opinon, form.getOid(), user, true);
						request.getSession().setAttribute("","");
					} else {
						opinon
								.setBody(selValue);
						opinon.setModified(DateTime.getNowDateTime());
						opinionEdit(opinon, form.getOid(), user, false);
					}

				} catch (InteractionException e1) {
					opndao.close();
					throw e1;
				}
			} catch (SQLException e) {
				logger.error(e.getMessage(), e);
				throw new InteractionException("OpinionDAO无法开始查询！");
			} finally {
				opndao.close();
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new InteractionException(e);
		} finally {
			opndao.close();
		}
		// FIELD and VALUE come from the interaction configuration, not the request; the target oid
		// is read from the "oid" request parameter, whereas the opinion was keyed by
		// form.getOid().
		String field = this.getInteractionConfig().getInitParameter("FIELD");// 获取值
		String value = this.getInteractionConfig().getInitParameter("VALUE");

		String oid = request.getParameter("oid");
		String filedvalue=null;

		if (field.equals("changestate")) {
			ApasInfoManager.doPatch(oid, value, mySession
					.getRequest()); // 更改状态
		} else if (field.equals("handback")) {
			ApasInfoManager.doHandBack(oid, value, mySession
					.getRequest()); // 更改状态
		} else if (field.equals("accept")){
			if (value != null && !value.equals("")) {
				ApasDict dict = ApasDictManager.doFindByUnid(value);
				if (dict != null) {
					filedvalue = dict.getDictvalue();
				}
			}
			// Each step gates the next: doAccept runs only if the promise-day update and then the
			// field update both report true.
			if(ApasInfoManager.doUpdatePromiseDay(oid)){
				if(ApasInfoManager.doUpdateFiled(oid, filedvalue, user))
					ApasInfoManager.doAccept(oid, mySession
							.getRequest()); // 更改状态
			}
		}else if (field.equals("restart")) {
				ApasInfoManager.doRestart(oid, mySession
						.getRequest());
		}
	}

	public Object fetchResult() {
		return ar;
	}

	/**
	 * Adds or updates, then commits; a commit failure rolls back and throws "追加意见失败！" even if the
	 * rollback itself fails.
	 */
	private void opinionEdit(Opinion opinion, String oid, User user, boolean addOpn)
			throws InteractionException {
		try{
			if(addOpn)opndao.add(opinion, oid);
			else opndao.update(opinion, oid);
			try {
				opndao.commit();
			} catch (SQLException ex1) {
				try {
					opndao.rollback();
				} catch (SQLException ex2) {
					throw new InteractionException("追加意见失败！");
				}
				throw new InteractionException("追加意见失败！");
			}
		}catch(SQLException e){
			throw new InteractionException(e.getMessage());
		}catch(DAOException e){
			throw new InteractionException(e.getMessage());
		}
	}

	/**
	 * Returns the first matching opinion, or null for a null or empty result list.
	 */
	private Opinion getOpinion(String docId, String opinionType, String author,
			String nodeName) throws InteractionException {
		List rs = null;
		Opinion o = null;
		try {
			rs = opndao.getOpinion(docId, opinionType, author, nodeName);
		} catch (SQLException e) {
			throw new InteractionException("OpinionDAO查询失败！");
		}
		if (null != rs && rs.size() > 0)
			o = (Opinion) rs.get(0);
		return o;
	}
}
