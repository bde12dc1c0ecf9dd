/*
 * Plain value holder for a row that ties a record (unid) to a parent key (punid), a department, a
 * service and a handling state. ApasUniteInfoManager stores it through HibernateWrapper and reads
 * it back either by unid or as a list by punid.
 */
package com.pelnetro.apas.info;

import com.pelnetro.tbloperator.po.ValueObject;

import java.io.Serializable;

public class ApasUniteInfo extends ValueObject implements Serializable{
	private String unid;
	/**
	 * The key doFindByPunid filters on, so several rows can share one punid and come back together
	 * as a list.
	 */
	private String punid;
	private String deptname;
	private String deptid;
	private String serviceid;
	private String servicename;
	private String handlestate;
	public String getDeptid() {
		return deptid;
	}

	public String getDeptname() {
		return deptname;
	}

	public String getHandlestate() {
		return handlestate;
	}

	public String getPunid() {
		return punid;
	}

	public String getServiceid() {
		return serviceid;
	}

	public String getServicename() {
		return servicename;
	}

	public String getUnid() {
		return unid;
	}

	public void setDeptid(String deptid) {
		this.deptid = deptid;
	}

	public void setDeptname(String deptname) {
		this.deptname = deptname;
	}

	public void setHandlestate(String handlestate) {
		this.handlestate = handlestate;
	}

	public void setPunid(String punid) {
		this.punid = punid;
	}

	public void setServiceid(String serviceid) {
		this.serviceid = serviceid;
	}

	public void setServicename(String servicename) {
		this.servicename = servicename;
	}

	public void setUnid(String unid) {
		this.unid = unid;
	}

	
}
