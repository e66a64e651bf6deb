/*
 * Read-only profile of one user as parsed from the server. It holds the name, contact details,
 * duty, avatar path, login user type, unit, leader and department with their phones, session code,
 * sector and faction. Only intLoginUserType is numeric: it reads 0 when the response omits it,
 * while a missing string stays null.
 */
package com.gartevik.ihold_zxztc.bean;

/**
 * 人员基本信息（UserServlet 返回）
 */
public class UserBean extends BaseGlobal {
    private String strName;
    private String strMobile;
    private String strDuty;
    private String strLinkAdd;
    private String strEmail;
    /**
     * Kept exactly as sent; this bean adds no host or prefix to it.
     */
    private String strPathUrl;
    private int intLoginUserType;
    private String strUnitName;
    private String strLeader;
    private String strLeaderMobile;
    private String strDepartment;
    private String strDepartmentMobile;
    /**
     * Session code string as sent; the bean neither parses nor checks it.
     */
    private String strSessionCode;
    private String strSector;
    private String strFaction;

    public String getStrName() {
        return strName;
    }

    public String getStrMobile() {
        return strMobile;
    }

    public String getStrDuty() {
        return strDuty;
    }

    public String getStrLinkAdd() {
        return strLinkAdd;
    }

    public String getStrEmail() {
        return strEmail;
    }

    public String getStrPathUrl() {
        return strPathUrl;
    }

    public int getIntLoginUserType() {
        return intLoginUserType;
    }

    public String getStrUnitName() {
        return strUnitName;
    }

    public String getStrLeader() {
        return strLeader;
    }

    public String getStrLeaderMobile() {
        return strLeaderMobile;
    }

    public String getStrDepartment() {
        return strDepartment;
    }

    public String getStrDepartmentMobile() {
        return strDepartmentMobile;
    }

    public String getStrSessionCode() {
        return strSessionCode;
    }

    public String getStrSector() {
        return strSector;
    }

    public String getStrFaction() {
        return strFaction;
    }
}
