/*
 * Holds one system dictionary entry, a key and value with a category and a display name,
 * identified by unid. Identity rests on unid alone: equals, hashCode and toString read only that
 * field, so two entries with the same unid but a different key or value are equal.
 */
package com.pelnetro.apas.sysdict;

import com.pelnetro.tbloperator.po.ValueObject;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ApasSysdict  extends ValueObject  implements Serializable{

    // Fields    

     private String unid;
     private String dkey;
     private String value;
     private String category;
     private String cnname;


    // Constructors

    public ApasSysdict(String unid,String dkey, String value,String category,String cnname) {
        this.unid = unid;
        this.dkey = dkey;
        this.value = value;
        this.category = category;
        this.cnname = cnname;
    }
    /**
     * Starts every field as an empty string rather than null, so fields never set afterwards read
     * as empty.
     */
    public ApasSysdict() {
    	this.unid = "";
        this.dkey = "";
        this.value = "";
        this.category = "";
        this.cnname = "";
    }
    
    /**
     * Leaves category and cnname null, unlike the no-argument constructor.
     */
    public ApasSysdict(String unid,String dkey, String value) {
        this.unid = unid;
        this.dkey = dkey;
        this.value = value;
    }

    // Property accessors

    public String getUnid() {
        return this.unid;
    }
    
    public void setUnid(String unid) {
        this.unid = unid;
    }

    public String getDkey() {
        return this.dkey;
    }
    
    public void setDkey(String dkey) {
        this.dkey = dkey;
    }

    public String getValue() {
        return this.value;
    }
    
    public void setValue(String value) {
        this.value = value;
    }
    
    public String getCategory() {
        return this.category;
    }
    
    public void setCategory(String category) {
        this.category = category;
    }

    public String getCnname() {
        return this.cnname;
    }
    
    public void setCnname(String cnname) {
        this.cnname = cnname;
    }
    
    public String toString() {
        return new ToStringBuilder(this)
            .append("unid", getUnid())
            .toString();
    }

    /**
     * Two entries whose unid is null on both sides count as equal, since EqualsBuilder compares
     * null-safely.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof ApasSysdict) ) return false;
        ApasSysdict castOther = (ApasSysdict) other;
        return new EqualsBuilder()
            .append(this.getUnid(), castOther.getUnid())
            .isEquals();
    }

    /**
     * Hashes only unid to match equals, so equal entries share a hash.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getUnid())
            .toHashCode();
    }

}
