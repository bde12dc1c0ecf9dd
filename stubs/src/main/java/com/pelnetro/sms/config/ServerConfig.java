/*
 * 短信网关配置 ServerConfig 的替身（stand-in）：读入 WEB-INF/server.properties。
 * 网关的替身（收件箱、发件箱两张表）不需要任何设置，所以这里只读入文件。
 */
package com.pelnetro.sms.config;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ServerConfig {

	static Logger log = Logger.getLogger(ServerConfig.class);

	private static ServerConfig instance = new ServerConfig();

	private Properties properties = new Properties();

	public static ServerConfig getInstance() {
		return instance;
	}

	/** 读入配置文件；读不到时记下错误 */
	public void init(String filename) {
		try {
			FileInputStream in = new FileInputStream(filename);
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			log.error(e.toString());
		}
	}
}
