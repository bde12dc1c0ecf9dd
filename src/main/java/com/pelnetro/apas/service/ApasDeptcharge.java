/*
 * Holds one department charge record as a mutable bean. The charge action fills it from request
 * parameters, and ApasDeptchargeManager hands it to HibernateWrapper to save, update, find or
 * delete. Identity rests on unid alone: equals, hashCode and toString all read only that field, so
 * two records with the same unid count as equal whatever their other values. Changing unid on an
 * object already held in a hash set or used as a map key breaks later lookups of that object.
 */
package com.pelnetro.apas.service;

import com.pelnetro.tbloperator.po.ValueObject;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ApasDeptcharge extends ValueObject implements Serializable {

    /**
     * Key field and the only one read by equals, hashCode and toString. The add action fills it
     * from UNIDGenerate and the update action from the posted unid parameter.
     */
    private String unid;

    /**
     * The action parses this with Integer.parseInt, so any value set that way fits in an int even
     * though the field is long. A blank form value becomes 0.
     */
    private long   sortid;

    private String chargeitem;

    /**
     * Parsed from the form with Double.parseDouble; an empty or missing parameter is stored as
     * 0.0, and the same holds for chargenorm.
     */
    private double maxnorm;

    private double chargenorm;

    private String normshow;

    /**
     * Filled through Integer.parseInt in the action, so a blank value gives 0 and a decimal such
     * as 1.5 is rejected with NumberFormatException.
     */
    private long   chargeamount;

    private String chargecode;

    private String measure;

    private String chargetype;

    private String billmodel;

    private String fundcode;

    private String deptunid;

    private String deptname;

    private String accunid;

    private String memo;

    private String state;

    private String createtime;

    /**
     * Assigns every field from its argument in declaration order. Most arguments are Strings, so
     * two swapped arguments still compile and silently land in the wrong fields.
     */
    public ApasDeptcharge(String unid, long sortid, String chargeitem, double maxnorm, double chargenorm, String normshow, long chargeamount,
            String chargecode, String measure, String chargetype, String billmodel, String fundcode, String deptunid, String deptname,
            String accunid, String memo, String state, String createtime) {
        this.unid = unid;
        this.sortid = sortid;
        this.chargeitem = chargeitem;
        this.maxnorm = maxnorm;
        this.chargenorm = chargenorm;
        this.normshow = normshow;
        this.chargeamount = chargeamount;
        this.chargecode = chargecode;
        this.measure = measure;
        this.chargetype = chargetype;
        this.billmodel = billmodel;
        this.fundcode = fundcode;
        this.deptunid = deptunid;
        this.deptname = deptname;
        this.accunid = accunid;
        this.memo = memo;
        this.state = state;
        this.createtime = createtime;
    }

    /**
     * Leaves the strings null and the numbers 0; the action uses this constructor and then fills
     * the fields through setters.
     */
    public ApasDeptcharge() {
    }

    /**
     * Builds a key-only instance, which is enough for equals and hashCode comparisons against full
     * records.
     */
    public ApasDeptcharge(String unid) {
        this.unid = unid;
    }

    public String getUnid() {
        return this.unid;
    }

    public void setUnid(String unid) {
        this.unid = unid;
    }

    public long getSortid() {
        return this.sortid;
    }

    public void setSortid(long sortid) {
        this.sortid = sortid;
    }

    public String getChargeitem() {
        return this.chargeitem;
    }

    public void setChargeitem(String chargeitem) {
        this.chargeitem = chargeitem;
    }

    public double getMaxnorm() {
        return this.maxnorm;
    }

    public void setMaxnorm(double maxnorm) {
        this.maxnorm = maxnorm;
    }

    public double getChargenorm() {
        return this.chargenorm;
    }

    public void setChargenorm(double chargenorm) {
        this.chargenorm = chargenorm;
    }

    public String getNormshow() {
        return this.normshow;
    }

    public void setNormshow(String normshow) {
        this.normshow = normshow;
    }

    public long getChargeamount() {
        return this.chargeamount;
    }

    public void setChargeamount(long chargeamount) {
        this.chargeamount = chargeamount;
    }

    public String getChargecode() {
        return this.chargecode;
    }

    public void setChargecode(String chargecode) {
        this.chargecode = chargecode;
    }

    public String getMeasure() {
        return this.measure;
    }

    public void setMeasure(String measure) {
        this.measure = measure;
    }

    public String getChargetype() {
        return this.chargetype;
    }

    public void setChargetype(String chargetype) {
        this.chargetype = chargetype;
    }

    public String getBillmodel() {
        return this.billmodel;
    }

    public void setBillmodel(String billmodel) {
        this.billmodel = billmodel;
    }

    public String getFundcode() {
        return this.fundcode;
    }

    public void setFundcode(String fundcode) {
        this.fundcode = fundcode;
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

    public String getAccunid() {
        return this.accunid;
    }

    public void setAccunid(String accunid) {
        this.accunid = accunid;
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
     * Shows unid only, so two records that differ in other fields print alike.
     */
    public String toString() {
        return new ToStringBuilder(this).append("unid", getUnid()).toString();
    }

    /**
     * Compares unid only, and a subclass instance also passes the instanceof check. Two objects
     * whose unid are both null count as equal.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof ApasDeptcharge))
            return false;
        ApasDeptcharge castOther = (ApasDeptcharge)other;
        return new EqualsBuilder().append(this.getUnid(), castOther.getUnid()).isEquals();
    }

    /**
     * Hashes unid only, which keeps it consistent with equals: equal objects get equal hash codes.
     */
    public int hashCode() {
        return new HashCodeBuilder().append(getUnid()).toHashCode();
    }

}
