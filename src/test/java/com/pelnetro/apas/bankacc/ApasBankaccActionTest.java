/*
 * Runs ApasBankaccAction through add, update and delete on one bank account, in that order,
 * because each step needs the row the step before left behind. Every step must reach /success.jsp,
 * and the stored state is checked through ApasBankaccManager after each change.
 */
package com.pelnetro.apas.bankacc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelnetro.apas.HandlerTestSupport;

import org.junit.Test;

public class ApasBankaccActionTest extends HandlerTestSupport {

	@Test
	public void addUpdateDelete() throws Exception {
		assertEquals("/success.jsp", path(dispose(new ApasBankaccAction(), request("formaction", "add",
				"bank", "工商银行", "payeeaccount", "6222", "payeename", "工商局", "deptunid", "DEPT-BANK", "sortid", "1"))));
		// The add sends no unid, so the generated key is read back using the payee account that
		// the add stored.
		String unid = value("select unid from APAS_BANKACC where payeeaccount=?", "6222");
		assertEquals("/success.jsp", path(dispose(new ApasBankaccAction(), request("formaction", "update",
				"unid", unid, "bank", "建设银行", "payeeaccount", "6222", "sortid", "2"))));
		assertEquals("建设银行", ApasBankaccManager.doFindByUnid(unid).getBank());
		assertEquals("/success.jsp", path(dispose(new ApasBankaccAction(), request("formaction", "delete",
				"checkedItems", unid))));
		assertNull(ApasBankaccManager.doFindByUnid(unid));
	}
}
