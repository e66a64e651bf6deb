/*
 * Latest release info. intVersionCode is numeric, so it can be compared directly with the
 * installed versionCode; strVersionName is only for display.
 */
package com.gartevik.ihold_zxztc.bean;

/**
 * 最新版本信息（AutoUpdateServlet 返回）：版本号、版本名称、安装包地址
 */
public class AutoUpdateBean extends BaseGlobal {
    private int intVersionCode;
    private String strVersionName;
    private String strUrl;

    public int getIntVersionCode() {
        return intVersionCode;
    }

    public String getStrVersionName() {
        return strVersionName;
    }

    public String getStrUrl() {
        return strUrl;
    }
}
