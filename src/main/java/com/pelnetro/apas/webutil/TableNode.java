/*
 * Caches the object list returned by an HQL query under a key as this DictItem's value. The
 * constructor runs the query at once, and reload empties the current list and then queries again.
 */
package com.pelnetro.apas.webutil;

import com.pelnetro.db.HibernateWrapper;

import java.util.ArrayList;

public class TableNode extends DictItem {
    String hql;
    ArrayList list;

    /**
     * @param hql 查询数据库HQL语句
     */
    public TableNode(String key, String hql) {
        super();
        this.key = key;
        this.hql=hql;
        init();
    }

    public void init() {
        setKey(key);
        list=(ArrayList) HibernateWrapper.queryObjectList(hql);
        setValue(list);
    }

    protected void clear(){
        list.clear();
    }

    /**
     * 清空数据,重新构造对象
     */
    public void reload() {
        clear();
        init();
    }
}
