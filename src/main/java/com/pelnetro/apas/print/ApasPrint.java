package com.pelnetro.apas.print;

import com.pelnetro.tbloperator.po.ValueObject;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * APAS_PRINT . TABLE 打印模板
 * @hibernate.class table="APAS_PRINT"
 */

public class ApasPrint extends ValueObject implements Serializable{

	/** identifier field */
	private String unid;

	/** 名称 */
	private String name;

	/** 类型 */
	private String stype;

	/** 保存路径 */
	private String savepath;

	/** 备注 */
	private String remark;



	/** default constructor */
	public ApasPrint() {
		// Fields stay null until they are set; ApasPrintAction sets them all.
	}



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

	public String getStype() {
		return this.stype;
	}

	public void setStype(String stype) {
		this.stype = stype;
	}

	public String getSavepath() {
		return this.savepath;
	}

	public void setSavepath(String savepath) {
		this.savepath = savepath;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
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
		if ( !(other instanceof ApasPrint) ) return false;
		ApasPrint castOther = (ApasPrint) other;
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
