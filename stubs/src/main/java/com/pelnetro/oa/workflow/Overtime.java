/*
 * 平台节点办理时限 Overtime 的替身（stand-in）：时限数与单位（1 小时，其余为工作日）。
 */
package com.pelnetro.oa.workflow;

public class Overtime {

	private final int times;

	private final int timeType;

	public Overtime(int times, int timeType) {
		this.times = times;
		this.timeType = timeType;
	}

	public int getTimes() {
		return times;
	}

	public int getTimeType() {
		return timeType;
	}
}
