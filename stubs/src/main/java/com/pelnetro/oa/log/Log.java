/*
 * 平台流转日志 Log 的替身（stand-in）：一条日志（谁、何时、做什么、内容），存于 tbl_log。
 */
package com.pelnetro.oa.log;

import com.pelnetro.util.StringBase;
import com.pelnetro.util.UNIDGenerate;

public class Log {

	private String logId;

	private String punid;

	private String targetUnid;

	private String who;

	private String when;

	private String doing;

	private String what;

	private String result;

	private int logType;

	private int logLevel;

	/** 给日志一个新主键 */
	public void newLogId() {
		logId = UNIDGenerate.getKey();
	}

	public String getLogId() {
		return logId;
	}

	public void setLogId(String logId) {
		this.logId = logId;
	}

	public String getPunid() {
		return punid;
	}

	public void setPunid(String punid) {
		this.punid = punid;
	}

	public String getTargetUnid() {
		return targetUnid;
	}

	public void setTargetUnid(String targetUnid) {
		this.targetUnid = targetUnid;
	}

	public String getWho() {
		return who;
	}

	public void setWho(String who) {
		this.who = who;
	}

	public String getWhen() {
		return when;
	}

	public void setWhen(String when) {
		this.when = when;
	}

	public String getDoing() {
		return doing;
	}

	public void setDoing(String doing) {
		this.doing = doing;
	}

	public String getWhat() {
		return what;
	}

	public void setWhat(String what) {
		this.what = what;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public int getLogType() {
		return logType;
	}

	public void setLogType(int logType) {
		this.logType = logType;
	}

	public int getLogLevel() {
		return logLevel;
	}

	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

	public StringBuffer getXml() {
		return new StringBuffer("<log logid=\"").append(StringBase.formatXMLAttribute(logId))
				.append("\" targetUnid=\"").append(StringBase.formatXMLAttribute(targetUnid)).append("\">")
				.append("<who>").append(StringBase.formatXMLAttribute(who)).append("</who>")
				.append("<when>").append(StringBase.formatXMLAttribute(when)).append("</when>")
				.append("<doing>").append(StringBase.formatXMLAttribute(doing)).append("</doing>")
				.append("<what>").append(StringBase.formatXMLAttribute(what)).append("</what></log>");
	}
}
