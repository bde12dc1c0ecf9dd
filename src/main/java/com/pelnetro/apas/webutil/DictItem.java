/*
 * Abstract holder of one key and one untyped value. It declares no abstract methods, so whatever
 * Item requires beyond these accessors falls to subclasses.
 */
package com.pelnetro.apas.webutil;

/**
 * 数据字典项基类：一个键和它的值，子类负责装载（init）与重载（reload）
 */
public abstract class DictItem implements Item {
    protected String key;
    protected Object value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
