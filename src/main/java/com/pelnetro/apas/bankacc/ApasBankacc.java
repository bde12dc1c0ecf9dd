/*
 * Value object mapped to table APAS_BANKACC, holding one bank account record: payee, account and
 * bank details, the owning department, a state, a memo and a creation time. Identity rests on unid
 * alone. equals, hashCode and toString read no other field, so two objects with the same unid are
 * equal whatever else differs. The three constructors start from different states: the no-argument
 * one gives empty strings and the current time, while the unid-only one leaves the other fields
 * unset.
 */
package com.pelnetro.apas.bankacc;

import com.pelnetro.dt.DateTime;
import com.pelnetro.tbloperator.po.ValueObject;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * APAS_BANKACC . TABLE
 * @hibernate.class table="APAS_BANKACC"
 */

public class ApasBankacc extends ValueObject implements Serializable{

	/** identifier field */
	private String unid;

	/**
	 * Primitive long, so an unset sort order reads as 0 rather than null.
	 */
	private long sortid;

	/** nullable persistent field */
	private String payeename;

	/** nullable persistent field */
	private String payeeaccount;

	/** nullable persistent field */
	private String bank;

	/** nullable persistent field */
	private String accountcode;

	/** nullable persistent field */
	private String accounttype;

	/** nullable persistent field */
	private String deptunid;

	/** nullable persistent field */
	private String deptname;

	/** nullable persistent field */
	private String memo;

	/** nullable persistent field */
	private String state;

	/** nullable persistent field */
	private String createtime;



	/**
	 * Assigns every argument as given, nulls included; createtime is not filled in here.
	 */
	public ApasBankacc(String unid, long sortid, String payeename, String payeeaccount, String bank, String accountcode, String accounttype, String deptunid, String deptname, String memo, String state, String createtime) {
		this.unid = unid;
		this.sortid = sortid;
		this.payeename = payeename;
		this.payeeaccount = payeeaccount;
		this.bank = bank;
		this.accountcode = accountcode;
		this.accounttype = accounttype;
		this.deptunid = deptunid;
		this.deptname = deptname;
		this.memo = memo;
		this.state = state;
		this.createtime = createtime;
	}

	/** default constructor */
	public ApasBankacc() {
		this.unid = "";
		this.sortid = 0l;
		this.payeename = "";
		this.payeeaccount = "";
		this.bank = "";
		this.accountcode = "";
		this.accounttype = "";
		this.deptunid = "";
		this.deptname = "";
		this.memo = "";
		this.state = "";
		// Unlike the other constructors, this one stamps the creation time with the current time,
		// so a new record starts with one.
		this.createtime = DateTime.getNowDateTime();
	}

	/** minimal constructor */
	public ApasBankacc(String unid) {
		// The other strings, createtime included, stay null and sortid stays 0, unlike the empty
		// strings set by the no-argument constructor.
		this.unid = unid;
	}



	public String getUnid() {
		return this.unid;
	}

	public void setUnid(String unid) {
		this.unid = unid;
	}

	public long getSortid() {
		return this.sortid;
	}

	public void setSortid(long sortid) {
		this.sortid = sortid;
	}

	public String getPayeename() {
		return this.payeename;
	}

	public void setPayeename(String payeename) {
		this.payeename = payeename;
	}

	public String getPayeeaccount() {
		return this.payeeaccount;
	}

	public void setPayeeaccount(String payeeaccount) {
		this.payeeaccount = payeeaccount;
	}

	public String getBank() {
		return this.bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getAccountcode() {
		return this.accountcode;
	}

	public void setAccountcode(String accountcode) {
		this.accountcode = accountcode;
	}

	public String getAccounttype() {
		return this.accounttype;
	}

	public void setAccounttype(String accounttype) {
		this.accounttype = accounttype;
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

	public String getMemo() {
		return this.memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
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

	public boolean equals(Object other) {
		// instanceof is false for null, so equals(null) returns false; an instance of a subclass
		// with the same unid still compares equal.
		if ( !(other instanceof ApasBankacc) ) return false;
		ApasBankacc castOther = (ApasBankacc) other;
		return new EqualsBuilder()
				.append(this.getUnid(), castOther.getUnid())
				.isEquals();
	}

	public int hashCode() {
		// Hashes only unid, which keeps it consistent with equals; all objects with a null unid
		// share one hash.
		return new HashCodeBuilder()
				.append(getUnid())
				.toHashCode();
	}

}
