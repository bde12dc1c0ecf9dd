/*
 * Reads, writes and deletes ApasAttr rows through HibernateWrapper, and turns the rows of one
 * parent key into two HTML tables wrapped for an XML form. Lookups and deletes build HQL strings
 * by hand, and every key passes through escape so that a quote inside a value stays within its
 * literal. getResourceXml lists the supplied materials and then appends getOtherResourceXml, which
 * lists the outstanding ones. Both methods call doFindByPunid themselves, so one getResourceXml
 * call runs the same query twice.
 */
package com.pelnetro.apas.info;

import com.pelnetro.db.HibernateWrapper;

import java.util.List;

public class ApasAttrManager {

    /**
     * 单个保存ValueObject，成功返回true，否则返回false
     *
     * @param apasattr ApasAttr
     * @return boolean
     */
    public static boolean doSave(ApasAttr apasattr) {
        return HibernateWrapper.addObject(apasattr);
    }

    /**
     * @param apasattr 多个保存ValueObject of ApasAttr</br>
     * @return 成功返回true，否则返回false
     */
    public static boolean doSave(ApasAttr[] apasattr) {
        // Hands the whole array to HibernateWrapper.addObject in one call and returns a single
        // boolean for the batch.
        return HibernateWrapper.addObject(apasattr);
    }

    /** 单个更新ValueObject </br>
     * 成功返回true，否则返回false
     * @param apasattr ApasAttr</br>
     * @return boolean</br>
     */
    public static boolean doUpdate(ApasAttr apasattr) {
        return HibernateWrapper.updateObject(apasattr);
    }

    /** 多个更新ValueObject </br>
     * 成功返回true，否则返回false
       * @param apasattr ApasAttr</br>
     * @return boolean</br>
     */
    public static boolean doUpdate(ApasAttr[] apasattr) {
        // Builds a parallel actions array of the same length so that actions[i] applies to
        // apasattr[i]; three items give {"update","update","update"}. A null array fails at
        // length.
        String[] actions = new String[apasattr.length];
        for (int i = 0; i < actions.length; i++) {
            actions[i] = "update";
        }
        return HibernateWrapper.doMultiObject(apasattr, actions);
    }

    /**
     * 按各自的操作动作处理多个ValueObject
     * @param apasattr ApasAttr[]
     * @param actions 操作动作
     * @return boolean
     */
    public static boolean doUpdate(ApasAttr[] apasattr, String[] actions) {
        // The caller supplies actions lined up index by index with apasattr, so one batch can mix
        // operations; "update" is the only action string this class itself uses.
        return HibernateWrapper.doMultiObject(apasattr, actions);
    }

    /**
     * 按照unid查找ApasAttr对象
     * @param unid String
     * @return ApasAttr
     */
    public static ApasAttr doFindByUnid(String unid) {
        // escape doubles quotes before they are spliced in, so a'b becomes where unid = 'a''b'. A
        // null unid is appended as the text null, which gives where unid = 'null'.
        String str_sql = new StringBuffer()
            .append("select apasattr from ApasAttr as apasattr where unid = '")
            .append(escape(unid))
            .append("'")
            .toString();
        return (ApasAttr) HibernateWrapper.queryOneObject(str_sql);
    }

    /**
     * 按照punid查找ApasAttr对象列表
     * @param punid String
     * @return ApasAttr 列表</br>
     */
    public static List doFindByPunid(String punid) {
        // Returns every item sharing the parent key; both XML builders below start from this list.
        String str_sql = new StringBuffer()
            .append("select apasattr from ApasAttr as apasattr where punid = '")
            .append(escape(punid))
            .append("'")
            .toString();
        return HibernateWrapper.queryObjectList(str_sql);
    }

    /**
     * 按照unid删除ApasAttr对象
     * 单个删除ValueObject，成功返回true，否则返回false
     * @param unid String
     * @return boolean
     */
    public static boolean doDelete(String unid) {
        // Passes deleteObjectsHql a select query that picks the rows by unid, not a loaded object.
        String str_sql = new StringBuffer()
            .append("select apasattr from ApasAttr as apasattr where unid = '")
            .append(escape(unid))
            .append("'")
            .toString();
        return HibernateWrapper.deleteObjectsHql(str_sql);
    }

    /**
     * 按照punid和name删除ApasAttr对象
     * 成功返回true，否则返回false
     * @param infoUnid String
     * @param infoName String
     * @return boolean
     */
    public static boolean doDeleteByInfoUnidAndInfoName(String infoUnid,
        String infoName) {
        // Both the parent key and the item name must match, and each is escaped separately.
        String str_sql = new StringBuffer()
            .append("select apasattr from ApasAttr as apasattr where PUNID = '")
            .append(escape(infoUnid))
            .append("' and name='")
            .append(escape(infoName))
            .append("'")
            .toString();
        return HibernateWrapper.deleteObjectsHql(str_sql);
    }

