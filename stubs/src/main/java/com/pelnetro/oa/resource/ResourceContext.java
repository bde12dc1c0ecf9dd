/*
 * 平台资源上下文的替身（stand-in）：按类型给出 ResourceCache。
 */
package com.pelnetro.oa.resource;

import java.io.File;

public class ResourceContext {

	public static ResourceContext newInstance() {
		return new ResourceContext();
	}

	public ResourceCache getResourceCache(String type) throws ResourceException {
		return new ResourceCache(type);
	}

	/**
	 * 平台资源目录：web 应用根目录（系统属性 apas.webroot，默认 jetty:run 所用的 src/main/webapp）
	 * 下的 WEB-INF/resource
	 */
	public String getResourceRoot() {
		return new File(System.getProperty("apas.webroot", "src/main/webapp"), "WEB-INF/resource").getAbsolutePath();
	}
}
