package com.pelnetro.oa.resource;

import com.pelnetro.oa.platform.Platform;

/**
 * 平台资源缓存的替身（stand-in）：不缓存，每次按类型和标识取出资源；取不到为 null。
 */
public class ResourceCache {

	private final String type;

	ResourceCache(String type) {
		this.type = type;
	}

	public Object getResource(String id) {
		if ("platform".equals(type)) {
			return Platform.getInstance();
		}
		return null;
	}
}
