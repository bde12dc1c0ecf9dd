package com.pelnetro.oa.session;

import com.pelnetro.oa.orgunit.AOrgUnit;
import com.pelnetro.oa.orgunit.OrgUnitGet;
import com.pelnetro.oa.resource.struts.CommonForm;
import com.pelnetro.oa.user.User;

import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;

/**
 * 平台会话 Session 的替身（stand-in）：登录用户、当前请求及其 CommonForm。
 * 登录替身把它放进 HTTP 会话的 "session" 属性；宿主入口每次请求时换上当前请求。
 */
public class Session {

	private HttpServletRequest request;

	private User user;

	private CommonForm commonForm;

	public Session(HttpServletRequest request, User user) {
		setRequest(request);
		this.user = user;
	}

	/** 换上当前请求，CommonForm 随之重建 */
	public void setRequest(HttpServletRequest request) {
		this.request = request;
		this.commonForm = new CommonForm(request);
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
