/*
 * 平台节点参与者 Participant 的替身（stand-in）：类型（2 群组、3 角色、4 人员、5 角色名）和取值。
 */
package com.pelnetro.oa.workflow;

import java.util.List;

public class Participant {

	private final int type;

	private final List values;

	public Participant(int type, List values) {
		this.type = type;
		this.values = values;
	}

	public int getType() {
		return type;
	}

	public List getValues() {
		return values;
	}
}
