/*
 * 平台主键生成器的替身（stand-in）：32 位大写十六进制的唯一键。
 */
package com.pelnetro.util;

import java.util.UUID;

public class UNIDGenerate {

	public static String getKey() {
		return UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}

	public String getUnid() {
		return getKey();
	}
}
