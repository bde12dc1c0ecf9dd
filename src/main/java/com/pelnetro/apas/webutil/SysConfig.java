/*
 * Keeps configuration key/value pairs in one Properties object inside an eagerly created
 * singleton. Loading copies each row of the "sys_dict" TableNode held by Dict into the Properties,
 * then calls a file loader that does nothing. The static getValue and setValue methods read and
 * write that same object. reload repeats the load without clearing, so keys set at runtime or
 * removed from the table stay until overwritten.
 */
package com.pelnetro.apas.webutil;

import com.pelnetro.apas.sysdict.ApasSysdict;

import java.util.ArrayList;
import java.util.Properties;

/**
 * 系统配置参数类
* 系统用于管理系统外部配置参数，通过本类可以返回、设置数据库里面保存的配置参数.
 */
public class SysConfig {

    /**
     * Created at class initialisation, so the database read happens the first time SysConfig is
     * used.
     */
    private static SysConfig ourInstance = new SysConfig();

    private Properties props=new Properties();


    /**
     * 单件模式
     */
    public static SysConfig getInstance() {
        return ourInstance;
    }

    /**
     * 装载配置数据字典
     */
    private SysConfig() {
        init();
    }

    private void init(){
        // The database is read first and the file second, so any file entries would override
        // database keys of the same name.
        initFromDb();
        initFromFile("cms.sysconfig.xml");
    }

    /**
     *　从数据库中读出参数项
     */
    private void initFromDb(){
        TableNode tableNode=(TableNode)Dict.getInstance().getValue("sys_dict");
        if (tableNode!=null){
            ArrayList<ApasSysdict> array=(ArrayList<ApasSysdict>)tableNode.getValue();
            for (ApasSysdict c:array){
                // A later row with the same dkey overwrites an earlier one, and Properties throws
                // NullPointerException for a null key or value.
                props.setProperty(c.getDkey(),c.getValue());
            }
        }
    }

    /**
     *　从磁盘文件读出参数项，当前为空实现
     */
    private void initFromFile(String fileName){

    }

    private java.util.Properties getProps() {
        return props;
    }

    /**
     * 从系统中取得系统配置参数, 不存在时返回 null
     * @param key　在属性文件中的键值
     * @return 键值对应的"值"
     */
    public static String getValue(String key){
        return getInstance().getProps().getProperty(key);
    }


    /**
     * 在系统中置入配置参数
     * @param key 在属性文件中的键值
     * @param value　键值对应的"值"
     */
    public static void setValue(String key, String value){
        getInstance().getProps().setProperty(key,value);
    }

    /**
     * 重载SysConfig体
     */
    public static void reload() {
        getInstance().init();
    }

}
