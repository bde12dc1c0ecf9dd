/*
 * 平台文档权限 Authorization 的替身（stand-in）：文档的权限只看文档本身。操作级别 0 查阅、1 新建、
 * 2 及以上修改：任何登录用户都可新建；作者和正在办理的用户可修改；另外已办理的用户（读者）可查阅。
 */
package com.pelnetro.oa.authorization;

import com.pelnetro.oa.document.Document;
import com.pelnetro.oa.resource.Resource;
import com.pelnetro.oa.user.User;

public class Authorization {

	/** 用户对安全资源（文档）有无该级别的操作权限 */
	public boolean checkOperationLevel(Resource resource, User user, int level) throws AuthorizationException {
		if (!(resource instanceof Document)) {
			throw new AuthorizationException("安全资源不是文档：" + resource);
		}
		return checkOperationLevel(resource, user, level, (Document) resource);
	}

	public boolean checkOperationLevel(Resource resource, User user, int level, Document document)
			throws AuthorizationException {
		if (user == null) {
			return false;
		}
		if (level == 1) {
			return true;
		}
		boolean editor = isAuthor(user, document) || document.getFlowMetaDataHandle().isEngagingUser(user);
		return level == 0 ? editor || isReader(user, document) : editor;
	}

	/** 读者：已办理过该文档的用户 */
	public boolean isReader(User user, Document document) {
		return document.getFlowMetaDataHandle().isEngagedUser(user);
	}

	public boolean isAuthor(User user, Document document) {
		return user != null && user.getCommonName().equals(document.getAuthor());
	}
}
