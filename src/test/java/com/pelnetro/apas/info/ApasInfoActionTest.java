package com.pelnetro.apas.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.pelnetro.apas.HandlerTestSupport;

import org.junit.Test;

public class ApasInfoActionTest extends HandlerTestSupport {

	@Test
	public void registerAndAccept() throws Exception {
		signIn("admin");
		String service = service("C5 服务", 3, null);
		String unid = register(service, "C5 项目");
		ApasInfo info = ApasInfoManager.doFindByUnid(unid);
		assertEquals("收件", info.getHandlestate());
		assertEquals(16, info.getProjid().length());
		assertEquals(6, info.getProjpwd().length());
		assertEquals("/jsp/info/infoSuccess.jsp", path(dispose(new ApasInfoAction(), request("formaction", "accept",
				"hstate", "E4B0BDA004C2D5BC66580D43C59F8B20", "checkedItems", unid))));
		info = ApasInfoManager.doFindByUnid(unid);
		assertEquals("在办", info.getHandlestate());
		assertNotNull(info.getAcctime());
		assertNotNull(info.getNodetime());
		assertEquals("APAS01", value("select node from udi_flowdatas where punid=?", unid));
		assertEquals("admin", value("select engage_0 from udi_flowdatas where punid=?", unid));
	}
}
