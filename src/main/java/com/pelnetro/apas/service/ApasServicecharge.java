package com.pelnetro.apas.service;

import com.pelnetro.tbloperator.po.ValueObject;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * APAS_SERVICECHARGE . TABLE 服务项目的收费项目
 * @hibernate.class table="APAS_SERVICECHARGE"
 */

public class ApasServicecharge extends ValueObject implements Serializable{

	/** identifier field */
	private String unid;

	/** 服务项目UNID */
	private String serviceid;

	/** 收费项目UNID（ApasDeptcharge） */
	private String chargeid;

	/** 排序号 */
	private long sortid;

	/** 状态 */
	private String state;

	/** 创建时间 */
	private String createtime;



	/** default constructor */
	public ApasServicecharge() {
		// Fields stay null and sortid 0 until they are set; ApasDeptchargeSetAction sets them all.
	}



	public String getUnid() {
		return this.unid;
	}

	public void setUnid(String unid) {
		this.unid = unid;
	}

	public String getServiceid() {
		return this.serviceid;
	}

	public void setServiceid(String serviceid) {
		this.serviceid = serviceid;
	}

	public String getChargeid() {
		return this.chargeid;
	}

	public void setChargeid(String chargeid) {
		this.chargeid = chargeid;
	}

	public long getSortid() {
		return this.sortid;
	}

	public void setSortid(long sortid) {
		this.sortid = sortid;
	}

	public String getState() {
		return this.state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCreatetime() {
		return this.createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}



	public String toString() {
		return new ToStringBuilder(this)
				.append("unid", getUnid())
				.toString();
	}

	/**
	 * Identity is the unid alone, as in the other persisted classes of the module.
	 */
	public boolean equals(Object other) {
		if ( !(other instanceof ApasServicecharge) ) return false;
		ApasServicecharge castOther = (ApasServicecharge) other;
		return new EqualsBuilder()
				.append(this.getUnid(), castOther.getUnid())
				.isEquals();
	}

	/**
	 * Must use the same field as equals, so the two stay consistent.
	 */
	public int hashCode() {
		return new HashCodeBuilder()
				.append(getUnid())
				.toHashCode();
	}

}
