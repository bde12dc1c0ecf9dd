/*
 * Drives ApasPrintAction through add, update and delete of a print template and checks each step
 * with ApasPrintManager.
 */
package com.pelnetro.apas.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelnetro.apas.HandlerTestSupport;

import org.junit.Test;

public class ApasPrintActionTest extends HandlerTestSupport {

	@Test
	public void addUpdateDelete() throws Exception {
		assertEquals("/success.jsp", path(dispose(new ApasPrintAction(), request("formaction", "add",
				"name", "受理通知书", "savepath", "print/notice.doc", "stype", "1", "remark", "r"))));
		String unid = value("select unid from APAS_PRINT where name=?", "受理通知书");
		// The update changes savepath and stype and omits remark.
		assertEquals("/success.jsp", path(dispose(new ApasPrintAction(), request("formaction", "update",
				"unid", unid, "name", "受理通知书", "savepath", "print/notice2.doc", "stype", "2"))));
		assertEquals("print/notice2.doc", ApasPrintManager.doFindByUnid(unid).getSavepath());
		// Delete receives the real unid plus an id containing a quote and must still remove the
		// row.
		assertEquals("/success.jsp", path(dispose(new ApasPrintAction(), request("formaction", "delete",
				"checkedItems", unid, "checkedItems", "x'y"))));
		assertNull(ApasPrintManager.doFindByUnid(unid));
	}
}
