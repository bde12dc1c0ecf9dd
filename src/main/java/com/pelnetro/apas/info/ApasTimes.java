/*
 * Plain value object with nine String properties, keyed by unid and tied to a parent row through
 * punid. ApasTimesManager saves it and looks it up or deletes it by unid, punid, ftype or the pair
 * of punid and isused. equals, hashCode and toString all use unid alone, so two objects with the
 * same key count as one item in sets and maps.
 */
package com.pelnetro.apas.info;

import com.pelnetro.tbloperator.po.ValueObject;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Every property, including sdatetime and edatetime, is a String, so this class enforces no format
 * or ordering between them.
 */
public class ApasTimes extends ValueObject implements Serializable {
    /**
     * Sets all nine properties in declaration order without any checks.
     */
    public ApasTimes(String unid, String punid, String ftype, String sdatetime, String edatetime, String suser, String euser, String isused, String memo) {
        this.unid = unid;
        this.punid = punid;
        this.ftype = ftype;
        this.sdatetime = sdatetime;
        this.edatetime = edatetime;
        this.suser = suser;
        this.euser = euser;
        this.isused = isused;
        this.memo = memo;
    }

    public ApasTimes() {
    }

    /**
     * Key-only constructor; the other eight properties stay null.
     */
    public ApasTimes(String unid) {
        this.unid = unid;
    }

    //fields 
    private String unid;
    private String punid;
    private String ftype;
    private String sdatetime;
    private String edatetime;
    private String suser;
    private String euser;
    /**
     * Matched as text, together with punid, by ApasTimesManager.doFindByIsUsed.
     */
    private String isused;
    private String memo;

    // property accessors
    public String getUnid() {
        return this.unid;
    }

    public void setUnid(String unid) {
        this.unid = unid;
    }

    public String getPunid() {
        return this.punid;
    }

    public void setPunid(String punid) {
        this.punid = punid;
    }

    public String getFtype() {
        return this.ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public String getSdatetime() {
        return this.sdatetime;
    }

    public void setSdatetime(String sdatetime) {
        this.sdatetime = sdatetime;
    }

    public String getEdatetime() {
        return this.edatetime;
    }

    public void setEdatetime(String edatetime) {
        this.edatetime = edatetime;
    }

    public String getSuser() {
        return this.suser;
    }

    public void setSuser(String suser) {
        this.suser = suser;
    }

    public String getEuser() {
        return this.euser;
    }

    public void setEuser(String euser) {
        this.euser = euser;
    }

    public String getIsused() {
        return this.isused;
    }

    public void setIsused(String isused) {
        this.isused = isused;
    }

    public String getMemo() {
        return this.memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * 使用unid属性来代表此类
     * @return String
     */
    public String toString() {

        // Prints only unid, so objects that differ elsewhere look identical in logs.
        return new ToStringBuilder(this)
            .append("unid", getUnid())
            .toString();
    }

    public boolean equals(Object other) {
        // instanceof rejects null and other types, so equals(null) returns false.
        if ( !(other instanceof ApasTimes) ) return false;
        ApasTimes castOther = (ApasTimes) other;

        // Two objects are equal when their unids match, and two null unids also count as a match.
        return new EqualsBuilder()
            .append(this.getUnid(), castOther.getUnid())
            .isEquals();
    }

    public int hashCode() {
        // The hash depends only on unid, in step with equals.
        return new HashCodeBuilder()
            .append(getUnid())
            .toHashCode();
    }

}
