/*
 * Checks ApasSeqUtil's case numbers: today's date, the department's five-digit organisation code
 * and a three-digit running number that goes up by one per call. A code of another length gives an
 * empty string.
 */
package com.pelnetro.apas.webutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelnetro.apas.HandlerTestSupport;
import com.pelnetro.db.JDBCTool;
import com.pelnetro.dt.DateTime;

import org.junit.Test;

public class ApasSeqUtilTest extends HandlerTestSupport {

	/** 按部门 5 位组织编码取当天的 16 位流水号（依次加一）；编码不是 5 位为 ""；校验码为各位数字之和的个位 */
	@Test
	public void numbersCasesPerUnitAndDay() throws Exception {
		// Eight date digits plus the five code digits make the 13-character prefix, so the running
		// number starts at index 13.
		String prefix = new DateTime().getNowTime("yyyyMMdd") + "10003";
		String first = ApasSeqUtil.getSequence(DSJ, request());
		assertTrue(first, first.matches(prefix + "\\d{3}"));
		assertEquals(Integer.parseInt(first.substring(13)) + 1, Integer.parseInt(ApasSeqUtil.getSequence(DSJ, request())
				.substring(13)));
		JDBCTool.doSQLUpdate("merge into tbl_unit (unid, name, orgcode) key (unid) values ('UNITSHORTCODE', '短编码单位', '1234')",
				new Object[0]);
		assertEquals("", ApasSeqUtil.getSequence("UNITSHORTCODE", request()));
		// 1+2+3+4+5 is 15, and its units digit 5 is the check code.
		assertEquals("5", ApasSeqUtil.verfiyCode("12345"));
	}
}
