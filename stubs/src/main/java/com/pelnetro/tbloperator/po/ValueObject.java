package com.pelnetro.tbloperator.po;

import java.io.Serializable;

/**
 * 平台持久对象基类的替身（stand-in for the platform's ValueObject）：没有成员。
 */
public class ValueObject implements Serializable {
}
