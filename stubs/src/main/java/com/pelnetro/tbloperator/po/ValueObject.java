/*
 * 平台持久对象基类的替身（stand-in for the platform's ValueObject）：没有成员。
 */
package com.pelnetro.tbloperator.po;

import java.io.Serializable;

public class ValueObject implements Serializable {
}
