/*
 * Starts SMS polling when the web application loads this servlet: init loads
 * WEB-INF/server.properties into the ServerConfig singleton, then schedules an SmsTask on a Timer,
 * and destroy cancels that timer.
 */
package com.pelnetro.apas.sms;

import com.pelnetro.sms.config.ServerConfig;

import java.io.File;
import java.util.Timer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.apache.log4j.Logger;

public class SmsServlet extends HttpServlet{
	static Logger logger = Logger.getLogger(SmsServlet.class);
	private Timer timer;
	
	public void init(ServletConfig config) throws ServletException {
		System.out.println("start up sms!!!!");
		super.init(config);
	    // Resolves the properties file to a path on disk under the deployed application root.
	    String propertiesFile= getServletContext().getRealPath("WEB-INF" + File.separator
                + "server.properties");
		ServerConfig.getInstance().init(propertiesFile);
		initTimer();
	}
	

	protected void initTimer() {
	    timer=new Timer();
	    SmsTask smsTask=new SmsTask();

	    //启动30秒后开始, 每隔60秒接收一次短信.
	    timer.scheduleAtFixedRate(smsTask, 30000, 60000); 
	  }
	
	/**
	 * Cancelling stops the timer's thread and any further SmsTask runs when the application is
	 * unloaded.
	 */
	public void destroy() {
		if (timer != null)
			timer.cancel();
		super.destroy();
	}
}
