/*
 * 门户定时任务 ScheduleTask 的替身（stand-in）：本模块只用它的类名作日志名（msg.ApasMsgTimerTask）。
 */
package com.pelnetro.ptl.template;

public class ScheduleTask {
}
