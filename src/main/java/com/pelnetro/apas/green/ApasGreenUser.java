/*
 * A serializable value object, mapped by its Hibernate class tag to APAS_GREENUSER, that carries
 * twelve String fields for one user record through plain getters and setters. Every field,
 * registration time and registered funds included, is kept as a String, so nothing is parsed or
 * checked here and callers must format and validate values themselves. toString prints only unid,
 * and equals and hashCode both read only unid. Two instances with the same unid but different
 * names are therefore equal and fall into one slot of a HashSet or HashMap.
 */
package com.pelnetro.apas.green;

import com.pelnetro.tbloperator.po.ValueObject;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * APAS_GREENUSER . TABLE 绿色通道用户
 * @hibernate.class table="APAS_GREENUSER"
 */

public class ApasGreenUser extends ValueObject implements Serializable{

	/** identifier field */
	private String unid;

	/** 名称 */
	private String name;

	/** 地址 */
	private String address;

	/** 邮政编码 */
	private String postcode;

	/** 电话 */
	private String tel;

	/** 电子邮件 */
	private String email;

	/** 负责人 */
	private String personincharge;

	/** 注册资金 */
	private String registerfunds;

	/** 注册时间 */
	private String regtime;

	/** 经营许可证 */
	private String tradepermit;

	/** 经营期限 */
	private String tradelimitdate;

	/** 备注 */
	private String remark;



	/** default constructor */
	public ApasGreenUser() {
		// Fields stay null until they are set; ApasGreenUserAction sets them all.
	}



	/**
	 * Returns null until setUnid is called; EqualsBuilder treats two nulls as equal, so all
	 * instances without a unid compare equal to one another.
	 */
	public String getUnid() {
		return this.unid;
	}

	public void setUnid(String unid) {
		this.unid = unid;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return this.address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostcode() {
		return this.postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getTel() {
		return this.tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getEmail() {
		return this.email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPersonincharge() {
		return this.personincharge;
	}

	public void setPersonincharge(String personincharge) {
		this.personincharge = personincharge;
	}

	/**
	 * Registered funds are free text, so whatever number format or unit the caller writes is
	 * stored and returned unchanged.
	 */
	public String getRegisterfunds() {
		return this.registerfunds;
	}

	public void setRegisterfunds(String registerfunds) {
		this.registerfunds = registerfunds;
	}

	/**
	 * Registration time is a String as well; ordering or comparing these values needs parsing by
	 * the caller.
	 */
	public String getRegtime() {
		return this.regtime;
	}

	public void setRegtime(String regtime) {
		this.regtime = regtime;
	}

	public String getTradepermit() {
		return this.tradepermit;
	}

	public void setTradepermit(String tradepermit) {
		this.tradepermit = tradepermit;
	}

	/**
	 * The trade limit date is also plain text, and no check ties it to regtime.
	 */
	public String getTradelimitdate() {
		return this.tradelimitdate;
	}

	public void setTradelimitdate(String tradelimitdate) {
		this.tradelimitdate = tradelimitdate;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}



	/**
	 * Only unid appears in the output, so the contact fields never show up in logs that print this
	 * object.
	 */
	public String toString() {
		return new ToStringBuilder(this)
				.append("unid", getUnid())
				.toString();
	}

	/**
	 * Identity is the unid alone, as in the other persisted classes of the module.
	 */
	public boolean equals(Object other) {
		// instanceof is false for null, so equals(null) returns false instead of throwing;
		// subclass instances also pass this check.
		if ( !(other instanceof ApasGreenUser) ) return false;
		ApasGreenUser castOther = (ApasGreenUser) other;
		return new EqualsBuilder()
				.append(this.getUnid(), castOther.getUnid())
				.isEquals();
	}

	/**
	 * Must use the same field as equals, so the two stay consistent.
	 */
	public int hashCode() {
		// Equal unids, null included, give equal hash values because HashCodeBuilder starts from
		// the same default seeds each time.
		return new HashCodeBuilder()
				.append(getUnid())
				.toHashCode();
	}

}
