/*
 * 平台 ResourceException 的替身（stand-in）：取资源失败。
 */
package com.pelnetro.oa.resource;

public class ResourceException extends Exception {

	public ResourceException(String message) {
		super(message);
	}
}
