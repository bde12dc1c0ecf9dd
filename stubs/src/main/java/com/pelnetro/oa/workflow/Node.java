/*
 * 平台流程节点 Node 的替身（stand-in）：标识、名称、参与者和办理时限。
 */
package com.pelnetro.oa.workflow;

import java.util.List;

public class Node {

	private final String id;

	private final String name;

	private final List participants;

	private final Overtime overtime;

	public Node(String id, String name, List participants, Overtime overtime) {
		this.id = id;
		this.name = name;
		this.participants = participants;
		this.overtime = overtime;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** Participant 列表 */
	public List getParticipants() {
		return participants;
	}

	/** 办理时限，没有设置时为 null */
	public Overtime getOvertime() {
		return overtime;
	}
}
