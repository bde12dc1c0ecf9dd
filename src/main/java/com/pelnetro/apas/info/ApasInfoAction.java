/*
 * Handles form posts for case records (ApasInfo) and their material rows (ApasAttr), choosing the
 * work by the "formaction" request parameter. The add and update paths read the posted fields,
 * fill in defaults, store uploaded files and build material rows before saving through
 * ApasInfoManager and ApasAttrManager. Batch paths such as delete, accept, changestate, restart,
 * uniteaccept and retract act on the "checkedItems" keys and may also write flow log entries or
 * remove attached documents. Every path stores its forward target in the instance field ar, and
 * the caller then reads it through fetchResult. doInteract must therefore run before fetchResult,
 * and each instance carries one request's result.
 */
package com.pelnetro.apas.info;

import com.pelnetro.apas.dict.ApasDict;
import com.pelnetro.apas.dict.ApasDictManager;
import com.pelnetro.apas.notice.ApasNoticeManager;
import com.pelnetro.apas.webutil.ApasSeqUtil;
import com.pelnetro.apas.webutil.FileObj;
import com.pelnetro.apas.webutil.UploadFile;
import com.pelnetro.dt.DateTime;
import com.pelnetro.oa.document.Document;
import com.pelnetro.oa.document.DocumentOpenMonitor;
import com.pelnetro.oa.document.dao.DocumentResourceDAO;
import com.pelnetro.oa.log.Log;
import com.pelnetro.oa.log.dao.LogDAO;
import com.pelnetro.oa.orgunit.OrgUnitGet;
import com.pelnetro.oa.resource.ResourceCache;
import com.pelnetro.oa.resource.ResourceContext;
import com.pelnetro.oa.resource.ResourceException;
import com.pelnetro.oa.resource.dao.DAOException;
import com.pelnetro.oa.resource.web.XmlResponse;
import com.pelnetro.oa.user.User;
import com.pelnetro.ptl.interaction.PtlInteraction;
import com.pelnetro.ptl.interaction.PtlInteractionManager;
import com.pelnetro.tbloperator.action.DisposalAction;
import com.pelnetro.tbloperator.exception.DoInteractException;
import com.pelnetro.tbloperator.web.ActionResult;
import com.pelnetro.tbloperator.web.Session;
import com.pelnetro.util.UNIDGenerate;

