/*
 * 平台 CfgModuleManager 的替身（stand-in）：按角色在 platform.xml 的功能模块里查找。
 */
package com.pelnetro.cfg.module;

import com.pelnetro.oa.platform.PlatformConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CfgModuleManager {

	/** 角色 unid 为 roleid 的角色可用的模块 */
	public List getModuleByRole(String roleid) {
		List list = new ArrayList();
		for (Iterator it = PlatformConfig.all("module").iterator(); it.hasNext();) {
			CfgModule module = (CfgModule) it.next();
			if (module.getRoles().contains(roleid)) {
				list.add(module);
			}
		}
		return list;
	}
}
