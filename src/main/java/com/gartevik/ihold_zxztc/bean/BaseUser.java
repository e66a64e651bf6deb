/*
 * One person in the contact unit tree, with id, name, mobile, duty and photo URL. Unlike the
 * response beans, it neither extends BaseGlobal nor implements Serializable.
 */
package com.gartevik.ihold_zxztc.bean;

/**
 * 通讯录单位树中的人员，MyUnit.objUsers_list 的元素
 */
public class BaseUser {
    private String strUserId;
    private String strName;
    private String strMobile;
    private String strDuty;
    private String strPathUrl;

    public String getStrUserId() {
        return strUserId;
    }

    public String getStrName() {
        return strName;
    }

    public String getStrMobile() {
        return strMobile;
    }

    public String getStrDuty() {
        return strDuty;
    }

    public String getStrPathUrl() {
        return strPathUrl;
    }
}
