/*
 * Holds one material record attached to a service through serviceunid and ordered by sortid. The
 * material action fills it from the form, and ApasMaterialManager stores it and looks it up. As
 * with the charge record, equals, hashCode and toString use unid only, so records sharing a unid
 * are equal whatever their other fields hold.
 */
package com.pelnetro.apas.service;

import com.pelnetro.tbloperator.po.ValueObject;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ApasMaterial extends ValueObject implements Serializable {

    private String unid;

    private String serviceunid;

    /**
     * Lookups by service sort on this field in ascending order.
     */
    private long   sortid;

    private String infoname;

    private String memo;

    private String formid;

    private String createtime;

    /**
     * Not set by the full constructor; it stays null until setAttachcode is called, and
     * doFindByServiceIdAndCode matches on it.
     */
    private String attachcode;

    /**
     * Sets seven fields from the arguments in order and leaves attachcode null.
     */
    public ApasMaterial(String unid, String serviceunid, long sortid, String infoname, String memo, String formid, String createtime) {
        this.unid = unid;
        this.serviceunid = serviceunid;
        this.sortid = sortid;
        this.infoname = infoname;
        this.memo = memo;
        this.formid = formid;
        this.createtime = createtime;
    }

    /**
     * Used by the action, which then fills every field through setters.
     */
    public ApasMaterial() {
    }

    public ApasMaterial(String unid) {
        this.unid = unid;
    }

    public String getUnid() {
        return this.unid;
    }

    public void setUnid(String unid) {
        this.unid = unid;
    }

    public String getServiceunid() {
        return this.serviceunid;
    }

    public void setServiceunid(String serviceunid) {
        this.serviceunid = serviceunid;
    }

    public long getSortid() {
        return this.sortid;
    }

    public void setSortid(long sortid) {
        this.sortid = sortid;
    }

    public String getInfoname() {
        return this.infoname;
    }

    public void setInfoname(String infoname) {
        this.infoname = infoname;
    }

    public String getMemo() {
        return this.memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getFormid() {
        return this.formid;
    }

    public void setFormid(String formid) {
        this.formid = formid;
    }

    public String getCreatetime() {
        return this.createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getAttachcode() {
        return this.attachcode;
    }

    public void setAttachcode(String attachcode) {
        this.attachcode = attachcode;
    }

    public String toString() {
        return new ToStringBuilder(this).append("unid", getUnid()).toString();
    }

    /**
     * Compares unid only; two objects whose unid are both null are equal.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof ApasMaterial))
            return false;
        ApasMaterial castOther = (ApasMaterial)other;
        return new EqualsBuilder().append(this.getUnid(), castOther.getUnid()).isEquals();
    }

    public int hashCode() {
        return new HashCodeBuilder().append(getUnid()).toHashCode();
    }

}
