/*
 * 平台 WorkflowException 的替身（stand-in）：流程操作（发送、结束）失败。
 */
package com.pelnetro.oa.workflow;

public class WorkflowException extends Exception {

	public WorkflowException(String message) {
		super(message);
	}
}
