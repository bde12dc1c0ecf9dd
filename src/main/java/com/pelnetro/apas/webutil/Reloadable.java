package com.pelnetro.apas.webutil;

/**
 * 可重载接口，代表其子类可以重新载入数据
 */
public interface Reloadable {
    /**
     * 重新载入数据
     */
    public abstract void reload();

    /**
      *初始化数据
      */
    public abstract void init();
}
