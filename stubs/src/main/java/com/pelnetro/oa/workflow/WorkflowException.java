package com.pelnetro.oa.workflow;

/**
 * 平台 WorkflowException 的替身（stand-in）：流程操作失败。
 */
public class WorkflowException extends Exception {

	public WorkflowException(String message) {
		super(message);
	}
}
