package com.pelnetro.oa.resource;

/**
 * 平台 ResourceException 的替身（stand-in）：取资源失败。
 */
public class ResourceException extends Exception {

	public ResourceException(String message) {
		super(message);
	}
}
