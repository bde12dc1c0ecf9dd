/*
 * Handles a form post and acts only when formaction is "unite". It loads the record named by
 * infounid and clones it once for each selected childserviceUnid. Each clone gets a new key,
 * points back to the original, is re-targeted to that service's department, and is saved, dated
 * and filed. If every child succeeds, the original is accepted, dated and filed, a flow log line
 * listing the children is written, and its cached document is evicted. The chosen page is kept in
 * ar, so fetchResult must be called after doInteract on the same instance.
 */
package com.pelnetro.apas.info;

import com.pelnetro.apas.dict.ApasDict;
import com.pelnetro.apas.dict.ApasDictManager;
import com.pelnetro.apas.notice.ApasNoticeAction;
import com.pelnetro.apas.service.ApasService;
import com.pelnetro.apas.service.ApasServiceManager;
import com.pelnetro.dt.DateTime;
import com.pelnetro.oa.document.Document;
import com.pelnetro.oa.document.DocumentOpenMonitor;
import com.pelnetro.oa.resource.ResourceContext;
import com.pelnetro.oa.resource.ResourceException;
import com.pelnetro.oa.user.User;
import com.pelnetro.tbloperator.action.DisposalAction;
import com.pelnetro.tbloperator.exception.DoInteractException;
import com.pelnetro.tbloperator.web.ActionResult;
import com.pelnetro.tbloperator.web.Session;
import com.pelnetro.util.UNIDGenerate;

import org.apache.log4j.Logger;

/**
 * <P>
 * 功能：阿派斯联办类
 * </p>
 */
public class ApasUniteInfoAction implements DisposalAction {
	static Logger log = Logger.getLogger(ApasNoticeAction.class);

	/**
	 * Per-request result shared between doInteract and fetchResult. It stays null unless the
	 * "unite" branch assigns it.
	 */
	ActionResult ar = null;

	/**
	 * 实现接口doInteract
	 */
	public void doInteract(Session session) throws DoInteractException {
		String formaction = session.getRequest().getParameter("formaction");
		// Both dictionary keys are the same constant, so receivedate and fildate are read from one
		// dictionary entry.
		String receivedeptunid="CC15D406756617F7289A03F3BB9B0237";
		String filedDeptUnid="CC15D406756617F7289A03F3BB9B0237";
		boolean flag=false;
		User user = (User) session.getRequest().getSession().getAttribute("user");
		DateTime now = new DateTime();
		
		// Passed to doUpdateFiled for each child; receivedate is used for the parent instead. Both
		// stay "" when the dictionary entry is missing.
		String fildate="";//归档天数
		//接收默认时限
		String receivedate="";
		//收件归档
		if(receivedeptunid != null && !receivedeptunid.equals("")){
			ApasDict receivedict = ApasDictManager.doFindByUnid(receivedeptunid);
			if(receivedict!=null)
				receivedate = receivedict.getDictvalue();
		}
		
		//归档
		if(filedDeptUnid!=null && !filedDeptUnid.equals("")){
			ApasDict offiledict= ApasDictManager.doFindByUnid(filedDeptUnid);
			if(offiledict!=null){
				fildate = offiledict.getDictvalue();
			}
		}
		ResourceContext rc = ResourceContext.newInstance();
		//送联办服务
		if (formaction.equals("unite")) {
			String unid = session.getRequest().getParameter("infounid");
			String[] ids = session.getRequest().getParameterValues("childserviceUnid");
			String content="";
			ApasInfo data = ApasInfoManager.doFindByUnid(unid);
			// With no childserviceUnid values nothing is saved and ar stays null.
			if (ids != null && !ids.equals("") && ids.length > 0) {
				flag = true;
				// One child per selected service. Every child starts as a clone of the parent
				// record, so only the fields set below differ from it.
				for (int i = 0; i < ids.length; i++) {
					String sid = ids[i];
					//获取子服务项
					ApasService service = ApasServiceManager.doFindByUnid(ids[i]);
					String childunid = UNIDGenerate.getKey();
					//根据主信件复制子信件
					ApasInfo childdata = (ApasInfo)data.clone();
					childdata.setUnid(childunid);
					childdata.setParentid(unid);
					childdata.setReceivedept(service.getDeptname());
					childdata.setReceivedeptid(service.getDeptunid());
					childdata.setServiceid(sid);
					childdata.setServicename(service.getServicename());
					childdata.setServicetype(service.getServicetype());
					ApasInfoManager.doSave(childdata);
					
					//子信件更新预计办理时间并收文归档
					if(ApasInfoManager.doUpdatePromiseDay(childunid) && ApasInfoManager.doUpdateFiled(childunid,fildate,user)){
						//拼装联办文流程字符串
						if(content != null && !content.equals("")){
							// Builds the log text. For services A in dept X and B in dept Y it
							// gives "A(X)，B(Y)", joined by a full-width comma.
							content = new StringBuffer().append(content).append("，").append(service.getServicename()).append("(").append(service.getDeptname()).append(")").toString();
						}else{
							content = new StringBuffer().append(service.getServicename()).append("(").append(service.getDeptname()).append(")").toString();
						}
						
					}else{
						// No later child sets flag back to true, so one failure blocks the parent
						// step, but the loop still saves the remaining children.
						flag = false;
						ar = new ActionResult("/fail.jsp","");
					}
					
				}
				//主信件收文归档
				if(flag){
					// Runs only when all children succeeded. The parent is accepted first and only
					// then dated and filed, with receivedate.
					if(ApasInfoManager.doAccept(unid, session.getRequest())){
						//更新主信件预计办理时间并归档
						if(ApasInfoManager.doUpdatePromiseDay(unid) && ApasInfoManager.doUpdateFiled(unid,receivedate,user)) flag = true;
						else{
							flag = false;
							ar = new ActionResult("/fail.jsp","");
						}
					
					}else{
						flag = false;
						ar = new ActionResult("/fail.jsp","");
					}
				}
				// Runs whether or not flag is set. The log line needs both a cached document and
				// at least one successful child, but the cache entry is evicted in either case.
				Document mdoc = null;
				try {
					mdoc = (Document) rc.getResourceCache("document").getResource(unid);
					//写联办流程
					if (mdoc != null && !content.equals("")) {
						ApasInfoManager.saveFlowLog(unid,user,now,"送联办",content);
					}
					DocumentOpenMonitor.getInstance(unid).forceRemoveDocumentFromCache();

				} catch (ResourceException ex) {
					ex.printStackTrace();
				}
			}

			// On failure ar keeps the fail page set earlier.
			if(flag){
				ar = new ActionResult("/success.jsp","");
			}
		}
	}

	/**
	 * 实现接口fetchResult
	 */
	public Object fetchResult() {
		// Returns the page chosen by the last doInteract call, or null when formaction was not
		// "unite" or no services were selected.
		return ar;
	}
}
