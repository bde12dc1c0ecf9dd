/*
 * 门户互动（网上申报留言）PtlInteraction 的替身（stand-in）：ptl_interaction 的一行。
 */
package com.pelnetro.ptl.interaction;

public class PtlInteraction {

	private String unid;

	private String punid;

	private String applyname;

	private String applytime;

	private String applycontent;

	private String isreply;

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

	public String getApplyname() {
		return applyname;
	}

	public void setApplyname(String applyname) {
		this.applyname = applyname;
	}

	public String getApplytime() {
		return applytime;
	}

	public void setApplytime(String applytime) {
		this.applytime = applytime;
	}

	public String getApplycontent() {
		return applycontent;
	}

	public void setApplycontent(String applycontent) {
		this.applycontent = applycontent;
	}

	public String getIsreply() {
		return isreply;
	}

	public void setIsreply(String isreply) {
		this.isreply = isreply;
	}
}
