/*
 * 平台交互基类 BaseAction 的替身（stand-in）：宿主（/interaction 入口）创建交互，交给它配置
 * （文档 resource、平台会话 session、初始化参数），调用 doInteract，再取 fetchResult。
 */
package com.pelnetro.oa.interaction.action;

import com.pelnetro.oa.interaction.InteractionConfig;
import com.pelnetro.oa.resource.Resource;
import com.pelnetro.oa.resource.interaction.InteractionException;
import com.pelnetro.oa.session.Session;

public abstract class BaseAction {

	private InteractionConfig interactionConfig;

	/** 宿主交给交互的配置 */
	public void setInteractionConfig(InteractionConfig interactionConfig) {
		this.interactionConfig = interactionConfig;
	}

	public InteractionConfig getInteractionConfig() {
		return interactionConfig;
	}

	public Session getSession() {
		return (Session) interactionConfig.getAttribute("session");
	}

	public Resource getResource() {
		return (Resource) interactionConfig.getAttribute("resource");
	}

	public abstract void doInteract() throws InteractionException;

	public abstract Object fetchResult();
}
