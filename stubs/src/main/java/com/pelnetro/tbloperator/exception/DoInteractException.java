/*
 * 平台 DoInteractException 的替身（stand-in）：表单处理失败时抛出。
 */
package com.pelnetro.tbloperator.exception;

public class DoInteractException extends Exception {

	public DoInteractException(String message) {
		super(message);
	}
}
