/*
 * Runs a combined acceptance for the current document. It checks the document, session and flow
 * handle, and that the login user is engaged in the flow. It then delegates to
 * ApasInfoManager.doUniteAccept with the document id and the current HTTP request, and sets a
 * flow_success result only when that call returns true.
 */
package com.pelnetro.apas.action;

import com.pelnetro.apas.info.ApasInfoManager;
import com.pelnetro.oa.document.Document;
import com.pelnetro.oa.interaction.action.ActionResult;
import com.pelnetro.oa.interaction.action.BaseAction;
import com.pelnetro.oa.resource.interaction.InteractionException;
import com.pelnetro.oa.session.Session;
import com.pelnetro.oa.user.User;
import com.pelnetro.oa.workflow.FlowMetaDataHandle;

public class ApasInfoUnite extends BaseAction {
	
	private ActionResult ar = null;
	
	public void doInteract() throws InteractionException {
			Object resource = getInteractionConfig().getAttribute("resource");
			Object sessionObj = getInteractionConfig().getAttribute("session");
			if (null != resource && resource instanceof Document) {
					Document d = (Document) resource;
					if (null != sessionObj && sessionObj instanceof Session) {
						FlowMetaDataHandle _handle = d.getFlowMetaDataHandle();
						//检查flowMetaData是否存在
						if(null==_handle){throw new InteractionException("WorkflowTransact执行办理完毕操作时出错:文档的流程数据控制句柄为空。");}
						// Only a user engaged in the document's flow may continue. Any other user
						// gets an InteractionException.
						User loginUser = ((Session) sessionObj).getUser();
						//检查当前用户是否为办理用户
						if(!_handle.isEngagingUser(loginUser)){throw new InteractionException("非法办理用户，流程操作--办理完毕失败！");}
						String[] unids = new String[1];
						if(d!=null){unids[0] = d.getUnid();}
						// The whole request is handed over, so any form fields the acceptance
						// reads come from the current HTTP request.
						if(ApasInfoManager.doUniteAccept(d.getUnid(),((Session)sessionObj).getRequest())){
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


	// 实现获取处理结果的方法
	public Object fetchResult() {
		return ar;
	}
}
