/*
 * 平台表单处理接口的替身（stand-in for the platform's DisposalAction）：
 * 宿主（stubs 中的 /disposal 入口）创建处理类，调用 doInteract，再取 fetchResult。
 */
package com.pelnetro.tbloperator.action;

import com.pelnetro.tbloperator.exception.DoInteractException;
import com.pelnetro.tbloperator.web.Session;

public interface DisposalAction {

	public void doInteract(Session session) throws DoInteractException;

	public Object fetchResult();
}
