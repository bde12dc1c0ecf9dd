/*
 * 平台交互资源 InteractionResource 的替身（stand-in）：platform.xml 里的一个 interaction 条目，
 * 指明产生它的交互工厂、要运行的交互类（BaseAction）与其初始化参数（InitParameter）。
 */
package com.pelnetro.oa.interaction;

import java.util.List;

public class InteractionResource {

	private final String unid;

	private final String interactionFactory;

	private final String className;

	private final List initParameters;

	public InteractionResource(String unid, String interactionFactory, String className, List initParameters) {
		this.unid = unid;
		this.interactionFactory = interactionFactory;
		this.className = className;
		this.initParameters = initParameters;
	}

	public String getUnid() {
		return unid;
	}

	/** 产生该交互的工厂名（见 InteractionFactoryManager） */
	public String getInteractionFactory() {
		return interactionFactory;
	}

	/** 交互类（BaseAction 的子类）名 */
	public String getClassName() {
		return className;
	}

	/** 初始化参数（InitParameter） */
	public List getInitParameters() {
		return initParameters;
	}
}
