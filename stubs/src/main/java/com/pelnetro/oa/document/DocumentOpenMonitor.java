/*
 * 平台打开文档监视器的替身（stand-in）：在内存里记着每个文档的打开者（编辑者或读者）。
 * 替身不缓存文档（每次从库里读），强制移出缓存时只去掉该文档的打开者。
 */
package com.pelnetro.oa.document;

import com.pelnetro.oa.user.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DocumentOpenMonitor {

	private static final Map MONITORS = new HashMap();

	private final List openers = new ArrayList();

	public static synchronized DocumentOpenMonitor getInstance(String unid) {
		DocumentOpenMonitor monitor = (DocumentOpenMonitor) MONITORS.get(unid);
		if (monitor == null) {
			monitor = new DocumentOpenMonitor();
			MONITORS.put(unid, monitor);
		}
		return monitor;
	}

	public synchronized void addOpener(DocumentOpener opener) {
		openers.add(opener);
	}

	/** 有没有以编辑者身份打开的用户 */
	public synchronized boolean hasEditor() {
		for (Iterator it = openers.iterator(); it.hasNext();) {
			if (((DocumentOpener) it.next()).isEditor()) {
				return true;
			}
		}
		return false;
	}

	/** 用户是不是以编辑者身份打开了文档 */
	public synchronized boolean isEditor(User user) {
		for (Iterator it = openers.iterator(); it.hasNext();) {
			DocumentOpener opener = (DocumentOpener) it.next();
			if (opener.isEditor() && opener.getUserUnid().equals(user.getUnid())) {
				return true;
			}
		}
		return false;
	}

	public synchronized void forceRemoveDocumentFromCache() {
		openers.clear();
	}

	public void removeDocumentFromCache() {
	}
}
