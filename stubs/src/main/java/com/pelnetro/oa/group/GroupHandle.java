/*
 * 平台群组查询 GroupHandle 的替身（stand-in）：按名称在 platform.xml 的群组里查找。
 */
package com.pelnetro.oa.group;

import com.pelnetro.oa.platform.PlatformConfig;
import com.pelnetro.oa.user.User;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class GroupHandle {

	public void open() throws SQLException {
	}

	/** 打开用户库（用户与群组在同一库，无事可做） */
	public void openUM() throws SQLException {
	}

	public void close() {
	}

	/** 用户所在的群组（tbl_user.groups 中列出其 unid 的群组） */
	public List getGroupsByUser(User user) throws SQLException {
		List list = new ArrayList();
		List unids = Arrays.asList(String.valueOf(user.getGroups()).split(","));
		for (Iterator it = PlatformConfig.all("group").iterator(); it.hasNext();) {
			Group group = (Group) it.next();
			if (unids.contains(group.getUnid())) {
				list.add(group);
			}
		}
		return list;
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
