/*
 * Parsed response carrying a single page address in strUrl.
 */
package com.gartevik.ihold_zxztc.bean;

/**
 * 页面地址（UrlConstantsServlet / ToViewServlet 返回）
 */
public class UrlConstantsBean extends BaseGlobal {
    private String strUrl;

    public String getStrUrl() {
        return strUrl;
    }
}
