/*
 * Holds one quick-evaluation record as plain strings: the department and service it concerns, the
 * project id and pass, the score, a type and a creation time. Identity rests on unid alone, since
 * equals, hashCode and toString read no other field, so two records with the same unid count as
 * equal however their other fields differ.
 */
package com.pelnetro.apas.grade;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * 快捷评价
 * 
 */
public class ApasGrade implements Serializable {
	/**
	 * Sole key for equality and hashing; ApasGradeAction sets it before an update, and
	 * ApasGradeManager finds and deletes records by this value.
	 */
	private String unid;
	private String deptunid;
	private String deptname;
	private String serviceunid;
	private String servicename;
	private String projid;
	private String projpass;
	private String score;// 评分 1：满意 2:基本满意 3：不满意
	private String stype;
	private String createtime;

	/**
	 * Arguments follow field order, and every one is a String, so swapping two of them still
	 * compiles.
	 */
	public ApasGrade(String unid, String deptunid, String deptname, String serviceunid, String servicename, String projid, String projpass,
			String score, String stype, String createtime) {
		this.unid = unid;
		this.deptunid = deptunid;
		this.deptname = deptname;
		this.serviceunid = serviceunid;
		this.servicename = servicename;
		this.projid = projid;
		this.projpass = projpass;
		this.score = score;
		this.stype = stype;
		this.createtime = createtime;
	}

	/**
	 * Empty record; ApasGradeAction creates instances this way and then fills them with setters.
	 */
	public ApasGrade() {
	}

	public ApasGrade(String unid) {
		this.unid = unid;
	}

	public String getUnid() {
		return this.unid;
	}

	public void setUnid(String unid) {
		this.unid = unid;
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

	public String getServiceunid() {
		return this.serviceunid;
	}

	public void setServiceunid(String serviceunid) {
		this.serviceunid = serviceunid;
	}

	public String getServicename() {
		return this.servicename;
	}

	public void setServicename(String servicename) {
		this.servicename = servicename;
	}

	public String getProjid() {
		return this.projid;
	}

	public void setProjid(String projid) {
		this.projid = projid;
	}

	public String getProjpass() {
		return this.projpass;
	}

	public void setProjpass(String projpass) {
		this.projpass = projpass;
	}

	public String getScore() {
		return this.score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getStype() {
		return this.stype;
	}

	public void setStype(String stype) {
		this.stype = stype;
	}

	public String getCreatetime() {
		return this.createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String toString() {
		return new ToStringBuilder(this).append("unid", getUnid()).toString();
	}

	/**
	 * Any instance of ApasGrade or a subclass is compared by unid only; null or other types give
	 * false, and two records whose unid are both null compare equal.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof ApasGrade))
			return false;
		ApasGrade castOther = (ApasGrade) other;
		return new EqualsBuilder().append(this.getUnid(), castOther.getUnid()).isEquals();
	}

	/**
	 * Hashes only unid, so objects equal under equals share a hash code.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getUnid()).toHashCode();
	}

}
