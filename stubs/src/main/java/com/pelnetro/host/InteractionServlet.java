/*
 * 宿主平台交互入口的替身（stand-in for the host's interaction engine）：
 * /interaction?action=CLASS&amp;oid=文档unid&amp;init.NAME=VALUE... 创建 CLASS（一个 BaseAction），
 * 交给它文档（resource）、已登录的平台会话（session，换上当前请求）和 init.* 参数，
 * 调用 doInteract，以纯文本答出 fetchResult 的结果。
 */
package com.pelnetro.host;

import com.pelnetro.oa.document.dao.DocumentResourceDAO;
import com.pelnetro.oa.interaction.InteractionConfig;
import com.pelnetro.oa.interaction.action.BaseAction;
import com.pelnetro.oa.resource.interaction.InteractionException;
import com.pelnetro.oa.session.Session;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InteractionServlet extends HttpServlet {

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		request.setCharacterEncoding("UTF-8");
		response.setContentType("text/plain;charset=UTF-8");
		if (request.getSession().getAttribute("session") == null) {
			response.setStatus(HttpServletResponse.SC_FORBIDDEN);
			response.getWriter().println("not signed in");
			return;
		}
		try {
			response.getWriter().print(DisposalServlet.describe(handle(request)));
		} catch (InteractionException e) {
			throw new ServletException(e);
		}
	}

	/**
	 * 创建请求参数 action 所指的交互，交给它 oid 所指的文档、已登录的平台会话（换上当前请求）
	 * 和 init.* 参数，调用它，返回其结果
	 */
	public static Object handle(HttpServletRequest request) throws ServletException, InteractionException {
		BaseAction action = (BaseAction) DisposalServlet.create(request.getParameter("action"), BaseAction.class);
		Session session = (Session) request.getSession().getAttribute("session");
		session.setRequest(request);
		InteractionConfig config = new InteractionConfig();
		config.setAttribute("resource", DocumentResourceDAO.load(session.getCommonForm().getOid()));
		config.setAttribute("session", session);
		for (Enumeration names = request.getParameterNames(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			if (name.startsWith("init.")) {
				String[] values = request.getParameterValues(name);
				for (int i = 0; i < values.length; i++) {
					config.addInitParameter(name.substring(5), values[i]);
				}
			}
		}
		action.setInteractionConfig(config);
		action.doInteract();
		return action.fetchResult();
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doGet(request, response);
	}
}
