/*
 * 平台资源缓存的替身（stand-in）：不缓存，每次按类型和 unid 取出资源，没有时为 null。
 * 文档、用户、机构取自数据库，其余取自 platform.xml。
 */
package com.pelnetro.oa.resource;

import com.pelnetro.oa.document.dao.DocumentResourceDAO;
import com.pelnetro.oa.orgunit.OrgUnitGet;
import com.pelnetro.oa.platform.Platform;
import com.pelnetro.oa.platform.PlatformConfig;
import com.pelnetro.oa.user.User;

import java.sql.SQLException;

public class ResourceCache {

	private final String type;

	ResourceCache(String type) {
		this.type = type;
	}

	public Object getResource(String id) {
		try {
			if ("platform".equals(type)) {
				return Platform.getInstance();
			} else if ("document".equals(type)) {
				return DocumentResourceDAO.load(id);
			} else if ("user".equals(type)) {
				return User.find("unid", id);
			} else if ("orgunit".equals(type)) {
				return new OrgUnitGet().getOrgUnitByUnid(id);
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		return PlatformConfig.get(type, id);
	}
}
