/*
 * 平台交互工厂的替身（stand-in）：像宿主那样建出交互资源所指的 BaseAction，交给它配置
 * （resource 文档、session 平台会话、资源的初始化参数），由调用者运行。
 */
package com.pelnetro.oa.interaction;

import com.pelnetro.oa.interaction.action.BaseAction;
import com.pelnetro.oa.resource.Resource;
import com.pelnetro.oa.resource.interaction.InteractionException;
import com.pelnetro.oa.session.Session;

import java.util.Iterator;

public class InteractionFactory {

	public BaseAction produce(Resource resource, Session session, InteractionResource ir)
			throws InteractionException {
		BaseAction action;
		try {
			action = (BaseAction) Class.forName(ir.getClassName()).newInstance();
		} catch (Exception e) {
			throw new InteractionException(e);
		}
		InteractionConfig config = new InteractionConfig();
		config.setAttribute("resource", resource);
		config.setAttribute("session", session);
		for (Iterator it = ir.getInitParameters().iterator(); it.hasNext();) {
			InitParameter p = (InitParameter) it.next();
			config.addInitParameter(p.getName(), p.getValue());
		}
		action.setInteractionConfig(config);
		return action;
	}
}
