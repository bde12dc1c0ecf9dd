/*
 * Tests a configured condition on the tracking record (ApasInfo) found by the document's unid.
 * When the condition holds, it reports whether the session's user is engaged in the document's
 * flow. FIELD names a bean property read through PropertyUtils, and VALUE and TYPE choose how that
 * property is compared. The result is reset to false on each call and only the engagement check
 * can make it true. A missing session, user, document, record or flow handle leaves it false
 * without throwing; only a failed property read throws InteractionException.
 */
package com.pelnetro.apas.action;

import com.pelnetro.apas.info.ApasInfo;
import com.pelnetro.apas.info.ApasInfoManager;
import com.pelnetro.oa.document.Document;
import com.pelnetro.oa.interaction.action.BaseAction;
import com.pelnetro.oa.resource.interaction.InteractionException;
import com.pelnetro.oa.session.Session;
import com.pelnetro.oa.user.User;
import com.pelnetro.oa.workflow.FlowMetaDataHandle;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * 动作（自定义表达式）— 判断当前处理人是否控制字段可见
 * 配置参数：
 * FIELD 流程跟踪信息中要控制的字段名称
 * VALUE 字段值（条件）
 * TYPE  操作符，为"="时字段值等于VALUE才判断；否则字段值不等于VALUE（未配置VALUE时字段值非空）才判断
 */
public class ActionVisible extends BaseAction {
    /**
     * Set to false at the start of every doInteract, so it is null only before the first call.
     */
    private Boolean result;

    public void doInteract() throws InteractionException {
        result = new Boolean(false);
        Object doc = null;
        Object session = null;
        //取流程对象
        doc = this.getInteractionConfig().getAttribute("resource");
        //取当前处理人
        session = this.getInteractionConfig().getAttribute("session");
        //取要放到表达式中的参数
        String field = this.getInteractionConfig().getInitParameter("FIELD");//字段名称
        String value = this.getInteractionConfig().getInitParameter("VALUE");//字段值（条件）
        String type = this.getInteractionConfig().getInitParameter("TYPE");//操作符
        //取用户信息
        User u = null;
        if(null != session && session instanceof Session){
            Session ses = (Session)session;
            u = ses.getUser();
        }
        if(null != doc && doc instanceof Document && null!=u){
            Document document = (Document)doc;
            FlowMetaDataHandle fmdh = document.getFlowMetaDataHandle();
            // If no tracking record exists for this unid, the result stays false.
            ApasInfo info = ApasInfoManager.doFindByUnid(document.getUnid());
            if(info!=null){
                String fieldval = null;
                try{
                    // getSimpleProperty reads a plain getter property. A null property value
                    // leaves fieldval null, and a property with no getter raises
                    // NoSuchMethodException, which is rethrown as an InteractionException like the
                    // other two reflection failures.
                    if(PropertyUtils.getSimpleProperty(info, field)!=null){
                        fieldval = PropertyUtils.getSimpleProperty(info, field).toString();
                    }
                }catch(IllegalAccessException e){
                    throw new InteractionException("无法获取文档流程跟踪信息的属性值！");
                }catch(InvocationTargetException e){
                    throw new InteractionException("无法获取文档流程跟踪信息的属性值！");
                }catch(NoSuchMethodException e){
                    throw new InteractionException("无法获取文档流程跟踪信息的属性值！");
                }
                // TYPE "=" (surrounding spaces ignored) requires the trimmed field value to equal
                // VALUE ignoring case; for example, "Approved " matches VALUE "approved". A null
                // VALUE never matches, so the result stays false.
                if(null != type && type.trim().equals("="))
                {
                    if(null != fieldval && fieldval.trim().equalsIgnoreCase(value) && null != fmdh){
                        //1、符合条件判断是否当前处理人
                        result = new Boolean(fmdh.isEngagingUser(u));
                    }
                }else{
                    // For any other TYPE, including none, a configured VALUE means the condition
                    // holds when the field is null or differs from VALUE ignoring case; for
                    // example, field "closed" with VALUE "open" passes.
                    if(value!=null){
                        if(null == fieldval || !fieldval.trim().equalsIgnoreCase(value)){
                            if(null != fmdh){
                                //1、符合条件判断是否当前处理人
                                result = new Boolean(fmdh.isEngagingUser(u));
                            }
                        }
                    }else{
                        // With no VALUE, the condition is simply a non-empty field value; this
                        // branch does not trim, so a value of a single space counts as non-empty.
                        if(fieldval!=null&&!fieldval.equalsIgnoreCase("")){
                            if(null != fmdh){
                                //1、符合条件判断是否当前处理人
                                result = new Boolean(fmdh.isEngagingUser(u));
                            }
                        }
                    }
                }
            }
        }
    }

    public Object fetchResult() {
        return result;
    }
}
