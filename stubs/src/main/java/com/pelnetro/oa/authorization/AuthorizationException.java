package com.pelnetro.oa.authorization;

/**
 * 平台 AuthorizationException 的替身（stand-in）：无法判定权限。
 */
public class AuthorizationException extends Exception {

	public AuthorizationException(String message) {
		super(message);
	}
}
