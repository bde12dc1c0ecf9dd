package com.pelnetro.oa.authorization;

/**
 * 平台 AuthorizationException 的替身（stand-in）：权限判断失败。
 */
public class AuthorizationException extends Exception {

	public AuthorizationException(String message) {
		super(message);
	}
}
