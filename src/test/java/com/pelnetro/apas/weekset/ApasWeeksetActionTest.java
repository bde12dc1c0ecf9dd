/*
 * Runs ApasWeeksetAction through add, update and delete against the test database. Each step
 * checks the forward path the action returns, then checks the stored row.
 */
package com.pelnetro.apas.weekset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelnetro.apas.HandlerTestSupport;

import org.junit.Test;

public class ApasWeeksetActionTest extends HandlerTestSupport {

	@Test
	public void addUpdateDelete() throws Exception {
		assertEquals("/success.jsp", path(dispose(new ApasWeeksetAction(), request("formaction", "add",
				"startdate", "2043-05-01", "enddate", "2043-05-03", "type", "H", "memo", "测试假期"))));
		// The add result carries no unid, so the row is found by its memo, which has to be unique
		// in apas_weekset.
		String unid = value("select unid from apas_weekset where memo=?", "测试假期");
		assertEquals("/success.jsp", path(dispose(new ApasWeeksetAction(), request("formaction", "update",
				"unid", unid, "startdate", "2043-05-09", "enddate", "2043-05-09", "type", "O", "memo", "测试假期"))));
		assertEquals("O", ApasWeeksetManager.doFindByUnid(unid).getType());
		// The second checked item matches no row, and the action still forwards to success.
		assertEquals("/success.jsp", path(dispose(new ApasWeeksetAction(), request("formaction", "delete",
				"checkedItems", unid, "checkedItems", "x'y"))));
		assertNull(ApasWeeksetManager.doFindByUnid(unid));
		// 一条也没勾选时为失败页
		assertEquals("/fail.jsp", path(dispose(new ApasWeeksetAction(), request("formaction", "delete"))));
	}
}
