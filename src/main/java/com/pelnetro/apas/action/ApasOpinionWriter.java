/*
 * Handles a form submission for a "document" resource. It rebuilds the document from the request,
 * stamps the signer's name and time into optional companion items, and then adds or updates one
 * opinion for the user's current workflow node. After that it applies a state change picked by the
 * formaction parameter, runs at most one follow-up interaction named in the HTTP session, and
 * drops the document from the open-document cache before setting a success page as the result. The
 * opinion work shares the opndao field: doInteract opens it, getOpinion and opinionEdit use it
 * while it is open, and finally blocks close it.
 */
package com.pelnetro.apas.action;

import com.pelnetro.apas.info.ApasInfoManager;
import com.pelnetro.dt.DateTime;
import com.pelnetro.oa.document.Document;
import com.pelnetro.oa.document.DocumentOpenMonitor;
import com.pelnetro.oa.document.dao.DocumentResourceDAO;
import com.pelnetro.oa.interaction.InteractionFactoryManager;
import com.pelnetro.oa.interaction.InteractionResource;
import com.pelnetro.oa.interaction.action.ActionResult;
import com.pelnetro.oa.interaction.action.BaseAction;
import com.pelnetro.oa.item.Item;
import com.pelnetro.oa.opinion.Opinion;
import com.pelnetro.oa.opinion.dao.OpinionDAO;
import com.pelnetro.oa.resource.ResourceCache;
import com.pelnetro.oa.resource.ResourceContext;
import com.pelnetro.oa.resource.ResourceException;
import com.pelnetro.oa.resource.dao.DAOException;
import com.pelnetro.oa.resource.interaction.InteractionException;
import com.pelnetro.oa.resource.struts.CommonForm;
import com.pelnetro.oa.resource.struts.ResourceSetterFactory;
import com.pelnetro.oa.session.Session;
import com.pelnetro.oa.user.User;
import com.pelnetro.oa.workflow.FlowMetaData;
import com.pelnetro.oa.workflow.FlowMetaDataHandle;
import com.pelnetro.util.StringBase;
import com.pelnetro.util.UNIDGenerate;

import java.sql.SQLException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 保存文档并写入当前环节的意见，随后按 formaction 更改办件状态。
 */
public class ApasOpinionWriter extends BaseAction {
	private Log logger = LogFactory.getLog(this.getClass());

	/**
	 * Result handed out by fetchResult; it is only assigned at the end of the document branch, so
	 * it stays null for other resource types.
	 */
	private ActionResult ar = null;

	/**
	 * Shared by doInteract, getOpinion and opinionEdit; the two helpers expect it to be open
	 * already and never open or close it themselves.
	 */
	private OpinionDAO opndao = new OpinionDAO();

