/*
 * Carries one message record as a serializable ValueObject whose fields are all strings exposed
 * through plain getters and setters. Identity rests on unid alone: equals, hashCode and toString
 * read only that field.
 */
package com.pelnetro.apas.sendmsg;

import com.pelnetro.tbloperator.po.ValueObject;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ApasSendMsg extends ValueObject implements Serializable
{
	String unid;
	String sendname;
	String acceptname;
	String content;
	String sendtime;
	String memo;
	String motifname;
	String punid;
	String msgtype;
	String userreaded;
	
	public String getUserreaded() {
		return userreaded;
	}
	public void setUserreaded(String userreaded) {
		this.userreaded = userreaded;
	}
	public String getMotifname() {
		return motifname;
	}
	public void setMotifname(String motifname) {
		this.motifname = motifname;
	}
	public String getMsgtype() {
		return msgtype;
	}
	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}
	public String getPunid() {
		return punid;
	}
	public void setPunid(String punid) {
		this.punid = punid;
	}
	/**
	 * Leaves every field null; ApasSendMsgAction builds records this way and then fills them
	 * through setters.
	 */
	public ApasSendMsg()
	{
		
	}
	/**
	 * Note that sendtime comes before content in the parameter list; motifname, punid, msgtype and
	 * userreaded stay null.
	 */
	public ApasSendMsg(String unid,String sendname,String acceptname,String sendtime,String content,String memo){
		this.unid = unid;
		this.sendname = sendname;
		this.acceptname = acceptname;
		this.content = content;
		this.sendtime = sendtime;
		this.memo = memo;
	}

	public String getAcceptname() {
		return acceptname;
	}
	public void setAcceptname(String acceptname) {
		this.acceptname = acceptname;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public String getSendname() {
		return sendname;
	}
	public void setSendname(String sendname) {
		this.sendname = sendname;
	}
	public String getSendtime() {
		return sendtime;
	}
	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}
	public String getUnid() {
		return unid;
	}
	public void setUnid(String unid) {
		this.unid = unid;
	}
	
	public String toString() {
		return new ToStringBuilder(this)
			.append("unid", getUnid())
			.toString();
	}

	/**
	 * Two messages with the same unid are equal whatever their other fields hold, and two with
	 * null unids are also equal; subclass instances pass the instanceof test.
	 */
	public boolean equals(Object other) {
		if ( !(other instanceof ApasSendMsg) ) return false;
		ApasSendMsg castOther = (ApasSendMsg) other;
		return new EqualsBuilder()
		    .append(this.getUnid(), castOther.getUnid())
		    .isEquals();
	}

	/**
	 * Hashes only unid, which keeps hashCode consistent with equals for records that share a unid.
	 */
	public int hashCode() {
		return new HashCodeBuilder()
			.append(getUnid())
			.toHashCode();
	}

}
