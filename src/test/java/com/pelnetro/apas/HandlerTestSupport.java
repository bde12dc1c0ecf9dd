/*
 * Base for handler tests that drive module actions the way the host servlets do. A per-test
 * MockHttpSession holds the signed-in user, request and multipart build requests bound to that
 * session, and dispose and interact hand them to DisposalServlet and InteractionServlet. signIn
 * must run before any handler call that needs a user, because only it sets the session attributes.
 * service, register and accept create fixture data through the real managers and handlers, and
 * value reads results back with JDBCTool. The servlet context is static and shared by every test.
 */
package com.pelnetro.apas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelnetro.apas.info.ApasInfoAction;
import com.pelnetro.apas.service.ApasService;
import com.pelnetro.apas.service.ApasServiceManager;
import com.pelnetro.db.JDBCTool;
import com.pelnetro.host.DisposalServlet;
import com.pelnetro.host.InteractionServlet;
import com.pelnetro.oa.user.User;
import com.pelnetro.tbloperator.action.DisposalAction;
import com.pelnetro.tbloperator.web.ActionResult;
import com.pelnetro.util.UNIDGenerate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;

/**
 * 测试辅助：像宿主入口（/login、/disposal）那样登录并调用表单处理类。
 */
public abstract class HandlerTestSupport {

	/** 种子数据里的部门与配置里的文档类型 */
	protected static final String GSJ = "UNIT00000000000000000000000GSJ01";
	protected static final String DSJ = "UNIT00000000000000000000000DSJ01";
	protected static final String APAS_DOCTYPE = "DOCTYPE000000000000000000000APAS";
	protected static final String DISPATCH_DOCTYPE = "DOCTYPE00000000000000000DISPATCH";
	/** 办理状态字典里的“在办” */
	protected static final String ZAIBAN = "E4B0BDA004C2D5BC66580D43C59F8B20";

	protected static final MockServletContext CONTEXT = new MockServletContext("file:target/test-webroot");

	/**
	 * JUnit creates a new instance for each test method, so each test starts with an empty
	 * session.
	 */
	protected MockHttpSession httpSession = new MockHttpSession(CONTEXT);

	/** 像 /login 那样把用户和平台会话放进 HTTP 会话 */
	protected User signIn(String loginName) throws Exception {
		// The Session built next receives request(), which is already bound to this httpSession.
		User user = User.find("common_name", loginName);
		httpSession.setAttribute("user", user);
		httpSession.setAttribute("session", new com.pelnetro.oa.session.Session(request(), user));
		return user;
	}

	/** 带参数（名、值成对；同名可重复）的请求 */
	protected MockHttpServletRequest request(String... params) {
		MockHttpServletRequest request = new MockHttpServletRequest(CONTEXT) {
			// 像 /disposal 那样以 UTF-8 读参数（不改动请求头）
			public String getCharacterEncoding() {
				return "UTF-8";
			}
		};
		request.setSession(httpSession);
		// params is read in pairs, so an odd count throws ArrayIndexOutOfBoundsException;
		// addParameter appends, so request("a","1","a","2") gives a the values 1 and 2.
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		return request;
	}

