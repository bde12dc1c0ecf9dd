/*
 * 平台配置 Platform 的替身（stand-in）：附件存放目录取系统属性 apas.attachment.path，
 * 默认为工作目录下的 target/attachments。
 */
package com.pelnetro.oa.platform;

public class Platform {

	private static final Platform INSTANCE = new Platform();

	public static Platform getInstance() {
		return INSTANCE;
	}

	public String getAttachmentPath() {
		return System.getProperty("apas.attachment.path", "target/attachments");
	}
}
