package com.pelnetro.oa.resource;

/**
 * 平台资源上下文的替身（stand-in）：按类型给出 ResourceCache。
 */
public class ResourceContext {

	public static ResourceContext newInstance() {
		return new ResourceContext();
	}

	public ResourceCache getResourceCache(String type) throws ResourceException {
		return new ResourceCache(type);
	}
}
