/*
 * 平台 DocumentException 的替身（stand-in）：建立文档失败。
 */
package com.pelnetro.oa.document;

public class DocumentException extends Exception {

	public DocumentException(String message) {
		super(message);
	}
}
