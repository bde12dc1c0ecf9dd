/*
 * Holds one reply record as a ValueObject that ApasNoticeReplyManager passes to Hibernate, with
 * every field a String. ApasNoticeReplyAction fills it from request parameters, and equals,
 * hashCode and toString all rest on unid alone.
 */
package com.pelnetro.apas.notice;

import com.pelnetro.tbloperator.po.ValueObject;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ApasNoticeReply extends ValueObject{
	private String unid;//主键
	/**
	 * punid is the value doFindByPunid filters on, and together with sunid it is the pair doFind
	 * looks a single reply up by.
	 */
	private String punid;
	private String deptunid;//部门ID
	private String deptname;//部门名称
	private String sunid;
	private String sname;
	private String status;
	private String content;//回复内容
	private String replytime;//回复时间
	private String replyuser;//回复人
	private String senduser;//发送人
	private String sendtime;//发送时间
	/**
	 * rcontent, senduser and sendtime can only be filled through their setters; on update the
	 * action copies all three from the stored row.
	 */
	private String rcontent;
	
	public String getSenduser() {
		return senduser;
	}

	public void setSenduser(String senduser) {
		this.senduser = senduser;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getRcontent() {
		return rcontent;
	}

	public void setRcontent(String rcontent) {
		this.rcontent = rcontent;
	}

	/**
	 * Stores the arguments as given, without checks, and leaves senduser, sendtime and rcontent
	 * null.
	 */
	public ApasNoticeReply(
		String unid,
		String punid,
		String deptunid,
		String deptname,
		String sunid,
		String sname,
		String status,
		String content,
		String replytime,
		String replyuser) {
			this.unid = unid;
			this.punid = punid;
			this.deptunid = deptunid;
			this.deptname = deptname;
			this.sunid = sunid;
			this.sname = sname;
			this.status = status;
			this.content = content;
			this.replytime = replytime;
			this.replyuser = replyuser;
	}
	
	public ApasNoticeReply() {
		
	}
	public ApasNoticeReply(String unid) {
		this.unid = unid;
	}
	public String getUnid() {
		return this.unid;
	}
	
	public void setUnid(String unid) {
		this.unid = unid;
	}
	public String getPunid() {
		return this.punid;
	}
	
	public void setPunid(String punid) {
		this.punid = punid;
	}
	public String getDeptunid() {
		return this.deptunid;
	}
	
	public void setDeptunid(String deptunid) {
		this.deptunid = deptunid;
	}
	public String getDeptname() {
		return this.deptname;
	}
	
	public void setDeptname(String deptname) {
		this.deptname = deptname;
	}
	public String getSunid() {
		return this.sunid;
	}
	
	public void setSunid(String sunid) {
		this.sunid = sunid;
	}
	public String getSname() {
		return this.sname;
	}
	
	public void setSname(String sname) {
		this.sname = sname;
	}
	public String getStatus() {
		return this.status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	public String getContent() {
		return this.content;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	public String getReplytime() {
		return this.replytime;
	}
	
	public void setReplytime(String replytime) {
		this.replytime = replytime;
	}
	public String getReplyuser() {
		return this.replyuser;
	}
	
	public void setReplyuser(String replyuser) {
		this.replyuser = replyuser;
	}
	
	public String toString() {
		// Prints only the unid, so two replies with the same key but different content look alike
		// in logs.
		return new ToStringBuilder(this).append("unid", getUnid()).toString();
	}
	
	public boolean equals(Object other) {
		
		// Accepts subclass instances and rejects null, because instanceof is false for null.
		if ( !( other instanceof ApasNoticeReply ) ) return false;
  
		ApasNoticeReply castOther = (ApasNoticeReply) other;
		// Compares keys only, and EqualsBuilder treats two null unids as equal, so two replies
		// made with the no-argument constructor equal each other.
		return new EqualsBuilder().append(this.getUnid(),castOther.getUnid()).isEquals();
	
	}
	
	public int hashCode() {
        // Built from unid alone to match equals; changing unid while the object is a key in a
        // hashed collection leaves it filed under the old hash.
        return new HashCodeBuilder().append(getUnid()).toHashCode();
    }
}
