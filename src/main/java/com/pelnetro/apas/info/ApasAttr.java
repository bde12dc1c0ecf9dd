/*
 * Holds one material item, keyed by unid and tied to a parent row through punid. It records how
 * the item was supplied (savestate), its status (ischecked) and, for uploads, the file name, size
 * and path. ApasAttrManager persists these objects and reads savestate, ischecked, filename and
 * filepath to build its material tables. getXml renders all ten fields as attributes of one
 * element, while equals, hashCode and toString rest on unid alone.
 */
package com.pelnetro.apas.info;

import com.pelnetro.tbloperator.po.ValueObject;
import com.pelnetro.util.StringBase;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Every property is a String, including filesize and createdate, so no parsing or range checks
 * happen in this class.
 */
public class ApasAttr extends ValueObject implements Serializable {
    /**
     * Sets all ten fields in declaration order without validating any of them.
     */
    public ApasAttr(String unid, String punid, String name, String savestate, String filename, String filesize, String filepath, String ischecked, String formprop, String createdate) {
        this.unid = unid;
        this.punid = punid;
        this.name = name;
        this.savestate = savestate;
        this.filename = filename;
        this.filesize = filesize;
        this.filepath = filepath;
        this.ischecked = ischecked;
        this.formprop = formprop;
        this.createdate = createdate;
    }

    /**
     * Leaves every field null until the setters fill it.
     */
    public ApasAttr() {
    }

    /**
     * Sets only the key and the parent key; the descriptive fields stay null.
     */
    public ApasAttr(String unid, String punid) {
        this.unid = unid;
        this.punid = punid;
    }

    //fields 
    private String unid;
    private String punid;
    private String name;
    /**
     * Expected values are upload, check or form; getResourceXml compares them ignoring case, while
     * getOtherResourceXml compares them exactly.
     */
    private String savestate;
    private String filename;
    private String filesize;
    private String filepath;
    /**
     * Its meaning depends on savestate; ApasAttrManager treats "Y" in any case as done and null or
     * exactly "N" as outstanding.
     */
    private String ischecked;
    private String formprop;
    private String createdate;

    // property accessors
    /* 所有ASPXX内容表的主键 */
    public String getUnid() {
        return this.unid;
    }

    public void setUnid(String unid) {
        this.unid = unid;
    }

    /* 所有ASPXX 主表的主键 */
    public String getPunid() {
        return this.punid;
    }

    public void setPunid(String punid) {
        this.punid = punid;
    }

    /* 信息项名称 为信息项的CNAME */
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /* 信息项来源[upload：上传材料；check：收取的纸质材料；form:在线填报] */
    public String getSavestate() {
        return this.savestate;
    }

    public void setSavestate(String savestate) {
        this.savestate = savestate;
    }

    /* 电子材料的名称 */
    public String getFilename() {
        return this.filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    /* 材料文件大小 */
    public String getFilesize() {
        return this.filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    /* 电子材料文件路径 */
    public String getFilepath() {
        return this.filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    /* 在线填报信息项状态 [Y:已填报，N:未填报]* 收取纸质材料标识 [Y:已收取，N:未收取]* 电子材料状态 [Y:已收取，N:未收取，X:不需要收取]
				[combobox：Y（已填报|已收取||已收取）|N（未填报|未收取|未收取）|X（不需收取）|@invalid]
    */
    public String getIschecked() {
        return this.ischecked;
    }

    public void setIschecked(String ischecked) {
        this.ischecked = ischecked;
    }

    /* form属性设置的 */
    public String getFormprop() {
        return this.formprop;
    }

    public void setFormprop(String formprop) {
        this.formprop = formprop;
    }

    /* 在线填报信息项创建的时候 */
    public String getCreatedate() {
        return this.createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    /**
     * 生成此实体bean的xml输出
     *
     * @return StringBuffer
     */
    public StringBuffer getXml() {
        // Builds one empty element whose ten attributes always appear in a fixed order, with a
        // null field written as an empty value; unid "a1" with everything else null gives xid="a1"
        // punid="" and so on up to filepath="".
        StringBuffer xmlbuffer = new StringBuffer();
        xmlbuffer.append("<ApasAttr");
        {
            // The key is written under the attribute name xid, not unid.
            xmlbuffer.append(" xid=\"");
            if (unid != null) {
                // Each non-null value goes through StringBase.formatXMLAttribute before it is
                // placed inside the quotes.
                xmlbuffer.append(StringBase.formatXMLAttribute(unid));
            }
            xmlbuffer.append("\"");
        }
        {
            xmlbuffer.append(" punid=\"");
            if (punid != null) {
                xmlbuffer.append(StringBase.formatXMLAttribute(punid));
            }
            xmlbuffer.append("\"");
        }
        {
            xmlbuffer.append(" name=\"");
            if (name != null) {
                xmlbuffer.append(StringBase.formatXMLAttribute(name));
            }
            xmlbuffer.append("\"");
        }
        {
            xmlbuffer.append(" savestate=\"");
            if (savestate != null) {
                xmlbuffer.append(StringBase.formatXMLAttribute(savestate));
            }
            xmlbuffer.append("\"");
        }
        {
            xmlbuffer.append(" ischecked=\"");
            if (ischecked != null) {
                xmlbuffer.append(StringBase.formatXMLAttribute(ischecked));
            }
            xmlbuffer.append("\"");
        }
        {
            xmlbuffer.append(" formprop=\"");
            if (formprop != null) {
                xmlbuffer.append(StringBase.formatXMLAttribute(formprop));
            }
            xmlbuffer.append("\"");
        }
        {
            xmlbuffer.append(" createdate=\"");
            if (createdate != null) {
                xmlbuffer.append(StringBase.formatXMLAttribute(createdate));
            }
            xmlbuffer.append("\"");
        }
        { 
        	xmlbuffer.append(" filename=\""); 
        	if(filename != null) { 
        		xmlbuffer.append(StringBase.formatXMLAttribute(filename)); 
        	}
        	xmlbuffer.append("\""); 
        }
        { 
        	xmlbuffer.append(" filesize=\""); 
        	if(filesize != null) { 
        		xmlbuffer.append(StringBase.formatXMLAttribute(filesize)); 
        	}
        	xmlbuffer.append("\""); 
        }
        { 
        	xmlbuffer.append(" filepath=\""); 
        	if(filepath != null) { 
        		xmlbuffer.append(StringBase.formatXMLAttribute(filepath)); 
        	}
        	xmlbuffer.append("\""); 
        }
        // The element has no child content, and the closing tag follows a newline.
        xmlbuffer.append(">");

        xmlbuffer.append("\n</ApasAttr>");
        return xmlbuffer;
    }

    /**
     * toString 使用unid属性来代表此类
     * @return String
     */
    public String toString() {

        // Only unid is printed, so two items with the same key print alike even when other fields
        // differ.
        return new ToStringBuilder(this)
            .append("unid", getUnid())
            .toString();
    }

    public boolean equals(Object other) {
        // instanceof also rejects null, so equals(null) returns false without a separate check.
        if ( !(other instanceof ApasAttr) ) return false;
        ApasAttr castOther = (ApasAttr) other;

        // Equality depends only on unid, and two objects whose unids are both null compare equal.
        return new EqualsBuilder()
            .append(this.getUnid(), castOther.getUnid())
            .isEquals();
    }

    public int hashCode() {
        // Hashes only unid, in step with equals, so equal items always share a hash code.
        return new HashCodeBuilder()
            .append(getUnid())
            .toHashCode();
    }

}
