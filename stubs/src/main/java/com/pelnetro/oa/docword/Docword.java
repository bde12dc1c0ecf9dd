/*
 * 平台文号 Docword 的替身（stand-in）：文号的名称（platform.xml）。
 */
package com.pelnetro.oa.docword;

public class Docword {

	private final String name;

	public Docword(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
