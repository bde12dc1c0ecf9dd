/*
 * Covers ApasGradeAction adding, updating and deleting a satisfaction grade, which is looked up by
 * project id, password and type. It also covers addGrade, which records a grade for a registered
 * case and copies the department, date and service from the case and the signed-in session.
 */
package com.pelnetro.apas.grade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelnetro.apas.HandlerTestSupport;
import com.pelnetro.apas.info.ApasInfo;
import com.pelnetro.apas.info.ApasInfoManager;
import com.pelnetro.dt.DateTime;
import com.pelnetro.oa.session.Session;

import org.junit.Test;

public class ApasGradeActionTest extends HandlerTestSupport {

	/** 满意度评价的增改删与按项目编号、密码、类型查找；单引号加倍 */
	@Test
	public void keepsGrades() throws Exception {
		signIn("admin");
		// The quote in the project id must survive both saving and lookup.
		assertEquals("/success.jsp", path(dispose(new ApasGradeAction(), request("formaction", "add", "projid",
				"PJ'001", "projpass", "123456", "score", "1", "stype", "1", "deptunid", GSJ, "deptname", "工商局"))));
		ApasGrade grade = ApasGradeManager.doFindByProjidnpwd("PJ'001", "123456", "1");
		assertEquals("1|工商局", grade.getScore() + "|" + grade.getDeptname());
		// Same project and password but another type finds nothing.
		assertNull(ApasGradeManager.doFindByProjidnpwd("PJ'001", "123456", "2"));
		assertEquals("/success.jsp", path(dispose(new ApasGradeAction(), request("formaction", "update", "unid",
				grade.getUnid(), "projid", "PJ'001", "projpass", "123456", "score", "3", "stype", "1"))));
		assertEquals("3", ApasGradeManager.doFindByUnid(grade.getUnid()).getScore());
		assertEquals("/success.jsp", path(dispose(new ApasGradeAction(), request("formaction", "delete",
				"checkedItems", grade.getUnid()))));
		assertNull(ApasGradeManager.doFindByUnid(grade.getUnid()));
	}

	/** 办结时按办件记下申请人的评价（当天）；文档 id 不是 32 位为 false */
	@Test
	public void recordsScoreOfCase() throws Exception {
		signIn("admin");
		String unid = register(service("满意度评价服务", 3, null), "满意度评价项目");
		ApasInfo info = ApasInfoManager.doFindByUnid(unid);
		// The session object that the sign-in placed on the HTTP session supplies the department.
		Session session = (Session) httpSession.getAttribute("session");
		// Records type 1 with score 2 for the case; the lookup below finds it by the case's
		// project id and password.
		assertTrue(new ApasGradeAction().addGrade(unid, session.getOrgunit(), "1", "2"));
		ApasGrade grade = ApasGradeManager.doFindByProjidnpwd(info.getProjid(), info.getProjpwd(), "1");
		// The created time is today's date without a time, and the service id comes from the case.
		assertEquals("2|工商局|" + GSJ + "|" + new DateTime().getDateOnly() + "|" + info.getServiceid(), grade.getScore() + "|"
				+ grade.getDeptname() + "|" + grade.getDeptunid() + "|" + grade.getCreatetime() + "|" + grade.getServiceunid());
		// An id that is not 32 characters long is refused with false.
		assertFalse(new ApasGradeAction().addGrade("SHORT", session.getOrgunit(), "1", "2"));
	}
}
