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
		d.setUnid("A7UNID");
		d.setDkey("a7.key");
		d.setValue("是");
		ApasSysdictManager.doSave(d);
		JDBCTool.doSQLUpdate("insert into ptl_category (unid) values (?)", new Object[] { "A7CATEGORY" });
		Dict.getInstance().reload("sys_dict");
		Dict.getInstance().reload("ptl_category");
		SysConfig.reload();
		assertEquals("是", SysConfig.getValue("a7.key"));
		assertEquals("是", ApasSysdictManager.getValueByKey("a7.key"));
		assertNull(SysConfig.getValue("a7.none"));
		assertEquals("", ApasSysdictManager.getValueByKey("a7.none"));
		List categories = (List) ((TableNode) Dict.getInstance().getValue("ptl_category")).getValue();
		assertEquals(value("select count(*) from ptl_category"), String.valueOf(categories.size()));
	}
}
