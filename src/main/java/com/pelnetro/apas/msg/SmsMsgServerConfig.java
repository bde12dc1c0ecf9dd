/*
 * Holds the SMS server settings in a lazily created singleton Properties store. It loads from a
 * file path passed by SmsMsgServlet and is read through getValue, which returns an empty string
 * for any missing key.
 */
package com.pelnetro.apas.msg;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class SmsMsgServerConfig {

    private static String CFG_PATH = "WEB-INF";

    String cfgFileName = "";
    private boolean loadflag = false;
    private Properties properties;

    private static SmsMsgServerConfig ourInstance = null;

    public static SmsMsgServerConfig getInstance() {
        if (ourInstance == null)
            ourInstance = new SmsMsgServerConfig();
        return ourInstance;
    }

    private SmsMsgServerConfig() {
        properties = new Properties();
    }

    public void init(String filename) {
        cfgFileName = filename;
        // Loads only on the first init(String) call; if that file yields no properties, the
        // relative WEB-INF path is tried instead.
        if (!loadflag) {
            load(filename);
            if (properties.isEmpty()) {
                load(CFG_PATH + File.separator + "serversmsmsg.properties");
            }
            loadflag = true;
        }

    }

    public void init() {
        load(CFG_PATH + File.separator + "serversmsmsg.properties");
        loadflag = true;
    }

    public void reload() {
        load(cfgFileName);
    }

    /**
     * Open or read errors are only printed, leaving earlier properties in place; loading merges
     * into the existing set rather than clearing it.
     */
    private void load(String filename) {
        try {
            FileInputStream in = new FileInputStream(filename);
            properties.load(in);
            in.close();
        } catch (IOException e) {
            System.out.println(e);
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    public String getValue(String key) {
        return properties.getProperty(key, "");
    }
}
