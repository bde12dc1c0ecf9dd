/*
 * 平台交互工厂管理器 InteractionFactoryManager 的替身（stand-in）：按名给出交互工厂；
 * 替身只有产生 BaseAction 的工厂 "action"。
 */
package com.pelnetro.oa.interaction;

public class InteractionFactoryManager {

	/** 名为 name 的交互工厂，没有时为 null */
	public static InteractionFactory getInteractionFactory(String name) {
		return "action".equals(name) ? new InteractionFactory() : null;
	}
}
