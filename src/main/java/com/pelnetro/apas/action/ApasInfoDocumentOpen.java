/*
 * Loads the document named by the request's object type and id, decides whether the current user
 * may view and edit it, and stores an ActionResult that fetchResult returns. Rights come from the
 * workflow handle when the document has one, or else from operation-level checks on its security
 * resource. A sys_state of "1" always clears edit rights. Users who cannot view get a failure
 * result; everyone else is redirected to a page, which must pass isLocalPath if the request
 * supplies one.
 */
package com.pelnetro.apas.action;

import com.pelnetro.oa.authorization.Authorization;
import com.pelnetro.oa.authorization.AuthorizationException;
import com.pelnetro.oa.authorization.AuthorizationFactory;
import com.pelnetro.oa.document.Document;
import com.pelnetro.oa.document.DocumentException;
import com.pelnetro.oa.document.DocumentOpenMonitor;
import com.pelnetro.oa.document.DocumentOpener;
import com.pelnetro.oa.form.Form;
import com.pelnetro.oa.interaction.action.ActionResult;
import com.pelnetro.oa.interaction.action.BaseAction;
import com.pelnetro.oa.resource.Resource;
import com.pelnetro.oa.resource.ResourceCache;
import com.pelnetro.oa.resource.ResourceContext;
import com.pelnetro.oa.resource.ResourceException;
import com.pelnetro.oa.resource.interaction.InteractionException;
import com.pelnetro.oa.resource.struts.CommonForm;
import com.pelnetro.oa.session.Session;
import com.pelnetro.oa.user.User;
import com.pelnetro.oa.workflow.FlowMetaDataHandle;

public class ApasInfoDocumentOpen extends BaseAction {

	/**
	 * Stays null until doInteract runs; every path through doInteract that does not throw assigns
	 * it.
	 */
	ActionResult ar = null;

