/*
 * Holds one dispatched-document record, made entirely of String fields and linked by punid to a
 * parent record, and renders it as XML in two shapes. getXml writes every field as an attribute of
 * one empty element, while getResourceXml writes a flat run of captioned item/value pairs and
 * reformats the draft date. In both renderers a null field becomes an empty value rather than
 * being left out. Identity, equality, hashing and toString rest on unid alone, so two objects with
 * the same unid count as equal whatever their other fields hold.
 */
package com.pelnetro.apas.dispatchitem;

import com.pelnetro.tbloperator.po.ValueObject;
import com.pelnetro.util.StringBase;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * APAS_DISPATCH_ITEM  PO对象
 */
public class ApasDispatchItem extends ValueObject implements Serializable {

    /**
     * Counts (adjunctnum, docnum) and the draft date are kept as raw Strings with no parsing or
     * range check here; null means "not supplied" and is rendered as an empty value by both XML
     * methods.
     */
    private String adjunctnum; //附件数
    private String archive; //归档标记
    private String copysend; //抄送
    private String copywriter; //拟稿人
    private String copywriterunit; //拟稿人单位
    private String docnum; //份数
    private String docstate; //办理状态
    private String docword; //文件字号
    private String draftdate; //拟稿日期
    private String infoname; //关联行政审批办件名
    private String keyword; //主题词
    private String mainsend; //主送
    private String punid; //关联行政审批办件UNID
    private String secretlevel; //文件密级
    private String secretterm; //保密期限
    private String subject; //文件标题
    /**
     * Sole key for equals, hashCode and toString; getXml writes it under the attribute name xid,
     * not unid.
     */
    private String unid;

    /**
     * draftdate is not a parameter, so it stays null after this constructor until setDraftdate is
     * called, and both XML methods then emit it empty. The parameter order differs from the field
     * declaration order, so positional callers must follow this signature.
     */
    public ApasDispatchItem(String unid, String punid, String subject, String docword, String secretlevel, String secretterm, 
                            String docnum, String copywriter, String copywriterunit, String infoname, String mainsend, 
                            String copysend, String keyword, String adjunctnum, String archive, 
                            String docstate) {
        this.unid = unid;
        this.punid = punid;
        this.subject = subject;
        this.docword = docword;
        this.secretlevel = secretlevel;
        this.secretterm = secretterm;
        this.docnum = docnum;
        this.copywriter = copywriter;
        this.copywriterunit = copywriterunit;
        this.infoname = infoname;
        this.mainsend = mainsend;
        this.copysend = copysend;
        this.keyword = keyword;
        this.adjunctnum = adjunctnum;
        this.archive = archive;
        this.docstate = docstate;
    }

    /**
     * Leaves every field null; the action class fills the object afterwards through setters.
     */
    public ApasDispatchItem() {}
    /**
     * Builds an identity-only item, enough for equals, hashCode and lookups by key.
     */
    public ApasDispatchItem(String unid, String punid) {
        this.unid = unid;
        this.punid = punid;
    }

