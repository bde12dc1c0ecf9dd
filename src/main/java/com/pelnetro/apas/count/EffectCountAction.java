/*
 * A DisposalAction whose doInteract does nothing, so fetchResult returns the ar field as it was at
 * construction, which is null.
 */
package com.pelnetro.apas.count;

import com.pelnetro.tbloperator.action.DisposalAction;
import com.pelnetro.tbloperator.exception.DoInteractException;
import com.pelnetro.tbloperator.web.ActionResult;
import com.pelnetro.tbloperator.web.Session;

import org.apache.log4j.Logger;

/**
 * Title: 汇总类
 */
public class EffectCountAction implements DisposalAction {

	static Logger log = Logger.getLogger(EffectCountAction.class);
	
	ActionResult ar =null;
	
	public void doInteract(Session session) throws DoInteractException {

	}

	public Object fetchResult() {
		
		
		return ar;
	}

}
