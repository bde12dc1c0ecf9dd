/*
 * Tests AuthorizationCheck against one security record whose levels are granted, per the test's
 * notes, to everyone, an organisation, a role, a person and a group. View checks use resources
 * taken from the view resource cache. Users are looked up by common name.
 */
package com.pelnetro.apas.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelnetro.apas.HandlerTestSupport;
import com.pelnetro.db.JDBCTool;
import com.pelnetro.oa.resource.Resource;
import com.pelnetro.oa.resource.ResourceContext;
import com.pelnetro.oa.user.User;

import org.junit.Test;

public class AuthorizationCheckTest extends HandlerTestSupport {

	/**
	 * Unid of the security record in the test data.
	 */
	static final String SECURITY = "SECURITY00000000000000000000APAS";

	/**
	 * One checker is shared by both tests; the tests use it for checks only.
	 */
	AuthorizationCheck check = new AuthorizationCheck();

	/**
	 * Finds a user by common_name.
	 */
	User user(String name) throws Exception {
		return User.find("common_name", name);
	}

	/**
	 * Takes the resource from the "view" cache and casts it to Resource.
	 */
	Resource view(String unid) throws Exception {
		return (Resource) ResourceContext.newInstance().getResourceCache("view").getResource(unid);
	}

	@Test
	public void securityLevels() throws Exception {
		// 浏览：所有人（*）
		assertTrue(check.checkSecurity(SECURITY, user("lisi"), "view"));
		// 新建：授权给工商局（机构）
		assertTrue(check.checkSecurity(SECURITY, user("zhangsan"), "add"));
		assertFalse(check.checkSecurity(SECURITY, user("lisi"), "add"));
		// 修改：授权给窗口人员（角色）
		assertTrue(check.checkSecurity(SECURITY, user("admin"), "modify"));
		assertFalse(check.checkSecurity(SECURITY, user("zhangsan"), "modify"));
		// 删除：授权给 admin（人员）
		assertTrue(check.checkSecurity(SECURITY, user("admin"), "delete"));
		assertFalse(check.checkSecurity(SECURITY, user("zhangsan"), "delete"));
		// 全部：授权给窗口组（群组），用户在多个群组中
		JDBCTool.doSQLUpdate("merge into tbl_user (unid, common_name, groups) key (unid) values (?, ?, ?)",
				new Object[] { "USER000000000000000000000GRPUSER", "groupuser", "GROUP0000000000000000000000OTHER,"
						+ "GROUP000000000000000000000WINDOW" });
		assertTrue(check.checkSecurity(SECURITY, user("groupuser"), "all"));
		// admin is not in the granted group; an empty level and an unknown security unid are both
		// denied.
		assertFalse(check.checkSecurity(SECURITY, user("admin"), "all"));
		assertFalse(check.checkSecurity(SECURITY, user("admin"), ""));
		assertFalse(check.checkSecurity("NO-SECURITY", user("admin"), "view"));
	}

	@Test
	public void viewSecurity() throws Exception {
		Resource doing = view("VIEW00000000000000000000000DOING");
		// The DOING view lets zhangsan add but not lisi.
		assertTrue(check.checkViewSecurity(doing, user("zhangsan"), "add"));
		assertFalse(check.checkViewSecurity(doing, user("lisi"), "add"));
		// 未设权限的视图谁都可用；不是视图的资源不可
		assertTrue(check.checkViewSecurity(view("0D58706A2B12A9AE3EA93F3DAB937356"),
				user("lisi"), "delete"));
		// A null resource is denied.
		assertFalse(check.checkViewSecurity(null, user("lisi"), "view"));
	}
}
