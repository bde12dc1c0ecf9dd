/*
 * Sends SMS reminders when a workflow step is completed, driven by the init parameters of the
 * interaction config. doInteract requires a Document under "resource" and a Session under
 * "session", and throws if either is missing. It calls sendSmsMsg only when the RUN parameter
 * trims to "true". sendSmsMsg joins every CurRole value and every NextRole value into two
 * comma-separated lists, and checks the current user's role against the first. It then resolves
 * each participant named in the request and texts those whose role appears in the second list.
 */
package com.pelnetro.apas.action;

import com.pelnetro.apas.dispatchitem.ApasDispatchItem;
import com.pelnetro.apas.dispatchitem.ApasDispatchItemManager;
import com.pelnetro.apas.info.ApasInfo;
import com.pelnetro.apas.info.ApasInfoManager;
import com.pelnetro.oa.document.Document;
import com.pelnetro.oa.interaction.InitParameter;
import com.pelnetro.oa.interaction.action.ActionResult;
import com.pelnetro.oa.interaction.action.BaseAction;
import com.pelnetro.oa.resource.ResourceContext;
import com.pelnetro.oa.resource.ResourceException;
import com.pelnetro.oa.resource.interaction.InteractionException;
import com.pelnetro.oa.session.Session;
import com.pelnetro.oa.user.User;
import com.pelnetro.oa.user.UserLogin;
import com.pelnetro.sms.api.SendSMS;

import java.sql.SQLException;
import java.util.Iterator;

/**
 *功能描述: <br/>
 * 服务中心审批短信提醒专用
 */
public class WorkflowTransact extends BaseAction {
	private ActionResult ar = null;

	public void doInteract() throws InteractionException{
		String opinionType = this.getInteractionConfig().getInitParameter("opinionType");

		Object obj = this.getInteractionConfig().getAttribute("resource");
		Object ssn = this.getInteractionConfig().getAttribute("session");

		Document doc = null;
		if(null != obj && obj instanceof Document){
			doc = (Document)obj;

			if(null != ssn && ssn instanceof Session){
				// Matching is case-sensitive after trimming; an absent RUN or any value other than
				// "true" skips sending and returns normally.
				String run="";  //控制手机短信发送开关
				run = this.getInteractionConfig().getInitParameter("RUN");
				if(null!=run&&run.trim().equals("true")){
					this.sendSmsMsg(doc, (Session)ssn);
				}
				return;
			}else{
				throw new InteractionException("WorkflowTransact执行办理完毕操作时出错:Session-会话对象为空。");
			}
		}else{
			throw new InteractionException("WorkflowTransact执行办理完毕操作时出错:Document-文档对象为空。");
		}
	}

	public Object fetchResult() {

		return ar;
	}

	public void sendSmsMsg(Document doc, Session ssn){
		User curuser =   ssn.getUser();  //当前用户

		if(null==curuser){
			System.out.println("找不到当前办理用户对象！！！");
			return;
		}

		String cRole = "";  //当前可以短信触发的角色
		String nRole = "";  //下一角色
		@SuppressWarnings("unchecked")
		Iterator<InitParameter> initParameterIterator = this
				.getInteractionConfig().getInitParameterNames();
		// Repeated parameters accumulate, so CurRole values "A" and "B" give "A,B"; parameters
		// with other names are ignored.
		while (initParameterIterator.hasNext()) {
			@SuppressWarnings("rawtypes")
			InitParameter initParameter = (InitParameter) initParameterIterator
					.next();
			if (null != initParameter.getName()
					&& initParameter.getName().equals("CurRole")) {
				cRole = cRole
						+ (cRole.equals("") ? initParameter.getValue()
						: "," + initParameter.getValue());
			}
			if (null != initParameter.getName()
					&& initParameter.getName().equals("NextRole")) {
				nRole = nRole
						+ (nRole.equals("") ? initParameter.getValue()
						: "," + initParameter.getValue());
			}
		}

		// The user qualifies when the joined list is not blank and contains the role id anywhere
		// as a substring, so role "A" is found in "A,B".
		if(!(null==cRole || cRole.trim().equals("") || cRole.indexOf(curuser.getRoleId())<=-1)){  //当前用户要符合短信触发的条件才可以进行短信发送

			String participants = ssn.getRequest().getParameter("participant");
			if(null==participants||participants.equals("")){  //未能取到指定的下一节点人员
				System.out.println("未找到下一节点人员");
				return;
			}

			// Splits on each single comma or space, so "a,b c" gives three names, while "a, b"
			// also yields an empty entry that goes to the common-name lookup.
			String[] apart = participants.split("[, ]");  //获取多个用户

			if(null!=apart){   //办理人不为空才进入
				ResourceContext rctx = ResourceContext.newInstance();
				for(int i=0;i<apart.length;i++){
					participants = apart[i];  //遍历用户
					
					UserLogin userLogin = null;
					User nextUser = null;
					if(null!=participants){

						// A 32-character value is read as a user unid from the "user" resource
						// cache; anything else is looked up by common name. Either failure is only
						// printed and leaves nextUser null.
						if(participants.length()==32){
							try {
								nextUser = (User)rctx.getResourceCache("user").getResource(participants);
							} catch (ResourceException e) {
								System.out.println("此处错误不一定影响程序正常运行！"+e.getMessage());
							}
						}else{
							userLogin = new UserLogin();
							//获取到指定的下一节点人员
							try {
								nextUser = userLogin.getUserByCommonName(participants);
							} catch (SQLException e) {
								System.out.println(e.getMessage());
							}
						}

						// An unresolved participant is skipped, and the loop goes on to the next
						// one.
						if (null ==nextUser) {
							System.out.println("错误！！无法根据"+participants+"找到相应的User对象！");
							continue;
						}

						if(!(null==nRole || nRole.trim().equals("") || nRole.indexOf(nextUser.getRoleId())<=-1)){  //需要符合短信触发的条件	
							String phoneNumber = "";
							phoneNumber = nextUser.getMobile();//获取手机号码

							String unid = doc.getUnid();
							String subject = "××";
							//根据不同类别模块，获取项目对象名称
							ApasInfo apasInfo = ApasInfoManager.doFindByUnid(unid);
							if(null!=apasInfo) {
								subject = apasInfo.getProjectname();
							} else {
								//如果id在项目列表里未发现，则尝试去外来文件里面找
								ApasDispatchItem apasDispatchItem = ApasDispatchItemManager.doFindByUnid(unid);
								if(null!= apasDispatchItem)
									subject = apasDispatchItem.getSubject();
								else
									return ;
							}

							//短信内容
							String strContent = "现有 " + subject +" 项目待您到服务中心审批办理!";


							String sendtype = "1";



							SendSMS.send(phoneNumber, strContent, sendtype);
						}
					}

				}
			}
		}


	}

}