	@SuppressWarnings("deprecation")
	public void doInteract() throws InteractionException {
		boolean canView = false;
		boolean canEdit = false;
		boolean onClose = false;
		final int MASK_LEVEL = 0;
		final int AUTO_MASK_LEVEL = 0;
		int viewLevel = MASK_LEVEL;
		// Both constants are zero, so viewing is checked at level 0 and editing at level 2.
		int editLevel = AUTO_MASK_LEVEL + 2;
		boolean sysState = false;
		ResourceCache formRC = null;
		Resource sce = null;
		Document document = null;
		Session session = this.getSession();
		CommonForm cf = session.getCommonForm();
		String verb = cf.getVerb();
		String type = cf.getOt();
		String id = cf.getOid();

		ResourceCache dataRC;
		ResourceContext rc = ResourceContext.newInstance();
		try {
			dataRC = rc.getResourceCache(type);
			formRC = rc.getResourceCache("form");
		} catch (ResourceException exc) {
			throw new InteractionException(exc.getMessage());
		}

		// With no cache for the type, document stays null and the not-found result below is
		// returned.
		if (null != dataRC)
			document = (Document) dataRC.getResource(id);
		User user = session.getUser();

		try {
			if (null != document)
				sce = document.getSecurityResource();
		} catch (DocumentException exc) {
			exc.printStackTrace();
			throw new InteractionException(exc.getMessage());
		}
		// 文档不存在时转到失败页面
		if (null == document) {
			ar = new ActionResult("/secFailure.jsp", "对不起，该文档不存在！");
			return;
		}
		// True only when sys_state equals "1"; in that state the workflow branch grants viewing
		// through the level-0 check alone.
		sysState = document.getItemValueString("sys_state") != null
				&& document.getItemValueString("sys_state").equals("1") ? true
				: false;
		try {
			FlowMetaDataHandle flowMetaDataHandle = document
					.getFlowMetaDataHandle();
			Authorization sa = AuthorizationFactory.getDocumentAuthorization();
			if (null != flowMetaDataHandle) {

				boolean isEngaged = false;
				if (sysState) {
					if (null != sce
							&& null != user
							&& sa.checkOperationLevel(sce, user, viewLevel,
									document))
						canView = true;
				} else {
					if (flowMetaDataHandle.isEngagedUser(user))
						isEngaged = true;
					if (isEngaged || sa.isReader(user, document))
						canView = true;

					// A user engaging in the flow or listed as author gets both rights; otherwise
					// editing needs sys_edit "1" plus the level-2 check.
					if (flowMetaDataHandle.isEngagingUser(user)
							|| sa.isAuthor(user, document)) {
						canView = true;

						canEdit = true;
					} else {
						if (document.getItemValueString("sys_edit") != null
								&& document.getItemValueString("sys_edit")
										.equals("1")
								&& sa.checkOperationLevel(sce, user, editLevel,
										document)) {
							canView = true;
							canEdit = true;
						}
					}
				}
			} else {
				// Without a workflow handle, both rights come only from the security resource; a
				// null resource or user leaves both false.
				if (null != sce && null != user) {
					if (sa.checkOperationLevel(sce, user, viewLevel, document))
						canView = true;

					if (sa.checkOperationLevel(sce, user, editLevel, document))
						canEdit = true;
				}
			}
		} catch (AuthorizationException exc) {
			exc.printStackTrace();
			throw new InteractionException(exc.getMessage());
		}
		if (document.getItemValueString("sys_state") != null
				&& document.getItemValueString("sys_state").equals("1"))
			canEdit = false;
		if (!canView) {
			String path = "/secFailure.jsp";
			String url = session.getRequest().getRequestURL().toString();
			if (null != url && url.length() >= (url.indexOf("/apas") + 5))
				url = url.substring(0, (url.indexOf("/apas") + 5));
			url += "/failure.jsp";
			session.getRequest().setAttribute("redirect", url);
			ar = new ActionResult(path, null);
			ar.setMessage("对不起，当前用户没有查阅该文档的权限或者目前还不能办理该文档！");
			return;
		}

		// Starts in read mode so that a user without edit rights always opens the document
		// read-only.
		document.setEdit(false);
		if (canEdit) {
			String formId = document.getFormId();

			Form form = (Form) formRC.getResource(formId);

			DocumentOpenMonitor monitor = DocumentOpenMonitor
					.getInstance(document.getUnid());

			// Edit mode needs a form and an editor slot that is free or already held by this user.
			if (null != form && (!monitor.hasEditor() || monitor.isEditor(user))) {
				if (form.getIsAutoEdit()
						|| verb.equalsIgnoreCase("editdocument")) {
					document.setEdit(true);//进入编辑模式
					onClose = true;// 以编辑者身份登记
				}
			}
			// Each user with edit rights is registered with the monitor; 1 marks an editor, 0 a
			// viewer.
			DocumentOpener opener = new DocumentOpener(user.getCommonName(),
					user.getUnid(), onClose ? 1 : 0);
			monitor.addOpener(opener);
		}

		String page = session.getRequest().getParameter("page");
		// Falls back to the default page when the parameter is missing, empty or fails
		// isLocalPath.
		if (page == null || page.equals("") || !isLocalPath(page)) {
			page = "/jsp/info/apasinfo_formedit.jsp";
		}
		String unid = session.getRequest().getParameter("unid");
		// If the unid parameter is missing, string concatenation writes "unid=null".
		page = page + "?verb=" + verb + "&ot=" + type + "&oid=" + id + "&unid="
				+ unid;
		ar = new ActionResult(page, null);
		ar.getForward().setRedirect(true);
	}

	public Object fetchResult() {
		return ar;
	}

	/**
	 * Rejects control characters, leading "//", "\" or "/\", and any ':' before the first '/', '?'
	 * or '#', so "http:x" fails while "/a?b=c:d" passes.
	 */
	private static boolean isLocalPath(String path) {
		for (int i = 0; i < path.length(); i++) {
			char c = path.charAt(i);
			if (c < 0x20 || c == 0x7f)
				return false;
		}
		if (path.startsWith("//") || path.startsWith("\\")
				|| path.startsWith("/\\"))
			return false;
		for (int i = 0; i < path.length(); i++) {
			char c = path.charAt(i);
			if (c == ':')
				return false;
			if (c == '/' || c == '?' || c == '#')
				break;
		}
		return true;
	}
}
