/*
 * Manages application records (ApasInfo) for service items: HQL finders, saves, updates and
 * deletes through HibernateWrapper, state changes for suspension, resumption, hand-back and
 * retraction, and acceptance into the document workflow. Each lookup builds an HQL string with its
 * values passed through escapeQuote, and a changed record is then written back. doPatch and
 * doRestart work as a pair: doPatch opens an ApasTimes row marked "N", and doRestart closes that
 * row as "Y" and moves the promised end date by the suspended days. Most state changes read the
 * current User from the HTTP session attribute "session" and write a trace entry through
 * saveFlowLog. The acceptance methods create workflow documents, save them through
 * DocumentResourceDAO, drop them from DocumentOpenMonitor's cache and start their flows.
 */
package com.pelnetro.apas.info;

import com.pelnetro.apas.dict.ApasDict;
import com.pelnetro.apas.dict.ApasDictManager;
import com.pelnetro.apas.service.ApasService;
import com.pelnetro.apas.service.ApasServiceManager;
import com.pelnetro.apas.webutil.ApasDateUtil;
import com.pelnetro.db.HibernateWrapper;
import com.pelnetro.db.JDBCTool;
import com.pelnetro.db.UMJDBCTool;
import com.pelnetro.dt.DateTime;
import com.pelnetro.oa.document.Document;
import com.pelnetro.oa.document.DocumentException;
import com.pelnetro.oa.document.DocumentOpenMonitor;
import com.pelnetro.oa.document.DocumentWrapper;
import com.pelnetro.oa.document.dao.DocumentResourceDAO;
import com.pelnetro.oa.document.workflow.WorkflowWrapper;
import com.pelnetro.oa.log.dao.LogDAO;
import com.pelnetro.oa.resource.ResourceContext;
import com.pelnetro.oa.resource.ResourceException;
import com.pelnetro.oa.resource.dao.DAOException;
import com.pelnetro.oa.resource.interaction.InteractionException;
import com.pelnetro.oa.role.Role;
import com.pelnetro.oa.role.RoleHandle;
import com.pelnetro.oa.session.Session;
import com.pelnetro.oa.user.User;
import com.pelnetro.oa.workflow.FlowMetaData;
import com.pelnetro.oa.workflow.Node;
import com.pelnetro.oa.workflow.Overtime;
import com.pelnetro.oa.workflow.Participant;
import com.pelnetro.oa.workflow.Workflow;
import com.pelnetro.util.StringBase;
import com.pelnetro.util.UNIDGenerate;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * All members are static and no instance state exists; the only shared values are the logger and
 * the dictionary key constant.
 */
public class ApasInfoManager {

	/**
	 * Used by saveFlowLog and getAverageDay for database errors; the other methods print stack
	 * traces instead.
	 */
	private static final Log LOG = LogFactory.getLog(ApasInfoManager.class);
	
	/**
	 * 事项结束挂起时使用的状态字典编号
	 */
	private static final String PATCH_RESTART_STATE = "E4B0BDA004C2D5BC66580D43C59F8B20";
	
	/**
	 * 转义查询语句字符串常量中的单引号
	 * @param value
	 * @return
	 */
	private static String escapeQuote(String value) {
		// Doubling each single quote keeps the value inside the quoted literal of the query it is
		// pasted into, e.g. O'Neil becomes O''Neil. A null input returns null, which
		// StringBuffer.append writes as the text null, so the query then compares against the
		// literal 'null'.
		return value == null ? null : value.replaceAll("'", "''");
	}
	
	/**
	 * 添加申请对象
	 * @param apasinfo
	 * @return
	 */
	public static boolean doSave(ApasInfo apasinfo) {
		return HibernateWrapper.addObject(apasinfo);
	}
	
	/**
	 * 修改申请对象
	 * @param apasinfo
	 * @return
	 */
	public static boolean doUpdate(ApasInfo apasinfo) {
		return HibernateWrapper.updateObject(apasinfo);
	}
	
	/**
	 * 修改申请对象
	 * @param apasinfos
	 * @return
	 */
	public static boolean doUpdate(ApasInfo[] apasinfos) {
		// Builds an operator array parallel to the records, with one "update" per entry, so
		// doMultiObject applies the same operation to every record in one call; an empty input
		// gives an empty operator array.
		String[] operator = new String[apasinfos.length]; 
		for(int i=0;i<operator.length;i++)
			operator[i] = "update";
		
	    return HibernateWrapper.doMultiObject(apasinfos,operator);
	}
	
	/**
	 * 根据UNID返回申请对象
	 * @param unid
	 * @return
	 */
	public static ApasInfo doFindByUnid(String unid) {
		ApasInfo apasinfo = (ApasInfo)HibernateWrapper.queryOneObject(
				 new StringBuffer().append("select apasinfo from ApasInfo as apasinfo where unid = '")
				                   .append(escapeQuote(unid)).append("'").toString() );
		return apasinfo;
	}
	
