/*
 * 平台 InteractionException 的替身（stand-in）：交互（流程动作）失败。
 */
package com.pelnetro.oa.resource.interaction;

public class InteractionException extends Exception {

	public InteractionException(String message) {
		super(message);
	}

	public InteractionException(Throwable cause) {
		super(cause);
	}
}
