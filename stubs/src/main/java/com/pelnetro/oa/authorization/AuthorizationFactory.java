package com.pelnetro.oa.authorization;

/**
 * 平台 AuthorizationFactory 的替身（stand-in）：给出文档的权限判定。
 */
public class AuthorizationFactory {

	public static Authorization getDocumentAuthorization() {
		return new Authorization();
	}
}