	/**
	 * 根据表单编号获取事项申报信息
	 * @param formId
	 * @return
	 */
	public static ApasInfo doFindByFormID(String formId) {
		// Same pattern as doFindByUnid, keyed on the formid column instead.
		ApasInfo apasinfo = (ApasInfo)HibernateWrapper.queryOneObject(
				 new StringBuffer().append("select apasinfo from ApasInfo as apasinfo where formid = '")
				                   .append(escapeQuote(formId)).append("'").toString() );
		return apasinfo;
	}
	
	
	/**
	 * 根据父亲UNID返回申请对象
	 * @param punid
	 * @return
	 */
	public static List doFindByPunid(String punid) {
		// Returns every record whose parentid equals punid, as a list rather than a single object.
		List list = HibernateWrapper.queryObjectList(
				         new StringBuffer().append("select apasinfo from ApasInfo as apasinfo where parentid = '")
				                           .append(escapeQuote(punid))
				                           .append("'").toString());
		return list;
	}
	
	/**
	 * 根据项目编号返回申请对象
	 * @param projId
	 * @return
	 */
	public static ApasInfo doFindByProjid(String projId) {
		ApasInfo apasInfo = (ApasInfo)HibernateWrapper.queryOneObject(
				              new StringBuffer().append("select apasinfo from ApasInfo as apasinfo where projid = '")
				                                .append(escapeQuote(projId))
				                                .append("'").toString());
		return apasInfo;
	}
	
	/**
	 * 依据项目编号和项目密码获取项目信息
	 * @param projid
	 * @param projpwd
	 * @return
	 */
	public static ApasInfo doFindByProjidnpwd(String projid, String projpwd) {
    	// Both conditions sit in one query, so a record comes back only when projid and projpwd
    	// both match.
    	ApasInfo info = (ApasInfo)HibernateWrapper.queryOneObject(
    			new StringBuffer().append("select apasinfo from ApasInfo as apasinfo where projid = '")
    			.append(escapeQuote(projid))
    			.append("' and projpwd = '")
    			.append(escapeQuote(projpwd))
    			.append("'")
    			.toString());
    	return info;
    }
	
	/**
	 * 删除申请对象
	 * @param unid
	 * @return
	 */
	public static boolean doDelete(String unid) {
		// The records to remove are named by an HQL select on unid, not by a delete statement.
		return HibernateWrapper.deleteObjectsHql(
				new StringBuffer().append("select apasinfo from ApasInfo as apasinfo where unid = '")
				                  .append(escapeQuote(unid))
				                  .append("'")
				                  .toString() );
	}
	
	/**
	 * 删除申请对象
	 * @param unids
	 * @return
	 */
	public static boolean doDelete(String[] unids) {
		// One select string per unid, in input order; all of them go to deleteMultiSql together.
		String[] ss = new String[unids.length];
		String unid = "";
		for(int i=0;i< unids.length;i++) {
			 unid = unids[i];
			 ss[i] = new StringBuffer().append("select apasinfo from ApasInfo as apasinfo where unid = '")
                                       .append(escapeQuote(unid))
                                       .append("'")
                                       .toString();
		}
		return HibernateWrapper.deleteMultiSql(ss);
	}
	
	/**
	 * 更新申请对象状态
	 * @param unids
	 * @return
	 */
	public static boolean doUpdateFiled(String[] unids,String filedvalue,User user) {
        String unid = "";
        boolean b = false;
        // Nothing is looked up or written when filedvalue is null or empty, and the method then
        // returns false.
        if(filedvalue!=null&&!filedvalue.equals("")) {

            ApasInfo[] apasinfos = new ApasInfo[unids.length];
            ApasInfo apasinfo = null;
           
            for(int i=0;i<unids.length;i++) {
                unid = unids[i];
                apasinfo = doFindByUnid(unid);
                if(apasinfo!=null) {
                   
                    // Each found record gets the new handlestate plus the receiving user's unid
                    // and common name.
                    apasinfo.setHandlestate(filedvalue);
                    apasinfo.setReceiveuserid(user.getUnid());
                    apasinfo.setReceiveuser(user.getCommonName());
                   
                   
                }
                // A unid that matches no record leaves a null at the same index of the array
                // handed to doUpdate.
                apasinfos[i] = apasinfo;
            }
            if(doUpdate(apasinfos)) {
                b = true;
            }
        }
        return b;
    }
	
	/**
	 * 更新申请对象状态
	 * @param unid
	 * @return
	 */
	public static boolean doUpdateFiled(String unid,String filedvalue,User user) {
        boolean b = false;
        // Same rules as the array version: an empty or null filedvalue returns false, otherwise
        // the result is that of doUpdate.
        if(filedvalue!=null&&!filedvalue.equals("")) {        
            ApasInfo info = doFindByUnid(unid);
            
            if(info!=null) {
            	
            	info.setHandlestate(filedvalue);
            	info.setReceiveuserid(user.getUnid());
            	info.setReceiveuser(user.getCommonName());
            }
            if(doUpdate(info)) {
                b = true;
            }
        }
        return b;
    }
	