     /**
       * 按照punid多个删除对象
       * 多个删除ValueObject
       * @param punid String[]
       */
      public static boolean doDeleteByPunid(String punid[]) {
          // Builds one query per parent key and sends them all to deleteMultiSql in one call; an
          // empty array sends an empty batch.
          String[] strarraysql = new String[punid.length];
          String str = "";
          for (int i = 0; i < punid.length; i++) {

              strarraysql[i] = new StringBuffer()
                  .append(
                  "select apasattr from ApasAttr as apasattr where punid = '")
                  .append(escape(punid[i]))
                  .append("'").toString();
          }
          ;
          return HibernateWrapper.deleteMultiSql(strarraysql);
      }

    /**
     * 多个删除ValueObject
     * @param unid String[]
     * @return boolean
     */
    public static boolean doDelete(String[] unid) {
        String[] strarraysql = new String[unid.length];
        String str = "";
        for (int i = 0; i < unid.length; i++) {
            // Same pattern keyed by unid: the keys {"a","b"} give two queries, one per key.
            strarraysql[i] = new StringBuffer()
                .append("select apasattr from ApasAttr as apasattr where unid = '")
                .append(escape(unid[i]))
                .append("'")
                .toString();
        }

        ;
        return HibernateWrapper.deleteMultiSql(strarraysql);
    }

    /**
     * 根据事项实例unid获得材料名称和提交方式的xml
     * @param unid String
     * @return StringBuffer
     */
    public static StringBuffer getResourceXml(String unid) {
        // The buffer starts empty; the supplied-materials item is added only when the parent has
        // at least one row, but the output of getOtherResourceXml is appended either way.
        StringBuffer resXml = new StringBuffer();
        try {
            List attrList = doFindByPunid(unid);
            // The brackets come from char arrays, and the pieces below join to form <![CDATA[ and
            // ]]> around the table.
            char lbracket[] = { '[' };
            char rbracket[] = { ']' };
            if (attrList != null && attrList.size() > 0)
            {
                // The item is named containcontent; its caption and the column headers are fixed
                // literals.
                resXml.append("<item caption=\"\u6750\u6599\u540d\u79f0\u5217\u8868\" name=\"containcontent\">");
                resXml.append("<value>");
                resXml.append("<!" + new String(lbracket) + "CDATA" +
                              new String(lbracket) + " ");
                // 表格内容放在CDATA段中
                resXml.append(
                    "<table border=\"1\" cellspacing=\"0\" cellpadding=\"0\">");
                // Header row of two columns, with widths 445 and 115 that every data row repeats.
                resXml.append(
                    "<tr><td height=\"25\" width=\"445\" align=\"center\"><b>\u6750\u6599\u540d\u79f0</b></td><td width=\"115\" align=\"center\"><b>\u63d0\u4ea4\u65b9\u5f0f</b></td></tr>");
                for (int m = 0; m < attrList.size(); m++) {
                    ApasAttr attvo = (ApasAttr) attrList.get(m);
                    if (attvo != null)
                    {
                        // A row is written only for a recognised savestate, compared ignoring
                        // case. upload needs a non-empty filename, check needs ischecked Y in any
                        // case, and form always qualifies; anything else adds no row, including an
                        // upload without a filename.
                        if (attvo != null && attvo.getSavestate() != null) {
                            if (attvo.getSavestate().equalsIgnoreCase("upload") &&
                                attvo.getFilename() != null &&
                                !attvo.getFilename().equals("")) { // 上传材料信息项
                                resXml.append(
                                    "<tr><td height=\"25\" width=\"445\">");
                                resXml.append(attvo.getName()).append("</td>");
                                resXml.append("<td width=\"115\">\u7535\u5b50\u6863</td></tr>");
                            } else if (attvo.getSavestate().equalsIgnoreCase("check") &&
                                       attvo.getIschecked() != null &&
                                       attvo.getIschecked().equalsIgnoreCase("Y")) {
                                resXml.append(
                                    "<tr><td height=\"25\" width=\"445\">");
                                resXml.append(attvo.getName()).append("</td>");
                                resXml.append("<td width=\"115\">\u7eb8\u8d28</td></tr>");
                            } else if (attvo.getSavestate().equalsIgnoreCase("form")) {
                                resXml.append(
                                    "<tr><td height=\"25\" width=\"445\">");
                                resXml.append(attvo.getName()).append("</td>");
                                resXml.append("<td width=\"115\">\u5728\u7ebf\u586b\u62a5</td></tr>");
                            }
                        }
                    }

                }
                resXml.append("</table>");

                // 表格结束

                resXml.append(" " + new String(rbracket) + new String(rbracket) +
                              ">");
                resXml.append("</value>");
                resXml.append("</item>");
            }
            // Appended after the table closes, so the outstanding list follows the supplied one in
            // the same buffer.
            resXml.append(getOtherResourceXml(unid));
        } catch (Exception e) {
            // Any exception is printed, and whatever was appended so far is returned, which can
            // leave tags open.
            e.printStackTrace();

        }
        return resXml;

    }

