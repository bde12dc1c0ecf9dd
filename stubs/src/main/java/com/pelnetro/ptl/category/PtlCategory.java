/*
 * 门户栏目 PtlCategory 的替身（stand-in）：本模块只以 HQL "from PtlCategory" 读取它（webutil.Dict），
 * 不用任何属性，所以只有主键。
 */
package com.pelnetro.ptl.category;

import java.io.Serializable;

public class PtlCategory implements Serializable {

	private String unid;

	public String getUnid() {
		return unid;
	}

	public void setUnid(String unid) {
		this.unid = unid;
	}
}
