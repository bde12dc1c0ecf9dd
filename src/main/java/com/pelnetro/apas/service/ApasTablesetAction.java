/*
 * Web handler that dispatches on the formaction request parameter. add and update build an
 * ApasTableset from request parameters, deleteatrr clears a record's attached file, and delete
 * removes the checked records. Each branch calls ApasTablesetManager and stores the outcome page
 * in ar, which the framework reads afterwards through fetchResult, so doInteract must run first.
 * The branches are independent if tests, and a formaction that matches none leaves ar as it was.
 */
package com.pelnetro.apas.service;

import com.pelnetro.apas.webutil.FileObj;
import com.pelnetro.apas.webutil.UploadFile;
import com.pelnetro.tbloperator.action.DisposalAction;
import com.pelnetro.tbloperator.exception.DoInteractException;
import com.pelnetro.tbloperator.web.ActionResult;
import com.pelnetro.tbloperator.web.Session;
import com.pelnetro.util.UNIDGenerate;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ApasTablesetAction implements DisposalAction {
    static Logger log=Logger.getLogger(ApasTablesetAction.class);
    /**
     * doInteract sets this and fetchResult returns it; on a fresh instance it stays null if no
     * branch matches.
     */
    ActionResult ar=null;
    public void doInteract(Session session) throws DoInteractException {
        // formaction must be present, because equals is called on it directly.
        String formaction=session.getRequest().getParameter("formaction");
        if(formaction.equals("add")||formaction.equals("update")){
    	String context=session.getRequest().getParameter("context");
    	String contexttype=session.getRequest().getParameter("contexttype");
    	String createtime=session.getRequest().getParameter("createtime");
    	String deptname=session.getRequest().getParameter("deptname");
    	String deptunid=session.getRequest().getParameter("deptunid");
    	String filename=session.getRequest().getParameter("filename");
    	String filesize=session.getRequest().getParameter("filesize");
    	String filetype=session.getRequest().getParameter("filetype");
    	String linkurl=session.getRequest().getParameter("linkurl");
    	String momo=session.getRequest().getParameter("momo");
    	String serviceunid=session.getRequest().getParameter("serviceunid");
    	String sortid=session.getRequest().getParameter("sortid");
    	String talbename=session.getRequest().getParameter("talbename");
    	
    	// A missing linkurl means a file was submitted in place of a link. The upload under the
    	// uploadfile field is processed, and if several files come back, the last one's name, path
    	// and size are kept.
    	if(linkurl==null){
    		linkurl="";
    		List uploadFiles= UploadFile.UpFile(session, linkurl, "uploadfile");
    		for(int i=0;i<uploadFiles.size();i++){
    			FileObj fileobj=(FileObj)uploadFiles.get(i);
    			filename=fileobj.getFileName();
    			linkurl=fileobj.getFilePath();
    			filesize=String.valueOf(fileobj.getFileSize());
    		}
    	}
    	
    	ApasTableset apastableset = new ApasTableset();
    	apastableset.setContext(context);
    	apastableset.setContexttype(contexttype);
    	apastableset.setCreatetime(createtime);
    	apastableset.setDeptname(deptname);
    	apastableset.setDeptunid(deptunid);
    	apastableset.setFilename(filename);
    	// An empty or missing size becomes 0: "2048" stores 2048 and "" stores 0. Non-numeric text
    	// throws NumberFormatException out of doInteract.
    	apastableset.setFilesize(Integer.parseInt(StringUtils.defaultIfEmpty(filesize, "0")));
    	apastableset.setFiletype(filetype);
    	apastableset.setLinkurl(linkurl);
    	apastableset.setMomo(momo);
    	apastableset.setServiceunid(serviceunid);
    	// Same defaulting as filesize: a blank sortid is stored as 0.
    	apastableset.setSortid(Integer.parseInt(StringUtils.defaultIfEmpty(sortid, "0")));
    	apastableset.setTalbename(talbename);
    	
    	if(formaction.equals("add")){
    	   // New records get a generated key; updates take unid from the request instead.
    	   apastableset.setUnid(UNIDGenerate.getKey());
    	   //保存成功之后，返回到编辑模版的页面，并且作页面跳转，带入参数 sunid,dept 
    	   String postpage =session.getRequest().getContextPath()+ "/jsp/service/ApasTableset_Edit.jsp@sunid="+serviceunid+"##dept="+deptunid;
    	   // postpage is embedded inside another query string, so it uses @ and ## in place of ?
    	   // and &, which would otherwise end or split the outer postpage parameter.
    	   if(ApasTablesetManager.doSave(apastableset)){
    		   ar = new ActionResult("/success2.jsp?formaction="+formaction+"&postpage="+postpage,"");
    	   }else{
    		   ar = new ActionResult("/fail.jsp?formaction="+formaction+"&postpage=close","");
    	   }
    	}else{
    		// Update keeps the key from the unid parameter and overwrites every other field with
    		// the submitted values, including null for any missing parameter.
    		apastableset.setUnid(session.getRequest().getParameter("unid"));
    		if(ApasTablesetManager.doUpdate(apastableset)){
				ar = new ActionResult("/success.jsp?formaction="+formaction+"&postpage=close","");
			}else{
				ar = new ActionResult("/fail.jsp?formaction="+formaction+"&postpage=close","");
			}
    	}
    		
    }	
    // Removes only the attachment: the file is deleted from the upload area and the file fields
    // are blanked, but the record stays, with linkurl set to a backslash.
    if(formaction.equals("deleteatrr")){
    	ApasTableset apastableset =ApasTablesetManager.doFindByUnid(session.getRequest().getParameter("unid"));   	
    	boolean fileDeleted=false;
    	// A record must exist for this unid, because its filename is read directly.
    	if(UploadFile.deletefile(session, "uploadfile", apastableset.getFilename())){
    		fileDeleted=true;
    	}
    	apastableset.setFilename("");
    	apastableset.setFilesize(0L);
    	apastableset.setFiletype("");
    	apastableset.setLinkurl("\\");
    	// doUpdate runs first, so the record is always updated. The success page needs the file
    	// deletion to have worked as well; if the file was already gone, the fail page is shown.
    	if(ApasTablesetManager.doUpdate(apastableset)&&fileDeleted){
    		   ar = new ActionResult("/success.jsp?formaction="+formaction+"&postpage=close","");
    	}else{
    		   ar = new ActionResult("/fail.jsp?formaction="+formaction+"&postpage=close","");
    	}
            
    }
    
	// checkedItems holds the selected unids; with none selected the parameter is null, the manager
	// returns false and the fail page is shown.
	if(formaction.equals("delete")){
			if(ApasTablesetManager.doDelete(session.getRequest().getParameterValues("checkedItems"))){
				ar = new ActionResult("/success.jsp","");
			}else{
				ar = new ActionResult("/fail.jsp","");
			}
    	}
    }

    /**
     * Returns the page chosen by the last doInteract call.
     */
    public Object fetchResult() {
        return ar;
    }
}