    /**
     * Builds a new buffer on each call and writes the 17 fields as attributes in a fixed order,
     * each value passed through StringBase.formatXMLAttribute. A null field still produces its
     * attribute with an empty value, so the attribute set is the same for every item.
     */
    public StringBuffer getXml() {
        StringBuffer sb = new StringBuffer();
        sb.append("<ApasDispatchItem");
        // The key goes out as xid; anything reading this XML must look for xid to find the unid.
        sb.append(" xid=\"");
        if (this.unid != null) {
            sb.append(StringBase.formatXMLAttribute(this.unid));
        }
        sb.append("\"");
        sb.append(" punid=\"");
        if (this.punid != null) {
            sb.append(StringBase.formatXMLAttribute(this.punid));
        }
        sb.append("\"");
        sb.append(" subject=\"");
        if (this.subject != null) {
            sb.append(StringBase.formatXMLAttribute(this.subject));
        }
        sb.append("\"");
        sb.append(" docword=\"");
        if (this.docword != null) {
            sb.append(StringBase.formatXMLAttribute(this.docword));
        }
        sb.append("\"");
        sb.append(" secretlevel=\"");
        if (this.secretlevel != null) {
            sb.append(StringBase.formatXMLAttribute(this.secretlevel));
        }
        sb.append("\"");
        sb.append(" secretterm=\"");
        if (this.secretterm != null) {
            sb.append(StringBase.formatXMLAttribute(this.secretterm));
        }
        sb.append("\"");
        sb.append(" docnum=\"");
        if (this.docnum != null) {
            sb.append(StringBase.formatXMLAttribute(this.docnum));
        }
        sb.append("\"");
        sb.append(" copywriter=\"");
        if (this.copywriter != null) {
            sb.append(StringBase.formatXMLAttribute(this.copywriter));
        }
        sb.append("\"");
        sb.append(" copywriterunit=\"");
        if (this.copywriterunit != null) {
            sb.append(StringBase.formatXMLAttribute(this.copywriterunit));
        }
        sb.append("\"");
        sb.append(" draftdate=\"");
        if (this.draftdate != null) {
            sb.append(StringBase.formatXMLAttribute(this.draftdate));
        }
        sb.append("\"");
        sb.append(" infoname=\"");
        if (this.infoname != null) {
            sb.append(StringBase.formatXMLAttribute(this.infoname));
        }
        sb.append("\"");
        sb.append(" mainsend=\"");
        if (this.mainsend != null) {
            sb.append(StringBase.formatXMLAttribute(this.mainsend));
        }
        sb.append("\"");
        sb.append(" copysend=\"");
        if (this.copysend != null) {
            sb.append(StringBase.formatXMLAttribute(this.copysend));
        }
        sb.append("\"");
        sb.append(" keyword=\"");
        if (this.keyword != null) {
            sb.append(StringBase.formatXMLAttribute(this.keyword));
        }
        sb.append("\"");
        sb.append(" adjunctnum=\"");
        if (this.adjunctnum != null) {
            sb.append(StringBase.formatXMLAttribute(this.adjunctnum));
        }
        sb.append("\"");
        sb.append(" archive=\"");
        if (this.archive != null) {
            sb.append(StringBase.formatXMLAttribute(this.archive));
        }
        sb.append("\"");
        sb.append(" docstate=\"");
        if (this.docstate != null) {
            sb.append(StringBase.formatXMLAttribute(this.docstate));
        }
        sb.append("\"");
        // The element has no content, yet it is closed with a separate end tag after a newline
        // rather than self-closed, giving the shape <ApasDispatchItem xid="..." ...> then a line
        // break then </ApasDispatchItem>.
        sb.append(">");
        sb.append("\n</ApasDispatchItem>");
        return sb;
    }

