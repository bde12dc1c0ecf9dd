/*
 * 平台 AuthorizationException 的替身（stand-in）：权限判断失败。
 */
package com.pelnetro.oa.authorization;

public class AuthorizationException extends Exception {

	public AuthorizationException(String message) {
		super(message);
	}
}
