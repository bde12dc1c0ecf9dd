/*
 * Data object for a notice sent about one application record. It carries department and service
 * ids and names, a status, the text, the sender and the send time. Identity rests on unid alone:
 * equals, hashCode and toString look only at it, so two notices with the same unid are equal
 * whatever their other fields, and two with a null unid are equal too. ApasNoticeAction fills it
 * through the no-argument constructor and setters before ApasNoticeManager stores it.
 */
package com.pelnetro.apas.notice;

import com.pelnetro.tbloperator.po.ValueObject;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;


public class ApasNotice extends ValueObject {
    private String unid;
    /**
     * Id of the ApasInfo record the notice concerns; ApasNoticeAction sets it from the infounid
     * parameter, and ApasNoticeManager searches notices by it.
     */
    private String punid;
    private String deptunid;
    private String deptname;
    private String sunid;
    private String sname;
    /**
     * Set to N when ApasNoticeAction sends the notice.
     */
    private String status;
    private String content;
    private String senduser;
    /**
     * Filled from DateTime.getNowDateTime() as a string and copied to each reply, so the notice
     * and its replies share one send time.
     */
    private String sendtime;

    public ApasNotice(String unid, String punid, String deptunid,
                      String deptname, String sunid, String sname, String status,
                      String content, String senduser, String sendtime) {
        this.unid = unid;
        this.punid = punid;
        this.deptunid = deptunid;
        this.deptname = deptname;
        this.sunid = sunid;
        this.sname = sname;
        this.status = status;
        this.content = content;
        this.senduser = senduser;
        this.sendtime = sendtime;
    }

    public ApasNotice() {
    }

    public ApasNotice(String unid) {
        this.unid = unid;
    }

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

    public String getDeptunid() {
        return deptunid;
    }

    public void setDeptunid(String deptunid) {
        this.deptunid = deptunid;
    }

    public String getDeptname() {
        return deptname;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    public String getSunid() {
        return sunid;
    }

    public void setSunid(String sunid) {
        this.sunid = sunid;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSenduser() {
        return senduser;
    }

    public void setSenduser(String senduser) {
        this.senduser = senduser;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public String toString() {
        return new ToStringBuilder(this).append("unid", getUnid()).toString();
    }

    /**
     * Any argument that is not an ApasNotice, including null, gives false, since instanceof is
     * false for null.
     */
    public boolean equals(Object other) {
        if (!(other instanceof ApasNotice)) {
            return false;
        }
        ApasNotice castOther = (ApasNotice) other;
        return new EqualsBuilder().append(this.getUnid(), castOther.getUnid())
                .isEquals();
    }

    public int hashCode() {
        return new HashCodeBuilder().append(getUnid()).toHashCode();
    }

}
