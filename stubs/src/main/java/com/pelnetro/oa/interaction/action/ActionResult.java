/*
 * 平台交互结果 ActionResult 的替身（stand-in）：转向路径与消息。
 */
package com.pelnetro.oa.interaction.action;

import org.apache.struts.action.ActionForward;

public class ActionResult {

	private ActionForward forward;

	private String message;

	public ActionResult(String path, String message) {
		this.forward = path == null ? null : new ActionForward(path);
		this.message = message;
	}

	public ActionForward getForward() {
		return forward;
	}

	public void setForward(ActionForward forward) {
		this.forward = forward;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
