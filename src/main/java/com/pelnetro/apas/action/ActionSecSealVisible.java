/*
 * Decides whether the current user should see the secret-seal entry of the document's body control
 * list, and stores that answer for fetchResult. doInteract checks the session, user, document and
 * flow handle in turn, and throws InteractionException if any of them is null. The answer is true
 * only when the user is engaged in the document's flow and the document has an attachment whose
 * type equals "正文", ignoring case.
 */
package com.pelnetro.apas.action;

import com.pelnetro.oa.attachment.Attr;
import com.pelnetro.oa.attachment.Attrs;
import com.pelnetro.oa.document.Document;
import com.pelnetro.oa.interaction.action.BaseAction;
import com.pelnetro.oa.resource.interaction.InteractionException;
import com.pelnetro.oa.session.Session;
import com.pelnetro.oa.user.User;
import com.pelnetro.oa.workflow.FlowMetaDataHandle;

import java.util.List;

/**
 * 内部流转文件，显示正文控制列表中涉密印章项
 */
public class ActionSecSealVisible extends BaseAction {
    /**
     * Stays null until doInteract finishes without throwing, so fetchResult returns null before
     * that.
     */
    private Boolean result =null;

    public void doInteract() throws InteractionException {
        Session session = this.getSession();
        if(session==null){
            System.out.println("获取的会话对象为空，请重新登陆系统");
            throw new InteractionException("获取的会话对象为空，请重新登陆系统");
        }
        User u = session.getUser();
        if(u==null){
            System.out.println("获取的用户对象为空，请重新登陆系统");
            throw new InteractionException("获取的用户对象为空，请重新登陆系统");
        }
        Document doc = (Document)this.getResource();
        if(doc==null){
            System.out.println("没有取到文档资源，请检查文档是否已被删除");
            throw new InteractionException("没有取到文档资源，请检查文档是否已被删除");
        }
        FlowMetaDataHandle fmdh = doc.getFlowMetaDataHandle();
        if(fmdh==null){
            System.out.println("没有取到文档的流程信息");
            throw new InteractionException("没有取到文档的流程信息");
        }
        // Flow engagement is the first gate: a user who is not engaged gets false, and the
        // attachments are never read.
        boolean visible = fmdh.isEngagingUser(u);
        if(visible){
            //取文档的正文附件，如果存在正文附件，才设置涉密印章项字段可见，否则不可见
            visible = false;
            Attrs attrs = doc.getAttrs();
            if(attrs!=null&&attrs.getAttrs()!=null&&attrs.getAttrs().size()>0){
                List attrsList = attrs.getAttrs();
                for(int i=0;i<attrsList.size();i++){
                    Attr attr = (Attr)attrsList.get(i);
                    // Attachments with a null type are skipped so that equalsIgnoreCase is never
                    // called on null, and the first matching attachment ends the loop.
                    if(attr.getAttrType()==null){
                        continue;
                    }else if(attr.getAttrType().equalsIgnoreCase("正文")){
                        visible = true;
                        break;
                    }else{
                        continue;
                    }
                }
            }
        }
        result = new Boolean(visible);
    }

    public Object fetchResult() {
        return result;
    }
}
