/*
 * 平台会话 Session 的替身（stand-in）：登录用户、当前请求及其 CommonForm。
 * 登录替身把它放进 HTTP 会话的 "session" 属性；宿主入口每次请求时换上当前请求。
 * 多部件请求像 Struts 一样解析：文件放进 CommonForm 的 MultipartRequestHandler，
 * 文本字段成为请求参数。
 */
package com.pelnetro.oa.session;

import com.pelnetro.oa.orgunit.AOrgUnit;
import com.pelnetro.oa.orgunit.OrgUnitGet;
import com.pelnetro.oa.resource.struts.CommonForm;
import com.pelnetro.oa.user.User;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.Globals;
import org.apache.struts.config.impl.ModuleConfigImpl;
import org.apache.struts.upload.CommonsMultipartRequestHandler;
import org.apache.struts.upload.MultipartRequestWrapper;

public class Session {

	private HttpServletRequest request;

	private User user;

	private CommonForm commonForm;

	public Session(HttpServletRequest request, User user) throws ServletException {
		setRequest(request);
		this.user = user;
	}

	/** 换上当前请求，CommonForm 随之重建 */
	public void setRequest(HttpServletRequest request) throws ServletException {
		String type = request.getContentType();
		if (type == null || !type.toLowerCase().startsWith("multipart/form-data")) {
			this.request = request;
			this.commonForm = new CommonForm(request);
			return;
		}
		request.setAttribute(Globals.MODULE_KEY, new ModuleConfigImpl(""));
		CommonsMultipartRequestHandler handler = new CommonsMultipartRequestHandler();
		handler.handleRequest(request);
		MultipartRequestWrapper wrapper = new MultipartRequestWrapper(request);
		for (Iterator it = handler.getTextElements().entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			String[] values = (String[]) e.getValue();
			for (int i = 0; i < values.length; i++) {
				wrapper.setParameter((String) e.getKey(), values[i]);
			}
		}
		this.request = wrapper;
		this.commonForm = new CommonForm(wrapper);
		commonForm.setMultipartRequestHandler(handler);
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public User getUser() {
		return user;
	}

	public CommonForm getCommonForm() {
		return commonForm;
	}

	/** 登录用户所在的部门 */
	public AOrgUnit getOrgunit() {
		try {
			return new OrgUnitGet().getOrgUnitByUnid(user.getActiveOrgunit());
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}
}
