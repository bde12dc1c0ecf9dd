package com.pelnetro.tbloperator.web;

import com.pelnetro.oa.user.User;

import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.Globals;
import org.apache.struts.config.impl.ModuleConfigImpl;
import org.apache.struts.upload.CommonsMultipartRequestHandler;
import org.apache.struts.upload.MultipartRequestHandler;
import org.apache.struts.upload.MultipartRequestWrapper;

/**
 * 平台表单处理会话的替身（stand-in for the platform's tbloperator Session）：
 * 由 /disposal 入口按当前请求创建；用户取自 HTTP 会话的 "user" 属性。
 * 多部件请求像 Struts 一样解析：文件放进 CommonForm 的 MultipartRequestHandler，
 * 文本字段成为请求参数。
 */
public class Session extends com.pelnetro.oa.session.Session {

	public Session(HttpServletRequest request) throws ServletException {
		super(wrap(request), (User) request.getSession().getAttribute("user"));
		if (getRequest() instanceof MultipartRequestWrapper) {
			getCommonForm().setMultipartRequestHandler(
					(MultipartRequestHandler) getRequest().getAttribute(Globals.MULTIPART_KEY));
		}
	}

	private static HttpServletRequest wrap(HttpServletRequest request) throws ServletException {
		String type = request.getContentType();
		if (type == null || !type.toLowerCase().startsWith("multipart/form-data")) {
			return request;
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
		request.setAttribute(Globals.MULTIPART_KEY, handler);
		return wrapper;
	}
}
