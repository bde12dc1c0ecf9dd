/*
 * 宿主平台表单处理入口的替身（stand-in for the host's disposal entry）：
 * /disposal?action=CLASS&amp;formaction=... 创建 CLASS（一个 DisposalAction），以当前请求的
 * Session 调用 doInteract，再取 fetchResult，以纯文本答出转向路径与消息（没有结果时为 no result）。
 * 不渲染 JSP 页面：转向路径就是结果。
 */
package com.pelnetro.host;

import com.pelnetro.oa.interaction.action.ActionResult;
import com.pelnetro.tbloperator.action.DisposalAction;
import com.pelnetro.tbloperator.exception.DoInteractException;
import com.pelnetro.tbloperator.web.Session;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class DisposalServlet extends HttpServlet {

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		request.setCharacterEncoding("UTF-8");
		response.setContentType("text/plain;charset=UTF-8");
		try {
			response.getWriter().print(describe(handle(request)));
		} catch (DoInteractException e) {
			throw new ServletException(e);
		}
	}

	/** 创建请求参数 action 所指的处理类，以当前请求的 Session 调用它，返回其结果 */
	public static Object handle(HttpServletRequest request) throws ServletException, DoInteractException {
		DisposalAction action = (DisposalAction) create(request.getParameter("action"), DisposalAction.class);
		action.doInteract(new Session(request));
		return action.fetchResult();
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doGet(request, response);
	}

	/** 创建宿主所调用的处理类，它须是 type 的子类 */
	static Object create(String className, Class type) throws ServletException {
		try {
			Class c = Class.forName(className);
			if (!type.isAssignableFrom(c)) {
				throw new ServletException(className + " is not a " + type.getName());
			}
			return c.newInstance();
		} catch (ClassNotFoundException e) {
			throw new ServletException(e);
		} catch (InstantiationException e) {
			throw new ServletException(e);
		} catch (IllegalAccessException e) {
			throw new ServletException(e);
		}
	}

	/** 处理结果的纯文本：ActionResult 为转向路径一行、消息一行，其余（Boolean、XML）原样 */
	static String describe(Object result) {
		if (result instanceof ActionResult) {
			ActionResult ar = (ActionResult) result;
			return lines(ar.getForward(), ar.getMessage());
		}
		return result == null ? "no result\n" : result + "\n";
	}

	private static String lines(ActionForward forward, String message) {
		return (forward == null ? "" : forward.getPath()) + "\n" + (message == null ? "" : message) + "\n";
	}
}
