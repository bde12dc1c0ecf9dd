/*
 * 平台文档 Document 的替身（stand-in）：tbl_doc 的一行及其字段值（tbl_doc_item），
 * 所属的资源（文档类型、流程等，按类型记其 unid），流程数据见 FlowMetaDataHandle；
 * 表单的域（Items）与附件（tbl_attachment，见 AttrGet）。
 */
package com.pelnetro.oa.document;

import com.pelnetro.oa.attachment.AttrGet;
import com.pelnetro.oa.attachment.Attrs;
import com.pelnetro.oa.item.Items;
import com.pelnetro.oa.log.dao.LogDAO;
import com.pelnetro.oa.opinion.dao.OpinionDAO;
import com.pelnetro.oa.platform.PlatformConfig;
import com.pelnetro.oa.resource.Resource;
import com.pelnetro.oa.workflow.FlowMetaDataHandle;
import com.pelnetro.oa.workflow.Workflow;
import com.pelnetro.util.StringBase;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Document implements Resource {

	private String unid;

	private String parentId;

	private String appId;

	private String formId;

	private String author;

	private String lastModifier;

	private boolean isNew = true;

	private boolean edit;

	private String created;

	private String lastModified;

	private String appTitle;

	/** 表单的域（由 setter 或表单处理配上） */
	private Items items;

	/** 资源类型 → 资源 unid */
	private final Map resources = new LinkedHashMap();

	/** 字段名 → 字段值 */
	private final Map values = new LinkedHashMap();

	public String getUnid() {
		return unid;
	}

	public void setUnid(String unid) {
		this.unid = unid;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getFormId() {
		return formId;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getLastModifier() {
		return lastModifier;
	}

	public void setLastModifier(String lastModifier) {
		this.lastModifier = lastModifier;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public boolean isEdit() {
		return edit;
	}

	public void setEdit(boolean edit) {
		this.edit = edit;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}

	public void setAppTitle(String appTitle) {
		this.appTitle = appTitle;
	}

	public Items getItems() {
		return items;
	}

	public void setItems(Items items) {
		this.items = items;
	}

	/** 字段名 → 字段值；还没有字段值时为 null */
	public Map getItemValues() {
		return values.isEmpty() ? null : values;
	}

	/** 文档的附件 */
	public Attrs getAttrs() {
		return new AttrGet().getAttrs(unid);
	}

	/** 判定权限所依据的资源：替身的权限只看文档本身 */
	public Resource getSecurityResource() throws DocumentException {
		return this;
	}

	/** 去掉 unid 为 resourceUnid 的资源 */
	public void removeResourcesByUNID(String resourceUnid) {
		resources.values().removeAll(Collections.singleton(resourceUnid));
	}

	public void addResource(String resourceUnid, String type) {
		resources.put(type, resourceUnid);
	}

	/** 资源类型 → 资源 unid，供文档 DAO 替身存取 */
	public Map getResourceMap() {
		return resources;
	}

	/** 字段名 → 字段值，供文档 DAO 替身存取 */
	public Map getItemMap() {
		return values;
	}

	/** 该类型资源的 unid，没有时为 null */
	public String getResourceByType(String type) {
		return (String) resources.get(type);
	}

	/** 文档所用的流程定义 */
	public Workflow getWorkflow() {
		return (Workflow) PlatformConfig.get("workflow", getResourceByType("workflow"));
	}

	public FlowMetaDataHandle getFlowMetaDataHandle() {
		return new FlowMetaDataHandle(unid, getWorkflow());
	}

	public boolean hasItem(String name) {
		return values.containsKey(name);
	}

	/** 字段值，没有该字段时为 "" */
	public String getItemValueString(String name) {
		String value = (String) values.get(name);
		return value == null ? "" : value;
	}

	public void replaceItemValue(String name, String value) {
		values.put(name, value);
	}

	/** 文档的流转日志（Log 列表） */
	public List getLogs() {
		return LogDAO.find(unid);
	}

	/** 文档的意见（Opinion 列表） */
	public List getOpinions() {
		return OpinionDAO.find(unid);
	}

	/** 文档字段的 XML */
	public StringBuffer getXml() {
		StringBuffer sb = new StringBuffer("<document unid=\"").append(StringBase.formatXMLAttribute(unid))
				.append("\" formid=\"").append(StringBase.formatXMLAttribute(formId)).append("\">");
		for (Iterator it = values.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			sb.append("<item name=\"").append(StringBase.formatXMLAttribute((String) e.getKey())).append("\">")
					.append(StringBase.formatXMLAttribute((String) e.getValue())).append("</item>");
		}
		return sb.append("</document>");
	}
}
