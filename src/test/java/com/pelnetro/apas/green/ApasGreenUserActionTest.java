/*
 * Runs ApasGreenUserAction through adding, updating and deleting one green-channel enterprise, and
 * checks the name search of ApasGreenUserManager.doFindAll between those steps.
 */
package com.pelnetro.apas.green;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelnetro.apas.HandlerTestSupport;

import org.junit.Test;

public class ApasGreenUserActionTest extends HandlerTestSupport {

	@Test
	public void addSearchUpdateDelete() throws Exception {
		assertEquals("/success.jsp", path(dispose(new ApasGreenUserAction(), request("formaction", "add",
				"name", "绿色通道甲企业", "address", "人民路1号", "tel", "5551", "tradepermit", "TP-001"))));
		String unid = value("select unid from APAS_GREENUSER where tradepermit=?", "TP-001");
		// Part of the name is enough to find the entry.
		assertEquals(unid, ((ApasGreenUser) ApasGreenUserManager.doFindAll("通道甲").get(0)).getUnid());
		// An empty search term returns all entries.
		assertTrue(ApasGreenUserManager.doFindAll("").size() >= 1);
		// A quote in the term finds nothing and raises no error.
		assertEquals(0, ApasGreenUserManager.doFindAll("O'Neil").size());
		assertEquals("/success.jsp", path(dispose(new ApasGreenUserAction(), request("formaction", "update",
				"unid", unid, "name", "绿色通道乙企业", "tel", "5552"))));
		assertEquals("5552", ApasGreenUserManager.doFindByUnid(unid).getTel());
		// The extra quoted id does not stop the real entry from being deleted.
		assertEquals("/success.jsp", path(dispose(new ApasGreenUserAction(), request("formaction", "delete",
				"checkedItems", unid, "checkedItems", "x'y"))));
		assertNull(ApasGreenUserManager.doFindByUnid(unid));
	}
}
