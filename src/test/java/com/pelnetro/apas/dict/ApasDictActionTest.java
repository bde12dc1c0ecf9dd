/*
 * Covers ApasDictAction adding, updating and deleting one dictionary entry. It also covers the XML
 * and list views that ApasDictManager builds for pages from entries saved directly through entry.
 */
package com.pelnetro.apas.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelnetro.apas.HandlerTestSupport;

import org.junit.Test;

public class ApasDictActionTest extends HandlerTestSupport {

	/**
	 * Saves an entry whose unid is the type plus the sort id and whose value is v plus the sort
	 * id. The type is also stored as the memo, which is what getListByMemo searches.
	 */
	private static void entry(String type, String name, long sordid, String state) {
		ApasDict d = new ApasDict();
		d.setUnid(type + sordid);
		d.setDicttype(type);
		d.setDictname(name);
		d.setDictvalue("v" + sordid);
		d.setSordid(sordid);
		d.setState(state);
		d.setMemo(type);
		ApasDictManager.doSave(d);
	}

	@Test
	public void addUpdateDelete() throws Exception {
		// Add sends the user on to the edit page with unid=-1 instead of to /success.jsp.
		assertEquals("/success2.jsp?formaction=add&postpage=/jsp/dict/ApasDict_Edit.jsp?unid=-1", path(dispose(new ApasDictAction(),
				request("formaction", "add", "dicttype", "testtype", "dictname", "甲", "dictvalue", "1", "sordid", "1", "state", "Y"))));
		String unid = value("select unid from APAS_DICT where dicttype=?", "testtype");
		assertEquals("/success.jsp", path(dispose(new ApasDictAction(), request("formaction", "update", "unid", unid,
				"dicttype", "testtype", "dictname", "乙", "dictvalue", "2", "sordid", "2", "state", "N"))));
		assertEquals("乙", ApasDictManager.doFindByUnid(unid).getDictname());
		// A second, quoted id comes along in checkedItems; the delete still succeeds and removes
		// the real entry.
		assertEquals("/success.jsp", path(dispose(new ApasDictAction(), request("formaction", "delete",
				"checkedItems", unid, "checkedItems", "x'y"))));
		assertNull(ApasDictManager.doFindByUnid(unid));
	}

	/** 按 sordid 排序，特殊字符转义，按状态过滤；未知类型为空 */
	@Test
	public void dictionaryForPages() {
		entry("pagetype", "B&<>\"'", 2, "Y");
		// Saved after B but sorted first because of its lower sordid. With state N it is the only
		// entry the N filter returns.
		entry("pagetype", "A", 1, "N");
		assertEquals("<dictionary type=\"pagetype\"><value text=\"A\">v1</value>"
				+ "<value text=\"B&amp;&lt;&gt;&quot;&#39;\">v2</value></dictionary>", ApasDictManager.getXml("pagetype").toString());
		assertEquals("<dictionary type=\"pagetype\"><value text=\"A\">v1</value></dictionary>", ApasDictManager.getXml("pagetype", "N").toString());
		assertEquals("<dictionary type=\"pagetype\"></dictionary>", ApasDictManager.getXml("pagetype", "X").toString());
		assertEquals("A", ((ApasDict) ApasDictManager.getListByMemo("pagetype").get(0)).getDictname());
		// An unknown type yields an empty string from both forms of getXml, not an empty
		// dictionary element.
		assertEquals("", ApasDictManager.getXml("pagetype-none").toString() + ApasDictManager.getXml("pagetype-none", "Y"));
	}
}
