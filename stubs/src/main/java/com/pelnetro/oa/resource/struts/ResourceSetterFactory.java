package com.pelnetro.oa.resource.struts;

/**
 * 平台 ResourceSetterFactory 的替身（stand-in）：按资源类型给出把请求写进资源的 ResourceSetter；
 * 替身只有文档（document）一种。
 */
public class ResourceSetterFactory {

	public static ResourceSetterFactory newInstance() {
		return new ResourceSetterFactory();
	}

	/** 资源类型 type 的 ResourceSetter，不认识的类型为 null */
	public ResourceSetter produce(String type) {
		return "document".equalsIgnoreCase(type) ? new ResourceSetter() : null;
	}
}
