/*
 * Common result fields that every response inherits; being Serializable lets subclass objects be
 * placed in Intent extras or Bundles.
 */
package com.gartevik.ihold_zxztc.bean;

import java.io.Serializable;

/**
 * 所有接口返回对象的基类：strRlt 为 "true" 表示成功，失败时 strError 为错误信息，intAllCount 为列表总条数
 */
public class BaseGlobal implements Serializable {
    private String strRlt;
    private String strError;
    private int intAllCount;

    public String getStrRlt() {
        return strRlt;
    }

    public String getStrError() {
        return strError;
    }

    public int getIntAllCount() {
        return intAllCount;
    }
}
