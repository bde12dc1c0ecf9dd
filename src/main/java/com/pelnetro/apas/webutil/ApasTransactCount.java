/*
 * Builds count figures and returns each as a countView XML fragment through getNumXml: the rows a
 * configured view would list, the rows of a table beyond the ptl_account rows of one user type,
 * the unread reminder messages addressed to the session user, and the suggestions still unhandled.
 * Each count is a select count(*) run through JDBCTool.doSQLQuery, and the cell at [1][0] of its
 * result is taken as the number. A second part keeps one role's module map in static state. This
 * lets getModuleRole answer repeated checks for the same role without reloading.
 */
package com.pelnetro.apas.webutil;

import com.pelnetro.apas.sendmsg.ApasSendMsg;
import com.pelnetro.cfg.module.CfgModule;
import com.pelnetro.cfg.module.CfgModuleManager;
import com.pelnetro.db.HibernateWrapper;
import com.pelnetro.db.JDBCTool;
import com.pelnetro.oa.resource.ResourceContext;
import com.pelnetro.oa.resource.ResourceException;
import com.pelnetro.oa.session.Session;
import com.pelnetro.oa.view.PageOptimize;
import com.pelnetro.oa.view.PageOptimizeFactory;
import com.pelnetro.oa.view.QueryBuilderFactory;
import com.pelnetro.oa.view.View;
import com.pelnetro.oa.view.ViewPage;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ApasTransactCount {
    private static final Log log = LogFactory.getLog(ApasTransactCount.class);
    /**
     * Module map of the role named by roleid: keys are module unids, values their funcnames.
     * getModuleRole and getRoleHashMap rebuild it whenever another role is asked for; the methods
     * that read or change it are synchronized, so requests for different roles take turns.
     */
    private static HashMap rolehmp = null;
    /**
     * Role whose modules rolehmp holds. It is stored trimmed and compared after trimming, so " r1
     * " and "r1" share one cached map.
     */
    private static String roleid=null;

    /**
     * 获取我的批阅之类的节点的统计信息
     *
     * @param viewId
     * @param session
     * @return
     */
    public static String getApasInfo_Gonna(String viewId, Session session, String caption) {
        String sql = null;
        StringBuffer result = new StringBuffer();

        String number = null;
        String tmpSql = null;
        ViewPage viewpage = new ViewPage();
        // A page large enough to cover all rows; in this method it is only handed to the page
        // optimizer.
        viewpage.setCountPerPage(1000000);
        viewpage.setCurrentPageCount(1);
        ResourceContext resourcecontext = ResourceContext.newInstance();
        View view = null;
        try {
            view = (View) resourcecontext.getResourceCache("view").getResource(viewId);
            // The view's own query, built from the cached view definition and the session.
            sql = QueryBuilderFactory.getQueryBuilder(view, session).combineQuery().getQuery();
            // Everything before the first uppercase FROM is replaced by count(*). For example,
            // SELECT A, B FROM APAS_INFO WHERE X=1 becomes select count(*) FROM APAS_INFO WHERE
            // X=1. A query without an uppercase FROM is left unchanged.
            if (sql.indexOf("FROM") > -1) {
                sql = "select count(*) " + sql.substring(sql.indexOf("FROM"));
            }

            //该视图的创建时间条件为空时特别处理一下
            if (null != viewId && viewId.trim().equals("0D58706A2B12A9AE3EA93F3DAB937356")) {
                // For this one view, an empty start-date bound compares against ''. The clause and
                // its trailing AND are removed, or, when it has no AND after it, it is replaced by
                // a not-null test so the SQL around it stays well formed.
                if (sql.indexOf("APAS_INFO.CREATETIME >= '' AND") > -1) {
                    sql = sql.replaceAll("APAS_INFO.CREATETIME >= '' AND", "");
                } else if (sql.indexOf("APAS_INFO.CREATETIME >= ''") > -1) {
                    sql = sql.replaceAll("APAS_INFO.CREATETIME >= ''", "APAS_INFO.CREATETIME is not null ");
                }

                // Same handling for the end-date bound. Both checks run independently, so either
                // bound or both may be empty.
                if (sql.indexOf("APAS_INFO.CREATETIME <= '' AND") > -1) {
                    sql = sql.replaceAll("APAS_INFO.CREATETIME <= '' AND", "");
                } else if (sql.indexOf("APAS_INFO.CREATETIME <= ''") > -1) {
                    sql = sql.replaceAll("APAS_INFO.CREATETIME <= ''", "APAS_INFO.CREATETIME is not null ");
                }

            }

            PageOptimize pageOptimize = PageOptimizeFactory.getPageOptimize();
            if (pageOptimize != null) {
                tmpSql = pageOptimize.getOptimizeSQLString(viewpage, sql);
            } else {
                tmpSql = sql;
            }

            // If the view lookup or the query throws, the exception is only printed and number
            // stays null. getNumXml still returns an element, whose body is then the text null.
            number = JDBCTool.doSQLQuery(sql)[1][0];
        } catch (ResourceException ex) {
            ex.printStackTrace();
        } catch (SQLException ex) {
            System.out.println("执行SQL:" + sql + "时出错：" + ex);
        }
        return getNumXml(viewId, number, caption);
    }

    /**
     * 返回要生成的xml格式字符串
     *
     * @param viewid
     * @param num
     * @param caption
     * @return
     */
    public static String getNumXml(String viewid, String num, String caption) {
        StringBuffer xmlBuffer = new StringBuffer();
        // Values are inserted as given. For example, ("v1","5","Tasks") yields a newline,
        // <countView viewid="v1" caption="Tasks">5, a newline and </countView>.
        xmlBuffer.append("\n<countView viewid=\"" + viewid + "\" caption=\"" + caption + "\">");
        xmlBuffer.append(num);
        xmlBuffer.append("\n</countView>");
        return xmlBuffer.toString();
    }


    /**初始化注册人数
     * @param tablename
     * @param userType
     * @param caption
     * @return
     */
    public static String getRegNum(String tablename, String userType, String caption) {
        // The table name is inserted as given, while userType goes through escapeSql because it
        // sits inside a quoted literal.
        String sql_tablenum = "select count(*) from " + tablename;
        String sql_accountnum = "select count(*) from ptl_account where usertype='" + escapeSql(userType) + "'";
        String num_tablenum = null;
        String num_accountnum = null;
        String num = null;
        try {
            num_tablenum = JDBCTool.doSQLQuery(sql_tablenum)[1][0];

            num_accountnum = JDBCTool.doSQLQuery(sql_accountnum)[1][0];
        } catch (SQLException ex) {
            System.out.println("统计表" + tablename + "或ptl_account时出错，详细看ApasTransactCount.java文件");
            log.error("统计表" + tablename + "或ptl_account时出错，详细看ApasTransactCount.java文件");
        }
        // The difference is floored at zero. For example, 120 table rows and 100 accounts give 20,
        // while 90 rows and 100 accounts give 0.
        if (Integer.parseInt(num_tablenum) - Integer.parseInt(num_accountnum) > 0) {
            num = String.valueOf(Integer.parseInt(num_tablenum) - Integer.parseInt(num_accountnum));
        } else {
            num = "0";
        }
        return getNumXml("", num, caption);


    }


    /**
     * 我的催办，目前是发送消息的数量
     *
     * @param session
     * @return
     */
    public static String getSendMSG(Session session, String caption, String type) {
        String num = null;
        String acceptname = session.getUser().getCommonName();
        String safeName = escapeSql(acceptname);
        // A message counts as unread when userreaded is null or does not contain the escaped user
        // name as a substring. For example, userreaded "li,wang" excludes it for the user wang.
        String sql = "select count(*) from apas_sendmsg where acceptname='" + safeName + "' and " +
                "(userreaded is null or userreaded not like '%" + safeName + "%')";
        try {
            num = JDBCTool.doSQLQuery(sql)[1][0];
        } catch (SQLException ex) {
            log.error("统计催办信息时出错：" + ex);
            ex.printStackTrace();
        }
        String result = null;
        // type selects the result, ignoring case. xml wraps the count, htm returns the listing
        // from returnHtmlMsg instead of a number, and null or any other value returns the bare
        // count.
        if (null != type && type.equalsIgnoreCase("xml")) {
            result = getNumXml("", num, caption);
        } else if (null != type && type.equalsIgnoreCase("htm")) {
            result = returnHtmlMsg(acceptname);
        } else {
            result = num;
        }
        return result;
    }


    /**
     * 例行检查中是否有自己要处理的消息
     *
     * @param userName
     * @return
     */
    public static String returnHtmlMsg(String userName) {
        Session session = null;
        StringBuffer html = new StringBuffer();
        String safeName = escapeSql(userName);
        // HQL over the ApasSendMsg entity, using the same unread rule as getSendMSG so both count
        // the same messages.
        StringBuffer sql = new StringBuffer().append("select apassendmsg from ApasSendMsg as apassendmsg ");
        sql.append("where acceptname = '");
        sql.append(safeName).append("' and (userreaded is null or userreaded not like '%");
        sql.append(safeName).append("%')");
        List result = HibernateWrapper.queryObjectFind(sql.toString());
        ApasSendMsg sendMsg = null;


        if (null != result) {
            for (int i = 0; i < result.size(); i++) {
                sendMsg = (ApasSendMsg) result.get(i);
                // Only the first three messages are written, each as its number, content, <br>,
                // then its unid between ;;; markers. For example, two messages give
                // 1、t1<br>;;;u1;;;2、t2<br>;;;u2;;;.
                if (null != sendMsg && i < 3) {
                    html.append(new StringBuffer().append(i + 1).append("、").append(sendMsg.getContent()).append("<br>;;;").append(sendMsg.getUnid()).append(";;;").toString());
                }
            }
            // With four or more results, the more marker follows the three entries.
            if (result.size() > 3) {
                html.append("更多...");
            }
        }


        // Empty when the list is null or holds no messages.
        return html.toString();
    }


    /**
     * 投诉的数量
     *
     * @return
     */
    public static String getSuggest(String caption) {
        String num = null;
        // A suggestion is unhandled when hstate equals the literal status value or is null.
        String sql = "select count(*) from ptl_suggest where (hstate='未处理' or hstate is null)";
        try {
            num = JDBCTool.doSQLQuery(sql)[1][0];
        } catch (SQLException ex) {
            log.error("统计投诉信息时出错：" + ex);
            ex.printStackTrace();
        }
        return getNumXml("", num, caption);
    }

    /**
     * 判断此角色是否拥有某个功能模块的权限
     *
     * @param roleid
     * @param funcid
     * @return
     */
    public static synchronized boolean getModuleRole(String roleid, String funcid) {
        boolean result = false;
        // Reloads when nothing is cached, when no role is recorded, or when the trimmed ids
        // differ. The roleid argument must not be null, because it is trimmed.
        if (null == rolehmp || null == ApasTransactCount.roleid || !(ApasTransactCount.roleid.trim().equals(roleid.trim()))) {
            //设置rolehmp
            setRoleid(roleid.trim());
            // setRoleid gets the trimmed id, while setRoleHashMap gets the raw one, so the module
            // lookup sees any surrounding spaces.
            setRoleHashMap(roleid);
        }
        // Keys are module unids, so funcid must be a unid. A module whose funcname is null counts
        // as absent, because get then returns null.
        if (null != rolehmp && null != funcid && null != rolehmp.get(funcid)) {
            result = true;
        }
        return result;
    }

    /**
     * 设置角色拥有的功能模块列表
     *
     * @param roleid
     */
    public static synchronized void setRoleHashMap(String roleid) {
        // The map is replaced rather than cleared, so a caller still holding an earlier
        // getRoleHashMap result keeps the previous role's map.
        rolehmp = new HashMap();
        CfgModuleManager cfgModuleManager = new CfgModuleManager();
        List list = cfgModuleManager.getModuleByRole(roleid);
        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                CfgModule module = (CfgModule) list.get(i);
                // A later module with the same unid overwrites the earlier funcname.
                rolehmp.put(module.getUnid(), module.getFuncname());
            }
        }
    }


    /**
     * 返回角色的功能模块列表
     *
     * @param roleid
     * @return
     */
    public static synchronized HashMap getRoleHashMap(String roleid) {
        // The map is rebuilt, as in getModuleRole, when none is cached or another role is asked for.
        if (null == rolehmp || null == ApasTransactCount.roleid || !(ApasTransactCount.roleid.trim().equals(roleid.trim()))) {
            setRoleid(roleid.trim());
            setRoleHashMap(roleid);
        }
        // Returns the shared cache itself, so changes made by the caller affect later
        // getModuleRole checks for the same role.
        return rolehmp;
    }

    /**
     * Returns the roleid.
     *
     * @return String
     */
    public static String getRoleid() {
        return roleid;
    }

    /**
     * Sets the roleid.
     *
     * @param roleid The roleid to set
     */
    public static synchronized void setRoleid(String roleid) {
        // Only the id is stored. rolehmp is not rebuilt here, so the id and the map match only
        // once setRoleHashMap runs for the same role, as getModuleRole does.
        ApasTransactCount.roleid = roleid;
    }

    /**
     * 转义拼接进SQL字符串常量中的单引号
     */
    private static String escapeSql(String value) {
        // Doubling each quote keeps the value inside its literal; for example, it's becomes it''s.
        // null stays null.
        return value == null ? null : value.replace("'", "''");
    }

}
