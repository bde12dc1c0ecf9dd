/*
 * 平台 UserBase 的替身（stand-in）：机构路径（以 / 分隔的机构 unid）的片段。
 */
package com.pelnetro.oa.user.util;

public class UserBase {

	/** 路径中自第 start 段起的 count 段（以 / 相连），超出路径时为 null */
	public static String getOrgUnitPart(String orgunitPath, int start, int count) {
		String[] parts = orgunitPath.split("/");
		if (start + count > parts.length) {
			return null;
		}
		StringBuffer part = new StringBuffer();
		for (int i = start; i < start + count; i++) {
			part.append(i > start ? "/" : "").append(parts[i]);
		}
		return part.toString();
	}
}
