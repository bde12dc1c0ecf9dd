/*
 * 平台 DAOException 的替身（stand-in）：数据访问失败。
 */
package com.pelnetro.oa.resource.dao;

public class DAOException extends Exception {

	public DAOException(String message) {
		super(message);
	}

	public DAOException(Throwable cause) {
		super(cause);
	}
}
