/*
 * 平台资源接口 Resource 的替身（stand-in）：文档、流程、视图等资源都有 unid 和 XML。
 */
package com.pelnetro.oa.resource;

public interface Resource {

	public String getUnid();

	public StringBuffer getXml();
}
