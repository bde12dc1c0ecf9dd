/*
 * Moves a case from suspension back into handling. It first checks that there is a document, a
 * session, a flow handle, and that the login user is engaged in the flow. It then sets the case's
 * handle state from a dictionary entry and closes the open time record. It extends the promised
 * end date by the days counted on that record, writes a flow log, and saves the case and the time
 * record in one multi-object call. fetchResult hands back the result, which is set only when that
 * save succeeds.
 */
package com.pelnetro.apas.action;

import com.pelnetro.apas.dict.ApasDict;
import com.pelnetro.apas.dict.ApasDictManager;
import com.pelnetro.apas.info.ApasInfo;
import com.pelnetro.apas.info.ApasInfoManager;
import com.pelnetro.apas.info.ApasTimes;
import com.pelnetro.apas.info.ApasTimesManager;
import com.pelnetro.apas.webutil.ApasDateUtil;
import com.pelnetro.db.HibernateWrapper;
import com.pelnetro.dt.DateTime;
import com.pelnetro.oa.document.Document;
import com.pelnetro.oa.interaction.action.ActionResult;
import com.pelnetro.oa.interaction.action.BaseAction;
import com.pelnetro.oa.log.dao.LogDAO;
import com.pelnetro.oa.resource.dao.DAOException;
import com.pelnetro.oa.resource.interaction.InteractionException;
import com.pelnetro.oa.session.Session;
import com.pelnetro.oa.user.User;
import com.pelnetro.oa.workflow.FlowMetaDataHandle;

import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ApasInfoPatchRestart extends BaseAction {
	private static final Log LOG = LogFactory.getLog(ApasInfoPatchRestart.class);
	
	/**
	 * Stays null unless the joint save in doInteract succeeds, so fetchResult returns null after
	 * any failed or skipped run.
	 */
	private ActionResult ar = null;
	/**
	 * Dictionary record id whose value becomes the handle state. ApasInfoTransfer uses the same id
	 * for TRANSFER_STATE, so both actions write the same state.
	 */
	private static final String PATCH_RESTART_STATE = "E4B0BDA004C2D5BC66580D43C59F8B20";
	
	// Interaction 实现方法-处理交互相关的工作
	public void doInteract() throws InteractionException {
		Object resource = getInteractionConfig().getAttribute("resource");
		Object sessionObj = getInteractionConfig().getAttribute("session");
		if (null != resource && resource instanceof Document) {
				Document d = (Document) resource;
				if (null != sessionObj && sessionObj instanceof Session) {
					FlowMetaDataHandle _handle = d.getFlowMetaDataHandle();
					//检查flowMetaData是否存在
					if(null==_handle){throw new InteractionException("WorkflowTransact执行办理完毕操作时出错:文档的流程数据控制句柄为空。");}
					User loginUser = ((Session) sessionObj).getUser();
					//检查当前用户是否为办理用户
					if(!_handle.isEngagingUser(loginUser)){throw new InteractionException("非法办理用户，流程操作--办理完毕失败！");}
					// These are parallel arrays: hos[i] is saved with the operation named in
					// methodNames[i], and both are filled with two entries below.
					Object[] hos = new Object[2];
					String[] methodNames = new String[2];
					//设置办理状态
					String curState = null;
					// If the dictionary record is missing, curState stays null and the case's
					// handle state is set to null.
					ApasDict dict = ApasDictManager.doFindByUnid(PATCH_RESTART_STATE);
					if(dict!=null){curState = dict.getDictvalue();}
					ApasInfo apasInfo = ApasInfoManager.doFindByUnid(d.getUnid());
					if(apasInfo!=null){
						apasInfo.setHandlestate(curState);
						apasInfo.setCurstime(new DateTime().getNowTime());//设置当前节点停留时间、默认也设置为当前时间
					}
					// With no case record, nothing is saved, no log is written and ar stays null.
					if(apasInfo!=null){
						//获取结束时间节点
						DateTime dt = new DateTime();
						// Looks up the time record still flagged "N" for this document. It is
						// closed by stamping the end time and user and flipping the flag to "Y".
						ApasTimes apasTimes = ApasTimesManager.doFindByIsUsed(d.getUnid(),"N");
						apasTimes.setEdatetime(dt.getNowTime());
						apasTimes.setEuser(loginUser.getCommonName());
						apasTimes.setIsused("Y");
						
						String stemp = null;
						String etemp = null;
						stemp = apasTimes.getSdatetime();
						etemp = apasTimes.getEdatetime();

						//根据开始、结束时间累计实际受理天数
						ApasDateUtil.newInstance();
						// The day count between start and end, minus one, becomes the extension.
						// For example, if differDate returns 3, the promised end day is moved 2
						// days on by getEndDate.
						int addDays = ApasDateUtil.differDate(stemp,etemp)-1;
						//根据挂起天数顺延承诺办结时间
						apasInfo.setPromiseendday(ApasDateUtil.getEndDate(apasInfo.getPromiseendday(),addDays));
						hos[0] = apasInfo;//办件信息
						methodNames[0]="update";
						hos[1] = apasTimes;//办件时间
						methodNames[1]="update";
						
						//增加文档流转的日志
						saveFlowLog(d,loginUser,dt,curState);
						
						// The flow log was already committed in its own DAO transaction, so it
						// remains even when this save fails.
						if (HibernateWrapper.doMultiObject(hos, methodNames)) {
							ar = new ActionResult(null, "flow_success");
							ar.setForward(null);
						}
					}
				} else {
					throw new InteractionException(
							"WorkflowTransact执行办理完毕操作时出错:Session-会话对象为空。");
				}
		} else {
			throw new InteractionException(
					"WorkflowTransact执行办理完毕操作时出错:Document-文档对象为空。");
		}
	}
	/**
	 * 增加操作日志
	 */
	private void saveFlowLog(Document d,User loginUser,DateTime dt,String curState){
		com.pelnetro.oa.log.Log newLog = new com.pelnetro.oa.log.Log();
		newLog.setPunid(d.getUnid());
		newLog.setWho(loginUser.getCommonName());	
		newLog.setWhen(dt.getNowTime());
		newLog.setDoing("结束挂起，重启办理");
		newLog.setWhat("");
		newLog.setLogType(3);
		newLog.setLogLevel(2);
		newLog.setTargetUnid(d.getUnid());
		newLog.newLogId();
		LogDAO ld = new LogDAO();
		// Failures are handled here and never propagate, so a log error does not stop the case
		// save. A DAOException is only logged, a SQLException triggers a rollback, and the DAO is
		// always closed.
		try {
			ld.open();
			ld.add(newLog);
			ld.commit();
		} catch (DAOException e) {
			LOG.error(e);
		} catch (SQLException e1) {
			try {
				ld.rollback();
			} catch (SQLException e2) {
			}
		} finally {
			ld.close();
		}
	}
	

	
	// 实现获取处理结果的方法
	public Object fetchResult() {
		return ar;
	}
}
