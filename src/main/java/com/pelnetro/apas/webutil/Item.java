/*
 * A Reloadable type that also requires an init method.
 */
package com.pelnetro.apas.webutil;

public interface Item extends Reloadable{

    public abstract void init();
}
