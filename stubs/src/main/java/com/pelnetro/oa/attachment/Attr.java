/*
 * 平台附件 Attr 的替身（stand-in）：tbl_attachment 的一行（所属文档、附件类型、文件名）；
 * 文件存于附件目录下的 文档unid/文件名。
 */
package com.pelnetro.oa.attachment;

import com.pelnetro.oa.platform.Platform;

import java.io.File;

public class Attr {

	private final String unid;

	private final String punid;

	private final String attrType;

	private final String fileName;

	public Attr(String unid, String punid, String attrType, String fileName) {
		this.unid = unid;
		this.punid = punid;
		this.attrType = attrType;
		this.fileName = fileName;
	}

	public String getUnid() {
		return unid;
	}

	public String getAttrType() {
		return attrType;
	}

	public String getFileName() {
		return fileName;
	}

	/** 文件的完整路径 */
	public String getFullFileName() {
		return Platform.getInstance().getAttachmentPath() + File.separator + punid + File.separator + fileName;
	}
}
