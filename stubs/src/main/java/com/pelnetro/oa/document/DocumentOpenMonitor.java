package com.pelnetro.oa.document;

/**
 * 平台打开文档监视器的替身（stand-in）：替身不缓存文档（每次从库里读），
 * 所以从缓存移除文档无事可做。
 */
public class DocumentOpenMonitor {

	public static DocumentOpenMonitor getInstance(String unid) {
		return new DocumentOpenMonitor();
	}

	public void forceRemoveDocumentFromCache() {
	}

	public void removeDocumentFromCache() {
	}
}
