package com.pelnetro.apas.syslog;

import java.io.Serializable;

/** 
 * 系统日志存放类
 * Compared by identity, since there is no equals or hashCode override.
 */
public class ApasSysLog implements Serializable {
	private String unid;		// 日志编号
	private String name;		// 操作名称(页面值)	

	public String getName() {
		return name;
	}

	public String getUnid() {
		return unid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUnid(String unid) {
		this.unid = unid;
	}
}
