/*
 * Ends handling of a case. After checking the document, session and flow handle, it records a
 * satisfaction score if the request carries one. It then stamps the transact time and terminated
 * state, and grades efficiency by comparing the promised end day with today. When the document has
 * a parent, its logs and opinions are copied onto the parent and the parent is dropped from the
 * open-document cache. Finally the case record is updated. Unlike the other flow actions here, it
 * does not check that the user is engaged in the flow.
 */
package com.pelnetro.apas.action;

import com.pelnetro.apas.dict.ApasDict;
import com.pelnetro.apas.dict.ApasDictManager;
import com.pelnetro.apas.grade.ApasGradeAction;
import com.pelnetro.apas.info.ApasInfo;
import com.pelnetro.apas.info.ApasInfoManager;
import com.pelnetro.apas.webutil.ApasDateUtil;
import com.pelnetro.db.HibernateWrapper;
import com.pelnetro.dt.DateTime;
import com.pelnetro.oa.document.Document;
import com.pelnetro.oa.document.DocumentOpenMonitor;
import com.pelnetro.oa.interaction.action.ActionResult;
import com.pelnetro.oa.interaction.action.BaseAction;
import com.pelnetro.oa.log.Log;
import com.pelnetro.oa.log.dao.LogDAO;
import com.pelnetro.oa.opinion.Opinion;
import com.pelnetro.oa.opinion.dao.OpinionDAO;
import com.pelnetro.oa.orgunit.AOrgUnit;
import com.pelnetro.oa.resource.ResourceContext;
import com.pelnetro.oa.resource.ResourceException;
import com.pelnetro.oa.resource.dao.DAOException;
import com.pelnetro.oa.resource.interaction.InteractionException;
import com.pelnetro.oa.session.Session;
import com.pelnetro.oa.workflow.FlowMetaDataHandle;

import java.sql.SQLException;
import java.util.List;

public class ApasInfoTerminate extends BaseAction {
	private ActionResult ar = null;
	
	//办件终止状态
	private static final String TERMINATE_STATE = "DA4455BBA8EDA64A89DD87C800FD8A88";
	
