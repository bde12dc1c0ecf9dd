/*
 * Saves a dictionary row and a ptl_category row, reloads Dict and SysConfig, and checks that the
 * new key and category can then be read, including the results for a missing key.
 */
package com.pelnetro.apas.webutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelnetro.apas.HandlerTestSupport;
import com.pelnetro.apas.sysdict.ApasSysdict;
import com.pelnetro.apas.sysdict.ApasSysdictManager;
import com.pelnetro.db.JDBCTool;

import java.util.List;

import org.junit.Test;

public class SysConfigTest extends HandlerTestSupport {

	@Test
	public void readParameter() throws Exception {
		ApasSysdict d = new ApasSysdict();
		d.setUnid("SYSCONFIGUNID");
		d.setDkey("sysconfig.key");
		d.setValue("是");
		ApasSysdictManager.doSave(d);
		JDBCTool.doSQLUpdate("insert into ptl_category (unid) values (?)", new Object[] { "SYSCONFIGCATEGORY" });
		// Reloading after the inserts makes the caches include the new rows before they are read.
		Dict.getInstance().reload("sys_dict");
		Dict.getInstance().reload("ptl_category");
		SysConfig.reload();
		assertEquals("是", SysConfig.getValue("sysconfig.key"));
		assertEquals("是", ApasSysdictManager.getValueByKey("sysconfig.key"));
		// A missing key is null from SysConfig but an empty string from
		// ApasSysdictManager.getValueByKey.
		assertNull(SysConfig.getValue("sysconfig.none"));
		assertEquals("", ApasSysdictManager.getValueByKey("sysconfig.none"));
		List categories = (List) ((TableNode) Dict.getInstance().getValue("ptl_category")).getValue();
		// The cached category list must match the table's row count, compared as text because
		// value returns a string.
		assertEquals(value("select count(*) from ptl_category"), String.valueOf(categories.size()));
	}
}
