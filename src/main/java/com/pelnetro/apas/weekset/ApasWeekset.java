package com.pelnetro.apas.weekset;

import com.pelnetro.tbloperator.po.ValueObject;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * APAS_WEEKSET . TABLE 节假日与周末补班设置
 * @hibernate.class table="APAS_WEEKSET"
 */

public class ApasWeekset extends ValueObject implements Serializable{

	/** identifier field */
	private String unid;

	/** 类型：H 节假日，O 周末补班（ApasDateUtil 按此读取） */
	private String type;

	/** 开始日期 */
	private String startdate;

	/** 结束日期 */
	private String enddate;

	/** 备注 */
	private String memo;

	/** 状态 */
	private String state;

	/** 创建时间 */
	private String createtime;



	/** default constructor */
	public ApasWeekset() {
		// Fields stay null until they are set; ApasWeeksetAction sets them all.
	}



	public String getUnid() {
		return this.unid;
	}

	public void setUnid(String unid) {
		this.unid = unid;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStartdate() {
		return this.startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getEnddate() {
		return this.enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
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

	/**
	 * Identity is the unid alone, as in the other persisted classes of the module.
	 */
	public boolean equals(Object other) {
		if ( !(other instanceof ApasWeekset) ) return false;
		ApasWeekset castOther = (ApasWeekset) other;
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
