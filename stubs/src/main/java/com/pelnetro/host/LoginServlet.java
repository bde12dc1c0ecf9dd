/*
 * 宿主平台登录的替身（stand-in for the host's sign-in）：/login?loginname=NAME 按 tbl_user.common_name
 * 找到用户并信任它，把 "user"（User）与 "session"（平台 Session）放进 HTTP 会话。不校验口令。
 */
package com.pelnetro.host;

import com.pelnetro.oa.session.Session;
import com.pelnetro.oa.user.User;

import java.io.IOException;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LoginServlet extends HttpServlet {

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		request.setCharacterEncoding("UTF-8");
		response.setContentType("text/plain;charset=UTF-8");
		String name = request.getParameter("loginname");
		User user;
		try {
			user = name == null ? null : User.find("common_name", name);
		} catch (SQLException e) {
			throw new ServletException(e);
		}
		if (user == null) {
			response.setStatus(HttpServletResponse.SC_FORBIDDEN);
			response.getWriter().println("no such user");
			return;
		}
		request.getSession().setAttribute("user", user);
		request.getSession().setAttribute("session", new Session(request, user));
		response.getWriter().println("signed in as " + user.getCommonName());
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doGet(request, response);
	}
}