    /**
     * Produces a sequence of sibling item elements with no enclosing root, so a caller must wrap
     * the result before treating it as a complete document. Each item carries the field name and a
     * fixed caption, and a null field yields an empty value element.
     */
    public StringBuffer getResourceXml() {
        StringBuffer sb = new StringBuffer();
        sb.append("<item name=\"unid\" caption=\"公文UNID\">");
        sb.append("<value>");
        if (this.unid != null) {
            sb.append(StringBase.formatXMLAttribute(this.unid));
        }
        sb.append("</value>");
        sb.append("</item>");
        sb.append("<item name=\"punid\" caption=\"关联行政审批办件UNID\">");
        sb.append("<value>");
        if (this.punid != null) {
            sb.append(StringBase.formatXMLAttribute(this.punid));
        }
        sb.append("</value>");
        sb.append("</item>");
        sb.append("<item name=\"subject\" caption=\"文件标题\">");
        sb.append("<value>");
        if (this.subject != null) {
            sb.append(StringBase.formatXMLAttribute(this.subject));
        }
        sb.append("</value>");
        sb.append("</item>");
        sb.append("<item name=\"docword\" caption=\"文件字号\">");
        sb.append("<value>");
        if (this.docword != null) {
            sb.append(StringBase.formatXMLAttribute(this.docword));
        }
        sb.append("</value>");
        sb.append("</item>");
        sb.append("<item name=\"secretlevel\" caption=\"文件密级\">");
        sb.append("<value>");
        if (this.secretlevel != null) {
            sb.append(StringBase.formatXMLAttribute(this.secretlevel));
        }
        sb.append("</value>");
        sb.append("</item>");
        sb.append("<item name=\"secretterm\" caption=\"保密期限\">");
        sb.append("<value>");
        if (this.secretterm != null) {
            sb.append(StringBase.formatXMLAttribute(this.secretterm));
        }
        sb.append("</value>");
        sb.append("</item>");
        sb.append("<item name=\"docnum\" caption=\"份数\">");
        sb.append("<value>");
        if (this.docnum != null) {
            sb.append(StringBase.formatXMLAttribute(this.docnum));
        }
        sb.append("</value>");
        sb.append("</item>");
        sb.append("<item name=\"copywriter\" caption=\"拟稿人\">");
        sb.append("<value>");
        if (this.copywriter != null) {
            sb.append(StringBase.formatXMLAttribute(this.copywriter));
        }
        sb.append("</value>");
        sb.append("</item>");
        sb.append("<item name=\"copywriterunit\" caption=\"拟稿人单位\">");
        sb.append("<value>");
        if (this.copywriterunit != null) {
            sb.append(StringBase.formatXMLAttribute(this.copywriterunit));
        }
        sb.append("</value>");
        sb.append("</item>");
        sb.append("<item name=\"draftdate\" caption=\"拟稿日期\">");
        sb.append("<value>");
        if (this.draftdate != null) {
            // The draft date is cut by position: characters 0-3, 5-6 and 8-9 are kept and 年, 月, 日
            // are inserted, while the characters at index 4 and 7 are dropped whatever they are.
            // For a value laid out as yyyy-MM-dd, the result is yyyy年MM月dd日. Any non-null value
            // shorter than ten characters makes substring throw StringIndexOutOfBoundsException,
            // which aborts the whole rendering. Here the reformatting happens before escaping,
            // unlike every other field.
            sb.append(StringBase.formatXMLAttribute(this.draftdate.substring(0, 4)  + "年" + this.draftdate.substring(5, 7) +"月" + this.draftdate.substring(8, 10) +"日" ));
        }
        sb.append("</value>");
        sb.append("</item>");
        sb.append("<item name=\"infoname\" caption=\"关联行政审批办件名\">");
        sb.append("<value>");
        if (this.infoname != null) {
            sb.append(StringBase.formatXMLAttribute(this.infoname));
        }
        sb.append("</value>");
        sb.append("</item>");
        sb.append("<item name=\"mainsend\" caption=\"主送\">");
        sb.append("<value>");
        if (this.mainsend != null) {
            sb.append(StringBase.formatXMLAttribute(this.mainsend));
        }
        sb.append("</value>");
        sb.append("</item>");
        sb.append("<item name=\"copysend\" caption=\"抄送\">");
        sb.append("<value>");
        if (this.copysend != null) {
            sb.append(StringBase.formatXMLAttribute(this.copysend));
        }
        sb.append("</value>");
        sb.append("</item>");
        sb.append("<item name=\"keyword\" caption=\"主题词\">");
        sb.append("<value>");
        if (this.keyword != null) {
            sb.append(StringBase.formatXMLAttribute(this.keyword));
        }
        sb.append("</value>");
        sb.append("</item>");
        sb.append("<item name=\"adjunctnum\" caption=\"附件数\">");
        sb.append("<value>");
        if (this.adjunctnum != null) {
            sb.append(StringBase.formatXMLAttribute(this.adjunctnum));
        }
        sb.append("</value>");
        sb.append("</item>");
        sb.append("<item name=\"archive\" caption=\"归档标记\">");
        sb.append("<value>");
        if (this.archive != null) {
            sb.append(StringBase.formatXMLAttribute(this.archive));
        }
        sb.append("</value>");
        sb.append("</item>");
        sb.append("<item name=\"docstate\" caption=\"办理状态\">");
        sb.append("<value>");
        if (this.docstate != null) {
            sb.append(StringBase.formatXMLAttribute(this.docstate));
        }
        sb.append("</value>");
        sb.append("</item>");
        return sb;
    }

