/*
 * Carries one department's tallies for an accepttime as a Serializable ValueObject that
 * ApasOtherdataManager stores and queries. ApasOtherdataAction fills it from form fields, parsing
 * each count to a number, and equals, hashCode and toString depend only on unid.
 */
package com.pelnetro.apas.otherdata;

import com.pelnetro.tbloperator.po.ValueObject;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ApasOtherdata  extends ValueObject  implements Serializable {

    // Fields    

     private String unid;
     private String deptname;
     private String deptunid;
     private String accepttime;
     /**
      * All tally fields are primitive long, so they are 0 on a new object and never null, and a
      * count missing from the form arrives here as 0.
      */
     private long acceptcount;
     private long count1;
     private long count2;
     private long count3;
     private long transactcount;
     private long ecount1;
     private long ecount2;
     private long ecount3;
     private long receivecount; //致函函询流转数量
     
     /**
      * serviceid and servicename are not part of the thirteen-argument constructor and stay null
      * unless set through their setters.
      */
     private String serviceid  ;//审批 服务项目ID
     private String servicename  ;//审批服务项目名称
    
	public String getServiceid() {
		return serviceid;
	}
	public void setServiceid(String serviceid) {
		this.serviceid = serviceid;
	}
	public String getServicename() {
		return servicename;
	}
	public void setServicename(String servicename) {
		this.servicename = servicename;
	}
	/**
	 * deptunid comes before deptname here, the reverse of the field order, so swapping those two
	 * String arguments still compiles but stores each value in the other field.
	 */
	public ApasOtherdata(
        String unid,
        String deptunid,
        String deptname,
        String accepttime,
        long acceptcount,
        long count1,
        long count2,
        long count3,
        long transactcount,
        long ecount1,
        long ecount2,
        long ecount3,
        long receivecount) {
        this.unid = unid;
        this.deptname = deptname;
        this.deptunid = deptunid;
        this.accepttime = accepttime;
        this.acceptcount = acceptcount;
        this.count1 = count1;
        this.count2 = count2;
        this.count3 = count3;
        this.transactcount = transactcount;
        this.ecount1 = ecount1;
        this.ecount2 = ecount2;
        this.ecount3 = ecount3;
        this.receivecount = receivecount;
    }

   /** default constructor */
    public ApasOtherdata() {
    }

	/** minimal constructor */
    public ApasOtherdata(String unid) {
        // Sets only the key; the counts stay 0 and the strings stay null.
        this.unid = unid;
    }

    
    // Property accessors

    public String getUnid() {
        return this.unid;
    }
    
    public void setUnid(String unid) {
        this.unid = unid;
    }

    public String getDeptname() {
        return this.deptname;
    }
    
    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    public String getAccepttime() {
        return this.accepttime;
    }
    
    public void setAccepttime(String accepttime) {
        this.accepttime = accepttime;
    }

    public long getAcceptcount() {
        return this.acceptcount;
    }
    
    public void setAcceptcount(long acceptcount) {
        this.acceptcount = acceptcount;
    }

    public long getCount1() {
        return this.count1;
    }
    
    public void setCount1(long count1) {
        this.count1 = count1;
    }

    public long getCount2() {
        return this.count2;
    }
    
    public void setCount2(long count2) {
        this.count2 = count2;
    }

    public long getCount3() {
        return this.count3;
    }
    
    public void setCount3(long count3) {
        this.count3 = count3;
    }

    public long getTransactcount() {
        return this.transactcount;
    }
    
    public void setTransactcount(long transactcount) {
        this.transactcount = transactcount;
    }

    public long getEcount1() {
        return this.ecount1;
    }
    
    public void setEcount1(long ecount1) {
        this.ecount1 = ecount1;
    }

    public long getEcount2() {
        return this.ecount2;
    }
    
    public void setEcount2(long ecount2) {
        this.ecount2 = ecount2;
    }

    public long getEcount3() {
        return this.ecount3;
    }
    
    public void setEcount3(long ecount3) {
        this.ecount3 = ecount3;
    }

    public String toString() {
        // Shows only unid, so the counts never appear in logs.
        return new ToStringBuilder(this).append("unid", getUnid() ).toString();
    }
    
    public boolean equals(Object other) {
        
        // Subclass instances pass this check and null fails it, as instanceof is false for null.
        if ( !(other instanceof ApasOtherdata) ) return false;   	
        ApasOtherdata castOther = (ApasOtherdata) other;     
        // Two records with the same unid are equal whatever their counts, and two with null unid
        // are equal too.
        return new EqualsBuilder().append(this.getUnid(),castOther.getUnid() ).isEquals();
        
    }

    public int hashCode() {
        // Hash from unid alone, matching equals; do not change unid while the object is a key in a
        // hashed collection.
        return new HashCodeBuilder().append(getUnid() ).toHashCode();
    }
	/**
	 * deptunid is the field that several ApasOtherdataManager queries filter by and that doFindAll
	 * sorts on.
	 */
	public String getDeptunid() {
		return deptunid;
	}
	public void setDeptunid(String deptunid) {
		this.deptunid = deptunid;
	}
	/**
	 * The action sets this from an int-parsed request value widened to long.
	 */
	public long getReceivecount() {
		return receivecount;
	}
	public void setReceivecount(long receivecount) {
		this.receivecount = receivecount;
	}
}
