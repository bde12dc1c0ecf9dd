/*
 * Marks a case as transferred. After checking the document, session and flow handle, it sets the
 * case's handle state from a dictionary entry, its current-stay time to now, and its node time
 * from ApasInfoManager.getNodeTime. It then updates the record. fetchResult returns a flow_success
 * result only when that update returns true, and no engaged-user check is made.
 */
package com.pelnetro.apas.action;

import com.pelnetro.apas.dict.ApasDict;
import com.pelnetro.apas.dict.ApasDictManager;
import com.pelnetro.apas.info.ApasInfo;
import com.pelnetro.apas.info.ApasInfoManager;
import com.pelnetro.db.HibernateWrapper;
import com.pelnetro.dt.DateTime;
import com.pelnetro.oa.document.Document;
import com.pelnetro.oa.interaction.action.ActionResult;
import com.pelnetro.oa.interaction.action.BaseAction;
import com.pelnetro.oa.resource.interaction.InteractionException;
import com.pelnetro.oa.session.Session;
import com.pelnetro.oa.workflow.FlowMetaDataHandle;

public class ApasInfoTransfer extends BaseAction {
	private ActionResult ar = null;
	/**
	 * This is the same dictionary id as PATCH_RESTART_STATE in ApasInfoPatchRestart, so transfer
	 * and restart write the same handle state value.
	 */
	private static final String TRANSFER_STATE = "E4B0BDA004C2D5BC66580D43C59F8B20";
	// Interaction 实现方法-处理交互相关的工作
	public void doInteract() throws InteractionException {
		Object resource = getInteractionConfig().getAttribute("resource");
		Object sessionObj = getInteractionConfig().getAttribute("session");
		if (null != resource && resource instanceof Document) {
				Document d = (Document) resource;
				Session session = (Session)sessionObj;
				if (null != sessionObj && sessionObj instanceof Session) {
					FlowMetaDataHandle _handle = d.getFlowMetaDataHandle();
					//检查flowMetaData是否存在
					if(null==_handle){throw new InteractionException("WorkflowTransact执行办理完毕操作时出错:文档的流程数据控制句柄为空。");}
					
					//设置办理状态
					String curState = null;
					ApasDict dict = ApasDictManager.doFindByUnid(TRANSFER_STATE);
					if(dict!=null){curState = dict.getDictvalue();}
					ApasInfo apasInfo = ApasInfoManager.doFindByUnid(d.getUnid());
					if(apasInfo!=null){
						apasInfo.setHandlestate(curState);
						apasInfo.setCurstime(new DateTime().getNowTime());//设置当前节点停留时间、默认也设置为当前时间
						
						apasInfo.setNodetime(ApasInfoManager.getNodeTime(d,session));//设置节点时间
					}
					// If the update returns false, ar stays null and fetchResult reports no
					// result.
					if (HibernateWrapper.updateObject(apasInfo)) {
						ar = new ActionResult(null, "flow_success");
						ar.setForward(null);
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
	
	public Object fetchResult() {
		return ar;
	}
}