    /**
     * Only unid is printed, so two items with different contents but the same key look identical
     * in logs.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("unid", getUnid())
            .toString();
    }

    /**
     * Comparison uses unid only; null or non-ApasDispatchItem arguments give false. EqualsBuilder
     * treats two null unids as equal, so two unsaved items with no key compare equal.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof ApasDispatchItem) ) return false;
        ApasDispatchItem castOther = (ApasDispatchItem) other;
        return new EqualsBuilder()
            .append(this.getUnid(), castOther.getUnid())
            .isEquals();
    }

    /**
     * Hashes only unid to stay consistent with equals; a null unid is accepted and hashes like any
     * other null.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getUnid())
            .toHashCode();
    }

    /**
     * 附件数
     */
    public String getAdjunctnum() {
        return this.adjunctnum;
    }

    public void setAdjunctnum(String adjunctnum) {
        this.adjunctnum = adjunctnum;
    }
    /**
     * 归档标记
     */
    public String getArchive() {
        return this.archive;
    }

    public void setArchive(String archive) {
        this.archive = archive;
    }
    /**
     * 抄送
     */
    public String getCopysend() {
        return this.copysend;
    }

    public void setCopysend(String copysend) {
        this.copysend = copysend;
    }
    /**
     * 拟稿人
     */
    public String getCopywriter() {
        return this.copywriter;
    }

    public void setCopywriter(String copywriter) {
        this.copywriter = copywriter;
    }
    /**
     * 拟稿人单位
     */
    public String getCopywriterunit() {
        return this.copywriterunit;
    }

    public void setCopywriterunit(String copywriterunit) {
        this.copywriterunit = copywriterunit;
    }
    /**
     * 份数
     */
    public String getDocnum() {
        return this.docnum;
    }

    public void setDocnum(String docnum) {
        this.docnum = docnum;
    }
    /**
     * 办理状态
     */
    public String getDocstate() {
        return this.docstate;
    }

    public void setDocstate(String docstate) {
        this.docstate = docstate;
    }
    /**
     * 文件字号
     */
    public String getDocword() {
        return this.docword;
    }

    public void setDocword(String docword) {
        this.docword = docword;
    }
    /**
     * 拟稿日期
     */
    public String getDraftdate() {
        return this.draftdate;
    }

    /**
     * getResourceXml slices this value by index, so any non-null date set here needs at least ten
     * characters.
     */
    public void setDraftdate(String draftdate) {
        this.draftdate = draftdate;
    }
    /**
     * 关联行政审批办件名
     */
    public String getInfoname() {
        return this.infoname;
    }

    public void setInfoname(String infoname) {
        this.infoname = infoname;
    }
    /**
     * 主题词
     */
    public String getKeyword() {
        return this.keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
    /**
     * 主送
     */
    public String getMainsend() {
        return this.mainsend;
    }

    public void setMainsend(String mainsend) {
        this.mainsend = mainsend;
    }
    /**
     * 关联行政审批办件UNID
     */
    public String getPunid() {
        return this.punid;
    }

    public void setPunid(String punid) {
        this.punid = punid;
    }
    /**
     * 文件密级
     */
    public String getSecretlevel() {
        return this.secretlevel;
    }

    public void setSecretlevel(String secretlevel) {
        this.secretlevel = secretlevel;
    }
    /**
     * 保密期限
     */
    public String getSecretterm() {
        return this.secretterm;
    }

    public void setSecretterm(String secretterm) {
        this.secretterm = secretterm;
    }
    /**
     * 文件标题
     */
    public String getSubject() {
        return this.subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
    public String getUnid() {
        return this.unid;
    }

    /**
     * Changing the key changes equals and hashCode, so an item must not be re-keyed while it sits
     * in a hash-based collection.
     */
    public void setUnid(String unid) {
        this.unid = unid;
    }
}
