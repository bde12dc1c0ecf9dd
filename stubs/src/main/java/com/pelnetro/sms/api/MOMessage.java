/*
 * 短信网关上行短信 MOMessage 的替身（stand-in）：收件箱表 sms_inbox 的一行（主键、来信号码、内容）。
 */
package com.pelnetro.sms.api;

public class MOMessage {

	private String smsUnid;
	private String mobile;
	private String content;

	public MOMessage(String smsUnid, String mobile, String content) {
		this.smsUnid = smsUnid;
		this.mobile = mobile;
		this.content = content;
	}

	public String getSmsUnid() {
		return smsUnid;
	}

	public String getMobile() {
		return mobile;
	}

	public String getContent() {
		return content;
	}
}