    /**
     * 批量修改数据中的承诺时间到期时间
     * @param unids
     */
    public static boolean doUpdatePromiseDay(String[] unids) {
        boolean b = false;
        
        // Each slot pairs with the unid at the same index; a unid with no record leaves its slot
        // null.
        ApasInfo[] apasinfos = new ApasInfo[unids.length];
        ApasInfo apasinfo = null;     
        for(int i=0;i<unids.length;i++) {
            apasinfo = doFindByUnid(unids[i]);
            String promisedate;
            if(apasinfo!=null) {
                // ApasDateUtil.newInstance() is called before each use of the static date helpers,
                // as in every date calculation here; its result is not kept.
                ApasDateUtil.newInstance();
                DateTime date = new DateTime();
                // The new end date counts from the current time, not from the old end date:
                // getEndDate gets now and promiseday cast to int, e.g. a promiseday of 5 passes 5.
                promisedate = ApasDateUtil.getEndDate(date.getNowTime(),(int)apasinfo.getPromiseday());
                apasinfo.setPromiseendday(promisedate);
                apasinfos[i] = apasinfo;    
            }
        }
        if(doUpdate(apasinfos)) {
            b = true;
        }
        return b;
    }
	
    /**
     * 根据主键修改数据中的承诺时间到期时间
     * @param unid
     */
    public static boolean doUpdatePromiseDay(String unid) {
        // Single-record form of the computation above; the return value is whatever doUpdate
        // reports.
        boolean b = false;
        
        ApasInfo apasinfo = null;
        apasinfo = doFindByUnid(unid);
        String promisedate;
        if(apasinfo!=null) {
            ApasDateUtil.newInstance();
            DateTime date = new DateTime();
            promisedate = ApasDateUtil.getEndDate(date.getNowTime(),(int)apasinfo.getPromiseday());
            apasinfo.setPromiseendday(promisedate);
    
        }
        if(doUpdate(apasinfo)) {
            b = true;
        }
        return b;
    }
	
	/**
	 * 更新申请对象状态,事项挂起的时候调用
	 * @param unid
	 * @return
	 */
	public static boolean doPatch(String unid,String handlestateunid,HttpServletRequest request) {
        boolean b = false;
        User user = ((Session)request.getSession().getAttribute("session")).getUser();
        Object[] infoandtimes = new Object[2];
        String[] operator = new String[2];
        String handlestate = null;
        // The state written is the dictvalue of the dictionary entry handlestateunid; when that
        // entry is missing, handlestate becomes null.
        ApasDict dict = ApasDictManager.doFindByUnid(handlestateunid);
        if(dict!=null) {
        	handlestate = dict.getDictvalue();	
        }
        ApasInfo info = doFindByUnid(unid);
        //修改状态
        if(info!=null) {     
	        info.setHandlestate(handlestate);
	        info.setCurstime(new DateTime().getNowTime());
        }
        
        //初始化挂起信息
        if(info!=null) {
	        DateTime now = new DateTime();
	        // The ApasTimes row records the suspension: a new unid, punid linking it to the
	        // record, ftype set to the state, start time and starting user. isused "N" marks it as
	        // open; doRestart finds it again with doFindByIsUsed(unid,"N").
	        ApasTimes times = new ApasTimes();
	        times.setUnid(UNIDGenerate.getKey());
	        times.setPunid(info.getUnid());
	        times.setFtype(handlestate);
	        times.setSdatetime(now.getNowTime());
	        times.setSuser(user.getCommonName());
	        times.setIsused("N");
	        
	        infoandtimes[0] = info;
	        operator[0] = "update";
	        
	        infoandtimes[1] = times;
	        operator[1] = "add";
	        // The trace entry is stored through its own DAO before the combined save runs, so it
	        // exists even when doMultiObject returns false.
	        saveFlowLog(unid,user,now,handlestate,"");
	        // The record update and the ApasTimes insert go in one doMultiObject call, paired by
	        // index with the operators "update" and "add". When no record matches unid, nothing is
	        // saved or logged and false is returned.
	        if(HibernateWrapper.doMultiObject(infoandtimes,operator)) {
                 b = true;
            }
        }
        return b;
    }

