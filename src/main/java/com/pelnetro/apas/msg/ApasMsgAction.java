/*
 * Handles one form submission that saves, sends, replies to or deletes messages, branching on the
 * "msgtypeclass" and "formaction" request parameters into system, joint-review, parallel and SMS
 * branches. A send builds one main "send" record plus one "rev" child per recipient, links each
 * child to the main record by setting its punid to the main unid, and saves them together through
 * ApasMsgManager.doSave with the main record at index 0. A reply updates one child record and then
 * marks its main record's reply status as unread through saveMainApasMsg. Every branch stores its
 * page in the field ar, which the framework reads through fetchResult, so doInteract must run
 * first. getApasData builds a fresh ApasMsg from the form fields on each call.
 */
package com.pelnetro.apas.msg;

import com.pelnetro.apas.info.ApasInfo;
import com.pelnetro.apas.info.ApasInfoManager;
import com.pelnetro.apas.sendmsg.OAUtil;
import com.pelnetro.apas.sendmsg.effiSendMsg;
import com.pelnetro.apas.service.ApasService;
import com.pelnetro.apas.service.ApasServiceManager;
import com.pelnetro.dt.DateTime;
import com.pelnetro.oa.document.Document;
import com.pelnetro.oa.orgunit.OrgUnit;
import com.pelnetro.oa.orgunit.OrgUnitGet;
import com.pelnetro.oa.user.AUser;
import com.pelnetro.oa.user.UserLogin;
import com.pelnetro.sms.api.SendSMS;
import com.pelnetro.tbloperator.action.DisposalAction;
import com.pelnetro.tbloperator.exception.DoInteractException;
import com.pelnetro.tbloperator.web.ActionResult;
import com.pelnetro.tbloperator.web.Session;
import com.pelnetro.util.UNIDGenerate;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Request action: doInteract does the work and fetchResult hands back the page chosen for it.
 */
