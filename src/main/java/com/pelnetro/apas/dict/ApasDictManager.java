/*
 * Wraps HibernateWrapper for ApasDict records. It saves, updates, finds and deletes them by unid,
 * lists them by type or memo in sordid order, and renders one type's entries as XML. Queries are
 * built as HQL strings, with each value quoted after escapeHql. All XML text and attribute values
 * pass through escapeXml.
 */
package com.pelnetro.apas.dict;

import com.pelnetro.db.HibernateWrapper;

import java.util.List;

/**
 * Title: 数据字典管理类
 */
public class ApasDictManager
{
  public static boolean doSave(ApasDict apasdict)
  {
    return HibernateWrapper.addObject(apasdict);
  }

  public static boolean doUpdate(ApasDict apasdict)
  {
    return HibernateWrapper.updateObject(apasdict);
  }

  public static ApasDict doFindByUnid(String unid)
  {
    String hql = "select apasdict from ApasDict as apasdict where unid = '" + escapeHql(unid) + "'";
    return (ApasDict)HibernateWrapper.queryOneObject(hql);
  }

  public static boolean doDelete(String unid)
  {
    String hql = "select apasdict from ApasDict as apasdict where unid = '" + escapeHql(unid) + "'";
    return HibernateWrapper.deleteObjectsHql(hql);
  }

  public static boolean doDelete(String[] unids)
  {
    // Builds one HQL statement per unid and hands them all to deleteMultiSql as a single batch. A
    // null array throws NullPointerException.
    String[] hql = new String[unids.length];

    for (int i = 0; i < unids.length; i++) {
      hql[i] = "select apasdict from ApasDict as apasdict where unid = '" + escapeHql(unids[i]) + "'";
    }
    return HibernateWrapper.deleteMultiSql(hql);
  }

  public static List doFindByType(String dictType) {
    String hql = "select dict from ApasDict as dict where dicttype = '" + escapeHql(dictType) + "' order by sordid";
    return HibernateWrapper.queryObjectList(hql);
  }

  public static StringBuffer getXml(String dictType) {
    StringBuffer sb = new StringBuffer();
    List list = doFindByType(dictType);
    // When there are no entries the buffer stays empty, with no dictionary element. Otherwise the
    // output looks like <dictionary type="t"><value text="name">value</value></dictionary>, with
    // entries in sordid order.
    if ((list != null) && (list.size() > 0)) {
      sb.append("<dictionary type=\"");
      sb.append(escapeXml(dictType));
      sb.append("\">");
      for (int i = 0; i < list.size(); i++) {
        ApasDict dict = (ApasDict)list.get(i);
        sb.append("<value text=\"");
        sb.append(escapeXml(dict.getDictname()));
        sb.append("\">");
        sb.append(escapeXml(dict.getDictvalue()));
        sb.append("</value>");
      }
      sb.append("</dictionary>");
    }
    return sb;
  }

  public static StringBuffer getXml(String dictType, String state)
  {
    StringBuffer sb = new StringBuffer();
    List list = doFindByType(dictType);
    if ((list != null) && (list.size() > 0)) {
      sb.append("<dictionary type=\"");
      sb.append(escapeXml(dictType));
      sb.append("\">");
      for (int i = 0; i < list.size(); i++) {
        ApasDict dict = (ApasDict)list.get(i);
        // Entries with a different state are skipped, and an entry whose state is null throws
        // NullPointerException. If no entry matches, an empty dictionary element is still written.
        if (dict.getState().equals(state)) {
          sb.append("<value text=\"");
          sb.append(escapeXml(dict.getDictname()));
          sb.append("\">");
          sb.append(escapeXml(dict.getDictvalue()));
          sb.append("</value>");
        }
      }
      sb.append("</dictionary>");
    }
    return sb;
  }

  public static List getListByMemo(String memo) {
    String hql = "select dict from ApasDict as dict where memo = '" + escapeHql(memo) + "' order by sordid";
    return HibernateWrapper.queryObjectFind(hql);
  }

  // 转义查询字符串中的单引号
  private static String escapeHql(String value) {
    // Doubling single quotes turns a'b into a''b inside the HQL literal. A null input stays null,
    // and concatenation then writes it into the query as the text null.
    return value == null ? null : value.replaceAll("'", "''");
  }

  // 转义XML中的特殊字符
  private static String escapeXml(String value) {
    // For a null input the method returns null, which StringBuffer.append then writes out as the
    // text null.
    if (value == null) {
      return null;
    }
    StringBuffer out = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '&': out.append("&amp;"); break;
        case '<': out.append("&lt;"); break;
        case '>': out.append("&gt;"); break;
        case '"': out.append("&quot;"); break;
        case '\'': out.append("&#39;"); break;
        default: out.append(c);
      }
    }
    return out.toString();
  }
}
