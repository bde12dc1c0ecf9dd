/*
 * Sends SMS reminders about pending approval items when the current time falls in a configured
 * window. run checks a system switch and doTask checks the time. doBody then builds role filters
 * from SMSMSG dictionary entries, loads the matching users with their mobiles, queries flow
 * records whose engage_0 and engage_2 hold those users, and sends one message per result row
 * through sendSmsMsg. setTimes must be called before scheduling, and doTask writes defaults back
 * into the same fields.
 */
package com.pelnetro.apas.msg;

import com.pelnetro.apas.dict.ApasDict;
import com.pelnetro.apas.dict.ApasDictManager;
import com.pelnetro.apas.webutil.Constant;
import com.pelnetro.apas.webutil.SysConfig;
import com.pelnetro.db.JDBCTool;
import com.pelnetro.db.UMJDBCTool;
import com.pelnetro.dt.DateTime;
import com.pelnetro.sms.api.SendSMS;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;

public class ApasMsgTimerTask extends TimerTask {
    static org.apache.log4j.Logger logger = org.apache.log4j.Logger
            .getLogger(com.pelnetro.ptl.template.ScheduleTask.class);

    private String starttimeOne;
    private String starttimeTwo;
    private String endtimeOne;
    private String endtimeTwo;
    
    
    /**
     * Each timer tick does nothing but log unless the SYS_ENGINE setting, trimmed, is exactly yes.
     */
    public void run() {
        if (SysConfig.getValue(Constant.SYS_ENGINE).trim().equals("yes")) {
            logger.debug("短信引擎自动按条件发送功能已开启");
            doTask();
        } else {
            logger.debug("短信引擎自动按条件发送功能已关闭");
        }

    }

    private void doTask() {
        DateTime time = new DateTime();
        String nowtime = time.getNowTime("HH:mm");
        // If any bound is null or empty, all four are replaced, giving one-minute windows at 09:30
        // and 15:30 that stay in the fields for later runs.
        if(null==starttimeOne||null==starttimeTwo||null==endtimeOne||null==endtimeTwo||
        	starttimeOne.equals("")||starttimeTwo.equals("")||endtimeOne.equals("")||endtimeTwo.equals("")){
        	starttimeOne="09:30";
        	endtimeOne="09:30";
        	starttimeTwo="15:30";
        	endtimeTwo="15:30";
        }
        // Text comparison orders zero-padded HH:mm correctly: with both bounds at 09:30, 09:30
        // passes and 09:31 fails the end check, so both windows are inclusive.
        if ((nowtime.compareTo(starttimeOne)>=0&&nowtime.compareTo(endtimeOne)<=0) || (nowtime.compareTo(starttimeTwo)>=0&&nowtime.compareTo(endtimeTwo)<=0)) {
            System.out.println("达到指定时间"+nowtime);
            doBody();
        }
    }

