package com.pelnetro.oa.group;

import com.pelnetro.oa.platform.PlatformConfig;

import java.sql.SQLException;
import java.util.Iterator;

/**
 * 平台群组查询 GroupHandle 的替身（stand-in）：按名称在 platform.xml 的群组里查找。
 */
public class GroupHandle {

	public void open() throws SQLException {
	}

	public void close() {
	}

	/** 名为 name 的群组，没有时为 null */
	public Group getGroupByName(String name) throws SQLException {
		for (Iterator it = PlatformConfig.all("group").iterator(); it.hasNext();) {
			Group group = (Group) it.next();
			if (group.getName().equals(name)) {
				return group;
			}
		}
		return null;
	}
}