	/** 浏览器那样的多部件请求：files 为文件字段（字段名、文件名、内容成组），params 为文本字段 */
	protected MockHttpServletRequest multipart(String[] files, String... params) throws Exception {
		// Starting from request() keeps the multipart request on the signed-in session.
		MockHttpServletRequest request = request();
		request.setMethod("POST");
		request.setContentType("multipart/form-data; boundary=BOUNDARY");
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < params.length; i += 2) {
			body.append("--BOUNDARY\r\nContent-Disposition: form-data; name=\"").append(params[i])
					.append("\"\r\n\r\n").append(params[i + 1]).append("\r\n");
		}
		// files is read in triples: {"attachment","x.doc","d"} adds one part named attachment,
		// file name x.doc, content d. Text fields are written before all file parts.
		for (int i = 0; i < files.length; i += 3) {
			body.append("--BOUNDARY\r\nContent-Disposition: form-data; name=\"").append(files[i])
					.append("\"; filename=\"").append(files[i + 1]).append("\"\r\nContent-Type: text/plain\r\n\r\n")
					.append(files[i + 2]).append("\r\n");
		}
		// The closing boundary ends the body, which is encoded as UTF-8 to match what
		// getCharacterEncoding reports.
		request.setContent(body.append("--BOUNDARY--\r\n").toString().getBytes("UTF-8"));
		return request;
	}

	/** 像 /disposal 那样调用处理类，返回其 ActionResult */
	protected static ActionResult dispose(DisposalAction action, MockHttpServletRequest request) throws Exception {
		// setParameter replaces any earlier action value, so the same request can be passed to
		// another handler.
		request.setParameter("action", action.getClass().getName());
		return (ActionResult) DisposalServlet.handle(request);
	}

	/** 像 /interaction 那样对文档 oid 调用交互（init 为初始化参数，名、值成对），返回其结果 */
	protected static Object interact(Class action, String oid, MockHttpServletRequest request, String... init)
			throws Exception {
		request.setParameter("action", action.getName());
		request.setParameter("oid", oid);
		for (int i = 0; i < init.length; i += 2) {
			// Each init pair becomes a prefixed parameter: ("mode","x") is sent as init.mode=x.
			request.addParameter("init." + init[i], init[i + 1]);
		}
		return InteractionServlet.handle(request);
	}

	/** 像窗口那样以 ApasInfoAction 受理办件（转为在办），返回其 unid */
	protected String accept(String unid) throws Exception {
		assertEquals("/jsp/info/infoSuccess.jsp", path(dispose(new ApasInfoAction(),
				request("formaction", "accept", "hstate", ZAIBAN, "checkedItems", unid))));
		return unid;
	}

	/** 转向路径 */
	protected static String path(ActionResult result) {
		return result.getForward().getPath();
	}

	/** 一个服务项目（工商局，行政审批流程），返回其 unid */
	protected static String service(String name, int promiseday, String uniteserviceids) {
		ApasService service = new ApasService();
		service.setUnid(UNIDGenerate.getKey());
		service.setServicename(name);
		service.setDeptunid(GSJ);
		service.setDeptname("工商局");
		service.setFlowunid(APAS_DOCTYPE);
		service.setDispatchflowunid(DISPATCH_DOCTYPE);
		service.setPromiseday(promiseday);
		service.setUniteserviceids(uniteserviceids);
		service.setAccording("");
		service.setProcedure("");
		// The test fails here unless doSave reports true, so a returned unid always belongs to a
		// saved service.
		assertTrue(ApasServiceManager.doSave(service));
		return service.getUnid();
	}

	/** 像收件页面那样登记一个办件（收件），返回其 unid */
	protected String register(String serviceUnid, String projectname) throws Exception {
		ActionResult result = dispose(new ApasInfoAction(), multipart(new String[0], "formaction", "add",
				"createtime", "", "projid", "", "projpwd", "", "handlestate", "", "promiseday", "5",
				"serviceid", serviceUnid, "receivedeptid", GSJ, "receivedept", "工商局", "projectname", projectname));
		assertTrue(path(result), path(result).startsWith("/success2.jsp"));
		// The unid is read back by project name; when several cases share the name, the unid of
		// the first row returned is used.
		return value("select unid from apas_info where projectname=?", projectname);
	}

	/** 查询一个值 */
	protected static String value(String sql, Object... params) throws Exception {
		String[][] rows = JDBCTool.doSQLQuery(sql, params);
		// Index 0 of JDBCTool's result is the header row, so rows[1][0] is the first column of the
		// first data row; an empty result gives null.
		return rows.length > 1 ? rows[1][0] : null;
	}

	/** 运行 start，返回它新开的那一个定时器线程 */
	protected static Thread newTimerThread(Runnable start) {
		// The snapshot of live threads taken before start runs lets the later scan keep only new
		// threads named Timer-, the default java.util.Timer naming.
		Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		start.run();
		List<Thread> timers = new ArrayList<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (!before.contains(t) && t.getName().startsWith("Timer-"))
				timers.add(t);
		// Exactly one new timer thread is required; none or two fail the test.
		assertEquals(1, timers.size());
		return timers.get(0);
	}
}
