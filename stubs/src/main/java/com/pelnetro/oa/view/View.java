/*
 * 平台视图 View 的替身（stand-in）：platform.xml 中的一个 view——一张表（table）、
 * 它的列（ViewColumn）、过滤项（ViewDataSource）和权限（securityid）。
 * 复制（clone）时过滤项一并复制，改动复本不影响配置中的视图。
 */
package com.pelnetro.oa.view;

import com.pelnetro.oa.resource.Resource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

public class View implements Resource, Cloneable {

	private String unid;

	private String name;

	private String table;

	private String securityId;

	private List columns = new ArrayList();

	private List viewDSources = new ArrayList();

	public View() {
	}

	/** 由 platform.xml 的 view 元素建立 */
	public View(Element e) {
		unid = e.attributeValue("unid");
		name = e.attributeValue("name");
		table = e.attributeValue("table");
		securityId = e.attributeValue("securityid");
		for (Iterator it = e.elementIterator("column"); it.hasNext();) {
			Element c = (Element) it.next();
			columns.add(new ViewColumn(c.attributeValue("name"), c.attributeValue("caption")));
		}
		for (Iterator it = e.elementIterator("filter"); it.hasNext();) {
			Element f = (Element) it.next();
			viewDSources.add(new ViewDataSource(f.attributeValue("item"), f.attributeValue("compare"),
					f.attributeValue("condition")));
		}
	}

	public String getUnid() {
		return unid;
	}

	public String getName() {
		return name;
	}

	/** 视图所查的表 */
	public String getTable() {
		return table;
	}

	public String getSecurityId() {
		return securityId;
	}

	public List getColumns() {
		return columns;
	}

	public void setColumns(List columns) {
		this.columns = columns;
	}

	public int getColumnCount() {
		return columns.size();
	}

	public List getViewDSources() {
		return viewDSources;
	}

	public void setViewDSources(List viewDSources) {
		this.viewDSources = viewDSources;
	}

	public StringBuffer getXml() {
		return new StringBuffer("<view unid=\"" + unid + "\" name=\"" + name + "\"/>");
	}

	public Object clone() throws CloneNotSupportedException {
		View view = (View) super.clone();
		view.columns = new ArrayList(columns);
		view.viewDSources = new ArrayList();
		for (Iterator it = viewDSources.iterator(); it.hasNext();) {
			view.viewDSources.add(((ViewDataSource) it.next()).clone());
		}
		return view;
	}
}