    /**
     * 退回事项
     * @param unid
     * @param handlestateunid
     * @param request
     * @return
     */
	public static boolean doHandBack(String unid,String handlestateunid,HttpServletRequest request){
		boolean b = false;
		User user = ((Session)request.getSession().getAttribute("session")).getUser();
		DateTime now = new DateTime();
		String handlestate = null;
        // Same state lookup as doPatch, but no ApasTimes row is opened, so a handed-back item has
        // no suspension for doRestart to close.
        ApasDict dict = ApasDictManager.doFindByUnid(handlestateunid);
        if(dict!=null) {
        	handlestate = dict.getDictvalue();	
        }
        ApasInfo info = doFindByUnid(unid);
        //修改状态
        if(info!=null) {     
	        info.setHandlestate(handlestate);
	        info.setCurstime(new DateTime().getNowTime());
        }
        // The log is written before the update and whatever updateObject returns.
        saveFlowLog(unid,user,now,handlestate,"");
		if(HibernateWrapper.updateObject(info)) {
			b = true;
		}
		return b;
	}
	
	
	/**
	 * 更新申请对象状态,事项结束挂起的时候调用
	 * @param unids
	 * @return
	 */
	public static boolean doRestart(String[] unids,HttpServletRequest request) {
        boolean b = false;
        // updateinfos and updatetimes are filled index by index, so the i-th record and its closed
        // ApasTimes row sit at the same position.
        ApasInfo[] updateinfos = new ApasInfo[unids.length];
        ApasTimes[] updatetimes = new ApasTimes[unids.length];
  
        ApasInfo[] apasinfos;
        ApasTimes[] timeses;
        ApasInfo apasinfo;
        if(unids.length!=-1) {
            apasinfos = new ApasInfo[unids.length];
            timeses = new ApasTimes[unids.length];
        }else {
            apasinfos = new ApasInfo[1];
            timeses = new ApasTimes[1];
        }
        Session session = (Session)request.getSession().getAttribute("session");
        User user = session.getUser();
        // The state written is the value of the PATCH_RESTART_STATE dictionary entry, or null when
        // the dictionary entry is missing.
        String handleState = null;
        ApasDict dict = ApasDictManager.doFindByUnid(PATCH_RESTART_STATE);
        if(dict!=null) {
        	handleState = dict.getDictvalue();	
        }
        for(int i=0;i<unids.length;i++) {
            String unid = unids[i];
            apasinfo = doFindByUnid(unid);
            if(apasinfo!=null) {
            	apasinfo.setHandlestate(handleState);
            	apasinfo.setCurstime(new DateTime().getNowTime());
            }
            ApasTimes times;
            if(apasinfo!=null) {
                DateTime now = new DateTime();
                // The open row written by doPatch is fetched by isused "N" and closed with end
                // time, ending user and isused "Y", so a later lookup for "N" no longer matches
                // it.
                times = ApasTimesManager.doFindByIsUsed(unid,"N");
                times.setEdatetime(now.getNowTime());
                times.setEuser(user.getCommonName());
                times.setIsused("Y");
                int patchdays = -1;
                String start = times.getSdatetime();
                String end = times.getEdatetime();
                ApasDateUtil.newInstance();
                // The suspended span is differDate(start,end) minus one, added to the existing
                // promiseendday through getEndDate; e.g. a differDate of 4 moves the promised end
                // date by 3.
                patchdays = ApasDateUtil.differDate(start,end);
                patchdays-=1;
                String promisdate = apasinfo.getPromiseendday();
                promisdate = ApasDateUtil.getEndDate(promisdate,patchdays);
                apasinfo.setPromiseendday(promisdate);
                
                updateinfos[i] = apasinfo;
                updatetimes[i] = times;
            }
            // The trace entry with the fixed text is written for every unid, including one with no
            // record.
            saveFlowLog(unid,user,new DateTime(),"结束挂起，重启办理","");
        }

        // The ApasTimes update runs only after the record update succeeds, since &&
        // short-circuits; true needs both.
        if(doUpdate(updateinfos)
           &&ApasTimesManager.doUpdate(updatetimes)) {
            b = true;
        }
        return b;
    }
	
	
	/**
	 * 更新申请对象状态,事项结束挂起的时候调用
	 * @param unid
	 * @return
	 */
	public static boolean doRestart(String unid,HttpServletRequest request) {
        boolean b = false;
        Session session = (Session)request.getSession().getAttribute("session");
        User user = session.getUser();
        String handleState = null;
        ApasDict dict = ApasDictManager.doFindByUnid(PATCH_RESTART_STATE);
        if(dict!=null) {
        	handleState = dict.getDictvalue();
        }
        ApasInfo apasinfo;
            // Same steps as the array version, for one unid.
            apasinfo = doFindByUnid(unid);
            if(apasinfo!=null) {
            	apasinfo.setHandlestate(handleState);
            	apasinfo.setCurstime(new DateTime().getNowTime());
            }
        ApasTimes times = null;
        if(apasinfo!=null) {
            DateTime now = new DateTime();
            times = ApasTimesManager.doFindByIsUsed(unid,"N");
            times.setEdatetime(now.getNowTime());
            times.setEuser(user.getCommonName());
            times.setIsused("Y");
            int patchdays = -1;
            String start = times.getSdatetime();
            String end = times.getEdatetime();
            ApasDateUtil.newInstance();
            patchdays = ApasDateUtil.differDate(start,end);
            patchdays-=1;
            String promisdate = apasinfo.getPromiseendday();
            promisdate = ApasDateUtil.getEndDate(promisdate,patchdays);
            apasinfo.setPromiseendday(promisdate);
        }
        saveFlowLog(unid,user,new DateTime(),"结束挂起，重启办理","");
        // As in the array version, the ApasTimes row is updated only after the record update
        // returns true.
        if(doUpdate(apasinfo)
           &&ApasTimesManager.doUpdate(times)) {
            b = true;
        }
        return b;
    }
	
