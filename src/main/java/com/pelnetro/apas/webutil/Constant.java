/*
 * Holds string keys, each a dotted name such as cms.rootpath, grouped by prefix: cms, sys, pick,
 * temp, publish, unpublish, edit, weather and realtime. The fields are public static but not
 * final, so any code can reassign a key. Code reading the value gets whatever string was assigned
 * last.
 */
package com.pelnetro.apas.webutil;

public class Constant {
    public static String CMS_ROOT_PATH="cms.rootpath";
    public static String CMS_OUTPUT_PATH="cms.outputpath";
    public static String CMS_MAXITEM="cms.maxitem";
    public static String TOMCAT_ROOT_PATH="sys.tomcatrootpath";
    public static String APACH_ROOT_PATH="sys.apachrootpath";
    public static String SYS_NAME="sys.sysname";
    public static String PICK_CYCLYTIME="pick.cycletime";
    public static String PICK_STARTTIME="pick.starttime";
    public static String PICK_ENDTIME="pick.endtime";
    public static String TEMP_CYCLYTIME="temp.cycletime";
    public static String TEMP_STARTTIME="temp.starttime";
    public static String TEMP_ENDTIME="temp.endtime";
    public static String SYS_ENGINE="sys.engine";

    public static String SYS_SMS="sys.sms";
    public static String SYS_SMSURL="sys.smsurl";
    
    public static String PUBLISH_DURATION="publish.duration";
    public static String UNPUBLISH_DURATION="unpublish.duration";
    
    public static String TPL_LASTTIME="temp.lasttime";
    public static String EDIT_LASTTIME="edit.lasttime";
    public static String WEATHER_LASTDATE="weather.lastdate";
    
    public static String REALTIME_CONSTRAINTS="realtime.constraints";
}
