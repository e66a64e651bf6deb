/*
 * Carries an int attendance value and a sign-in date string from a BaseGlobal-derived response.
 */
package com.gartevik.ihold_zxztc.bean;

public class IosAttendBean extends BaseGlobal {
    /**
     * An int, so it reads 0 when unset.
     */
    private int intQdAttend;
    // exposed through getStrQdTime()
    private String strRealSignDate;

    public int getIntQdAttend() {
        return intQdAttend;
    }

    public String getStrQdTime() {
        return strRealSignDate;
    }
}
