/*
 * 平台 ViewDataWrapper 的替身（stand-in）：视图一页数据的 XML——
 * &lt;viewdata viewid page countperpage&gt;&lt;column name caption/&gt;...&lt;entry id&gt;&lt;value&gt;..&lt;/value&gt;...&lt;/entry&gt;...&lt;/viewdata&gt;
 */
package com.pelnetro.oa.view;

import com.pelnetro.oa.session.Session;

import java.util.Iterator;
import java.util.List;

public class ViewDataWrapper {

	public static StringBuffer getViewDataXml(View view, ViewPage page, Session session) {
		ViewDataFromDb data = new ViewDataFromDb();
		try {
			data.getData(page, QueryBuilderFactory.getQueryBuilder(view, session));
		} catch (ViewException e) {
			throw new IllegalStateException(e);
		}
		StringBuffer xml = new StringBuffer("<viewdata viewid=\"" + view.getUnid() + "\" page=\""
				+ page.getCurrentPageCount() + "\" countperpage=\"" + page.getCountPerPage() + "\">");
		for (Iterator it = view.getColumns().iterator(); it.hasNext();) {
			ViewColumn c = (ViewColumn) it.next();
			xml.append("<column name=\"" + c.getName() + "\" caption=\"" + c.getCaption() + "\"/>");
		}
		for (Iterator it = data.getResultList().iterator(); it.hasNext();) {
			ViewEntry entry = (ViewEntry) it.next();
			xml.append("<entry id=\"" + entry.getId() + "\">");
			List values = entry.getValues();
			for (int i = 0; i < values.size(); i++) {
				xml.append("<value><![CDATA[" + (values.get(i) == null ? "" : values.get(i)) + "]]></value>");
			}
			xml.append("</entry>");
		}
		return xml.append("</viewdata>");
	}
}
