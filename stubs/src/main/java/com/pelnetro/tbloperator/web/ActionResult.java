/*
 * 平台处理结果的替身（stand-in for the platform's ActionResult）：转向路径与消息，与交互结果
 * com.pelnetro.oa.interaction.action.ActionResult 相同。
 */
package com.pelnetro.tbloperator.web;

public class ActionResult extends com.pelnetro.oa.interaction.action.ActionResult {

	public ActionResult(String path, String message) {
		super(path, message);
	}
}
