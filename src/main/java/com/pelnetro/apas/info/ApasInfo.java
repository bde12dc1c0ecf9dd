/*
 * Holds one application record as a flat set of string fields plus two long counters, and turns it
 * into XML text for other parts of the program. getXml writes the record as one ApasInfo element
 * with one attribute per field. getLogXML writes two FLOW log entries, one for receiving and one
 * for acceptance. getResourceXml writes a list of item elements that carry display captions and
 * reformatted dates. Identity rests on unid alone, since equals, hashCode and toString read only
 * that field, and clone copies each field this class declares into a new instance through the
 * setters.
 */
package com.pelnetro.apas.info;

import com.pelnetro.tbloperator.po.ValueObject;
import com.pelnetro.util.StringBase;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Every field declared here is a String or a long, so default Java serialization covers the whole
 * state this class adds.
 */
public class ApasInfo
    extends ValueObject
    implements Serializable
{
  /**
   * This is the only key used by equals, hashCode and toString. It is written as the xid attribute
   * in getXml and as targetUnid in both log entries from getLogXML.
   */
  private String unid;
  private String serviceid;
  private String servicename;
  private String servicetype;
  private String projid;
  private String projpwd;
  /**
   * In getXml and getResourceXml the value -1 means unset and produces an empty value. The default
   * 0 is not treated that way and is written as "0".
   */
  private long promiseday;
  private String projectname;
  private String applyname;
  private String mobilephone;
  private String telephone;
  private String postcode;
  private String address;
  private String leaderman;
  private String contactman;
  private String proxyman;
  private String formid;
  private String applyfrom;
  /**
   * getLogXML uses this as the time of the receiving entry. getResourceXml reads its first ten
   * characters as year, month and day, so a non-null value must be at least ten characters long.
   */
  private String createtime;
  private String cuserunid;
  private String cusername;
  /**
   * getLogXML names this as the operator in both the receiving entry and the acceptance entry.
   */
  private String receiveuser;
  private String receivedeptid;
  private String receivedept;
  private String receiveuserid;
  private String deleteflag;
  /**
   * getResourceXml cuts this into year, month and day in the same way as createtime, so it has the
   * same rule of at least ten characters when non-null.
   */
  private String promiseendday;
  private String transacttime;
  private String handlestate;
  private String effistate;
  /**
   * In getXml the value -1 means unset and leaves the effivalue attribute empty. getResourceXml
   * has no effivalue item.
   */
  private long effivalue;
  private String curstime;
  private String memo;
  /**
   * getLogXML uses this as the time of the acceptance entry. getResourceXml formats it as a date,
   * so it needs at least ten characters when set. Neither constructor that takes arguments assigns
   * it.
   */
  private String acctime;

/**
 * clone copies these three fields, but getXml, getLogXML and getResourceXml never write them.
 */
private String infotype; //	业务类型
private String parentid; // 上级ID
private String nodetime; // 节点处理时间


  /**
   * 构造函数
   */
  public ApasInfo(String unid, String serviceid, String servicename, String servicetype, String projid,
                  String projpwd, long promiseday, String projectname, String applyname, String mobilephone,
                  String telephone, String postcode, String address, String leaderman, String contactman,
                  String proxyman, String formid, String applyfrom, String createtime, String cuserunid,
                  String cusername, String receiveuser, String receivedeptid, String receivedept,
                  String receiveuserid, String deleteflag, String promiseendday, String transacttime,
                  String handlestate, String effistate, String curstime, String memo)
  {
    // Assigns the parameters in field order. acctime, effivalue, infotype, parentid and nodetime
    // are not parameters, so they stay null or 0 until their setters run. Left at 0, effivalue is
    // then written as "0" by getXml instead of an empty attribute.
    this.unid = unid;
    this.serviceid = serviceid;
    this.servicename = servicename;
    this.servicetype = servicetype;
    this.projid = projid;
    this.projpwd = projpwd;
    this.promiseday = promiseday;
    this.projectname = projectname;
    this.applyname = applyname;
    this.mobilephone = mobilephone;
    this.telephone = telephone;
    this.postcode = postcode;
    this.address = address;
    this.leaderman = leaderman;
    this.contactman = contactman;
    this.proxyman = proxyman;
    this.formid = formid;
    this.applyfrom = applyfrom;
    this.createtime = createtime;
    this.cuserunid = cuserunid;
    this.cusername = cusername;
    this.receiveuser = receiveuser;
    this.receivedeptid = receivedeptid;
    this.receivedept = receivedept;
    this.receiveuserid = receiveuserid;
    this.deleteflag = deleteflag;
    this.promiseendday = promiseendday;
    this.transacttime = transacttime;
    this.handlestate = handlestate;
    this.effistate = effistate;
    this.curstime = curstime;
    this.memo = memo;
  }


    public String getAcctime() {
		return acctime;
	}


	/**
	 * This setter is the only place acctime gets a value. The value becomes the when element of
	 * the acceptance log entry and the last item of getResourceXml.
	 */
	public void setAcctime(String acctime) {
		this.acctime = acctime;
	}


	/**
	 * Leaves every field null or 0. clone starts from an instance made here and fills it through
	 * the setters.
	 */
	public ApasInfo()
  {
  }


  /**
   * 构造函数
   */
  public ApasInfo(String unid)
  {
    // Only unid is set. Because equals and hashCode read nothing else, an instance built here
    // equals any ApasInfo that has the same unid, whatever its other fields hold.
    this.unid = unid;
  }


  /**
   * 业务唯一标识
   */
  public String getUnid()
  {
    return unid;
  }


  /**
   * 业务唯一标识
   */
  public void setUnid(String unid)
  {
    this.unid = unid;
  }


  /**
   * 服务内码
   */
  public String getServiceid()
  {
    return serviceid;
  }


  /**
   * 服务内码
   */
  public void setServiceid(String serviceid)
  {
    this.serviceid = serviceid;
  }


  /**
   * 服务名称
   */
  public String getServicename()
  {
    return servicename;
  }


  /**
   * 服务名称
   */
  public void setServicename(String servicename)
  {
    this.servicename = servicename;
  }


  /**
   * 服务类型
   */
  public String getServicetype()
  {
    return servicetype;
  }


  /**
   * 服务类型
   */
  public void setServicetype(String servicetype)
  {
    this.servicetype = servicetype;
  }


  /**
   * 项目编码
   */
  public String getProjid()
  {
    return projid;
  }


  /**
   * 项目编码
   */
  public void setProjid(String projid)
  {
    this.projid = projid;
  }


  /**
   * 项目密码
   */
  public String getProjpwd()
  {
    return projpwd;
  }


  /**
   * 项目密码
   */
  public void setProjpwd(String projpwd)
  {
    this.projpwd = projpwd;
  }


  /**
   * 项目承诺时限
   */
  public long getPromiseday()
  {
    return promiseday;
  }


  /**
   * 项目承诺时限
   */
  public void setPromiseday(long promiseday)
  {
    // Passing -1 makes getXml and getResourceXml write an empty promiseday value. Any other
    // number, including 0, is written out in decimal.
    this.promiseday = promiseday;
  }


  /**
   * 项目名称
   */
  public String getProjectname()
  {
    return projectname;
  }


  /**
   * 项目名称
   */
  public void setProjectname(String projectname)
  {
    this.projectname = projectname;
  }


  /**
   * 申报人员
   */
  public String getApplyname()
  {
    return applyname;
  }


  /**
   * 申报人员
   */
  public void setApplyname(String applyname)
  {
    this.applyname = applyname;
  }


  /**
   * 手机
   */
  public String getMobilephone()
  {
    return mobilephone;
  }


  /**
   * 手机
   */
  public void setMobilephone(String mobilephone)
  {
    this.mobilephone = mobilephone;
  }


  /**
   * 电话
   */
  public String getTelephone()
  {
    return telephone;
  }


  /**
   * 电话
   */
  public void setTelephone(String telephone)
  {
    this.telephone = telephone;
  }


  /**
   * 邮编
   */
  public String getPostcode()
  {
    return postcode;
  }


  /**
   * 邮编
   */
  public void setPostcode(String postcode)
  {
    this.postcode = postcode;
  }


  /**
   * 地址
   */
  public String getAddress()
  {
    return address;
  }


  /**
   * 地址
   */
  public void setAddress(String address)
  {
    this.address = address;
  }


  /**
   * 法人代表
   */
  public String getLeaderman()
  {
    return leaderman;
  }


  /**
   * 法人代表
   */
  public void setLeaderman(String leaderman)
  {
    this.leaderman = leaderman;
  }


  /**
   * 联系人
   */
  public String getContactman()
  {
    return contactman;
  }


  /**
   * 联系人
   */
  public void setContactman(String contactman)
  {
    this.contactman = contactman;
  }


  /**
   * 代理人
   */
  public String getProxyman()
  {
    return proxyman;
  }


  /**
   * 代理人
   */
  public void setProxyman(String proxyman)
  {
    this.proxyman = proxyman;
  }


  /**
   * 关联表单id
   */
  public String getFormid()
  {
    return formid;
  }


  /**
   * 关联表单id
   */
  public void setFormid(String formid)
  {
    this.formid = formid;
  }


  /**
   * 报审途径(来源)
   */
  public String getApplyfrom()
  {
    return applyfrom;
  }


  /**
   * 报审途径(来源)
   */
  public void setApplyfrom(String applyfrom)
  {
    this.applyfrom = applyfrom;
  }


  /**
   * 创建时间
   */
  public String getCreatetime()
  {
    return createtime;
  }


  /**
   * 创建时间
   */
  public void setCreatetime(String createtime)
  {
    // Any non-null value needs at least ten characters, with year, month and day at positions 0-3,
    // 5-6 and 8-9. Otherwise getResourceXml throws StringIndexOutOfBoundsException.
    this.createtime = createtime;
  }


  /**
   * 创建人
   */
  public String getCuserunid()
  {
    return cuserunid;
  }


  /**
   * 创建人
   */
  public void setCuserunid(String cuserunid)
  {
    this.cuserunid = cuserunid;
  }


  /**
   * 创建人姓名
   */
  public String getCusername()
  {
    return cusername;
  }


  /**
   * 创建人姓名
   */
  public void setCusername(String cusername)
  {
    this.cusername = cusername;
  }


  /**
   * 接件用户
   */
  public String getReceiveuser()
  {
    return receiveuser;
  }


  /**
   * 接件用户
   */
  public void setReceiveuser(String receiveuser)
  {
    this.receiveuser = receiveuser;
  }


  /**
   * 接件部门id
   */
  public String getReceivedeptid()
  {
    return receivedeptid;
  }


  /**
   * 接件部门id
   */
  public void setReceivedeptid(String receivedeptid)
  {
    this.receivedeptid = receivedeptid;
  }


  /**
   * 接件部门名称
   */
  public String getReceivedept()
  {
    return receivedept;
  }


  /**
   * 接件部门名称
   */
  public void setReceivedept(String receivedept)
  {
    this.receivedept = receivedept;
  }


  /**
   * 受理人ID
   */
  public String getReceiveuserid()
  {
    return receiveuserid;
  }


  /**
   * 受理人ID
   */
  public void setReceiveuserid(String receiveuserid)
  {
    this.receiveuserid = receiveuserid;
  }


  /**
   * 删除标志
   */
  public String getDeleteflag()
  {
    return deleteflag;
  }


  /**
   * 删除标志
   */
  public void setDeleteflag(String deleteflag)
  {
    this.deleteflag = deleteflag;
  }


  /**
   * 承诺期限
   */
  public String getPromiseendday()
  {
    return promiseendday;
  }


  /**
   * 承诺期限
   */
  public void setPromiseendday(String promiseendday)
  {
    // Carries the same ten-character date rule as createtime, because getResourceXml reformats
    // this value the same way.
    this.promiseendday = promiseendday;
  }


  /**
   * 完成时间
   */
  public String getTransacttime()
  {
    return transacttime;
  }


  /**
   * 完成时间
   */
  public void setTransacttime(String transacttime)
  {
    this.transacttime = transacttime;
  }


  /**
   * 处理状态
   */
  public String getHandlestate()
  {
    return handlestate;
  }


  /**
   * 处理状态
   */
  public void setHandlestate(String handlestate)
  {
    this.handlestate = handlestate;
  }


  /**
   * 时效状态
   */
  public String getEffistate()
  {
    return effistate;
  }


  /**
   * 时效状态
   */
  public void setEffistate(String effistate)
  {
    this.effistate = effistate;
  }


  /**
   * 当前时间
   */
  public String getCurstime()
  {
    return curstime;
  }


  /**
   * 当前时间
   */
  public void setCurstime(String curstime)
  {
    this.curstime = curstime;
  }


  /**
   * 备注
   */
  public String getMemo()
  {
    return memo;
  }


  /**
   * 备注
   */
  public void setMemo(String memo)
  {
    this.memo = memo;
  }


  /**
   * 取XML串
   *
   * @return XML串
   */
  public StringBuffer getXml()
  {
    // Each attribute follows the same three steps: open the quoted value, append the escaped field
    // only when it is set, then close the quote. An unset field still appears with an empty value,
    // so a null serviceid gives serviceid="". The element has 34 attributes, one for each field
    // except infotype, parentid and nodetime.
    StringBuffer sXml = new StringBuffer();

    sXml.append("<ApasInfo");

    // The unique id is written under the attribute name xid, not unid. Readers of this XML must
    // look for xid.
    sXml.append(" xid=\"");
    if(unid != null)
    {
      sXml.append(StringBase.formatXMLAttribute(unid));
    }
    sXml.append("\"");

    sXml.append(" serviceid=\"");
    if(serviceid != null)
    {
      sXml.append(StringBase.formatXMLAttribute(serviceid));
    }
    sXml.append("\"");

    sXml.append(" servicename=\"");
    if(servicename != null)
    {
      sXml.append(StringBase.formatXMLAttribute(servicename));
    }
    sXml.append("\"");

    sXml.append(" servicetype=\"");
    if(servicetype != null)
    {
      sXml.append(StringBase.formatXMLAttribute(servicetype));
    }
    sXml.append("\"");

    sXml.append(" projid=\"");
    if(projid != null)
    {
      sXml.append(StringBase.formatXMLAttribute(projid));
    }
    sXml.append("\"");

    sXml.append(" projpwd=\"");
    if(projpwd != null)
    {
      sXml.append(StringBase.formatXMLAttribute(projpwd));
    }
    sXml.append("\"");

    sXml.append(" promiseday=\"");
    // This test is against -1 and not 0. A record built with the no-argument constructor and never
    // given a promiseday still writes promiseday="0".
    if(promiseday != -1)
    {
      sXml.append(StringBase.formatXMLAttribute(String.valueOf(promiseday)));
    }
    sXml.append("\"");

    sXml.append(" projectname=\"");
    if(projectname != null)
    {
      sXml.append(StringBase.formatXMLAttribute(projectname));
    }
    sXml.append("\"");

    sXml.append(" applyname=\"");
    if(applyname != null)
    {
      sXml.append(StringBase.formatXMLAttribute(applyname));
    }
    sXml.append("\"");

    sXml.append(" mobilephone=\"");
    if(mobilephone != null)
    {
      sXml.append(StringBase.formatXMLAttribute(mobilephone));
    }
    sXml.append("\"");

    sXml.append(" telephone=\"");
    if(telephone != null)
    {
      sXml.append(StringBase.formatXMLAttribute(telephone));
    }
    sXml.append("\"");

    sXml.append(" postcode=\"");
    if(postcode != null)
    {
      sXml.append(StringBase.formatXMLAttribute(postcode));
    }
    sXml.append("\"");

    sXml.append(" address=\"");
    if(address != null)
    {
      sXml.append(StringBase.formatXMLAttribute(address));
    }
    sXml.append("\"");

    sXml.append(" leaderman=\"");
    if(leaderman != null)
    {
      sXml.append(StringBase.formatXMLAttribute(leaderman));
    }
    sXml.append("\"");

    sXml.append(" contactman=\"");
    if(contactman != null)
    {
      sXml.append(StringBase.formatXMLAttribute(contactman));
    }
    sXml.append("\"");

    sXml.append(" proxyman=\"");
    if(proxyman != null)
    {
      sXml.append(StringBase.formatXMLAttribute(proxyman));
    }
    sXml.append("\"");

    sXml.append(" formid=\"");
    if(formid != null)
    {
      sXml.append(StringBase.formatXMLAttribute(formid));
    }
    sXml.append("\"");

    sXml.append(" applyfrom=\"");
    if(applyfrom != "")
    {
      sXml.append(StringBase.formatXMLAttribute(applyfrom));
    }
    sXml.append("\"");

    sXml.append(" createtime=\"");
    if(createtime != null)
    {
      sXml.append(StringBase.formatXMLAttribute(createtime));
    }
    sXml.append("\"");

    sXml.append(" cuserunid=\"");
    if(cuserunid != null)
    {
      sXml.append(StringBase.formatXMLAttribute(cuserunid));
    }
    sXml.append("\"");

    sXml.append(" cusername=\"");
    if(cusername != "")
    {
      sXml.append(StringBase.formatXMLAttribute(cusername));
    }
    sXml.append("\"");

    sXml.append(" receiveuser=\"");
    if(receiveuser != null)
    {
      sXml.append(StringBase.formatXMLAttribute(receiveuser));
    }
    sXml.append("\"");

    sXml.append(" receivedeptid=\"");
    if(receivedeptid != null)
    {
      sXml.append(StringBase.formatXMLAttribute(receivedeptid));
    }
    sXml.append("\"");

    sXml.append(" receivedept=\"");
    if(receivedept != null)
    {
      sXml.append(StringBase.formatXMLAttribute(receivedept));
    }
    sXml.append("\"");

    sXml.append(" receiveuserid=\"");
    if(receiveuserid != null)
    {
      sXml.append(StringBase.formatXMLAttribute(receiveuserid));
    }
    sXml.append("\"");

    sXml.append(" deleteflag=\"");
    if(deleteflag != null)
    {
      sXml.append(StringBase.formatXMLAttribute(deleteflag));
    }
    sXml.append("\"");

    sXml.append(" promiseendday=\"");
    if(promiseendday != null)
    {
      sXml.append(StringBase.formatXMLAttribute(promiseendday));
    }
    sXml.append("\"");

    sXml.append(" transacttime=\"");
    if(transacttime != null)
    {
      sXml.append(StringBase.formatXMLAttribute(transacttime));
    }
    sXml.append("\"");

    sXml.append(" handlestate=\"");
    if(handlestate != null)
    {
      sXml.append(StringBase.formatXMLAttribute(handlestate));
    }
    sXml.append("\"");

    sXml.append(" effistate=\"");
    if(effistate != null)
    {
      sXml.append(StringBase.formatXMLAttribute(effistate));
    }
    sXml.append("\"");

    sXml.append(" effivalue=\"");
    // This uses the same -1 test as promiseday. Because neither argument constructor sets
    // effivalue, it is written as "0" unless setEffivalue was called.
    if(effivalue != -1)
    {
      sXml.append(StringBase.formatXMLAttribute(String.valueOf(effivalue)));
    }
    sXml.append("\"");

    sXml.append(" curstime=\"");
    if(curstime != null)
    {
      sXml.append(StringBase.formatXMLAttribute(curstime));
    }
    sXml.append("\"");
    
    // acctime is written before memo, so memo is always the last attribute. This differs from the
    // field declaration order.
    sXml.append(" acctime=\"");
    if(acctime != null)
    {
      sXml.append(StringBase.formatXMLAttribute(acctime));
    }
    sXml.append("\"");

    sXml.append(" memo=\"");
    if(memo != null)
    {
      sXml.append(StringBase.formatXMLAttribute(memo));
    }
    sXml.append("\"");

    // The start tag is closed and followed by a newline and the end tag. The element therefore has
    // no child elements, and all data is carried in the attributes.
    sXml.append(">");

    sXml.append("\n</ApasInfo>");

    // Returns the buffer itself and not a String, so a caller can keep appending to it or place it
    // inside a larger document.
    return sXml;

  }


  /**
   * 取日志相关的XML串
   *
   * @return XML串
   */
  public String getLogXML()
  {
    // Builds two log entries, receiving first and acceptance second, for the same targetUnid and
    // the same operator, receiveuser. The receiving entry's time is createtime. The acceptance
    // entry's time is acctime. As in getXml, values go through formatXMLAttribute, so a null value
    // gives an empty element. The entries are siblings with no enclosing root, so the caller must
    // place them inside one.
    StringBuffer sXml = new StringBuffer();

    // Both entries leave logid empty and fix logType to FLOW. The space at the end here and the
    // space before targetUnid produce two spaces in the tag, which XML parsers accept.
    sXml.append("\n<log logid=\"\" logType=\"FLOW\" ");

    //关联UNID
    sXml.append(" targetUnid=\"");
    // Unlike getXml, this code does not check unid for null before passing it to
    // formatXMLAttribute.
    sXml.append(StringBase.formatXMLAttribute(this.unid));
    sXml.append("\"");

    sXml.append(" logLevel=\"");
    sXml.append("ACTION");
    sXml.append("\"");

    // logLevel is fixed to ACTION in both entries, so the two entries differ only in their when
    // and doing children.
    sXml.append(">");

    //操作人
    sXml.append("\n<who>" + StringBase.formatXMLAttribute(this.receiveuser) + "</who>");

    //操作时间
    sXml.append("\n<when>" + StringBase.formatXMLAttribute(this.createtime) + "</when>");

    //做什么标记
    sXml.append("\n<doing>"
                + "收件"
                + "</doing>");

    //进行的具体操作
    sXml.append("\n<what>"
                + "" + "</what>");

    // Closes the receiving entry. The acceptance entry is appended directly after it, so the two
    // entries are siblings and are separated only by a newline.
    sXml.append("\n</log>");

    //第2个事件，受理
    sXml.append("\n<log logid=\"\" logType=\"FLOW\" ");

    //关联UNID
    sXml.append(" targetUnid=\"");
    // The acceptance entry repeats the same targetUnid, which ties both entries to the same
    // record.
    sXml.append(StringBase.formatXMLAttribute(this.unid));
    sXml.append("\"");

    sXml.append(" logLevel=\"");
    sXml.append("ACTION");
    sXml.append("\"");

    sXml.append(">");
    //操作人
    sXml.append("\n<who>" + StringBase.formatXMLAttribute(this.receiveuser) + "</who>");

    //操作时间
    sXml.append("\n<when>" + StringBase.formatXMLAttribute(this.acctime) + "</when>");

    //做什么标记
    sXml.append("\n<doing>" + "受理" + "</doing>");

    //进行的具体操作
    sXml.append("\n<what>" + "" + "</what>");

    sXml.append("\n</log>");

    // Returns a String, whereas getXml and getResourceXml both return the StringBuffer.
    return sXml.toString();
  }


  /**
   * 取更新属性串
   *
   * @return XML串
   */
  public StringBuffer getResourceXml()
  {
    // Builds 26 item elements in a fixed display order. Each item has a name attribute equal to
    // the field name, a Chinese caption, and a value child that is empty when the field is unset.
    // The items have no enclosing root. Key fields such as unid, serviceid, formid, cuserunid and
    // deleteflag are not included.
    StringBuffer sXml = new StringBuffer();

    sXml.append("<item");
    sXml.append(" name=\"createtime\"");
    sXml.append(" caption=\"创建时间\"");
    sXml.append(">");
    sXml.append("<value>");
    if (this.createtime != null)
    {
        // Keeps characters 0-3, 5-6 and 8-9 and discards the separators at 4 and 7 and everything
        // after position 9. A value shaped like "YYYY-MM-DD hh:mm:ss" becomes "YYYY年MM月DD日". A
        // non-null value shorter than ten characters throws StringIndexOutOfBoundsException.
        sXml.append(StringBase.formatXMLAttribute(this.createtime.substring(0, 4) + "年" + this.createtime.substring(5, 7) + "月" + this.createtime.substring(8, 10) + "日"));
        
    }
    sXml.append("</value>");
    sXml.append("</item>");
    
    sXml.append("<item");
    sXml.append(" name=\"servicename\"");
    sXml.append(" caption=\"服务名称\"");
    sXml.append(">");
    sXml.append("<value>");
    if (this.servicename != null)
    {
        sXml.append(StringBase.formatXMLAttribute(this.servicename));
        
    }
    sXml.append("</value>");
    sXml.append("</item>");
    
    sXml.append("<item");
    sXml.append(" name=\"servicetype\"");
    sXml.append(" caption=\"服务类型\"");
    sXml.append(">");
    sXml.append("<value>");
    if (this.servicetype != null)
    {
        sXml.append(StringBase.formatXMLAttribute(this.servicetype));
        
    }
    sXml.append("</value>");
    sXml.append("</item>");
    
    sXml.append("<item");
    sXml.append(" name=\"receivedept\"");
    sXml.append(" caption=\"接收部门\"");
    sXml.append(">");
    sXml.append("<value>");
    if (this.receivedept != null)
    {
        sXml.append(StringBase.formatXMLAttribute(this.receivedept));
        
    }
    sXml.append("</value>");
    sXml.append("</item>");
    
    sXml.append("<item");
    sXml.append(" name=\"memo\"");
    sXml.append(" caption=\"备注\"");
    sXml.append(">");
    sXml.append("<value>");
    if (this.memo != null)
    {
        sXml.append(StringBase.formatXMLAttribute(this.memo));
        
    }
    sXml.append("</value>");
    sXml.append("</item>");
    
    sXml.append("<item");
    sXml.append(" name=\"curstime\"");
    sXml.append(" caption=\"当前时间\"");
    sXml.append(">");
    sXml.append("<value>");
    if (this.curstime != null)
    {
        sXml.append(StringBase.formatXMLAttribute(this.curstime));
        
    }
    sXml.append("</value>");
    sXml.append("</item>");
    
    sXml.append("<item");
    sXml.append(" name=\"effistate\"");
    sXml.append(" caption=\"时效状态\"");
    sXml.append(">");
    sXml.append("<value>");
    if (this.effistate != null)
    {
        sXml.append(StringBase.formatXMLAttribute(this.effistate));
        
    }
    sXml.append("</value>");
    sXml.append("</item>");
    
    sXml.append("<item");
    sXml.append(" name=\"promiseday\"");
    sXml.append(" caption=\"承诺天数\"");
    sXml.append(">");
    sXml.append("<value>");
    // This uses the same -1 test as getXml. The default 0 is therefore shown as 0 days, not as an
    // empty value.
    if (this.promiseday != -1)
    {
        sXml.append(StringBase.formatXMLAttribute(String.valueOf(this.promiseday)));
        
    }
    sXml.append("</value>");
    sXml.append("</item>");
    
    sXml.append("<item");
    sXml.append(" name=\"projectname\"");
    sXml.append(" caption=\"项目名称\"");
    sXml.append(">");
    sXml.append("<value>");
    if (this.projectname != null)
    {
        sXml.append(StringBase.formatXMLAttribute(this.projectname));
        
    }
    sXml.append("</value>");
    sXml.append("</item>");
    
    sXml.append("<item");
    sXml.append(" name=\"applyname\"");
    sXml.append(" caption=\"审报人员\"");
    sXml.append(">");
    sXml.append("<value>");
    if (this.applyname != null)
    {
        sXml.append(StringBase.formatXMLAttribute(this.applyname));
        
    }
    sXml.append("</value>");
    sXml.append("</item>");
    
    sXml.append("<item");
    sXml.append(" name=\"mobilephone\"");
    sXml.append(" caption=\"手机\"");
    sXml.append(">");
    sXml.append("<value>");
    if (this.mobilephone != null)
    {
        sXml.append(StringBase.formatXMLAttribute(this.mobilephone));
        
    }
    sXml.append("</value>");
    sXml.append("</item>");
    
    sXml.append("<item");
    sXml.append(" name=\"telephone\"");
    sXml.append(" caption=\"电话\"");
    sXml.append(">");
    sXml.append("<value>");
    if (this.telephone != null)
    {
        sXml.append(StringBase.formatXMLAttribute(this.telephone));
        
    }
    sXml.append("</value>");
    sXml.append("</item>");
    
    sXml.append("<item");
    sXml.append(" name=\"postcode\"");
    sXml.append(" caption=\"邮编\"");
    sXml.append(">");
    sXml.append("<value>");
    if (this.postcode != null)
    {
        sXml.append(StringBase.formatXMLAttribute(this.postcode));
        
    }
    sXml.append("</value>");
    sXml.append("</item>");
    
    sXml.append("<item");
    sXml.append(" name=\"address\"");
    sXml.append(" caption=\"地址\"");
    sXml.append(">");
    sXml.append("<value>");
    if (this.address != null)
    {
        sXml.append(StringBase.formatXMLAttribute(this.address));
        
    }
    sXml.append("</value>");
    sXml.append("</item>");
    
    sXml.append("<item");
    sXml.append(" name=\"leaderman\"");
    sXml.append(" caption=\"法人代表\"");
    sXml.append(">");
    sXml.append("<value>");
    if (this.leaderman != null)
    {
        sXml.append(StringBase.formatXMLAttribute(this.leaderman));
        
    }
    sXml.append("</value>");
    sXml.append("</item>");
    
    sXml.append("<item");
    sXml.append(" name=\"contactman\"");
    sXml.append(" caption=\"联系人\"");
    sXml.append(">");
    sXml.append("<value>");
    if (this.contactman != null)
    {
        sXml.append(StringBase.formatXMLAttribute(this.contactman));
        
    }
    sXml.append("</value>");
    sXml.append("</item>");
    
    sXml.append("<item");
    sXml.append(" name=\"proxyman\"");
    sXml.append(" caption=\"代理人\"");
    sXml.append(">");
    sXml.append("<value>");
    if (this.proxyman != null)
    {
        sXml.append(StringBase.formatXMLAttribute(this.proxyman));
        
    }
    sXml.append("</value>");
    sXml.append("</item>");
    
    sXml.append("<item");
    sXml.append(" name=\"applyfrom\"");
    sXml.append(" caption=\"审报途径\"");
    sXml.append(">");
    sXml.append("<value>");
    if (this.applyfrom != ""){
        sXml.append(StringBase.formatXMLAttribute(this.applyfrom));

    }

    sXml.append("</value>");
    sXml.append("</item>");
    
    sXml.append("<item");
    sXml.append(" name=\"cusername\"");
    sXml.append(" caption=\"当前用户\"");
    sXml.append(">");
    sXml.append("<value>");
    if (this.cusername != "")
    {
        sXml.append(StringBase.formatXMLAttribute(this.cusername));
        
    }
    sXml.append("</value>");
    sXml.append("</item>");
    
    sXml.append("<item");
    sXml.append(" name=\"receiveuser\"");
    sXml.append(" caption=\"接收用户\"");
    sXml.append(">");
    sXml.append("<value>");
    if (this.receiveuser != null)
    {
        sXml.append(StringBase.formatXMLAttribute(this.receiveuser));
        
    }
    sXml.append("</value>");
    sXml.append("</item>");
    
    sXml.append("<item");
    sXml.append(" name=\"promiseendday\"");
    sXml.append(" caption=\"承诺期限\"");
    sXml.append(">");
    sXml.append("<value>");
    if (this.promiseendday != null)
    {
        // promiseendday is reformatted exactly as createtime. For example, "YYYY-MM-DD" yields
        // "YYYY年MM月DD日", and any time part is dropped.
        sXml.append(StringBase.formatXMLAttribute(this.promiseendday.substring(0, 4) + "年" + this.promiseendday.substring(5, 7) + "月" + this.promiseendday.substring(8, 10) + "日"));
        
    }
    sXml.append("</value>");
    sXml.append("</item>");
    
    sXml.append("<item");
    sXml.append(" name=\"transacttime\"");
    sXml.append(" caption=\"完成时间\"");
    sXml.append(">");
    sXml.append("<value>");
    if (this.transacttime != null)
    {
        sXml.append(StringBase.formatXMLAttribute(this.transacttime));
        
    }
    sXml.append("</value>");
    sXml.append("</item>");
    
    sXml.append("<item");
    sXml.append(" name=\"handlestate\"");
    sXml.append(" caption=\"办理状态\"");
    sXml.append(">");
    sXml.append("<value>");
    if (this.handlestate != null)
    {
        sXml.append(StringBase.formatXMLAttribute(this.handlestate));
        
    }
    sXml.append("</value>");
    sXml.append("</item>");
    
    sXml.append("<item");
    sXml.append(" name=\"projid\"");
    sXml.append(" caption=\"项目编号\"");
    sXml.append(">");
    sXml.append("<value>");
    if (this.projid != null)
    {
        sXml.append(StringBase.formatXMLAttribute(this.projid));
        
    }
    sXml.append("</value>");
    sXml.append("</item>");
    
    sXml.append("<item");
    sXml.append(" name=\"projpwd\"");
    sXml.append(" caption=\"项目密码\"");
    sXml.append(">");
    sXml.append("<value>");
    if (this.projpwd != null)
    {
        sXml.append(StringBase.formatXMLAttribute(this.projpwd));
        
    }
    sXml.append("</value>");
    sXml.append("</item>");
    
    sXml.append("<item");
    sXml.append(" name=\"acctime\"");
    sXml.append(" caption=\"受理时间\"");
    sXml.append(">");
    sXml.append("<value>");
    if (this.acctime != null)
    {
        // acctime is reformatted in the same ten-character way. It can be null here because
        // neither argument constructor sets it, and that case gives an empty value.
        sXml.append(StringBase.formatXMLAttribute(this.acctime.substring(0, 4) + "年" + this.acctime.substring(5, 7) + "月" + this.acctime.substring(8, 10) + "日"));
        
    }
    sXml.append("</value>");
    sXml.append("</item>");

    // Returns the buffer so the caller can wrap the items in its own root element.
    return sXml;

  }

  /**
   * 返回可读的字符串
   *
   * @return 可读的字符串
   */
  public String toString()
  {
    // Prints only unid. Two records that differ in every other field give the same text, so this
    // output cannot tell them apart.
    return new ToStringBuilder(this).append("unid", getUnid()).toString();
  }


  /**
   * 实体相等的时候使用
   *
   * @return 是否相等
   */
  public boolean equals(Object obj)
  {
    // An instanceof test is false for null, so equals(null) returns false. Instances of a subclass
    // pass this test.
    if(obj instanceof ApasInfo == false)
    {
      return false;
    }
    ApasInfo other = (ApasInfo) obj;
    // Only unid is compared, and EqualsBuilder treats two null unids as equal. Two records created
    // with the no-argument constructor are therefore equal until one of them gets a unid.
    return new EqualsBuilder().append(getUnid(),
                                      other.getUnid())
        .isEquals();
  }


  /**
   * HashCode值
   *
   * @return HashCode值
   */
  public int hashCode()
  {
    // The hash is built from unid alone, so it stays consistent with equals. Changing unid while
    // the object is held in a hash-based set or used as a map key means later lookups can no
    // longer find it.
    return new HashCodeBuilder().append(getUnid()).toHashCode();
  }


public long getEffivalue() {
	return effivalue;
}


/**
 * Passing -1 makes getXml write an empty effivalue attribute. Any other value, 0 included, is
 * written in decimal.
 */
public void setEffivalue(long effivalue) {
	this.effivalue = effivalue;
}


public String getInfotype() {
	return infotype;
}


public void setInfotype(String infotype) {
	this.infotype = infotype;
}


public String getParentid() {
	return parentid;
}


public void setParentid(String parentid) {
	this.parentid = parentid;
}


public String getNodetime() {
	return nodetime;
}


public void setNodetime(String nodetime) {
	this.nodetime = nodetime;
}

    /**
     * 克隆：创建新的实例并复制属性
     */
    @Override
    public Object clone(){
        // Builds the copy from the no-argument constructor and copies all 37 fields declared here,
        // one setter per field. String references are shared between the original and the copy,
        // and the two longs are copied by value.
        ApasInfo thisClone = new ApasInfo();

        thisClone.setUnid(this.getUnid());
        thisClone.setParentid(this.getParentid());
        thisClone.setNodetime(this.getNodetime());
        thisClone.setAcctime(this.getAcctime());
		thisClone.setAddress(this.getAddress());
		thisClone.setApplyfrom(this.getApplyfrom());
		thisClone.setApplyname(this.getApplyname());
		thisClone.setContactman(this.getContactman());
		thisClone.setCreatetime(this.getCreatetime());
		thisClone.setCurstime(this.getCurstime());
		thisClone.setCusername(this.getCusername());
		thisClone.setCuserunid(this.getCuserunid());
		thisClone.setDeleteflag(this.getDeleteflag());
		thisClone.setEffistate(this.getEffistate());
		thisClone.setEffivalue(this.getEffivalue());
		thisClone.setFormid(this.getFormid());
		thisClone.setHandlestate(this.getHandlestate());
		thisClone.setInfotype(this.getInfotype());
		thisClone.setLeaderman(this.getLeaderman());
		thisClone.setMemo(this.getMemo());
		thisClone.setMobilephone(this.getMobilephone());
		thisClone.setPostcode(this.getPostcode());
		thisClone.setProjectname(this.getProjectname());
		thisClone.setProjid(this.getProjid());
		thisClone.setProjpwd(this.getProjpwd());
		thisClone.setPromiseday(this.getPromiseday());
		thisClone.setPromiseendday(this.getPromiseendday());
		thisClone.setProxyman(this.getProxyman());
		thisClone.setReceivedept(this.getReceivedept());
		thisClone.setReceivedeptid(this.getReceivedeptid());
		thisClone.setReceiveuser(this.getReceiveuser());
		thisClone.setReceiveuserid(this.getReceiveuserid());
		thisClone.setServiceid(this.getServiceid());
		thisClone.setServicename(this.getServicename());
		thisClone.setServicetype(this.getServicetype());
		thisClone.setTelephone(this.getTelephone());
		thisClone.setTransacttime(this.getTransacttime());
        // The copy has the same unid as the original, so it equals the original and has the same
        // hash code.
        return thisClone;
    }

}
