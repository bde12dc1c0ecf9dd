/*
 * Hibernate-mapped value object for one document row that belongs to a service and a department;
 * it holds either inline text or the details of an uploaded file. The text is kept twice: context
 * is a plain string that the web layer reads and writes, and contextClob is the database CLOB.
 * ApasTablesetManager copies between the two on save, update and lookup. Identity rests only on
 * unid: equals, hashCode and toString all use it and ignore every other field, so two objects with
 * the same unid compare equal whatever their content.
 */
package com.pelnetro.apas.service;

import com.pelnetro.tbloperator.po.ValueObject;

import java.io.Serializable;
import java.sql.Clob;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ApasTableset extends ValueObject implements Serializable {
    //文档属性上传下载
	private String unid;
	/**
	 * Position within a service's list; doFindByServiceunid sorts on it in ascending order, and
	 * the action stores 0 when the request gives no value.
	 */
	private long sortid;
	private String deptunid;
	private String deptname;
	private String serviceunid;
	private String talbename;
	private String contexttype;
	/**
	 * Plain-text copy of the content; doFindByUnid fills it from contextClob, and doSave or
	 * doUpdate write it back into the CLOB.
	 */
	private String context;
	/**
	 * doSave and doUpdate replace this with a one-space placeholder, then reload it from the
	 * locked row before writing context into it.
	 */
	private Clob contextClob;
	/**
	 * Path of the uploaded file; the action sets it to a single backslash when it removes the
	 * attachment.
	 */
	private String linkurl;
	private String filetype;
	private String filename;
	/**
	 * Size reported by the upload, or 0 when the request carries no size.
	 */
	private long filesize;
	private String momo;
	private String createtime;
	
	
	/**
	 * Sets every field except contextClob, which stays null until the manager assigns a
	 * placeholder.
	 */
	public ApasTableset(
			 String unid 
			 ,long sortid 
			 ,String deptunid 
			 ,String deptname 
			 ,String serviceunid 
			 ,String talbename 
			 ,String contexttype 
			 ,String context 
			 ,String linkurl 
			 ,String filetype 
			 ,String filename 
			 ,long filesize 
			 ,String momo 
			 ,String createtime 
	){
		this.unid = unid;
		this.sortid = sortid;
		this.deptunid = deptunid;
		this.deptname = deptname;
		this.serviceunid = serviceunid;
		this.talbename = talbename;
		this.contexttype = contexttype;
		this.context = context;
		this.linkurl = linkurl;
		this.filetype = filetype;
		this.filename = filename;
		this.filesize = filesize;
		this.momo = momo;
		this.createtime = createtime;

	}
	/**
	 * Hibernate needs a no-argument constructor, and the action also uses it before filling fields
	 * through setters.
	 */
	public ApasTableset() {
	}

	/**
	 * Sets only the key; because equals compares unid alone, this object equals any loaded row
	 * with the same unid.
	 */
	public ApasTableset(
		 String unid
	) {
		this.unid = unid;
	}


	public String getUnid(){
		return this.unid;
	}
	
	public void setUnid(String unid){
		this.unid = unid;
	}
	
	public long getSortid(){
		return this.sortid;
	}
	
	public void setSortid(long sortid){
		this.sortid = sortid;
	}
	
	public String getDeptunid(){
		return this.deptunid;
	}
	
	public void setDeptunid(String deptunid){
		this.deptunid = deptunid;
	}
	
	public String getDeptname(){
		return this.deptname;
	}
	
	public void setDeptname(String deptname){
		this.deptname = deptname;
	}
	
	public String getServiceunid(){
		return this.serviceunid;
	}
	
	public void setServiceunid(String serviceunid){
		this.serviceunid = serviceunid;
	}
	
	public String getTalbename(){
		return this.talbename;
	}
	
	public void setTalbename(String talbename){
		this.talbename = talbename;
	}
	
	public String getContexttype(){
		return this.contexttype;
	}
	
	public void setContexttype(String contexttype){
		this.contexttype = contexttype;
	}
	
	public String getContext(){
		return this.context;
	}
	
	public void setContext(String context){
		this.context = context;
	}
	
	public Clob getContextClob(){
		return this.contextClob;
	}
	
	public void setContextClob(Clob contextClob){
		this.contextClob = contextClob;
	}
	
	public String getLinkurl(){
		return this.linkurl;
	}
	
	public void setLinkurl(String linkurl){
		this.linkurl = linkurl;
	}
	
	public String getFiletype(){
		return this.filetype;
	}
	
	public void setFiletype(String filetype){
		this.filetype = filetype;
	}
	
	public String getFilename(){
		return this.filename;
	}
	
	public void setFilename(String filename){
		this.filename = filename;
	}
	
	public long getFilesize(){
		return this.filesize;
	}
	
	public void setFilesize(long filesize){
		this.filesize = filesize;
	}
	
	public String getMomo(){
		return this.momo;
	}
	
	public void setMomo(String momo){
		this.momo = momo;
	}
	
	public String getCreatetime(){
		return this.createtime;
	}
	
	public void setCreatetime(String createtime){
		this.createtime = createtime;
	}
	
	
	
	public String toString() {
		return new ToStringBuilder(this).append("unid", getUnid())
				.toString();
	}
	/**
	 * Returns false for null or any non-ApasTableset; two objects whose unid is null compare
	 * equal.
	 */
	public boolean equals(Object other) {
		if ( !(other instanceof ApasTableset) ) return false;
		ApasTableset castOther = (ApasTableset) other;
		return new EqualsBuilder().append(this.getUnid(),
				castOther.getUnid()).isEquals();
	}
	/**
	 * Stays consistent with equals because both depend only on unid.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getUnid())
				.toHashCode();
	}
	

}