	public void doInteract() throws InteractionException {
		// Cleared only on the path where saving the opinion fails, and that path rethrows right
		// away.
		boolean bln = true; // 记录是否提交
		Document doc = null;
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
		String resType = form.getOt();
		HttpServletRequest request = mySession.getRequest();

		String formaction = request.getParameter("formaction");
		String stateValue = request.getParameter("stateValue");
		// Only the "document" type (any letter case) is processed; any other type returns with no
		// result.
		if (null != resType && resType.equalsIgnoreCase("document")) {
			try {
				doc = (Document) ResourceSetterFactory.newInstance()
						.produce(resType).set(request, form);

				// Signer stamping commits through its own DAO before the opinion is written, so it
				// persists even if the opinion save fails afterwards.
				this.setSignUserAndTime(doc, mySession);

				// 当前节点
				FlowMetaDataHandle fmdh = doc.getFlowMetaDataHandle();
				if (null != fmdh) {

					User user = mySession.getUser();
					String engage = fmdh.getEngagingScope(user);
					String engageName = fmdh.getEngagingNodeName(engage);
					// A null or empty node name skips opinion writing entirely, but the formaction
					// state change and follow-up interaction below still run.
					if (null != engageName && !engageName.equalsIgnoreCase("")) {

						// 存储节点的类型
						if (null != doc.getWorkflow()) {
							FlowMetaData fmd = fmdh
									.getEngagingMetaData(mySession.getUser());
							String nodeType = "";
							if (null != fmd) {
								// The node's mapped engage value is stored as the opinion's agent;
								// it becomes "" when there is no metadata or the value is null.
								nodeType = fmd.getMappedEngage();
							}
							if (null == nodeType)
								nodeType = "";
							String selValue = StringBase
									.formatXMLAttribute(request
											.getParameter("selValue"));
							String opinionType = request
									.getParameter("opinionType");
							try {

								opndao.open();
								// Looked up by form oid, opinion type, user common name and node
								// name; the first match is reused, so a repeat submit by the same
								// user at the same node updates that opinion instead of adding
								// another.
								Opinion opinon = getOpinion(form.getOid(), opinionType, user.getCommonName(), engageName);
								try {
									if (null == opinon) {
										opinon = new Opinion();
										opinon.setOpinionId(
												(new UNIDGenerate()).getUnid());
										opinon
												.setBody(selValue);
										opinon.setModified(DateTime
												.getNowDateTime());
										opinon.setAuthor(user.getCommonName());
										opinon.setNodeName(engageName);
										opinon.setOpinionType(opinionType);
										opinon.setAgent(nodeType);

										opinionEdit(opinon, form.getOid(), user, true);
									} else {
										// An existing opinion only gets a new body and modified
										// time; its author, node, type and agent are kept.
										opinon
												.setBody(selValue);
										opinon.setModified(DateTime
												.getNowDateTime());
										opinionEdit(opinon, form.getOid(), user, false);
									}

								} catch (InteractionException e1) {
									bln = false;
									opndao.close();
									throw e1;
								}
							} catch (SQLException e) {
								logger.error(e.getMessage(), e);
								throw new InteractionException(
										"OpinionDAO无法开始查询！");
							} finally {
								opndao.close();
							}

						}
					}
				}
			} catch (ResourceException e) {
				logger.error(e.getMessage(), e);
				throw new InteractionException(e);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				throw new InteractionException(e);
			} finally {
				opndao.close();
			}
			String unid = doc.getUnid();
			// Recognised values are "restart", "changestate" and "handback", the last two passing
			// stateValue as the new state; any other or empty value changes nothing.
			if (formaction != null && !formaction.equals("")) {
				if (formaction.equals("restart")) {
					ApasInfoManager.doRestart(unid, mySession
							.getRequest());
				} else if (formaction.equals("changestate")) {
					ApasInfoManager.doPatch(unid, stateValue, mySession
							.getRequest()); // 更改状态
				} else if (formaction.equals("handback")) {
					ApasInfoManager.doHandBack(unid, stateValue, mySession
							.getRequest()); // 更改状态
				}
			}
			// 执行会话中指定的后续交互
			String action = (String) request.getSession().getAttribute("action");
			// 后续交互只执行一次
			request.getSession().removeAttribute("action");
			// The name keys into the "interaction" resource cache; that resource's factory builds
			// an interaction for this document and session, which runs immediately and whose
			// result is not used.
			if (action != null && !action.equals("")) {
				ResourceCache resCache = null;
				ResourceContext rc = ResourceContext.newInstance();
				try {
					resCache = rc.getResourceCache("interaction");
				} catch (ResourceException e) {
					e.printStackTrace();
				}
				InteractionResource ir = (InteractionResource) resCache
						.getResource(action);

				InteractionFactoryManager
						.getInteractionFactory(ir.getInteractionFactory())
						.produce(doc, mySession, ir).doInteract();
			}

			// Runs after every save and state change so the open-document monitor no longer holds
			// this document.
			DocumentOpenMonitor.getInstance(doc.getUnid())
					.forceRemoveDocumentFromCache();

			if (bln) {
				// For example formaction=changestate, unid U and stateValue S give
				// "/jsp/info/infoSuccess.jsp?formaction=changestate&unid=U&state=S".
				ar = new ActionResult("/jsp/info/infoSuccess.jsp?formaction="
						+ formaction + "&unid=" + doc.getUnid() + "&state="
						+ stateValue, "");
			}
		} else {
			// 处理非法的资源类型
			return;
		}
	}

	public Object fetchResult() {
		return ar;
	}
	/**
	 * Adds or updates through opndao, then commits; a failed commit triggers a rollback and
	 * throws, whether or not the rollback succeeds. SQL and DAO errors from add or update become
	 * InteractionException carrying their message.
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
	 * 设置字段的签名人和时间
	 * 
	 * @param doc
	 * @param mySession
	 */
	private void setSignUserAndTime(Document doc, Session mySession) {
		// The "field" parameter is a base name: for "sign", the items "sign_user" and "sign_time"
		// get the user's common name and the current time, but only if the document already has
		// them.
		HttpServletRequest request = mySession.getRequest();
		String field = request.getParameter("field"); // 获取字段名
		String opinionType = request.getParameter("opinionType"); // 获取字段中文名
		if (field == null || field.equalsIgnoreCase("")) {
			return;
		}
		User user = mySession.getUser();

		String name_user = "";
		name_user = user.getCommonName();// 名字
		String name_time = "";
		DateTime dt = new DateTime();
		name_time = dt.getNowTime();// 时间
		Item userItem = new Item();
		if (doc.hasItem(field + "_user")) {
			userItem.setName(field + "_user");
			// Captions are built from opinionType, e.g. a type T gives "T人" and "T时间".
			userItem.setCaption(opinionType + "人");
			userItem.setValueString(name_user);
			doc.replaceItemValue(field + "_user", name_user);
		}
		Item timeItem = new Item();
		if (doc.hasItem(field + "_time")) {
			timeItem.setName(field + "_time");
			timeItem.setValueString(name_time);
			timeItem.setCaption(opinionType + "时间");
			doc.replaceItemValue(field + "_time", name_time);
		}

		DocumentResourceDAO rd = new DocumentResourceDAO();
		try {
			rd.open();
			rd.updateDocumentItem(doc, userItem);
			rd.updateDocumentItem(doc, timeItem);
			rd.commit();
			doc.setEdit(false);
		} catch (DAOException dae) {
			dae.printStackTrace();
		} catch (SQLException sqle) {
			sqle.printStackTrace();
		} finally {
			rd.close();
		}

	}

	/**
	 * Returns the first matching opinion or null when the list is null or empty; a query failure
	 * becomes InteractionException.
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
