/*
 * Holds the single url field returned by the client configuration call, with a toString that
 * prints it.
 */
package com.fenratia.srpaas.base;

/**
 * 客户端配置接口的返回：配置文件的下载地址
 */
public class ConfProPertiesBean {

    public String url;

    @Override
    public String toString() {
        return "ConfProPertiesBean{url='" + url + "'}";
    }
}
