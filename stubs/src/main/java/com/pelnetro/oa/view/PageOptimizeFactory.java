package com.pelnetro.oa.view;

/**
 * 平台 PageOptimizeFactory 的替身（stand-in）：给出分页 PageOptimize。
 */
public class PageOptimizeFactory {

	public static PageOptimize getPageOptimize() {
		return new PageOptimize();
	}
}
