/*
 * 平台 ViewException 的替身（stand-in）：读取视图数据失败。
 */
package com.pelnetro.oa.view;

public class ViewException extends Exception {

	public ViewException(String message, Throwable cause) {
		super(message, cause);
	}
}
