/*
 * Keeps one eagerly created instance whose constructor makes the static table and registers
 * TableNode items for sys_dict and ptl_category under each item's key. getValue returns the item
 * for a key. reload passes the request to that item.
 */
package com.pelnetro.apas.webutil;

import java.util.Hashtable;

import org.apache.log4j.Logger;

public class Dict {
    static Logger logger = Logger.getLogger(Dict.class);

    private static Hashtable list;
    private static Dict ourInstance = new Dict();

    public static Dict getInstance() {
        return ourInstance;
    }

    private Dict() {
        list = new Hashtable();

        init();
    }

    public void init() {
        //sys_dict
        DictItem dictitem = new TableNode("sys_dict", "from ApasSysdict");
        addlistener(dictitem);

        //cms类别表
        dictitem = new TableNode("ptl_category", "from PtlCategory");
        addlistener(dictitem);
    }

    /**
     * An unknown key gets null from the table, so the reload call fails.
     */
    public void reload(String key)

    {
        ((DictItem) list.get(key)).reload();
    }

    public Object getValue(String key) {
        return list.get(key);
    }

    public void addlistener(DictItem listener) {
        list.put(listener.getKey(), listener);
    }


}
