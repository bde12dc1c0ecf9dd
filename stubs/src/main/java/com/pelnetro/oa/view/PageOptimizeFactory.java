/*
 * 平台 PageOptimizeFactory 的替身（stand-in）：给出分页 PageOptimize。
 */
package com.pelnetro.oa.view;

public class PageOptimizeFactory {

	public static PageOptimize getPageOptimize() {
		return new PageOptimize();
	}
}
