/*
 * Takes one dictionary key through add, update and delete on ApasSysdictAction and checks the
 * redirect paths. It also checks that SysConfig's cached value follows the database only when the
 * update succeeds.
 */
package com.pelnetro.apas.sysdict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelnetro.apas.HandlerTestSupport;
import com.pelnetro.apas.webutil.SysConfig;

import org.junit.Test;

public class ApasSysdictActionTest extends HandlerTestSupport {

	@Test
	public void addUpdateDelete() throws Exception {
		assertEquals("/success2.jsp?formaction=add&postpage=/jsp/sysdict/ApasSysdict_Edit.jsp?unid=-1", path(dispose(
				new ApasSysdictAction(), request("formaction", "add", "dkey", "test.key", "value", "1", "category", "c", "cnname", "参数"))));
		// The add generates the unid, so it is read back by dkey before the update can target it.
		String unid = value("select unid from APAS_SYSDICT where dkey=?", "test.key");
		assertEquals("/success.jsp", path(dispose(new ApasSysdictAction(), request("formaction", "update",
				"unid", unid, "dkey", "test.key", "value", "2"))));
		assertEquals("2", ApasSysdictManager.doFindByDkey("test.key").getValue());
		// Reading SysConfig after the manager shows the cache was refreshed along with the row.
		assertEquals("2", SysConfig.getValue("test.key"));
		// 数据库更新失败时缓存不变
		assertEquals("/fail.jsp", path(dispose(new ApasSysdictAction(), request("formaction", "update",
				"unid", "NO-SUCH-UNID", "dkey", "test.key", "value", "3"))));
		assertEquals("2", SysConfig.getValue("test.key"));
		// Two checkedItems are posted, one holding a quote. The request still lands on the success
		// page and removes the real row.
		assertEquals("/success.jsp", path(dispose(new ApasSysdictAction(), request("formaction", "delete",
				"checkedItems", unid, "checkedItems", "x'y"))));
		assertNull(ApasSysdictManager.doFindByUnid(unid));
		// 一条也没勾选时为失败页
		assertEquals("/fail.jsp", path(dispose(new ApasSysdictAction(), request("formaction", "delete"))));
	}
}
