package com.pelnetro.apas;

import com.pelnetro.db.JDBCTool;
import com.pelnetro.oa.user.User;
import com.pelnetro.tbloperator.action.DisposalAction;
import com.pelnetro.tbloperator.web.ActionResult;
import com.pelnetro.tbloperator.web.Session;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;

/**
 * 测试辅助：像宿主入口（/login、/disposal）那样登录并调用表单处理类。
 */
public abstract class HandlerTestSupport {

	protected static final MockServletContext CONTEXT = new MockServletContext("file:target/test-webroot");

	protected MockHttpSession httpSession = new MockHttpSession(CONTEXT);

	/** 像 /login 那样把用户和平台会话放进 HTTP 会话 */
	protected User signIn(String loginName) throws Exception {
		User user = User.find("common_name", loginName);
		httpSession.setAttribute("user", user);
		httpSession.setAttribute("session", new com.pelnetro.oa.session.Session(request(), user));
		return user;
	}

	/** 带参数（名、值成对；同名可重复）的请求 */
	protected MockHttpServletRequest request(String... params) {
		MockHttpServletRequest request = new MockHttpServletRequest(CONTEXT);
		request.setSession(httpSession);
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		return request;
	}

	/** 像 /disposal 那样调用处理类，返回其 ActionResult */
	protected static ActionResult dispose(DisposalAction action, MockHttpServletRequest request) throws Exception {
		action.doInteract(new Session(request));
		return (ActionResult) action.fetchResult();
	}

	/** 转向路径 */
	protected static String path(ActionResult result) {
		return result.getForward().getPath();
	}

	/** 查询一个值 */
	protected static String value(String sql, Object... params) throws Exception {
		String[][] rows = JDBCTool.doSQLQuery(sql, params);
		return rows.length > 1 ? rows[1][0] : null;
	}
}
