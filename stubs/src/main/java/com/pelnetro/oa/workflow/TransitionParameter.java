/*
 * 平台发送参数 TransitionParameter 的替身（stand-in）：发送到的下一节点、其办理人（用户名）、
 * 读者和多人办理方式，交给 ControllerImpl.transfer。
 */
package com.pelnetro.oa.workflow;

import java.util.List;

public class TransitionParameter {

	private String nextNodeID;

	private List participant;

	private List secondaryParticipant;

	private int multipleMethod;

	public String getNextNodeID() {
		return nextNodeID;
	}

	public void setNextNodeID(String nextNodeID) {
		this.nextNodeID = nextNodeID;
	}

	/** 下一节点的办理人（用户名） */
	public List getParticipant() {
		return participant;
	}

	public void setParticipant(List participant) {
		this.participant = participant;
	}

	public void setSecondaryParticipant(List secondaryParticipant) {
		this.secondaryParticipant = secondaryParticipant;
	}

	public void setMultipleMethod(int multipleMethod) {
		this.multipleMethod = multipleMethod;
	}
}