    private void doBody(){
        String curRoleStart = " r.role_id in('";
        String sendRoleStart = " r.role_id in('";
        
        List list = ApasDictManager.doFindByType("SMSMSG");
        if (null == list) {
            return;
        }else{
            for(int i =0;i<list.size();i++){
                ApasDict d = (ApasDict)list.get(i);
                if(null!=d&&null!=d.getDictname()&&d.getDictname().equals("CurRole")){
                    curRoleStart+=d.getDictvalue()+"','";
                }else if(null!=d&&null!=d.getDictname()&&d.getDictname().equals("SendRole")){
                    sendRoleStart+=d.getDictvalue()+"','";
                }
            }
        }
        // Drops the final ',' and closes the list: values A and B give " r.role_id in('A','B') ",
        // and no values give " r.role_id in('') ".
        String curRolesql=curRoleStart.replaceAll("','$","")+"') ";
        String sendRolesql=sendRoleStart.replaceAll("','$","")+"') ";
        String engage_0start=" f.engage_0 in('";
        String engage_2start=" f.engage_2 in('";
        
        String username_sql = "select t.common_name,t.mobile from tbl_user t,tbl_user_role r where t.unid=r.punid and " + curRolesql
        + " ";
        
        String sendroleusername_sql = "select t.common_name from tbl_user t,tbl_user_role r where t.unid=r.punid and " + sendRolesql
        + " ";
        // Maps each current-role user's common_name to a mobile; the flow row's engage_0 is used
        // as the key later.
        HashMap mobule = new HashMap();
        String[][] rtn;
        
        try {
            
            rtn = UMJDBCTool.doSQLQuery(username_sql);
            if(null!=rtn){
                // Row 0 is skipped and the last row gets no separator, so names X and Y become
                // f.engage_0 in('X','Y') once closed; a null or one-row result leaves in('').
                for (int i = 1; i < rtn.length; i++) {
                    engage_0start+=(i==rtn.length-1?rtn[i][0]:(rtn[i][0]+"','"));
                    mobule.put(rtn[i][0], rtn[i][1]);
                }
            }
            
            String[][] sendrtn=UMJDBCTool.doSQLQuery(sendroleusername_sql);
            if(null!=sendrtn){
                for (int i = 1; i < sendrtn.length; i++) {
                    engage_2start+=(i==sendrtn.length-1?sendrtn[i][0]:(sendrtn[i][0]+"','"));
                }
            }
            
        } catch (SQLException e) {
            System.out.println(e.getMessage());
        }
      
        String engage_0 = engage_0start+"') ";
        String engage_2 = engage_2start+"') ";
        // Flow rows must have engage_0 among current-role users and engage_2 among send-role
        // users; the trailing and takes the state filter next.
        String sql_head ="select i.projectname,f.engage_0 from tbl_doc d, udi_flowdatas f, apas_info i "+
        " where d.unid=f.punid and d.unid=i.unid  and "+engage_0+" and " + engage_2+" and ";
        String sql_p =sql_head+" i.handlestate not like '%挂起%'";
        
        try {
            String[][] projectvalues = JDBCTool.doSQLQuery(sql_p);
            if (null != projectvalues) {
                for (int i = 1; i < projectvalues.length; i++) {
                    String mobulestr = null;
                    String notshowman=null;
                    // A null engage_0, or one with no mapped mobile, sends with an empty number.
                    if (null != projectvalues[i][1] && null != mobule.get(projectvalues[i][1])) {
                        mobulestr = mobule.get(projectvalues[i][1]).toString();
                    } else {
                        mobulestr = "";
                    }
                    sendSmsMsg(mobulestr, projectvalues[i][0]); 
                    System.out.println("成功发送至"+mobulestr+" "+"消息内容为："+"现有"+projectvalues[i][0]+"项目待您到服务中心审批办理!");
                    
                }
            }
            
            // Second pass over the dispatch items of each info record, sending the item subject
            // and without the handlestate filter.
            String sql_p2 ="select p.subject,f.engage_0 from tbl_doc d, udi_flowdatas f, apas_info i, apas_dispatchitem p "+
            " where d.unid=f.punid and d.unid=p.unid and p.punid=i.unid  and "+engage_0+" and " + engage_2;
            
            String[][] projectvalues2 = JDBCTool.doSQLQuery(sql_p2);
            if (null != projectvalues2) {
                for (int i = 1; i < projectvalues2.length; i++) {
                    String mobulestr = null;
                    String notshowman=null;
                    if (null != projectvalues2[i][1] && null != mobule.get(projectvalues2[i][1])) {
                        mobulestr = mobule.get(projectvalues2[i][1]).toString();
                    } else {
                        mobulestr = "";
                    }
                    sendSmsMsg(mobulestr, projectvalues2[i][0]); 
                    System.out.println("成功发送至"+mobulestr+" "+"消息内容为："+"现有"+projectvalues2[i][0]+"项目待您到服务中心审批办理!");
                    
                }
            }
            
           
           
        } catch (SQLException e) {
            System.out.println(e.getMessage());
        }
        
    }
    
    private void sendSmsMsg(String mobule, String projectname) {
        
        String smscontent = "现有" + projectname + "项目待您到服务中心审批办理!";
        
        
        SendSMS.send(mobule, smscontent, "1");
        
        
    }

	/**
	 * SmsMsgServlet passes config values in this order; missing keys arrive as empty strings and
	 * trigger the defaults in doTask.
	 */
	public void setTimes(String starttimeOne, String endtimeOne, String starttimeTwo, String endtimeTwo) {
		this.starttimeOne = starttimeOne;
		this.endtimeOne = endtimeOne;
		this.starttimeTwo = starttimeTwo;
		this.endtimeTwo = endtimeTwo;
	}
}