import java.security.SecureRandom;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ApasInfoAction implements DisposalAction{
	static Logger
	log=Logger.getLogger(ApasInfoAction.class);
	
	/**
	 * Shared generator whose only use here is getRandom, which draws the digits of the default
	 * project password.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();
	
	/**
	 * Holds the forward page chosen by the last doInteract call. It stays null on a fresh instance
	 * when no formaction branch matches, and otherwise keeps whatever an earlier call stored.
	 */
	ActionResult ar = null;
	/**
	 * Each formaction value is tested by its own if block, and the values differ, so at most one
	 * block runs per request.
	 */
	public void doInteract(Session session)
			throws DoInteractException {
		// The logged-in user comes from the HTTP session attribute "user". It supplies the default
		// receiving department, the author of flow log entries and the handler passed to
		// doUpdateFiled.
		User user = (User) session.getRequest().getSession()
		.getAttribute("user");
		String formaction=session.getRequest().getParameter("formaction");
		String hstate=session.getRequest().getParameter("hstate");
		String moduleUnid = session.getRequest().getParameter("moduleUnid");
		String postpage=session.getRequest().getParameter("postpage");
		String formsource=session.getRequest().getParameter("formsource");
		// A form can post the literal text "null", so that value is treated like a missing one,
		// and the page after success then defaults to "close".
		if(postpage==null||postpage.equals("")||postpage.equals("null")){
			postpage="close";
		}
		// Add and update read the same fields. Add creates a fresh key, while update reuses the
		// posted unid, so the uploaded files and material rows attach to the right record.
		if(formaction.equals("add")||formaction.equals("update")){
			String unid=null;
			
			if(formaction.equals("add")){
				unid=UNIDGenerate.getKey();
			}else{
				unid=session.getRequest().getParameter("unid");
			}
			
			String address=session.getRequest().getParameter("address");
			String applyfrom=session.getRequest().getParameter("applyfrom");
			String applyname=session.getRequest().getParameter("applyname");
			String contactman=session.getRequest().getParameter("contactman");
			String createtime=session.getRequest().getParameter("createtime");
			String curstime=session.getRequest().getParameter("curstime");
			String cusername=session.getRequest().getParameter("cusername");
			String cuserunid=session.getRequest().getParameter("cuserunid");
			String deleteflag=session.getRequest().getParameter("deleteflag");
			String effistate=session.getRequest().getParameter("effistate");
			String formid=session.getRequest().getParameter("formid");
			String handlestate=session.getRequest().getParameter("handlestate");
			String leaderman=session.getRequest().getParameter("leaderman");
			String memo=session.getRequest().getParameter("memo");
			String mobilephone=session.getRequest().getParameter("mobilephone");
			String postcode=session.getRequest().getParameter("postcode");
			String projectname=session.getRequest().getParameter("projectname");
			String projid=session.getRequest().getParameter("projid");
			String projpwd=session.getRequest().getParameter("projpwd");
			String promiseday=session.getRequest().getParameter("promiseday");
			String promiseendday=session.getRequest().getParameter("promiseendday");
			String proxyman=session.getRequest().getParameter("proxyman");
			String receivedept=session.getRequest().getParameter("receivedept");
			String receivedeptid=session.getRequest().getParameter("receivedeptid");
			String receiveuser=session.getRequest().getParameter("receiveuser");
			String receiveuserid=session.getRequest().getParameter("receiveuserid");
			String serviceid=session.getRequest().getParameter("serviceid");
			String servicename=session.getRequest().getParameter("servicename");
			String servicetype=session.getRequest().getParameter("servicetype");
			String telephone=session.getRequest().getParameter("telephone");
			String transacttime=session.getRequest().getParameter("transacttime");
			String infotype=session.getRequest().getParameter("infotype");
			
			if(null==receivedept||receivedept.equals("")){//未填接件部门时取当前用户所属的第一个部门
				List permitUnidList=user.getBelongTo();
				if(null != permitUnidList && permitUnidList.size()>0){
					String deptUnid=(String)permitUnidList.get(0);
					// Only the department name is filled in here, and receivedeptid stays as
					// posted. If the lookup throws SQLException, the error is logged and
					// receivedept keeps its empty value.
					OrgUnitGet og=new OrgUnitGet();
					try {
						receivedept=og.getOrgUnitByUnid(deptUnid).getName();
					} catch (SQLException e) {
						log.error(e.getMessage());
					}
				}
				
			}
			// Blank fields get defaults: createtime becomes the current time, handlestate a fixed
			// initial state, projid a new sequence, projpwd six random digits, and promiseday 0.
			// For example, promiseday "" becomes "0" and then 0, while a non-numeric value makes
			// Integer.parseInt throw NumberFormatException.
			ApasInfo apasInfo=new ApasInfo();
			apasInfo.setAddress(address);
			apasInfo.setApplyfrom(applyfrom);
			apasInfo.setApplyname(applyname);
			apasInfo.setContactman(contactman);
			apasInfo.setCreatetime(null==createtime||createtime.equals("")?new DateTime().getNowTime():createtime);
			apasInfo.setCurstime(curstime);
			apasInfo.setCusername(cusername);
			apasInfo.setCuserunid(cuserunid);
			apasInfo.setDeleteflag(deleteflag);
			apasInfo.setEffistate(effistate);
			apasInfo.setFormid(formid);
			apasInfo.setHandlestate(null==handlestate||handlestate.equals("")?"收件":handlestate);
			apasInfo.setLeaderman(leaderman);
			apasInfo.setMemo(memo);
			apasInfo.setMobilephone(mobilephone);
			apasInfo.setPostcode(postcode);
			apasInfo.setProjectname(projectname);
			// A project number is generated only when none is posted, and the sequence is drawn
			// from the receiving department id. The save steps below refuse a blank projid, so an
			// empty sequence leads to the fail page.
			apasInfo.setProjid(null==projid||projid.equals("")?ApasSeqUtil.getSequence(receivedeptid, session.getRequest()):projid);
            apasInfo.setProjpwd(null==projpwd||projpwd.equals("")?getRandom():projpwd);
			apasInfo.setPromiseday(Integer.parseInt(StringUtils.defaultIfEmpty(promiseday,"0")));
			apasInfo.setPromiseendday(promiseendday);
		    apasInfo.setProxyman(proxyman);
			apasInfo.setReceivedept(receivedept);
			apasInfo.setReceivedeptid(receivedeptid);
			apasInfo.setReceiveuser(receiveuser);
			apasInfo.setReceiveuserid(receiveuserid);
			apasInfo.setServiceid(serviceid);
			apasInfo.setServicename(servicename);
			apasInfo.setServicetype(servicetype);
			apasInfo.setTelephone(telephone);
			apasInfo.setTransacttime(transacttime);
			apasInfo.setInfotype(infotype);
			 
			// These are parallel arrays indexed by material row i, and the loops below are driven
			// by the length of mnames. The savestate and mformprop arrays must have at least as
			// many entries, or indexing them throws.
			String[] munids = session.getRequest().getParameterValues(
            "munid");
			String[] mnames = session.getRequest().getParameterValues(
            "mname");
			String[] mstate = session.getRequest().getParameterValues(
            "savestate");
			String[] mischeck = session.getRequest().getParameterValues(
            "ischeck");
			String[] mformprop = session.getRequest().getParameterValues(
            "mformprop");
			// Stores the uploaded files under the record key and returns FileObj entries that give
			// each file's name, path, size and form field.
			List filelist = UploadFile.UpFile(session,unid,null);
			
			String[] filenames=new String[filelist.size()];
			String[] filepaths=new String[filelist.size()];
			String[] filesizes=new String[filelist.size()];
			String[] filefields=new String[filelist.size()];
			Hashtable ht=new Hashtable();//用于储存附件字段和filenames的对应关系
			for(int i=0;i<filelist.size();i++){
				FileObj fo=(FileObj)filelist.get(i);
				filenames[i]=fo.getFileName();
				filepaths[i]=fo.getFilePath();
				filesizes[i]=String.valueOf(fo.getFileSize());
				filefields[i]=fo.getFileField();
				//取出字段标识如fuadd10
				ht.put(filefields[i].substring(5), String.valueOf(i));
			}
			
			String applycontent=session.getRequest().getParameter("applycontent");
			// For portal submissions (formsource "0") that carry applycontent, a PtlInteraction
			// linked to the record key is saved with isreply "N". This save happens before, and
			// apart from, the record save below.
			if(null!=applycontent&&!applycontent.equals("")&&null!=formsource&&formsource.equals("0")){
			PtlInteraction pti=new PtlInteraction();
			pti.setUnid(UNIDGenerate.getKey());
			pti.setPunid(unid);
			pti.setApplyname(applyname);
			pti.setApplytime(DateTime.getNowDateTime());
			pti.setApplycontent(applycontent);
			pti.setIsreply("N");
			PtlInteractionManager.doSave(pti);
			}			
			
			
			// On add, the success page receives a url back to the entry form, pre-set with the
			// same service and department, so that the next case can be entered.
			if(formaction.equals("add")){
				apasInfo.setUnid(unid);
				//添加成功后返回的录入页面地址
				String url=new StringBuffer().append(session.getRequest().getContextPath()).append("/jsp/info/apasinfo_edit.jsp?").
				append("sunid=").append(serviceid).append("&dept=").append(receivedeptid).toString();
			
				//修改页面返回url
				if(postpage.trim().indexOf("unid=getunid")>-1){
					// Replaces the first "unid=getunid" placeholder with the new key, so
					// "x.jsp?unid=getunid" becomes "x.jsp?unid=<new key>".
					postpage=postpage.replaceFirst("unid=getunid",new StringBuffer().append("unid=").append(unid).toString());
				}
				ApasAttr apas=null;
				if(mnames!=null){
				
				// Each posted material row becomes a new ApasAttr with its own key, linked to the
				// record by punid. File details are copied only when the row's savestate is
				// "upload" and a file arrived for that row number.
				ApasAttr[] array=new ApasAttr[mnames.length];
				for(int i=0;i<mnames.length;i++){
					apas=new ApasAttr();
					apas.setUnid(UNIDGenerate.getKey());
					apas.setPunid(unid);
					apas.setName(mnames[i]);
					apas.setSavestate(mstate[i]);
					apas.setFormprop(mformprop[i]);
					if(mstate[i].equals("upload")&&ht.get(String.valueOf(i))!=null){
						int index=Integer.parseInt((String)ht.get(String.valueOf(i)));
						apas.setFilename(filenames[index]);
						apas.setFilepath(filepaths[index]);
						apas.setFilesize(filesizes[index]);
					}
					// The ischeck values are optional: the flag is set only when the array was
					// posted and has an entry for this row.
					if(mischeck!=null){
						if(mischeck[i]!=null){
							apas.setIschecked(mischeck[i]);
						}
					}
					apas.setCreatedate(new DateTime().getNowTime());
					array[i]=apas;
				}
				// The && chain short-circuits. The record is saved only if projid is non-blank,
				// and the materials are saved only after the record save succeeds. On failure the
				// page after the fail page is forced to "close".
				if(null != apasInfo.getProjid() && !apasInfo.getProjid().trim().equals("") && ApasInfoManager.doSave(apasInfo) && ApasAttrManager.doSave(array)){
				ar=new ActionResult(new StringBuffer().append("/success2.jsp?formaction=").append(formaction).
				   append("&postpage=").append(postpage).append("&url=").append(url).toString(),"");
				}else{
					ar=new ActionResult(new StringBuffer().append("/fail.jsp?formaction=").append(formaction).
							   append("&postpage=").append("close").toString(),"");
				}
				}else{
					/*没有附件上报时*/
					if(null != apasInfo.getProjid() && !apasInfo.getProjid().trim().equals("") && ApasInfoManager.doSave(apasInfo) ){
						ar=new ActionResult(new StringBuffer().append("/success2.jsp?formaction=").append(formaction).
								append("&postpage=").append(postpage).append("&url=").append(url).toString(),"");
					}else{
						ar=new ActionResult(new StringBuffer().append("/fail.jsp?formaction=").append(formaction).
								append("&postpage=").append("close").toString(),"");
					}
				
				}
			}else{
				
				//修改收件
				apasInfo.setUnid(unid);
				// On update, rows that post a munid are loaded and changed with the action
				// "update". Rows without one are created and tagged "add".
				// ApasAttrManager.doUpdate receives the rows and the actions as parallel arrays.
				ApasAttr apas=null;
				String[] action=null;
				if(mnames!=null){
				// n counts the rows that already exist, and the arrays start at that size.
				int n=0;
				for(int i=0;i<munids.length;i++){
                    if(null!=munids[i]&&!munids[i].equals("")){
					n=n+1;
				}
				}
				
				ApasAttr[] array=new ApasAttr[n];
				action=new String[n];
				for(int i=0;i<mnames.length;i++){
					if(null!=munids[i]&&!munids[i].equals("")){
					// An existing row whose munid is not found gets no entry in the arrays.
					apas=ApasAttrManager.doFindByUnid(munids[i]);
					if(null!=apas){
					apas.setPunid(unid);
					apas.setName(mnames[i]);
					apas.setSavestate(mstate[i]);
					apas.setFormprop(mformprop[i]);
					if(mstate[i].equals("upload")){
						String sindex=(String)ht.get(String.valueOf(i));
						if(sindex!=null){
					    int index=Integer.parseInt(sindex);
					    // An existing row's stored file is replaced only when the new upload has a
					    // non-empty name, so a row posted without a new file keeps its old
					    // attachment.
					    if(filenames[index]!=null&&!filenames[index].equals("")){
					    apas.setFilename(filenames[index]);
						apas.setFilepath(filepaths[index]);
						apas.setFilesize(filesizes[index]);
						}
						}
					}
					if(mischeck!=null){
						if(mischeck[i]!=null){
							apas.setIschecked(mischeck[i]);
						}
					}
					array[i]=apas;
					action[i]="update";
					}
					}else{
					apas=new ApasAttr();
					apas.setUnid(UNIDGenerate.getKey());
					apas.setPunid(unid);
					apas.setName(mnames[i]);
					apas.setSavestate(mstate[i]);
					apas.setFormprop(mformprop[i]);
					if(mstate[i].equals("upload")&&ht.get(String.valueOf(i))!=null){
						int index=Integer.parseInt((String)ht.get(String.valueOf(i)));
						apas.setFilename(filenames[index]);
						apas.setFilepath(filepaths[index]);
						apas.setFilesize(filesizes[index]);
					}
					if(mischeck!=null){
						if(mischeck[i]!=null){
							apas.setIschecked(mischeck[i]);
						}
					}
					apas.setCreatedate(new DateTime().getNowTime());
                    
					//新增材料时数组扩容一位
					ApasAttr[] ter=new ApasAttr[array.length+1];
			        System.arraycopy(array,0,ter,0,array.length);
			        array=ter;
			        array[i]=apas;
			        // The action array grows in step with the record array, so both stay the same
			        // length when they are passed to doUpdate.
			        String[] ac=new String[action.length+1];
			        System.arraycopy(action,0,ac,0,action.length);
			        action=ac;
			        action[i]="add";
					
					}
				}
				// Materials are updated only after the record update succeeds. A flow log entry is
				// written only when moduleUnid equals the fixed key below, and only on success.
				// Success goes to success.jsp without the entry-form url that add uses.
				if(null != apasInfo.getProjid() && !apasInfo.getProjid().trim().equals("") && ApasInfoManager.doUpdate(apasInfo) && ApasAttrManager.doUpdate(array,action)){
					if(moduleUnid!=null&&moduleUnid.equals("BD0912DC24C784CFCA32B91A27F27D7D")){
						//管理员修改收件附加文档，添加流转日志
						saveFlowLog(unid,user,"管理员修改文档和上报材料，项目编号："+apasInfo.getProjid()+"，"+"项目名称："+apasInfo.getProjectname()+
								 "申请项目："+apasInfo.getServicename(),"成功");
					}
					ar=new ActionResult(new StringBuffer().append("/success.jsp?formaction=").append(formaction).
							   append("&postpage=").append(postpage).toString(),"");
				}else{
					ar=new ActionResult(new StringBuffer().append("/fail.jsp?formaction=").append(formaction).
							   append("&postpage=").append("close").toString(),"");
				}
				}else{//没有附件上报时
					// With no material rows posted, only the record is updated. The log remark
					// here also names the receiving department.
					if(null != apasInfo.getProjid() && !apasInfo.getProjid().trim().equals("") && ApasInfoManager.doUpdate(apasInfo)){
						if(moduleUnid!=null&&moduleUnid.equals("BD0912DC24C784CFCA32B91A27F27D7D")){
							//管理员修改收件附加文档，添加流转日志
							saveFlowLog(unid,user,"管理员修改文档，项目编号："+apasInfo.getProjid()+"， "+"项目名称："+apasInfo.getProjectname()+" 申请项目："+
									apasInfo.getServicename()+" 承建部门："+apasInfo.getReceivedept(),"成功");
						}
						ar=new ActionResult(new StringBuffer().append("/success.jsp?formaction=").append(formaction).
								   append("&postpage=").append(postpage).toString(),"");
					}else{
						ar=new ActionResult(new StringBuffer().append("/fail.jsp?formaction=").append(formaction).
								   append("&postpage=").append("close").toString(),"");
					}
				}
			}
			 // For portal submissions, any non-fail result from add or update is replaced by the
			 // portal success page. For example, it becomes
			 // "/portal/success.jsp?formaction=add&postpage=portal/service/projectSuccess.jsp?unid=<key>"
			 // with the message passed to ActionResult.
			 if(null!=formsource&&formsource.equals("0")&&!ar.getForward().getPath().startsWith("/fail.jsp")){
			 ar=new ActionResult(new StringBuffer().append("/portal/success.jsp?formaction=").append(formaction).append("&postpage=portal/service/projectSuccess.jsp").append("?unid=").
			                           append(apasInfo.getUnid()).toString(),"提交成功");
			 }
		}
		// Deletes the records, then their materials, then their ApasTimes entries, and stops at
		// the first step that reports failure.
		if(formaction.equals("delete")){
			String[] unids=session.getRequest().getParameterValues("checkedItems");
			
			if(ApasInfoManager.doDelete(unids)
					&& ApasAttrManager.doDeleteByPunid(unids) && ApasTimesManager.doDeleteByPunid(unids)){
				
				ar=new ActionResult("/success.jsp","");
			}else{
				ar=new ActionResult("/fail.jsp","");
			}
			
		}
		//删除收件材料，文档
		if(formaction.equals("deleteall")){
			String[] unids=session.getRequest().getParameterValues("checkedItems");
			ApasInfo ai=null;
			//先查出项目信息
			String[] remark=new String[unids.length];
			// The log remarks are built before deletion because the records cannot be read
			// afterwards. A key whose record is not found leaves a null remark.
			for(int i=0;i<unids.length;i++){
				ai=ApasInfoManager.doFindByUnid(unids[i]);
				if(ai!=null){
					remark[i]=new StringBuffer().append("管理员删除文档，项目编号：").append(ai.getProjid()).append("， ").append("项目名称："+ai.getProjectname())
					.append(" 申请项目：" +ai.getServicename()).append(" 承建部门："+ai.getReceivedept()).toString();
				}
			}
			
			// Besides the three record deletions, the documents attached under the same keys are
			// removed. A flow log entry is written for each key only when all four steps succeed.
			if(ApasInfoManager.doDelete(unids)
					&& ApasAttrManager.doDeleteByPunid(unids) && ApasTimesManager.doDeleteByPunid(unids) &&deleteDocuments(unids)){
				for(int i=0;i<unids.length;i++){
					ai=ApasInfoManager.doFindByUnid(unids[i]);
					//管理员删除文档
					saveFlowLog(unids[i],user,remark[i],"成功");
				}
				ar=new ActionResult("/success.jsp","");
			}else{
				ar=new ActionResult("/fail.jsp","");
			}
		}
		//批量受理
		if(formaction.equals("accept")){
			String[] unids=session.getRequest().getParameterValues("checkedItems");
			// The new state text is taken from the dictionary entry whose key is hstate. When
			// hstate is missing or unknown, the value stays "" and that empty value is passed on
			// to doUpdateFiled.
			String dictvalue="";
			if(hstate!=null&&!hstate.equals("")){
			ApasDict dict=ApasDictManager.doFindByUnid(hstate);
			if(dict!=null){
				dictvalue=dict.getDictvalue();
			}
			}
			boolean b=true;
			// Blank keys are skipped. A failed accept, promise-day calculation or field update
			// marks the batch failed, but the loop goes on, so other keys can still be accepted.
			for(int i=0;i<unids.length;i++){
				if(unids[i]!=null&&!unids[i].equals("")){
				if(!ApasInfoManager.doAccept(unids[i],session.getRequest())){
					b=false;
				}else{//承诺办结时间计算 更新办事状态 更新承办人信息
					if(ApasInfoManager.doUpdatePromiseDay(unids[i])&&ApasInfoManager.doUpdateFiled(unids[i],dictvalue,user)){
				    }else{
				    	b=false;
				    }
				}
			    }
			
			}
			
			if(b){
				ar=new ActionResult("/jsp/info/infoSuccess.jsp","");
			}else{
				ar=new ActionResult("/fail.jsp","");
			}
		}
		//更新办事状态
		if(formaction.equals("changestate")){
			String[] unids=session.getRequest().getParameterValues("checkedItems");
			String dictvalue="";
			if(hstate!=null&&!hstate.equals("")){
			ApasDict dict=ApasDictManager.doFindByUnid(hstate);
			if(dict!=null){
				dictvalue=dict.getDictvalue();
			}
			}
			// Unlike accept, the whole key array is passed to doUpdateFiled in one call.
			if(ApasInfoManager.doUpdateFiled(unids,dictvalue,user)){
				ar=new ActionResult("/jsp/info/infoSuccess.jsp","");
			}else{
				ar=new ActionResult("/fail.jsp","");
			}
			
		}
		//项目重启
		if(formaction.equals("restart")){
			String[] unids=session.getRequest().getParameterValues("checkedItems");
			// Restarting is left entirely to ApasInfoManager.doRestart, which receives the
			// request.
			boolean b=ApasInfoManager.doRestart(unids,session.getRequest());
			if(b){
				ar=new ActionResult("/jsp/info/infoSuccess.jsp","");
			}else{
				ar=new ActionResult("/fail.jsp","");
			}
		}
		
		//批量启动联办
		if(formaction.equals("uniteaccept")){
			String[] unids=session.getRequest().getParameterValues("checkedItems");
			String dictvalue="";
			if(hstate!=null&&!hstate.equals("")){
			ApasDict dict=ApasDictManager.doFindByUnid(hstate);
			if(dict!=null){
				dictvalue=dict.getDictvalue();
			}
			}
			boolean b=true;
			// Each key is accepted only when ApasNoticeManager.isAgreeHandle reports agreement.
			// Because of the || short-circuit, doUniteAccept runs only after doAccept succeeds.
			// The fail page is set as a failure occurs and is replaced by the success page only
			// when b stays true.
			for(int i=0;i<unids.length;i++){
				if(unids[i]!=null&&!unids[i].equals("")){
			    if(ApasNoticeManager.isAgreeHandle(unids[i])){
				if(!ApasInfoManager.doAccept(unids[i],session.getRequest()) || !ApasInfoManager.doUniteAccept(unids[i],session.getRequest()) ){
				b=false;
				ar=new ActionResult("/fail.jsp","");
				}else{
				//承诺办结时间计算 更新办事状态 更新承办人信息
					if(ApasInfoManager.doUpdatePromiseDay(unids[i])&&ApasInfoManager.doUpdateFiled(unids[i],dictvalue,user)){
				    }else{
				    	b=false;
				    }
				}
			    }else{
			    	b=false;
			    	ar=new ActionResult("/fail.jsp","启动联办失败，有联办单位持不同意意见！");
			    }
				}
			
			}
			
			if(b){
				ar=new ActionResult("/success.jsp","");
			}
		}
		
		//项目撤回
		if(formaction.equals("retract")){
			String[] unids=session.getRequest().getParameterValues("checkedItems");
			boolean result=true;//业务办理结果标识
			// Each non-blank key is retracted in turn. A failure does not stop the loop; it only
			// turns the final result into the fail page.
			for(int i=0;i<unids.length;i++){
			String unid=unids[i];
			if(unid!=null&&!unid.equals("")){
			boolean b = ApasInfoManager.doRetract(unid,session.getRequest());
			if(b == false){
				result=false;
				
			}
			}
				
			}
			if(result){//业务办理成功
				ar=new ActionResult("/jsp/info/infoSuccess.jsp","");
			}else{
				ar=new ActionResult("/fail.jsp","");
			}
			
		}
		
		//获取项目的办事状态
		if(formaction.equals("getstate")){
			String unid=session.getRequest().getParameter("unid");
			// Answers with XML through resultxml.jsp, using the "result_xml" result kind. The
			// success flag is true with the record's handlestate, or false with "" when the key
			// matches no record.
			ApasInfo apas=ApasInfoManager.doFindByUnid(unid);
			XmlResponse xml=null;
			String resultKind="result_xml";
			if(apas!=null){
				String hstatus=apas.getHandlestate();
				xml=new XmlResponse(true,hstatus);
				session.getRequest().setAttribute("xml", xml.getXml().toString());
				ar= new ActionResult("/jsp/common/resultxml.jsp",resultKind);
			}else{
				xml=new XmlResponse(false,"");
				session.getRequest().setAttribute("xml", xml.getXml().toString());
				ar= new ActionResult("/jsp/common/resultxml.jsp",resultKind);
			}	
		}
		
		// Updates only the material rows that already exist for the record unid. Rows without a
		// munid are ignored here, and k packs the found rows to the front of the array.
		if(formaction.equals("upfile")){
			String unid=session.getRequest().getParameter("unid");
			String[] munids = session.getRequest().getParameterValues(
	            "munid");
				String[] mnames = session.getRequest().getParameterValues(
	            "mname");
				String[] mstate = session.getRequest().getParameterValues(
	            "savestate");
				String[] mischeck = session.getRequest().getParameterValues(
	            "ischeck");
				String[] mformprop = session.getRequest().getParameterValues(
	            "mformprop");
				List filelist = UploadFile.UpFile(session,unid,null);
				
				String[] filenames=new String[filelist.size()];
				String[] filepaths=new String[filelist.size()];
				String[] filesizes=new String[filelist.size()];
				String[] filefields=new String[filelist.size()];
				Hashtable ht=new Hashtable();//用于储存附件字段和filenames的对应关系
				for(int i=0;i<filelist.size();i++){
					FileObj fo=(FileObj)filelist.get(i);
					filenames[i]=fo.getFileName();
					filepaths[i]=fo.getFilePath();
					filesizes[i]=String.valueOf(fo.getFileSize());
					filefields[i]=fo.getFileField();
					//取出字段标识如fuadd10
					ht.put(filefields[i].substring(5), String.valueOf(i));
				}		
					ApasAttr apas=null;
					if(mnames!=null){
					int n=0;
					for(int i=0;i<munids.length;i++){
	                    if(null!=munids[i]&&!munids[i].equals("")){
						n=n+1;
					}
					}
					
					ApasAttr[] array=new ApasAttr[n];
					int k=0;
					for(int i=0;i<mnames.length;i++){
						if(null!=munids[i]&&!munids[i].equals("")){
						apas=ApasAttrManager.doFindByUnid(munids[i]);
						if(null!=apas){
						apas.setPunid(unid);
						apas.setName(mnames[i]);
						apas.setSavestate(mstate[i]);
						apas.setFormprop(mformprop[i]);
						if(mstate[i].equals("upload")){
							String sindex=(String)ht.get(String.valueOf(i));
							if(sindex!=null){
						    int index=Integer.parseInt(sindex);
						    if(filenames[index]!=null&&!filenames[index].equals("")){
						    apas.setFilename(filenames[index]);
							apas.setFilepath(filepaths[index]);
							apas.setFilesize(filesizes[index]);
							}
							}
						}
						if(mischeck!=null){
							if(mischeck[i]!=null){
								apas.setIschecked(mischeck[i]);
							}
						}
						array[k++]=apas;
						}
						}
						
					}
					
					
					// Unlike the add and update paths, a failure here keeps the posted postpage
					// rather than forcing "close".
					if(ApasAttrManager.doUpdate(array)){
					ar=new ActionResult(new StringBuffer().append("/success.jsp?formaction=").append(formaction).
					   append("&postpage=").append(postpage).toString(),"");
					}else{
						ar=new ActionResult(new StringBuffer().append("/fail.jsp?formaction=").append(formaction).
								   append("&postpage=").append(postpage).toString(),"");
					}
					}
		}
		
	}
	
	
	/**
	 * Returns the result stored by the preceding doInteract call.
	 */
	public Object fetchResult() {
		return ar;
	}
	
	//产生随机密码
    public String getRandom(){
    	// Six independent digits from 0 to 9 are joined as text, so leading zeros are kept and the
    	// result always has six characters. For example, 0,4,7,1,9,2 gives "047192", one of
    	// 1,000,000 possible values.
    	int i=RANDOM.nextInt(10);
    	int j=RANDOM.nextInt(10);
    	int k=RANDOM.nextInt(10);
    	int a=RANDOM.nextInt(10);
    	int b=RANDOM.nextInt(10);
    	int c=RANDOM.nextInt(10);
    	return new StringBuffer().append(String.valueOf(i)).append(String.valueOf(j)).append(String.valueOf(k))
    	.append(String.valueOf(a)).append(String.valueOf(b)).append(String.valueOf(c)).toString();
    }

    //直接删除附加文档，单个文档删除失败时中止后续删除
    private boolean deleteDocuments(String[] unids) {
		// Documents are looked up in the "document" resource cache under the same keys as the
		// records. Each removal is committed on its own, so documents deleted before a failure
		// stay deleted. b is reset to true after each success and ends false on the first failure.
		boolean b = true;
		ResourceCache rc = null;
		DocumentResourceDAO documentDAO = null;
		ResourceContext resourceContext = ResourceContext.newInstance();
		Document document = null;
		try {
			rc = resourceContext
					.getResourceCache("document");
			documentDAO = new DocumentResourceDAO();
			documentDAO.open();
			for(int i=0;i<unids.length;i++){
			document = (Document) rc.getResource(unids[i]);
			try {
				documentDAO.remove(document);
				// The cached copy is evicted only after the commit, so a failed removal leaves the
				// cache unchanged.
				documentDAO.commit();
				// 成功后强制从ResourceCache中删除文档封面对象
				DocumentOpenMonitor.getInstance(unids[i])
						.forceRemoveDocumentFromCache();
				b = true;
			} catch (DAOException e) {
				b = false;
				break;
			} catch (SQLException sqle) {
				// Only the current document's uncommitted work is rolled back. A DAOException
				// exits the loop without a rollback.
				try {
					documentDAO.rollback();
				} catch (SQLException e1) {
				}
				b = false;
				break;
			}
			}
		} catch (ResourceException e) {
			b = false;
			log.error(e);
		} catch (SQLException e) {
			b = false;
			log.error(e);
		} finally {
			// The DAO is closed in every case once it has been created, including when opening it
			// or looking up a document throws.
			if (null != documentDAO)
				documentDAO.close();
		}
		return b;
	}
    //添加管理员操作流转日志
    public void saveFlowLog(String punid,User user,String doing,String what){
    	// This local Log shadows the class logger, which is why the error handler below names
    	// ApasInfoAction.log explicitly. The record key is used both as punid and as the target,
    	// and the type and level are fixed values.
    	Log log =new Log();
    	log.setPunid(punid);
    	log.setWho(user.getCommonName());
    	log.setWhen(new DateTime().getNowTime());
    	log.setDoing(doing);
    	log.setWhat(what);
    	log.setLogType(5);
    	log.setLogLevel(2);
    	log.setTargetUnid(punid);
    	log.newLogId();
    	
    	LogDAO dao=new LogDAO();
    	// A DAOException is logged, while an SQLException triggers a rollback without being
    	// logged. The DAO is closed in both cases.
    	try {
			dao.open();
			dao.add(log);
			dao.commit();
		} catch (DAOException e) {
			ApasInfoAction.log.error(e);
		} catch (SQLException e) {
			try {
				dao.rollback();
			} catch (SQLException e1) {
			}
		}finally{
			dao.close();
		}
    }
}