public class ApasMsgAction implements DisposalAction {
	static Logger log = Logger.getLogger(ApasMsgAction.class);
	/**
	 * Set only by the branches below; it stays null if no branch matches, and it keeps the page
	 * from an earlier call on the same instance when a later call sets nothing.
	 */
	ActionResult ar = null;
	public void doInteract(Session session) throws DoInteractException {
		//消息类别：系统消息SysMsg、联审信息EffiMsg、并联消息JoinMsg、短信SmsMsg
		String msgTypeClass = session.getRequest().getParameter("msgtypeclass");
		// A missing parameter becomes "" so the equals tests below do not throw and simply match
		// no branch.
		if(msgTypeClass == null){
			msgTypeClass = "";
		}
		log.debug("msgtypeClass value:" + msgTypeClass);	
		//表单提交动作
		String formAction = session.getRequest().getParameter("formaction");
		if(formAction == null)
			formAction = "";
		log.debug("formaction value:" + formAction);
		//删除操作
		if(formAction.equals("delete")){
			String checkedItems[] = session.getRequest().getParameterValues("checkedItems");
			boolean flag = ApasMsgManager.doDelete(checkedItems);
			if(flag){
				ar = new ActionResult("/success.jsp", "");
			}else{
				ar = new ActionResult("/fail.jsp", "");
			}
		}
		//系统消息处理
		if(msgTypeClass.equals("SysMsg")){
			//发送
			if(formAction.equals("add")){
				Object[] os = null;
				// Main "send" record; the children below copy the same form fields and differ only
				// in their ids, type and recipient.
				ApasMsg apas = getApasData(session);
				String revType = session.getRequest().getParameter("revType");
				String lcsFlag=session.getRequest().getParameter("lcsFlag");

				if(revType.equals("person")){

					String personStr = session.getRequest().getParameter("personStr");
					apas.setRevtype("人员");
					apas.setRevvalue(personStr);
					apas.setMsgtype("send");
					apas.setUnid(UNIDGenerate.getKey());
					
					// Names are split on single spaces, e.g. "A B" gives ["A","B"] and an array of
					// 3 slots: main plus two children.
					String personStrs[] = personStr.split(" ");
					if(personStrs != null){
						os = new Object[1 + personStrs.length];
						String userNames = "";
						for(int i = 0;i < personStrs.length;i++){
							// A new object per child is needed, otherwise every slot of os would
							// hold the same record and only its last recipient would remain.
							ApasMsg apas1 = getApasData(session);						
							apas1.setPunid(apas.getUnid());
							apas1.setUnid(UNIDGenerate.getKey());
							apas1.setMsgtype("rev");
							apas1.setRusername(personStrs[i]);
							apas1.setMsgstatus("未读");//未读
							UserLogin ul = new UserLogin();
							try{
								// If this lookup throws, the name is not added to userNames, but
								// the child is still stored at os[i+1] without department fields,
								// because that store is outside the try.
								AUser au=ul.getUserByCommonName(personStrs[i]);
								//接收人集合
								userNames = userNames +","+personStrs[i];
								String orgUnitUnid=au.getActiveOrgunit();
								OrgUnitGet ug = new OrgUnitGet();
								OrgUnit ou = ug.getOrgUnitByUnid(orgUnitUnid);
								apas1.setRdeptunid(ou.getUnid());
								apas1.setRdeptname(ou.getName());
								
							}catch(Exception e){
								e.printStackTrace();
							}
							os[i+1] = apas1;
						}
						//接收人不为空时去掉开头的逗号
						if(null!=userNames&&userNames.length()>1)
							userNames=userNames.substring(1);
						// Read and not-yet-read lists both start as the full recipient list; a
						// reply later changes them per recipient.
						apas.setRreaders(userNames);
						apas.setNotreaders(userNames);
						os[0] = apas;
					}
					//保存到数据库
					boolean flag = ApasMsgManager.doSave(os);
					// On success, lcsFlag "lcs" (after trimming) opens the instant-message page
					// with the recipients and the content in its query string; otherwise the
					// success page receives the SysMsgSend marker.
					if(flag){
						if(null!=lcsFlag&&lcsFlag.trim().equals("lcs"))
							ar = new ActionResult("/jsp/common/lcsmessage.jsp?commonName="+personStr+"&msg="+
									session.getRequest().getParameter("scontent"), "");
						else
						ar = new ActionResult("/success.jsp?formaction=SysMsgSend", "");
					}else{
						ar = new ActionResult("/fail.jsp", "");
					}
				}
				// Tested separately from "person"; revType is expected to carry exactly one of the
				// two values.
				if(revType.equals("dept")){
					String deptStr = session.getRequest().getParameter("deptStr");
					String userNames = "";
					apas.setRevtype("部门");
					apas.setRevvalue(deptStr);
					apas.setMsgtype("send");
					apas.setUnid(UNIDGenerate.getKey());
					// Department names are space separated, in the same way as person names.
					String deptStrs[] = deptStr.split(" ");
					List deptUsers = new ArrayList();
					OrgUnitGet orgUnitGet = new OrgUnitGet();
					if(deptStrs != null){
						for(int i = 0;i < deptStrs.length;i++){
							try {
								OrgUnit orgUnit = orgUnitGet.getOrgUnitByName(deptStrs[i]);
								// An unknown department name is reported on the console and
								// skipped, so the other departments are still processed.
								if(orgUnit == null){
									System.out.println("根据机构名称获取机构名称为空!机构名称为["+deptStrs[i]+"]");
									continue;
								}
								UserLogin userLogin = new UserLogin();
								List users = userLogin.getUserByOrgunit(orgUnit.getUnid());
								for(int j = 0; j< users.size();j++){
									AUser aUser = (AUser)users.get(j);
									deptUsers.add(aUser.getCommonName());
									// Comma join without a leading comma: "" becomes "A", then
									// "A,B".
									userNames = userNames + (userNames.equals("") ? "" : ",") + aUser.getCommonName();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					if(deptUsers != null){
						// The array is sized by the users collected, so a user returned for two of
						// the listed departments gets two child records.
						os = new Object[1 + deptUsers.size()];						
						apas.setRreaders(userNames);
						apas.setNotreaders(userNames);						
						os[0] = apas;
						for(int i = 0;i < deptUsers.size();i++){
							// Unlike the person branch, the department children get no rdeptunid
							// or rdeptname here, only the form values.
							ApasMsg apas1 = getApasData(session);						
							apas1.setPunid(apas.getUnid());
							apas1.setUnid(UNIDGenerate.getKey());
							apas1.setMsgtype("rev");
							apas1.setRusername((String)deptUsers.get(i));
							apas1.setMsgstatus("未读");//未读
							os[i+1] = apas1;
						}
					}
					//保存到数据库
					boolean flag = ApasMsgManager.doSave(os);
					if(flag){
						// In this branch commonName carries the comma-joined user list rather than
						// the raw department string.
						if(null!=lcsFlag&&lcsFlag.trim().equals("lcs"))
							ar = new ActionResult("/jsp/common/lcsmessage.jsp?commonName="+userNames+"&msg="+
									session.getRequest().getParameter("scontent"), "");
						else
						ar = new ActionResult("/success.jsp?formaction=SysMsgSend", "");
					}else{
						ar = new ActionResult("/fail.jsp", "");
					}
				}
			}
			//回复
			if(formAction.equals("reply")){
				// The form supplies the reply content and the punid of the main record; the unid
				// parameter names the child row that doUpdate overwrites.
				ApasMsg apas = getApasData(session);
				apas.setUnid(session.getRequest().getParameter("unid"));
				apas.setRreplytime(DateTime.getNowDateTime());
				apas.setMsgtype("rev");
				// The child becomes "replied", while its replystatus "未读" marks the reply as not
				// yet read by the sender.
				apas.setMsgstatus("已回复");
				apas.setReplystatus("未读");
				// The result of saveMainApasMsg is ignored, so the child is updated even when the
				// main record cannot be found or saved.
				saveMainApasMsg(apas.getPunid());//修改主记录									
				boolean flag = ApasMsgManager.doUpdate(apas);
				if(flag){
					ar = new ActionResult("/success.jsp", "");
				}else{
					ar = new ActionResult("/fail.jsp", "");
				}
			}
		}
		//联审消息处理
		if(msgTypeClass.equals("EffiMsg")){
			//发送
			if(formAction.equals("add")){
				//发送主记录								
				//发文件批次unid		
				String infoUnid = session.getRequest().getParameter("infoUnid"); 
				//服务项unid
				String serviceUnid = session.getRequest().getParameter("serviceUnid");
				//审批过程对象
				ApasInfo apasInfo =  ApasInfoManager.doFindByUnid(infoUnid);
				//根据办件unid获取文档
				Document doc = (Document)OAUtil.getMemData("document", infoUnid);  
				// Returning here leaves ar unset, so fetchResult gives null or a page from an
				// earlier call.
				if(null==doc){
					log.debug("找不到文档unid为："+infoUnid+"的文档！");
					return;
				}
				//依据文件批次得到参并联人员信息名称unid 全部人员
				List engagingApprovers = doc.getFlowMetaDataHandle().getEngagingApprovers();  
				//依据文件批次获取当前工作项参并联对象
				List participants = effiSendMsg.sendParticipant(doc,serviceUnid); 
				// Only a console notice; the null list is still passed on to getNodeParticipants.
				if(null==participants)
					System.out.println("系统提示：找不到消息发送对象，请确认办件是否已经结束，或者流程配置缺少相关办理人员！");
				//依据办件参并联对象获取参并联人名称
				List nodeParticipants = OAUtil.getNodeParticipants(participants); 
				//sms - 短信 lcs - 内部即时消息
		        String submitFlag = session.getRequest().getParameter("smsFlag");//短信提醒
		        // Any value other than "sms", including this default, sends no text messages.
		        if(submitFlag==null)
		        	submitFlag="sys";
				//发送方式
				String lcsFlag=session.getRequest().getParameter("lcsFlag");
				
				String node = session.getRequest().getParameter("node");
				// "single" messages the first engaging approver only; "all" messages every node
				// participant.
				if(node == null){
					node = "single";
				}
				/*************************单个接收对象*******************************************/
				if(node.equals("single")){
					// If anything in the try below throws before slots 0 and 1 are filled, both
					// stay null and the array is still passed to doSave.
					Object[] os = new Object[2];					
					/*************************主记录*******************************************/
					//发送接收对象初始化								
					ApasMsg apas = getApasData(session);
					apas.setRevtype("人员");//接收对象类别：部门或人员，主记录都一样															
					apas.setMsgtype("send");
					apas.setUnid(UNIDGenerate.getKey());  
					apas.setPunid(infoUnid);//办件
					/************************参并联处理*******************************************/
					//取第一个 engagingApprovers								
					if(engagingApprovers != null && engagingApprovers.size() > 0){ 
						/*************************子记录*******************************************/						
						ApasMsg apas1 = getApasData(session);
						// Only the first engaging approver is used; the rest of the list is
						// ignored.
						String engagingApprover = (String)engagingApprovers.get(0);
						String scontent = "";
						UserLogin ul = new UserLogin();
						try{
							AUser au=ul.getUserByCommonName(engagingApprover);
							String orgUnitUnid=au.getActiveOrgunit();
							OrgUnitGet ug = new OrgUnitGet();
							OrgUnit ou = ug.getOrgUnitByUnid(orgUnitUnid);
							apas1.setRdeptunid(ou.getUnid());
							apas1.setRdeptname(ou.getName());
							apas1.setRusername(engagingApprover);
							apas1.setUnid(UNIDGenerate.getKey());
							apas1.setPunid(apas.getUnid());
							apas1.setMsgtype("rev");
							apas1.setMsgstatus("未读");//未读
							apas1.setReplystatus("未读");//默认未阅读

							// A blank form content is replaced by a reminder text that includes
							// the project name, e.g. "催办信息，项目名称[X], 请您尽快办理！".
							if(null!=apas&&(null==apas.getScontent()||apas.getScontent().trim().equals("")))
								scontent = "催办信息，项目名称["+apasInfo.getProjectname()+"], 请您尽快办理！";
							else
								scontent=apas.getScontent();							
							apas1.setScontent(scontent);
							//接收人集合
							apas.setRevvalue(engagingApprover);
							//主记录的发送内容
							apas.setScontent(scontent);	
							//部门
							apas.setRdeptunid(ou.getUnid());
							apas.setRdeptname(ou.getName());
							apas.setRreaders(engagingApprover);
							apas.setNotreaders(engagingApprover);
							// The text message goes out before the records are saved, and a failed
							// send is only logged, so it does not change the page shown.
							if(submitFlag.equals("sms")){
								//获取手机号码
								String mobile = au.getMobile();
								//是否发送短信
								boolean flag=SendSMS.send(mobile,scontent,"1");
								if(flag)		
									log.debug("催办短信发送成功，短信号码为["+mobile+"] ");
								else 	
									log.debug("催办短信发送失败，短信号码为["+mobile+"] ");
							}
							os[0] = apas;
							os[1] = apas1;
							
						}catch(Exception e){
							log.debug(e.toString());
						}
						//提交
						boolean flag = ApasMsgManager.doSave(os);
						if(flag){	
							// Unlike the system-message branch, lcsFlag is compared here without
							// trimming.
							if(null!=lcsFlag&&lcsFlag.equals("lcs"))
								ar = new ActionResult("/jsp/common/lcsmessage.jsp?commonName="+engagingApprover+"&msg="+
										scontent, "");															
							else
								ar = new ActionResult("/success.jsp", "");
						}else{
							ar = new ActionResult("/fail.jsp", "");
						}
					}
				}	
				/*************************所有接收对象*******************************************/
				if(node.equals("all")){				
					/*************************主记录*******************************************/
					//发送接收对象初始化								
					ApasMsg apas = getApasData(session);
					apas.setRevtype("人员");//接收对象类别：部门或人员，主记录都一样															
					apas.setMsgtype("send");
					apas.setUnid(UNIDGenerate.getKey());  
					apas.setPunid(infoUnid);//办件
					/************************参并联处理*******************************************/
					//获取所有参并联人员								
					if(nodeParticipants != null){   
						// One slot for the main record plus one per participant; the slot of a
						// participant whose lookup throws stays null.
						Object[] os = new Object[1 + nodeParticipants.size()];					
						// The content is resolved once before the loop so that every child and the
						// main record share the same text.
						String scontent = apas.getScontent();
						if(null==scontent||scontent.trim().equals(""))
							scontent = "催办信息，项目名称["+apasInfo.getProjectname()+"], 请您尽快办理！";
						String receivers="";
						String deptName="";
						//发送短信，手机号码集合
						List  apasMobileList=new ArrayList();
						for(int i=0;i<nodeParticipants.size();i++){
							String nodePartipant = (String)nodeParticipants.get(i);
							/*************************子记录*******************************************/						
							ApasMsg apas1 = getApasData(session);//此处必须放在循环里，否则无法最多只能存两条数据
							UserLogin ul = new UserLogin();
							try{
								AUser au=ul.getUserByCommonName(nodePartipant);
								String orgUnitUnid=au.getActiveOrgunit();
								OrgUnitGet ug = new OrgUnitGet();
								OrgUnit ou = ug.getOrgUnitByUnid(orgUnitUnid);
								apas1.setRdeptunid(ou.getUnid());
								apas1.setRdeptname(ou.getName());
								apas1.setRusername(nodePartipant);
								apas1.setUnid(UNIDGenerate.getKey());
								apas1.setPunid(apas.getUnid());
								apas1.setMsgtype("rev");
								apas1.setMsgstatus("未读");//未读
								apas1.setReplystatus("未读");//默认未阅读
								apas1.setScontent(scontent);
								//接收人集合
								receivers +=  nodePartipant +" ";
								// A mobile number is collected only for participants whose lookup
								// succeeded; the list is used after all records are built.
								apasMobileList.add(au.getMobile());
								os[i+1] = apas1;
								deptName +=  ou.getName() +" ";
							
							}catch(Exception e){
								log.debug(e.toString());
							}
						}
						//接收人集合
						apas.setRevvalue(receivers);
						//主记录的发送内容
						apas.setScontent(scontent);										
						//部门
						apas.setRdeptname(deptName.trim());
						//主记录的接收人，以逗号分隔				
						apas.setRreaders(receivers.trim().replaceAll(" ", ","));
						// Trim and replace turn "A B " into "A,B", the same comma format that the
						// system-message branch stores.
						apas.setNotreaders(receivers.trim().replaceAll(" ", ","));
						os[0] = apas;
						//发送短信
						if(submitFlag.equals("sms")){
							if(null!=apasMobileList){
							boolean flag =false;
							for(int i=0;i<apasMobileList.size();i++){
								String mobile=(String)apasMobileList.get(i);
								System.out.println("开始发送手机短信：手机号为："+mobile);
								//是否发送短信
								flag=SendSMS.send(mobile,scontent,"1");
								if(flag)		
									log.debug("催办短信发送成功，短信号码为["+mobile+"] ");
								else 	
									log.debug("催办短信发送失败，短信号码为["+mobile+"] ");
							}
					}
					}
						//提交
						boolean flag = ApasMsgManager.doSave(os);
						if(flag){	
							if(null!=lcsFlag&&lcsFlag.equals("lcs"))
								ar = new ActionResult("/jsp/common/lcsmessage.jsp?commonName="+receivers+"&msg="+
										scontent+"", "");															
							else
								ar = new ActionResult("/success.jsp", "");
						}else{
							ar = new ActionResult("/fail.jsp", "");
						}
					}
				}	
			}
			//回复
			if(formAction.equals("reply")){
				ApasMsg apas = getApasData(session);
				apas.setUnid(session.getRequest().getParameter("unid"));
				apas.setRreplytime(DateTime.getNowDateTime());
				apas.setMsgtype("rev");
				apas.setMsgstatus("已回复");
				apas.setReplystatus("未读");
				saveMainApasMsg(apas.getPunid());//修改主记录
				boolean flag = ApasMsgManager.doUpdate(apas);
				if(flag){
					ar = new ActionResult("/success.jsp", "");
				}else{
					ar = new ActionResult("/fail.jsp", "");
				}
			}
		}
		//并联消息处理
		if(msgTypeClass.equals("JoinMsg")){
			//发送
			if(formAction.equals("add")){
				ApasMsg apas = getApasData(session);
				// Parallel messages go to departments of child services, so the recipients are
				// department names and not users.
				apas.setRevtype("部门");
				apas.setMsgtype("send");
				apas.setUnid(UNIDGenerate.getKey());
				String infoUnid = session.getRequest().getParameter("infoUnid");
				apas.setPunid(infoUnid);
				ApasInfo apasInfo = ApasInfoManager.doFindByUnid(infoUnid);
				// The sender side comes from the service of the application found through
				// infoUnid, not from the form's sender fields.
				ApasService apasService = ApasServiceManager.doFindByUnid(apasInfo.getServiceid());
				apas.setSsunid(apasService.getUnid());
				apas.setSsname(apasService.getServicename());
				apas.setSdeptunid(apasService.getDeptunid());
				apas.setSdeptname(apasService.getDeptname());
				// Only this branch marks the main "send" record itself as unread.
				apas.setMsgstatus("未读");
				apas.setReplystatus("未读");//默认未阅读
			    String receivers="";
				// With no child services selected the array keeps one slot, so only the main
				// record is saved.
				Object os[] = new Object[1];
				// Each ticked child service becomes one "rev" child addressed to that service's
				// department.
				String services[] = session.getRequest().getParameterValues("childserviceUnid");
				if(services != null){
					os = new Object[services.length + 1];
					for(int i = 0;i < services.length;i++){
						ApasService apasServiceChild = ApasServiceManager.doFindByUnid(services[i]);
						ApasMsg apas1 = getApasData(session);
						apas1.setMsgtype("rev");
						apas1.setPunid(apas.getUnid());
						apas1.setSsunid(apasServiceChild.getUnid());
						apas1.setSsname(apasServiceChild.getServicename());
						apas1.setRdeptunid(apasServiceChild.getDeptunid());
						apas1.setRdeptname(apasServiceChild.getDeptname());
						apas1.setUnid(UNIDGenerate.getKey());
						apas1.setMsgstatus("未读");
						apas1.setReplystatus("未读");//默认未阅读
						os[i + 1] = apas1;
					  // Department names are space separated with a trailing space and are stored
					  // untrimmed in revvalue.
					  receivers = receivers + apasServiceChild.getDeptname() + " ";
					}
				}
				apas.setRevvalue(receivers);
				os[0] = apas;
				//提交
				boolean flag = ApasMsgManager.doSave(os);
				if(flag){					
					ar = new ActionResult("/success.jsp", "");
				}else{
					ar = new ActionResult("/fail.jsp", "");
				}				
			}
			//回复
			if(formAction.equals("reply")){
				// The reply flow is the same as in the other branches: update the child, then flag
				// the main record as having an unread reply.
				ApasMsg apas = getApasData(session);
				apas.setUnid(session.getRequest().getParameter("unid"));
				apas.setRreplytime(DateTime.getNowDateTime());
				apas.setMsgtype("rev");//接收消息
				apas.setMsgstatus("已回复");//已回复
				apas.setReplystatus("未读");
				saveMainApasMsg(apas.getPunid());//修改主记录
				boolean flag = ApasMsgManager.doUpdate(apas);
				if(flag){
					ar = new ActionResult("/success.jsp", "");
				}else{
					ar = new ActionResult("/fail.jsp", "");
				}
			}
		}
		//短信消息处理
		if(msgTypeClass.equals("SmsMsg")){
			//发送
			Object os[] = null;
			ApasMsg apas = getApasData(session);
			String revType = session.getRequest().getParameter("revType");
			//是否使用内部即时消息
			String lcsFlag=session.getRequest().getParameter("lcsFlag");	
			List  smsList=new ArrayList();
			// Person names are resolved to mobile numbers, and each number receives the form's
			// scontent.
			if(revType.equals("person")){
				String personStr = session.getRequest().getParameter("personStr");
				apas.setRevtype("人员");
				apas.setRevvalue(personStr);
				apas.setMsgtype("send");
				apas.setUnid(UNIDGenerate.getKey());
				//获取需要发送短信的列表
				String personStrs[] = personStr.split(" ");				
				if(personStrs != null){
					os = new Object[1 + personStrs.length];
					os[0] = apas;
					UserLogin userLogin=null;
					for(int i=0;i<personStrs.length;i++){
						//根据用户名获取手机				
						userLogin=new UserLogin();
						try{
							AUser au=userLogin.getUserByCommonName(personStrs[i]);
							// A user whose lookup fails adds no number, so that user gets no text,
							// and the others are still processed.
							smsList.add(au.getMobile());
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}		
				}
				//发送短信，手机号码集合
				if(smsList!=null)
				{
					//发送短信息列表
					boolean flag=false;
					// Each send result is only logged, so the page chosen below depends on the
					// database save alone.
					for(int i=0;i<smsList.size();i++){
						String mobile=(String)smsList.get(i);
						//发送短信
					flag=SendSMS.send(mobile
							,apas.getScontent()
							,"1");
					if(flag)		
						log.debug("系统短信发送成功，短信号码为["+mobile+"] ");
					else 	
						log.debug("系统短信发送失败，短信号码为["+mobile+"] ");
					}
				}
				// Only the main record is saved here; no per-recipient child rows are written for
				// SMS sends.
				boolean flag = ApasMsgManager.doSave(apas);
				if(flag){
					if(null!=lcsFlag&&lcsFlag.equals("lcs"))
						ar = new ActionResult("/jsp/common/lcsmessage.jsp?commonName="+personStr+"&msg="+
								apas.getScontent()+"", "");															
					else
						ar = new ActionResult("/success.jsp", "");
				}else{
					ar = new ActionResult("/fail.jsp", "");
				}
			}
			// Every user of each named department gets the text, and unknown department names are
			// skipped.
			if(revType.equals("dept")){
				String deptStr = session.getRequest().getParameter("deptStr");
				apas.setRevtype("部门");
				apas.setRevvalue(deptStr);
				apas.setMsgtype("send");
				apas.setUnid(UNIDGenerate.getKey());
				//获取需要发送短信的列表
				String deptStrs[] = deptStr.split(" ");	
				String userNames="";
				List  smsDeptList=new ArrayList();
				OrgUnitGet orgUnitGet = new OrgUnitGet();
				if(deptStrs != null){
					//遍历所有需要发送短信部门
					for(int i = 0;i < deptStrs.length;i++){
						try {
							OrgUnit orgUnit = orgUnitGet.getOrgUnitByName(deptStrs[i]);
							if(orgUnit == null){
								System.out.println("根据机构名称获取机构名称为空!机构名称为["+deptStrs[i]+"]");
								continue;
							}
							//根据部门获取用户
							UserLogin userLogin = new UserLogin();
							List users = userLogin.getUserByOrgunit(orgUnit.getUnid());
							for(int j = 0; j< users.size();j++){
								AUser aUser = (AUser)users.get(j);
								// Space-separated user names with a trailing space, passed on to
								// the instant-message page below.
								userNames +=aUser.getCommonName()+" ";
								smsDeptList.add(aUser.getMobile());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				//发送短信
				if(smsDeptList!=null)
				{
					boolean flag=false;
					for(int i=0;i<smsDeptList.size();i++){
						String mobile=(String)smsDeptList.get(i);
						//发送短信
					flag=SendSMS.send(mobile
							,apas.getScontent(), "1");
					if(flag)		
						log.debug("系统短信发送成功，短信号码为["+mobile+"] ");
					else 	
						log.debug("系统短信发送失败，短信号码为["+mobile+"] ");
					}
					}					
				//保存到数据库
				boolean flag = ApasMsgManager.doSave(apas);
				// The instant-message page receives the resolved user names rather than the
				// department string.
				if(flag){
					if(null!=lcsFlag&&lcsFlag.equals("lcs"))
						ar = new ActionResult("/jsp/common/lcsmessage.jsp?commonName="+userNames+"&msg="+
								apas.getScontent()+"", "");															
					else
						ar = new ActionResult("/success.jsp", "");
				}else{
					ar = new ActionResult("/fail.jsp", "");
				}
			}
		}
	}
	/**
	 * Returns the page chosen by the last doInteract call, or null if none was chosen.
	 */
	public Object fetchResult() {
		return ar;
	}
	
	/**
	 * 获取表单提交数据
	 * @param session
	 * @return ApasMsg
	 */
	private ApasMsg getApasData(Session session) {
		// Parameters missing from the form come back as null and are stored as null on the new
		// message.
		String msgclass = session.getRequest().getParameter("msgclass");
		String msglevel = session.getRequest().getParameter("msglevel");
		String msgstatus = session.getRequest().getParameter("msgstatus");
		String msgtype = session.getRequest().getParameter("msgtype");
		String punid = session.getRequest().getParameter("punid");
		String rcontent = session.getRequest().getParameter("rcontent");
		String rdeptname = session.getRequest().getParameter("rdeptname");
		String rdeptunid = session.getRequest().getParameter("rdeptunid");
		String rreplytime = session.getRequest().getParameter("rreplytime");
		String rusername = session.getRequest().getParameter("rusername");
		String ruserunid = session.getRequest().getParameter("ruserunid");
		String scontent = session.getRequest().getParameter("scontent");
		String sdeptname = session.getRequest().getParameter("sdeptname");
		String sdeptunid = session.getRequest().getParameter("sdeptunid");
		String ssendtime = session.getRequest().getParameter("ssendtime");
		String ssname = session.getRequest().getParameter("ssname");
		String ssunid = session.getRequest().getParameter("ssunid");
		String susername = session.getRequest().getParameter("susername");
		String suserunid = session.getRequest().getParameter("suserunid");
		String needreply = session.getRequest().getParameter("needreply");
		String replystatus = session.getRequest().getParameter("replystatus");
		ApasMsg msg = new ApasMsg();
		msg.setMsgclass(msgclass);
		msg.setMsglevel(msglevel);
		msg.setMsgstatus(msgstatus);
		msg.setMsgtype(msgtype);		
		msg.setPunid(punid);
		msg.setRcontent(rcontent);
		msg.setRdeptname(rdeptname);
		msg.setRdeptunid(rdeptunid);
		msg.setRreplytime(rreplytime);		
		msg.setRusername(rusername);
		msg.setRuserunid(ruserunid);
		msg.setScontent(scontent);
		msg.setSdeptname(sdeptname);
		msg.setSdeptunid(sdeptunid);
		// This value from the form is overwritten below by the current time, so the send time is
		// set on the server.
		msg.setSsendtime(ssendtime);
		msg.setSsname(ssname);
		msg.setSsunid(ssunid);
		msg.setSusername(susername);
		msg.setSuserunid(suserunid);
		msg.setNeedreply(needreply);
		msg.setSsendtime(DateTime.getNowDateTime());
		msg.setReplystatus(replystatus);
		return msg;
	}
	/**
	 * 将主记录的回复状态置为未读并保存
	 * @param mainUnid 主记录Unid
	 * @return 是否保存成功
	 */	
	 public static boolean saveMainApasMsg(String mainUnid){
		//直接根据主记录Unid 获取
		if(null!=mainUnid&&!mainUnid.trim().equals(""))
		{
			//保存主记录
			ApasMsg apasMsg=ApasMsgManager.doFindByUnid(mainUnid);
			// Returns false and changes nothing when no record has this unid.
			if(null==apasMsg){
				System.out.println("打不到相应记录！！！");
				return false;}
			// Marks the main record so its sender sees that a new reply is waiting.
			apasMsg.setReplystatus("未读");
			if(!ApasMsgManager.doSave(apasMsg)){
				System.out.println("保存Replystatus状态到ApasMsg失败！！！");
				return false;}
		}
		// A null or blank id also returns true without touching any record, so callers cannot tell
		// it apart from a real save.
		return true;
		
	 }
	
	
}
