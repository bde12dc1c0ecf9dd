/*
 * Starts the reminder timer when the servlet is initialised, if the run setting in
 * serversmsmsg.properties is true, and cancels it on destroy.
 */
package com.pelnetro.apas.msg;

import java.io.File;
import java.util.Timer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

public class SmsMsgServlet extends HttpServlet {

    static org.apache.log4j.Logger logger = org.apache.log4j.Logger
            .getLogger(SmsMsgServlet.class);
    private Timer timer;

    public SmsMsgServlet() {
        super();
    }

    public void init(ServletConfig config) throws ServletException {
        System.out.println("start up smsmsg!!!!");
        super.init(config);
        String realpath = getServletContext().getRealPath(
                "WEB-INF" + File.separator + "serversmsmsg.properties");
        SmsMsgServerConfig.getInstance().init(realpath);
        // getValue returns an empty string for an absent key, so a missing run entry leaves the
        // timer off.
        if (SmsMsgServerConfig.getInstance().getValue("run").equals("true")) {
            initTimer();
        }

    }

    protected void initTimer() {
        timer = new Timer();
        ApasMsgTimerTask task = new ApasMsgTimerTask();
        task.setTimes(SmsMsgServerConfig.getInstance().getValue("starttimeOne"),SmsMsgServerConfig.getInstance().getValue("endtimeOne"),
        		SmsMsgServerConfig.getInstance().getValue("starttimeTwo"),SmsMsgServerConfig.getInstance().getValue("endtimeTwo"));
        // The first run comes 30 seconds after start, then one every 60 seconds at a fixed rate,
        // which lets a one-minute send window in ApasMsgTimerTask be reached.
        timer.scheduleAtFixedRate(task, 30 * 1000,
                60 * 1000);

    }

    public void destroy() {
        if (timer != null)
            timer.cancel();
        super.destroy();
    }

}