    /**
     * 根据事项实例unid获得其他材料名称和提交方式的xml
     * @param unid String
     * @return StringBuffer
     */
    public static StringBuffer getOtherResourceXml(String unid) {
        // Opens the othercontaincontent item whenever the parent has rows, even if none turn out
        // to be outstanding, which leaves a table with only its header.
        StringBuffer resXml = new StringBuffer();
        try {
            List attrList = doFindByPunid(unid);
            char lbracket[] = { '[' };
            char rbracket[] = { ']' };
            if (attrList != null && attrList.size() > 0)
            {
                resXml.append("<item caption=\"\u9700\u8865\u8db3\u6750\u6599\u540d\u79f0\u5217\u8868\" name=\"othercontaincontent\">");
                resXml.append("<value>");
                resXml.append("<!" + new String(lbracket) + "CDATA" +
                              new String(lbracket) + " ");
                // 表格内容放在CDATA段中
                resXml.append(
                    "<table border=\"1\" cellspacing=\"0\" cellpadding=\"0\">");
                resXml.append(
                    "<tr><td height=\"25\" width=\"445\" align=\"center\"><b>\u6750\u6599\u540d\u79f0</b></td><td width=\"115\" align=\"center\"><b>\u63d0\u4ea4\u65b9\u5f0f</b></td></tr>");
                for (int m = 0; m < attrList.size(); m++) {
                    ApasAttr attvo = (ApasAttr) attrList.get(m);
                    if (attvo != null ) {
                        // Checks here are exact and case-sensitive, so an item whose savestate is
                        // Upload and which has a filename appears in getResourceXml but never in
                        // this list.
                        if (attvo != null && attvo.getSavestate() != null) {
                            //过滤上传材料信息项
                            if (attvo.getSavestate().equals("upload") && (null ==
                                attvo.getFilename() ||
                                attvo.getFilename().equals("")) &&
                                (null == attvo.getFilepath() || attvo.getFilepath().equals(""))) {
                                // An upload counts as outstanding only when filename and filepath
                                // are both null or empty; an empty filename with a filepath set
                                // falls into neither list.
                                resXml.append(
                                    "<tr><td height=\"25\" width=\"445\">");
                                resXml.append(attvo.getName()).append("</td>");
                                resXml.append("<td width=\"115\">\u672a\u4e0a\u4f20\u6750\u6599</td></tr>");
                            }
                            //过滤在线填报信息项
                            if (attvo.getSavestate().equals("form")) {
                                // A form item is outstanding when ischecked is null or exactly N;
                                // lower-case n or X write no row. Because getResourceXml lists
                                // every form item, a form item marked N appears in both lists.
                                if (null == attvo.getIschecked() ||
                                    attvo.getIschecked().equals("N")) {
                                    resXml.append(
                                        "<tr><td height=\"25\" width=\"445\">");
                                    resXml.append(attvo.getName()).append(
                                        "</td>");
                                    resXml.append("<td width=\"115\">\u672a\u5728\u7ebf\u586b\u62a5</td></tr>");
                                }
                            }
                            //纸质材料信息项
                            if (attvo.getSavestate().equals("check")) {
                                // A check item marked N appears only here, and one marked Y
                                // appears only in getResourceXml.
                                if (null == attvo.getIschecked() ||
                                    attvo.getIschecked().equals("N")) {
                                    resXml.append(
                                        "<tr><td height=\"25\" width=\"445\">");
                                    resXml.append(attvo.getName()).append(
                                        "</td>");
                                    resXml.append("<td width=\"115\">\u672a\u6536\u53d6</td></tr>");
                                }
                            }
                        }
                    }

                }
                resXml.append("</table>");
                // 表格结束
                resXml.append(" " + new String(rbracket) +
                              new String(rbracket) +
                              ">");
                resXml.append("</value>");
                resXml.append("</item>");
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return resXml;

    }

    // 转义HQL字符串常量中的单引号
    private static String escape(String value) {
        // Doubles each single quote, the HQL way to put a quote inside a quoted literal, so a'b
        // becomes a''b. The pattern has no special regex meaning, and null is returned as null.
        return value == null ? null : value.replaceAll("'", "''");
    }

}
