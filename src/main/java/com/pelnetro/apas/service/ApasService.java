/*
 * A serializable value object for one service item: its department, type, time limits, fees,
 * workflow and form ids, parent link and ordering. The two long texts (according, procedure) are
 * held twice, as plain Strings that callers set and read, and as Clob fields that
 * ApasServiceManager fills on save and update and copies back into the Strings on lookup. Identity
 * comes from unid alone: equals, hashCode and toString look at no other field, so two instances
 * with the same unid count as the same item whatever their other values.
 */
package com.pelnetro.apas.service;

import com.pelnetro.tbloperator.po.ValueObject;

import java.io.Serializable;
import java.sql.Clob;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ApasService extends ValueObject implements Serializable {

	/**
	 * Sole key for equals and hashCode; ApasServiceAction fills it from UNIDGenerate on add and
	 * from the request's "unid" parameter on update.
	 */
	private String unid;
	private String servicename;// 服务项目
	private String deptunid;// 部门id
	private String deptname;// 部门名称
	private String servicetype;// 服务类型(行政许可/公共服务)
	private String addtype;// 增加类型
	/**
	 * Day counts are longs here, but the action parses them with Integer.parseInt, so only values
	 * within int range ever arrive from a form.
	 */
	private long promiseday;// 承诺时间
	private long lawlimit;// 法定时间
	private String chargetype;// 收费方式
	private String chargelimit;// 收费标准
	private String contactphone;// 联系人电话
	private String property;// 属性(预约?网上办件?网上超市单设webpage)
	private String foruser;// 适用对象(公民,法人,其它组织)
	private long slevel;// 级别
	private String appid;// 对应校验程序
	private String receiver;// 接受单位
	private String according;// 法定依据
	/**
	 * Written by ApasServiceManager after a refresh under LockMode.UPGRADE, and read back into
	 * according by the find methods; a null Clob becomes an empty string there.
	 */
	private Clob accordingClob;// 法定依据
	private String procedure;// 办事流程
	/**
	 * Handled exactly like accordingClob, but for the procedure text.
	 */
	private Clob procedureClob;// 办事流程
	private String flowunid;// 流程id
	private String formid;// 表单id
	private String memo;// 备注
	private String state;// 状态
	private long sortid;// 排序
	private String showin;// 显示在
	private String createtime;// 创建时间
	private String promisdayinfo;// 承诺时
	/**
	 * Comma-separated unids of linked items; getUniteService splits on "," without trimming, so
	 * "a,b" yields two lookups and "a, b" looks up " b".
	 */
	private String uniteserviceids;// 联办事项列表
	/**
	 * The key that ApasServiceManager.doFindByInfoProjId searches on.
	 */
	private String infoprojid; 
	/**
	 * Holds "0" or "1" as a string, not a number.
	 */
	private String timetype;// 事项是否用于流程时间控制 0 不用,1 用作流时间控制字段
	/**
	 * "0" means no parent; the action stores "0" whenever the form leaves the parent empty.
	 */
	private String parentunid;
	private String ishaschild;
	private String dispatchflowunid;		//事项所用的调度流程unid
	/**
	 * Stays 0 unless the request supplies a non-empty leastday.
	 */
	private long leastday;		//承诺天数,填写最小值 
	
	public String getUniteserviceids() {
		return this.uniteserviceids;
	}

	public void setUniteserviceids(String uniteserviceids) {
		this.uniteserviceids = uniteserviceids;
	}
	
	/**
	 * Sets every field except uniteserviceids, infoprojid, ishaschild and the two Clobs, which
	 * keep their defaults (null), so set those with setters when they are needed.
	 */
	public ApasService(String unid, String servicename, String deptunid,
			String deptname, String servicetype, String addtype,
			long promiseday, long lawlimit, String chargetype,
			String chargelimit, String contactphone, String property,
			String foruser, long slevel, String appid, String receiver,
			String according, String procedure,
			String flowunid, String formid, String memo, String state,
			long sortid, String showin, String createtime,String promisdayinfo,String timetype,String parentunid
			,String dispatchflowunid,long leastday) {
		this.unid = unid;
		this.servicename = servicename;
		this.deptunid = deptunid;
		this.deptname = deptname;
		this.servicetype = servicetype;
		this.addtype = addtype;
		this.promiseday = promiseday;
		this.lawlimit = lawlimit;
		this.chargetype = chargetype;
		this.chargelimit = chargelimit;
		this.contactphone = contactphone;
		this.property = property;
		this.foruser = foruser;
		this.slevel = slevel;
		this.appid = appid;
		this.receiver = receiver;
		this.according = according;
		this.procedure = procedure;
		this.flowunid = flowunid;
		this.formid = formid;
		this.memo = memo;
		this.state = state;
		this.sortid = sortid;
		this.showin = showin;
		this.createtime = createtime;
		this.promisdayinfo = promisdayinfo;
		this.timetype = timetype;
		this.parentunid = parentunid;
		this.dispatchflowunid = dispatchflowunid;
		this.leastday = leastday;
	}
	

	public String getPromisdayinfo() {
		return promisdayinfo;
	}

	public void setPromisdayinfo(String promisdayinfo) {
		this.promisdayinfo = promisdayinfo;
	}

	/**
	 * Used by ApasServiceAction, which then fills the instance field by field through the setters.
	 */
	public ApasService() {
	}

	/**
	 * Creates an instance carrying only its key, which is enough for equals and hashCode.
	 */
	public ApasService(String unid) {
		this.unid = unid;
	}

	public String getUnid() {
		return this.unid;
	}

	public void setUnid(String unid) {
		this.unid = unid;
	}

	public String getServicename() {
		return this.servicename;
	}

	public void setServicename(String servicename) {
		this.servicename = servicename;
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

	public String getServicetype() {
		return this.servicetype;
	}

	public void setServicetype(String servicetype) {
		this.servicetype = servicetype;
	}

	public String getAddtype() {
		return this.addtype;
	}

	public void setAddtype(String addtype) {
		this.addtype = addtype;
	}

	public long getPromiseday() {
		return this.promiseday;
	}

	public void setPromiseday(long promiseday) {
		this.promiseday = promiseday;
	}

	public long getLawlimit() {
		return this.lawlimit;
	}

	public void setLawlimit(long lawlimit) {
		this.lawlimit = lawlimit;
	}

	public String getChargetype() {
		return this.chargetype;
	}

	public void setChargetype(String chargetype) {
		this.chargetype = chargetype;
	}

	public String getChargelimit() {
		return this.chargelimit;
	}

	public void setChargelimit(String chargelimit) {
		this.chargelimit = chargelimit;
	}

	public String getContactphone() {
		return this.contactphone;
	}

	public void setContactphone(String contactphone) {
		this.contactphone = contactphone;
	}

	public String getProperty() {
		return this.property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getForuser() {
		return this.foruser;
	}

	public void setForuser(String foruser) {
		this.foruser = foruser;
	}

	public long getSlevel() {
		return this.slevel;
	}

	public void setSlevel(long slevel) {
		this.slevel = slevel;
	}

	public String getAppid() {
		return this.appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getReceiver() {
		return this.receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getAccording() {
		return this.according;
	}

	public void setAccording(String according) {
		this.according = according;
	}

	public String getProcedure() {
		return this.procedure;
	}

	public void setProcedure(String procedure) {
		this.procedure = procedure;
	}

	public String getFlowunid() {
		return this.flowunid;
	}

	public void setFlowunid(String flowunid) {
		this.flowunid = flowunid;
	}

	public String getFormid() {
		return this.formid;
	}

	public void setFormid(String formid) {
		this.formid = formid;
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

	public long getSortid() {
		return this.sortid;
	}

	public void setSortid(long sortid) {
		this.sortid = sortid;
	}

	public String getShowin() {
		return this.showin;
	}

	public void setShowin(String showin) {
		this.showin = showin;
	}

	public String getCreatetime() {
		return this.createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public Clob getAccordingClob() {
		return accordingClob;
	}

	public void setAccordingClob(Clob accordingClob) {
		this.accordingClob = accordingClob;
	}

	public Clob getProcedureClob() {
		return procedureClob;
	}

	public void setProcedureClob(Clob procedureClob) {
		this.procedureClob = procedureClob;
	}

	/**
	 * Prints only unid, so log lines show the key but none of the content.
	 */
	public String toString() {
		return new ToStringBuilder(this).append("unid", getUnid()).toString();
	}

	/**
	 * Compares only unid; two instances whose unid is null also compare equal, because
	 * EqualsBuilder treats two nulls as equal. Subclass instances pass the instanceof test too.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof ApasService))
			return false;
		ApasService castOther = (ApasService) other;
		return new EqualsBuilder().append(getUnid(), castOther.getUnid())
				.isEquals();
	}

	/**
	 * Built from unid alone so that it stays consistent with equals; objects that are equal always
	 * share a hash.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getUnid()).toHashCode();
	}

	public String getInfoprojid() {
		return infoprojid;
	}

	public void setInfoprojid(String infoprojid) {
		this.infoprojid = infoprojid;
	}

	public String getTimetype() {
		return timetype;
	}

	public void setTimetype(String timetype) {
		this.timetype = timetype;
	}

	public String getIshaschild() {
		return ishaschild;
	}

	public void setIshaschild(String ishaschild) {
		this.ishaschild = ishaschild;
	}

	public String getParentunid() {
		return parentunid;
	}

	public void setParentunid(String parentunid) {
		this.parentunid = parentunid;
	}

	public String getDispatchflowunid() {
		return dispatchflowunid;
	}

	public void setDispatchflowunid(String dispatchflowunid) {
		this.dispatchflowunid = dispatchflowunid;
	}

	public long getLeastday() {
		return leastday;
	}

	public void setLeastday(long leastday) {
		this.leastday = leastday;
	}

}