	//提前办结效能表示
	private static final String BEFORE_STATE = "0243E20FA5B1989127CDC16D1CFCD57C";
	//准时办结效能表示
	private static final String EQUAL_STATE = "B88D2109C8473F7BD3687DD4DCE1AFCF";
	//超时办结效能表示
	private static final String AFTER_STATE = "93E9100E7FE7D2E73609BDE94E28D51B";
	public void doInteract() throws InteractionException {
		Object resource = getInteractionConfig().getAttribute("resource");
		Object sessionObj = getInteractionConfig().getAttribute("session");
		// This context is used later to load the parent document from the "document" resource
		// cache.
		ResourceContext context = ResourceContext.newInstance();
		if (null != resource && resource instanceof Document) {
				Document d = (Document) resource;
				if (null != sessionObj && sessionObj instanceof Session) {
					FlowMetaDataHandle _handle = d.getFlowMetaDataHandle();
					//检查flowMetaData是否存在
					if(null==_handle){throw new InteractionException("WorkflowTransact执行流程结束操作时出错:文档的流程数据控制句柄为空。");}
					
					// Scoring is wrapped so that any failure is printed and termination carries on
					// regardless.
					try {
						//满意度评分
						AOrgUnit orgunit = ((Session) sessionObj).getOrgunit();
						int apasType = 1;
						// A grade is added only when a non-empty "score" request parameter is
						// present, and it is passed as a string with type "1".
						String apasScore = getSession().getRequest().getParameter("score");
						if(null!=apasScore&&!apasScore.equals("")){
							ApasGradeAction gradeAction = new ApasGradeAction();
							gradeAction.addGrade(d.getUnid(),orgunit,"1",apasScore);
						}
					} catch (Exception e2) {
						System.out.println(e2.toString());
					}
					//设置办理状态
					String curState = null;
					ApasDict dict = ApasDictManager.doFindByUnid(TERMINATE_STATE);
					if(dict!=null){curState = dict.getDictvalue();}
					ApasInfo apasInfo = ApasInfoManager.doFindByUnid(d.getUnid());
					if(apasInfo!=null){
						//原先的承诺办结时间
						String promiseTime = apasInfo.getPromiseendday();
						//当前时间
						String nowTime = new DateTime().getDateOnly();
						//动态设置结束时间
						apasInfo.setTransacttime(new DateTime().getNowTime());
						apasInfo.setHandlestate(curState);
						//判断办件是否为超时办理
						ApasDateUtil.newInstance();
						int diffdays = 0;//效能值(进行系数处理即-1)
						// With an empty or null promised day, the efficiency state and value are
						// left unchanged.
						if(promiseTime!=null&&!promiseTime.equals("")){
							try {
								String tmp = null;
								// The dates are compared as strings, which orders them by date
								// only while both use the same fixed-width format. Finishing early
								// takes BEFORE_STATE with differDate(now, promise)-1, finishing on
								// the day takes EQUAL_STATE with 0, and finishing late takes
								// AFTER_STATE with differDate(promise, now)-1. For example, a
								// difference of 4 gives an efficiency value of 3.
								if(promiseTime.compareTo(nowTime)>0){//提前办结
									ApasDict dict1 = ApasDictManager.doFindByUnid(BEFORE_STATE);
									if(dict1!=null){tmp = dict1.getDictvalue();}
									diffdays = ApasDateUtil.differDate(nowTime,promiseTime)-1;
								}else if(promiseTime.compareTo(nowTime)==0){
									ApasDict dict1 = ApasDictManager.doFindByUnid(EQUAL_STATE);
									if(dict1!=null){tmp = dict1.getDictvalue();}
								}else{//超时办结
									ApasDict dict1 = ApasDictManager.doFindByUnid(AFTER_STATE);
									if(dict1!=null){tmp = dict1.getDictvalue();}
									diffdays = ApasDateUtil.differDate(promiseTime,nowTime)-1;
								}
								apasInfo.setEffistate(tmp);
								apasInfo.setEffivalue(diffdays);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					
					//增加子母件的操作
					if(d!=null&&d.getParentId()!=null&&!d.getParentId().equals("")){
						// The receiving department tags each copied entry as "(dept)". Without a
						// case record, the tag reads "(null)".
						String nodeName = null != apasInfo ? apasInfo.getReceivedept() : null;
						String parentId = d.getParentId();
						LogDAO ld = new LogDAO();
						OpinionDAO od = new OpinionDAO();
						Document pDoc = null; 
						try {
							pDoc = (Document)context.getResourceCache("document").getResource(parentId);
							if(pDoc!=null){
								List llist = d.getLogs();
								if(llist!=null&&!llist.equals("")&&llist.size()>0){
									ld.open();
									for(int k=0;k<llist.size();k++){
										Log log = (Log)llist.get(k);
										//创建新的日志
										Log newLog = new Log();
										newLog.setDoing(log.getDoing());
										newLog.setLogLevel(log.getLogLevel());
										newLog.setLogType(log.getLogType());
										newLog.setPunid(parentId);
										newLog.setResult(log.getResult());
										// The department suffix is added to the log's what only
										// when what is non-empty, but it is always added to who.
										newLog.setWhat(log.getWhat()+(log.getWhat()==null||log.getWhat().equals("")?"":("("+nodeName+")")));
										newLog.setWhen(log.getWhen());
										newLog.setWho(log.getWho()+"("+nodeName+")");
										newLog.setTargetUnid(parentId);
										newLog.newLogId();
										ld.add(newLog);
									}
									// All copied logs are committed together in a single commit.
									ld.commit();
								}
								List olist = d.getOpinions();//意见
								if(olist!=null&&!olist.equals("")&&olist.size()>0){
									od.open();
									for(int k=0;k<olist.size();k++){
										Opinion opn = (Opinion)olist.get(k);
										// Opinions are re-added as they are, under the parent's
										// id.
										od.add(opn,parentId);	
									}
									od.commit();
								}
							}
						} catch (ResourceException e) {
							e.printStackTrace();
						} catch (SQLException e) {
							e.printStackTrace();
						} catch (DAOException de) {
							// Only a DAOException rolls back both DAOs. Resource and SQL
							// exceptions are just printed. Both DAOs are closed in finally either
							// way.
							try {
								ld.rollback();
								od.rollback();
							} catch (SQLException e1) {
								e1.printStackTrace();
							}
							de.printStackTrace();
						} finally {
							ld.close();
							od.close();
						}
						try {
							// Removes the parent from the open-document cache so that a later open
							// reads it afresh. Errors are printed and ignored.
							DocumentOpenMonitor.getInstance(parentId).removeDocumentFromCache();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
					// Success is reported when there is no case record to save, or when the update
					// returns true. A failed update leaves ar null.
					if (null == apasInfo || HibernateWrapper.updateObject(apasInfo)) {
						ar = new ActionResult(null, "flow_success");
						ar.setForward(null);
					}
				} else {
					throw new InteractionException(
							"WorkflowTransact执行流程结束操作时出错:Session-会话对象为空。");
				}
		} else {
			throw new InteractionException(
					"WorkflowTransact执行流程结束操作时出错:Document-文档对象为空。");
		}
	}
	

	
	// 实现获取处理结果的方法
	public Object fetchResult() {
		return ar;
	}
}
