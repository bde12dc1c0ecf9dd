/*
 * 平台 AuthorizationFactory 的替身（stand-in）：给出文档的权限判定。
 */
package com.pelnetro.oa.authorization;

public class AuthorizationFactory {

	public static Authorization getDocumentAuthorization() {
		return new Authorization();
	}
}
