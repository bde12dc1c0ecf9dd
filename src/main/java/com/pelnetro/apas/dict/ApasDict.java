/*
 * Holds one row of the APAS_DICT dictionary table as a mutable bean: a dictionary type, the
 * display name and value of an entry, a long sort number, a memo, a state and a creation time.
 * Callers fill it through the setters and read it back through the getters. Equality, hashing and
 * the text form all depend on unid alone, so the other fields never affect how instances compare
 * or where they land in a hash-based collection.
 */
package com.pelnetro.apas.dict;

import com.pelnetro.tbloperator.po.ValueObject;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * APAS_DICT . TABLE 数据字典
 * @hibernate.class table="APAS_DICT"
 */

public class ApasDict extends ValueObject implements Serializable{

	/** identifier field */
	private String unid;

	/** 字典类型 */
	private String dicttype;

	/** 字典项名称（显示文字） */
	private String dictname;

	/** 字典项取值 */
	private String dictvalue;

	/** 排序号 */
	private long sordid;

	/** 备注 */
	private String memo;

	/** 状态 */
	private String state;

	/** 创建时间 */
	private String createtime;



	/** default constructor */
	public ApasDict() {
		// Fields stay null and sordid 0 until they are set; ApasDictAction sets them all.
	}



	public String getUnid() {
		return this.unid;
	}

	public void setUnid(String unid) {
		this.unid = unid;
	}

	public String getDicttype() {
		return this.dicttype;
	}

	public void setDicttype(String dicttype) {
		this.dicttype = dicttype;
	}

	public String getDictname() {
		return this.dictname;
	}

	public void setDictname(String dictname) {
		this.dictname = dictname;
	}

	public String getDictvalue() {
		return this.dictvalue;
	}

	public void setDictvalue(String dictvalue) {
		this.dictvalue = dictvalue;
	}

	public long getSordid() {
		return this.sordid;
	}

	public void setSordid(long sordid) {
		this.sordid = sordid;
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



	/**
	 * ToStringBuilder's default style gives something like ApasDict@1f2a3b[unid=abc], so two rows
	 * that share a unid, or both have a null unid, print alike.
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
		// A null argument fails the instanceof test and yields false. A subclass instance passes
		// the test and is compared by unid.
		if ( !(other instanceof ApasDict) ) return false;
		ApasDict castOther = (ApasDict) other;
		// EqualsBuilder counts two null unids as equal, so any two unsaved instances compare
		// equal, whatever their other fields hold.
		return new EqualsBuilder()
				.append(this.getUnid(), castOther.getUnid())
				.isEquals();
	}

	/**
	 * This uses the same single field as equals, which keeps the equals/hashCode contract. With
	 * the builder's defaults of 17 and 37, a null unid hashes to 17*37 = 629, and a set unid
	 * hashes to 629 + unid.hashCode(). Changing the unid of an instance already stored in a
	 * HashSet or HashMap strands it there.
	 */
	public int hashCode() {
		return new HashCodeBuilder()
				.append(getUnid())
				.toHashCode();
	}

}
