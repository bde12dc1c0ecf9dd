/*
 * Persistent message record, identified only by unid. Its fields are plain strings with no parsing
 * or checks. ApasMsgManager saves it and builds HQL filters over punid, ssunid, rusername,
 * susername, msgclass, msgstatus, msgtype and replystatus. The 20-argument constructor fills the
 * core fields; the reply and reader fields are set only through their setters.
 */
package com.pelnetro.apas.msg;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

	  /**
	   * Equality, hash and toString all depend on unid alone, so two instances with the same unid
	   * are interchangeable as map keys.
	   */
	  public class ApasMsg implements Serializable {

	  
	    private String unid;
	    /**
	     * Groups messages. ApasMsgManager lists by punid alone, by punid with replystatus, and
	     * looks up one message by punid with ssunid.
	     */
	    private String punid;
	  	private String sdeptunid;
	  	private String sdeptname;
	  	private String ssunid;
	  	private String ssname;
	  	private String suserunid; 
	  	private String susername;
	  	/**
	  	 * Stored as text. Nothing here converts or checks the format of this value or of
	  	 * rreplytime.
	  	 */
	  	private String ssendtime;
	  	private String scontent;
	  	/**
	  	 * ApasMsgManager filters on this field unless the caller passes "NOT_NULL", which drops
	  	 * the msgtype condition.
	  	 */
	  	private String msgtype;
	  	private String msgstatus; 
	  	private String msglevel;
	  	private String msgclass;
	  	private String rdeptunid;
	  	private String rdeptname;
	  	private String ruserunid;
	  	/**
	  	 * The manager's getMsg, getMsgSize and getListByName filter on this field, while the reply
	  	 * queries filter on susername.
	  	 */
	  	private String rusername;
	  	private String rreplytime;
	  	private String rcontent;
	  	/**
	  	 * This field and the six after it are not set by any constructor and stay null until their
	  	 * setters are called.
	  	 */
	  	private String needreply;
	  	private String revtype;
	  	private String revvalue;
	  	/**
	  	 * Filtered by getMsgList(punid, replystatus), getReplyMsg and getReplyMsgSize.
	  	 */
	  	private String replystatus;
	  	private String rreaders;
	  	private String notreaders;
	  	private String replyers;
	  
	  	public String getRevtype() {
		return revtype;
	}
	public void setRevtype(String revtype) {
		this.revtype = revtype;
	}
	public String getRevvalue() {
		return revvalue;
	}
	public void setRevvalue(String revvalue) {
		this.revvalue = revvalue;
	}
	public String getNeedreply() {
		return needreply;
	}
	public void setNeedreply(String needreply) {
		this.needreply = needreply;
	}
	/**
	 * Sets the 20 core fields in declaration order. needreply, revtype, revvalue, replystatus,
	 * rreaders, notreaders and replyers stay null.
	 */
	public ApasMsg(String unid, String punid, String sdeptunid, String sdeptname, String ssunid, String ssname, String suserunid, String susername, String ssendtime, String scontent, String msgtype, String msgstatus, String msglevel, String msgclass, String rdeptunid, String rdeptname, String ruserunid, String rusername, String rreplytime, String rcontent) {
	        this.unid = unid;
	        this.punid = punid;
	        this.sdeptunid = sdeptunid;
	        this.sdeptname = sdeptname;
	        this.ssunid = ssunid;
	        this.ssname = ssname;
	        this.suserunid = suserunid;
	    	this.susername = susername;
	    	this.ssendtime = ssendtime;
	    	this.scontent = scontent;
	    	this.msgtype = msgtype;
	    	this.msgstatus = msgstatus;
	    	this.msglevel = msglevel;
	    	this.msgclass = msgclass;
	    	this.rdeptunid = rdeptunid;
	    	this.rdeptname = rdeptname;
	    	this.ruserunid = ruserunid;
	    	this.rusername = rusername;
	    	this.rreplytime = rreplytime;
	    	this.rcontent = rcontent;
	        
	    }
	    /**
	     * Leaves every field null.
	     */
	    public ApasMsg() {
	    }
	 
	    
	    /**
	     * Key-only instance. Because equals compares unid alone, it matches any fully loaded
	     * message with that unid.
	     */
	    public ApasMsg(String unid) {
	    	this.unid=unid;
	    }

		public String getUnid() {
			return unid;
		}
		public void setUnid(String unid) {
			this.unid = unid;
		}
		public String getPunid() {
			return punid;
		}
		public void setPunid(String punid) {
			this.punid = punid;
		}
		public String getSdeptunid() {
			return sdeptunid;
		}
		public void setSdeptunid(String sdeptunid) {
			this.sdeptunid = sdeptunid;
		}
		public String getSdeptname() {
			return sdeptname;
		}
		public void setSdeptname(String sdeptname) {
			this.sdeptname = sdeptname;
		}
		public String getSsunid() {
			return ssunid;
		}
		public void setSsunid(String ssunid) {
			this.ssunid = ssunid;
		}
		public String getSsname() {
			return ssname;
		}
		public void setSsname(String ssname) {
			this.ssname = ssname;
		}
		public String getSuserunid() {
			return suserunid;
		}
		public void setSuserunid(String suserunid) {
			this.suserunid = suserunid;
		}
		public String getSusername() {
			return susername;
		}
		public void setSusername(String susername) {
			this.susername = susername;
		}
		public String getSsendtime() {
			return ssendtime;
		}
		public void setSsendtime(String ssendtime) {
			this.ssendtime = ssendtime;
		}
		public String getScontent() {
			return scontent;
		}
		public void setScontent(String scontent) {
			this.scontent = scontent;
		}
		public String getMsgtype() {
			return msgtype;
		}
		public void setMsgtype(String msgtype) {
			this.msgtype = msgtype;
		}
		public String getMsgstatus() {
			return msgstatus;
		}
		public void setMsgstatus(String msgstatus) {
			this.msgstatus = msgstatus;
		}
		public String getMsglevel() {
			return msglevel;
		}
		public void setMsglevel(String msglevel) {
			this.msglevel = msglevel;
		}
		public String getMsgclass() {
			return msgclass;
		}
		public void setMsgclass(String msgclass) {
			this.msgclass = msgclass;
		}
		public String getRdeptunid() {
			return rdeptunid;
		}
		public void setRdeptunid(String rdeptunid) {
			this.rdeptunid = rdeptunid;
		}
		public String getRdeptname() {
			return rdeptname;
		}
		public void setRdeptname(String rdeptname) {
			this.rdeptname = rdeptname;
		}
		public String getRuserunid() {
			return ruserunid;
		}
		public void setRuserunid(String ruserunid) {
			this.ruserunid = ruserunid;
		}
		public String getRusername() {
			return rusername;
		}
		public void setRusername(String rusername) {
			this.rusername = rusername;
		}
		public String getRreplytime() {
			return rreplytime;
		}
		public void setRreplytime(String rreplytime) {
			this.rreplytime = rreplytime;
		}
		public String getRcontent() {
			return rcontent;
		}
		public void setRcontent(String rcontent) {
			this.rcontent = rcontent;
		}
		/**
		 * Prints only the key, for example com.pelnetro.apas.msg.ApasMsg@1a2b[unid=X].
		 */
		public String toString() {
	        return new ToStringBuilder(this).append("unid", getUnid()).toString();
	    }
	  
	    /**
	     * Accepts subclasses through instanceof. Two messages whose unids are both null also
	     * compare equal, since EqualsBuilder treats two nulls as equal.
	     */
	    public boolean equals(Object other) {
	        if ( !(other instanceof ApasMsg) ) return false;
	        ApasMsg castOther = (ApasMsg) other;
	        return new EqualsBuilder().append(
	            this.getUnid(), castOther.getUnid()).isEquals();
	    }
	  
	    /**
	     * Built from unid only, matching equals. Changing unid while the object is in a hash-based
	     * collection makes it unreachable there.
	     */
	    public int hashCode() {
	        return new HashCodeBuilder().append(getUnid()).toHashCode();
	    }
		public String getReplystatus() {
			return replystatus;
		}
		public void setReplystatus(String replystatus) {
			this.replystatus = replystatus;
		}
		public String getNotreaders() {
			return notreaders;
		}
		public void setNotreaders(String notreaders) {
			this.notreaders = notreaders;
		}
		public String getRreaders() {
			return rreaders;
		}
		public void setRreaders(String rreaders) {
			this.rreaders = rreaders;
		}
		public String getReplyers() {
			return replyers;
		}
		public void setReplyers(String replyers) {
			this.replyers = replyers;
		}
	   
	}
