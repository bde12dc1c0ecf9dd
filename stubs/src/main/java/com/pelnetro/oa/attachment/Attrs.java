/*
 * 平台附件集合 Attrs 的替身（stand-in）：一个文档的附件（Attr）列表。
 */
package com.pelnetro.oa.attachment;

import java.util.List;

public class Attrs {

	private final List attrs;

	public Attrs(List attrs) {
		this.attrs = attrs;
	}

	public List getAttrs() {
		return attrs;
	}
}
