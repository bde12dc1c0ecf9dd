/*
 * 平台 PtlTemplateManager 的替身（stand-in）：按类型在 platform.xml 的门户模板里查找。
 */
package com.pelnetro.ptl.template;

import com.pelnetro.oa.platform.PlatformConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PtlTemplateManager {

	public static List doFindByType(String type) {
		List list = new ArrayList();
		for (Iterator it = PlatformConfig.all("template").iterator(); it.hasNext();) {
			PtlTemplate template = (PtlTemplate) it.next();
			if (template.getType().equals(type)) {
				list.add(template);
			}
		}
		return list;
	}
}