	/**
	 * 获取时间
	 * @param doc
	 * @param session
	 * @return
	 */
	public static String getNodeTime(Document doc,Session session) {
        // 进行办理时间的计算
        Workflow flow = doc.getWorkflow();
        // The engaging node's mapped id picks the workflow node whose Overtime sets the deadline.
        FlowMetaData node = doc.getFlowMetaDataHandle().getEngagingNode();
        String endtime = "";
        Overtime overtime = new WorkflowWrapper(flow).getNodeByID(node.getMappedEngage()).getOvertime();

        if(overtime!=null) {
            int timesforday = overtime.getTimes();
            int timehorday = overtime.getTimeType();
            DateTime now = new DateTime();
            // No Overtime or a times value of 0 returns "". timeType 1 counts hours and any other
            // type goes to getEndDate; e.g. times 8 with type 1 gives getEndDateByHour(now, 8).
            if(timesforday!=0) {
                ApasDateUtil.newInstance();
                if(timehorday==1) {
                    endtime = ApasDateUtil.getEndDateByHour(now.getNowTime(),timesforday);
                }else {
                    endtime = ApasDateUtil.getEndDate(now.getNowTime(),timesforday);
                }
            }
        }
        return endtime;
    }
	
    /**
     * 依据服务申报信息生成文档流转信息，并修改页面状态
     * @param unid 申报对象unid
     * @param request
     * @return
     */
	public static boolean doAccept(String unid,HttpServletRequest request) {
        boolean b = false;
        Session session = (Session)request.getSession().getAttribute("session");
        Document document = null;
        DocumentWrapper wrapper = new DocumentWrapper(session);
        ApasInfo apasinfo = doFindByUnid(unid);
        String serviceid = apasinfo.getServiceid();
        ApasService service = null;
        if(serviceid!=null) {
        	service = ApasServiceManager.doFindByUnid(serviceid);
        }
        // With no serviceid or no matching service, no document is created and false is returned.
        if(service==null) {
        	return b;
        }
        String flowid = service.getFlowunid();
        String appid = service.getAppid();
        // An empty appid on the service falls back to a fixed application id, the same one
        // doUniteAccept uses.
        if(appid==null||appid.equals("")){
        	appid = "59764BE3F54E43B6550AAFEA6586F3F3";
        }
        try {
            document = wrapper.createDocument(flowid,appid);
        } catch (DocumentException e) {
            e.printStackTrace();
            return b;
        }
        // The document takes the application's own unid, so the document and the ApasInfo share
        // one key; doRetract loads the document by that same unid.
        document.setUnid(unid);
        // Author and last modifier come from the session attribute "user", a different attribute
        // from the "session" object the wrapper was built with.
        document.setAuthor(((User)request.getSession().getAttribute("user")).getCommonName());
        document.setLastModifier(((User)request.getSession().getAttribute("user")).getCommonName());
        DocumentResourceDAO dao = new DocumentResourceDAO();
        try {
            // Save or update and commit run in one DAO session; an SQLException rolls back and
            // leaves b false, and the DAO is closed in every case.
            dao.open();
            if(document.isNew()) {
                dao.save(document);
            }else {
                dao.update(document);
            }
            dao.commit();
            b = true;
        }catch(SQLException e) {
            try {
                b = false;
                dao.rollback();
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }catch(DAOException e) {
            e.printStackTrace();
        }finally {
            dao.close();
        }
        // For a new document, a failed initWorkflow also makes b false; a failed save stays a
        // failure. Only newly created documents get their workflow initialised here.
        if (document.isNew()) {
            try {
                DocumentWrapper wrapper2 = new DocumentWrapper(document,session);
                wrapper2.initWorkflow();
            } catch (InteractionException e) {
                b = false;
                e.printStackTrace(); 
            }
        }
        // Runs after the workflow step and whether or not the save succeeded.
        DocumentOpenMonitor.getInstance(document.getUnid()).forceRemoveDocumentFromCache();
        if(b) {
            //更新节点时限和受理时间
            if(apasinfo!=null) {
            	
                // Only on success are nodetime, from the flow just started, and acctime set; the
                // result of this doUpdate does not change the return value.
                apasinfo.setNodetime(getNodeTime(document,session));
                apasinfo.setAcctime(new DateTime().getNowTime());  
                doUpdate(apasinfo);
            }
        }
      return b;
    }
	
    /**
     * 联办接件的方法
     * @param unid
     * @param request 
     * @return
     */
	public static boolean doUniteAccept(String unid,HttpServletRequest request) {
        boolean b = false;
        // b holds the outcome of the latest pass only, while failed collects a failure from any
        // joint service and forces false at the end.
        boolean failed = false;
        String unites = "";
        Session session = (Session)request.getSession().getAttribute("session");
        User user = session.getUser();
        DateTime now = new DateTime();
        
        ResourceContext context = ResourceContext.newInstance();
        DocumentWrapper wrapper = new DocumentWrapper(session);
        String pid = unid;
        
        ApasInfo info = doFindByUnid(pid);
        String serviceid = info.getServiceid();
        ApasService service = null;
        if(serviceid!=null) {
        	service = ApasServiceManager.doFindByUnid(serviceid);
        }
        String uniteserviceids = service.getUniteserviceids();
        // The parent's service lists its joint service unids separated by commas; each one is
        // processed in turn and unknown ids are skipped.
        String[] uniteserviceid = uniteserviceids.split(",");
        if(uniteserviceid!=null&&!uniteserviceid.equals("")&&uniteserviceid.length>0) {
	        Document document = null;
	        for(int i=0;i<uniteserviceid.length;i++) {
	        	ApasService uniteservice = ApasServiceManager.doFindByUnid(uniteserviceid[i]);
	        	if(uniteservice!=null) {
	        		// Builds the text for the log, one "Name(Dept)" per joint service joined by
	        		// commas, e.g. "A(D1),B(D2)" for two services.
	        		if(unites==null||unites.equals("")) {
		        		unites = uniteservice.getServicename()+"("+uniteservice.getDeptname()+")";
		        	}else {
		        		unites = unites+","+uniteservice.getServicename()+"("+uniteservice.getDeptname()+")";
		        	}
	        		String flowid = uniteservice.getFlowunid();
	        		String appid = uniteservice.getAppid();
	        		if(appid==null||appid.equals("")){
	                	appid = "59764BE3F54E43B6550AAFEA6586F3F3";
	                }
	                try {
	                    document = wrapper.createDocument(flowid,appid);
	                } catch (DocumentException e) {
	                    e.printStackTrace();
	                    // A createDocument failure marks failed and moves on to the next joint
	                    // service.
	                    failed = true;
	                    continue;
	                }
	                // Each joint document gets a new unid and the parent's unid as parentId,
	                // unlike doAccept, which reuses the application's unid.
	                document.setUnid(UNIDGenerate.getKey());
	                document.setParentId(pid);
	                document.setAuthor(((User)request.getSession().getAttribute("user")).getCommonName());
	                document.setLastModifier(((User)request.getSession().getAttribute("user")).getCommonName());
	                DocumentResourceDAO dao = new DocumentResourceDAO();
	                try {
	                    dao.open();
	                    if(document.isNew()) {
	                        dao.save(document);
	                    }else {
	                        dao.update(document);
	                    }
	                    dao.commit();
	                    DocumentOpenMonitor.getInstance(document.getUnid()).forceRemoveDocumentFromCache();
	                    // b is set on every pass; a failure of an earlier service is kept in failed.
	                    b = true;
	                }catch(SQLException e) {
	                    try {
	                        b = false;
	                        failed = true;
	                        dao.rollback();
	                    } catch (SQLException e1) {
	                        e1.printStackTrace();
	                    }
	                    e.printStackTrace();
	                }catch(DAOException e) {
	                    e.printStackTrace();
	                }finally {
	                    dao.close();
	                }
	                if (document.isNew()) {
	                	// A new document gets an ApasUniteInfo tracking row with state "在办" and
	                	// the joint service's department and service, saved before initDocFlow
	                	// starts its flow; a flow failure marks failed.
	                	ApasUniteInfo twscoinfo = new ApasUniteInfo();
	                	twscoinfo.setUnid(document.getUnid());
	                	twscoinfo.setPunid(pid);
	                	twscoinfo.setHandlestate("在办");
	                	twscoinfo.setDeptid(uniteservice.getDeptunid());
	                	twscoinfo.setDeptname(uniteservice.getDeptname());
	                	twscoinfo.setServiceid(uniteservice.getUnid());
	                	twscoinfo.setServicename(uniteservice.getServicename());
	                	ApasUniteInfoManager.doSave(twscoinfo);
	                    if(!initDocFlow(document,session)){
				        	b = false;
				        	failed = true;
	                    }
	                }
	        	}
	        }
        }
        if(failed) {
            b = false;
        }
        // The "送联办" entry, with the unites text as content, is written only when every joint
        // service succeeded and the parent document is found in the resource cache; the parent is
        // then dropped from the open-document cache.
        if(b) {
            //记录送联办日志
            Document doc = null;
            try {
                doc = (Document)context.getResourceCache("document").getResource(pid);
                if(doc!=null) {
                   saveFlowLog(pid,user,now,"送联办",unites);
                }
                DocumentOpenMonitor.getInstance(pid).forceRemoveDocumentFromCache();
            } catch (ResourceException e) {
                e.printStackTrace();
            }
        }
      return b;
    }
	
    /**
     * 撤销接收的时候使用
     * @param unid
     * @param request 
     * @return
     */
    public static boolean doRetract(String unid,HttpServletRequest request) {
        // b starts as true, so a unid with no record returns true without any change.
        boolean b = true;
        User user = ((Session)request.getSession().getAttribute("session")).getUser();
        ResourceContext context = ResourceContext.newInstance();
        DateTime now = new DateTime();
        Document doc = null;
        ApasInfo apasinfo = doFindByUnid(unid);
        if(apasinfo!=null) {
            try {
                // Loads the workflow document by the unid doAccept gave it; when none is cached,
                // nothing is removed but the state below is still rolled back.
                doc = (Document)context.getResourceCache("document").getResource(unid);
                DocumentResourceDAO dao = new DocumentResourceDAO();
                if(doc!=null) {
                    try {
                        dao.open();
                        dao.remove(doc);
                        dao.commit();
                    }catch(SQLException e) {
                        b = false;
                        dao.close();
                        e.printStackTrace();
                    }catch(DAOException e) {
                        b = false;
                        dao.close();
                        e.printStackTrace();
                    }finally {
                        dao.close();
                    }
                }
                dao.close();
                if(b) {
                    // Moves the state back one step: 预审受理 becomes 预审, 收件受理 and 在办 both become 收件,
                    // and any other state stays as it is.
                    if(apasinfo!=null&&apasinfo.getHandlestate()!=null&&!apasinfo.getHandlestate().equals("")) {
                        if(apasinfo.getHandlestate().equals("预审受理")) {
                            apasinfo.setHandlestate("预审");
                        }else if(apasinfo.getHandlestate().equals("收件受理")){
                            apasinfo.setHandlestate("收件");
                        }else if(apasinfo.getHandlestate().equals("在办")){
                            apasinfo.setHandlestate("收件");
                        }
                    }
                    // A failed update makes the result false, but the "撤消受理" log entry is still
                    // written.
                    if(!doUpdate(apasinfo))
                        b = false;
                    saveFlowLog(unid,user,now,"撤消受理","");
                }
            } catch (ResourceException e) {
                e.printStackTrace();
            }
        }
        return b;
    }
	  
	  
	 /**
	  * 依据角色UNID获取该角色下用户的姓名，以List<String>对象的形式返回
	  * @param roleunid 角色UNID
	  * @return
	  */
	public static List getUserByRole(String roleunid){
    	List userList = new ArrayList();
    	String sql = "select tbl_user.common_name,tbl_user.unid from tbl_user";
        StringBuffer sb =  new StringBuffer();
        // ROLE_IDS is matched with LIKE '%...%', so any user whose role list contains roleunid as
        // a substring is included.
        sb.append(",tbl_user_role where tbl_user.UNID=tbl_user_role.punid and tbl_user_role.ROLE_IDS like '%");
        sb.append(escapeQuote(roleunid)+"%'");
        String sqlTem = sb.toString();
    	String[][] allUser = null;
    	try {
    	    String tempSql = sql + sqlTem;
            allUser = UMJDBCTool.doSQLQuery(tempSql);

            if(allUser!=null&&allUser.length>1){
    	        // Reading starts at row 1, as in getAverageDay; only column 0, the common name, is
    	        // kept and empty names are skipped. An SQLException returns the list empty.
    	        for(int i=1;i<allUser.length;i++) {	
    	        	if(allUser[i][0]!=null&&!allUser[i][0].equals(""))
    	        	userList.add(allUser[i][0]);
    	        }
    	    }
    	} catch (SQLException e) {
    		e.printStackTrace();
    	}
    	return userList;
    }
	
    /**
     * 写跟踪日志的时候调用
     * @param unid 事项的UNID
     * @param user 操作的人
     * @param date 操作的时间
     * @param state 状态
     * @param unites 日志内容
     */
    static void saveFlowLog(String unid,User user,DateTime date,String state,String unites) {
        // The item's unid fills both punid and target; who is the user's common name, doing the
        // state text and what the extra content. logType 3 and logLevel 2 are the same for every
        // trace entry here.
        com.pelnetro.oa.log.Log log = new com.pelnetro.oa.log.Log();
	    log.setPunid(unid);
	    log.setWho(user.getCommonName());
	    log.setWhen(date.getNowTime());
	    log.setDoing(state);
	    log.setWhat(unites);
	    log.setLogType(3);
	    log.setLogLevel(2);
	    log.setTargetUnid(unid);
	    log.newLogId();
	    LogDAO dao = new LogDAO();         
	    // Errors never reach the caller: a DAOException is logged, an SQLException is rolled back
	    // silently and the DAO is closed in finally, so each calling method goes on whether or not
	    // the entry was stored.
	    try {
            dao.open();
            dao.add(log);
            dao.commit();
        }catch(DAOException e) {
            LOG.error(e);
        } catch (SQLException e1) {
            try {
                dao.rollback();
            } catch (SQLException e) {
            }
        } finally{
            dao.close();
        }
    }
    
    
    /**
     * 依据创建文档后的document对象生成初始流转信息（生成第一步信息）
     * @param doc
     * @param session
     * @return
     */
    public static boolean initDocFlow(Document doc,Session session) {
    	 // Builds the user list for the workflow's beginning node and starts the flow with it; any
    	 // InteractionException, ResourceException or SQLException makes the result false.
    	 boolean b = true;
 		try {
 			ResourceContext context = ResourceContext.newInstance();
            DocumentWrapper wrapper = new DocumentWrapper(doc,session);
            //取到当前的流程id
            String workflowId =doc.getResourceByType("workflow");
            //生成流程对象
            Workflow workflow = (Workflow)context
                    .getResourceCache("workflow").getResource(
                    		workflowId);
            WorkflowWrapper wrw = new WorkflowWrapper(workflow);
            //取到开始的节点
            Node dest = wrw.getBeginningNode();
            List nextUsers = new ArrayList();
            
 			List parts = null;
            if( dest!=null )
            {
            	parts = dest.getParticipants();
	            if( parts != null&&!parts.equals("") ) {
	                for(int i=0;i<parts.size();i++) {
	                    Participant p = (Participant)parts.get(i);
	                    List values = p.getValues();
	                    // Type 4 participants add their values as they stand. Type 5 values are
	                    // role names, resolved through RoleHandle.getRoleByName and then
	                    // getUserByRole, which yields common names merged in by
	                    // StringBase.addList. Other types are ignored.
	                    switch(p.getType()) {
		                    case 4://人员
		                    	for(int j=0;j<values.size();j++){
		                      	  nextUsers.add(values.get(j).toString());
		                        }
		                        break;
		                    case 5://角色  
		                    	for(int x=0;x<values.size();x++){
		                    		String roleName = values.get(x).toString();
		                    		Role rolea = null;
		                    		List usera = null;
		    		        		RoleHandle handle = new RoleHandle();
		    		        		rolea = handle.getRoleByName(roleName);
		    		        		if(rolea!=null) {
		    		        			usera = getUserByRole(rolea.getUnid());
		    		        		}
		    		        		nextUsers = StringBase.addList(nextUsers,usera);
		                      }
		                        break;
		                    default:
		                        break;
		                    } 
	                }
	            }  
            }
			// With no beginning node or no participants the flow is started with an empty list.
			if(nextUsers!=null){ 
			  wrapper.initWorkflow(nextUsers);
			} 
          }catch (InteractionException e) {
        	  b = false;
  			  e.printStackTrace();
  		  }catch (ResourceException e) {
  			  b = false;
  			  e.printStackTrace();
  		  }catch (SQLException e) {
  			  b = false;
			  e.printStackTrace();
  		  }
         return b;
    }
    
    /**
     * 获取办结事项的平均办理天数
     * @param serviceunid
     * @return
     */
    public static String getAverageDay(String serviceunid) {
        String day = "0";
        // Per completed row, an overdue row (effistate 超期) counts promiseday + effivalue and any
        // other row counts promiseday - effivalue, then the average is rounded up. E.g. promiseday
        // 10 with one 超期 row of effivalue 2 (12) and one other of effivalue 3 (7) averages 9.5,
        // giving 10.
        String sql = new StringBuffer().append("select ceil(avg(case effistate when '超期' then (promiseday + effivalue) else (promiseday - effivalue)  end) ) from apas_info")
                                       .append("  where serviceid = '")
                                       .append(escapeQuote(serviceunid))
                                       .append("' and handlestate = '办结'")
                                       .toString();
        try {
            String[][] values = JDBCTool.doSQLQuery(sql);
            if(values!=null&&values.length>1&&values[1][0]!=null) {
                // Only the second row of the result is read, and the first row is skipped. An
                // average of "0" is reported as "1". If there are no 办结 rows (the average is
                // NULL) or the query fails, the method returns "0".
                if(values[1][0].toString().equals("0")) {
                    day = "1";
                }else {
                    day = values[1][0].toString();
                }
            }
        } catch (SQLException e) {
            // The full SQL text is logged with the error so the failing statement can be seen.
            LOG.error(new StringBuffer().append("执行sql语句出错，出错语句为：")
                                        .append(sql)
                                        .toString());
            e.printStackTrace();
        }
        return day;
    }
}
