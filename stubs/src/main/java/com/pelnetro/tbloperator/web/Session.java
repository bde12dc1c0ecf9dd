/*
 * 平台表单处理会话的替身（stand-in for the platform's tbloperator Session）：
 * 由 /disposal 入口按当前请求创建；用户取自 HTTP 会话的 "user" 属性。
 */
package com.pelnetro.tbloperator.web;

import com.pelnetro.oa.user.User;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

public class Session extends com.pelnetro.oa.session.Session {

	public Session(HttpServletRequest request) throws ServletException {
		super(request, (User) request.getSession().getAttribute("user"));
	}
}
