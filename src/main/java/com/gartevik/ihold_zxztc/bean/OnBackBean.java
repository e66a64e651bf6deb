/*
 * Getter-only record with nine String fields and one int, intDistType. Unset Strings read as null
 * and intDistType reads as 0.
 */
package com.gartevik.ihold_zxztc.bean;

public class OnBackBean extends BaseGlobal{

    /**
     * strMeetUnit, strCbxtUnit and strMainUnit are three separate unit strings, each with its own
     * getter.
     */
    private String strMeetUnit;
    private String strCbxtUnit;
    private String strMainUnit;
    private String strHandlerType;
    private String strCaseMotionId;
    /**
     * strHandlerLimitDate and strBackDate both stay as text, and nothing here parses or compares
     * them.
     */
    private String strHandlerLimitDate;
    private String strBackIdea;
    private String strUnitName;
    private String strBackDate;
    private int intDistType;

    public String getStrCbxtUnit() {
        return strCbxtUnit;
    }

    public String getStrCaseMotionId() {
        return strCaseMotionId;
    }

    public String getStrUnitName() {
        return strUnitName;
    }

    public String getStrHandlerLimitDate() {
        return strHandlerLimitDate;
    }

    public String getStrHandlerType() {
        return strHandlerType;
    }

    public String getStrBackIdea() {
        return strBackIdea;
    }

    public String getStrMainUnit() {
        return strMainUnit;
    }

    public String getStrMeetUnit() {
        return strMeetUnit;
    }

    public String getStrBackDate() {
        return strBackDate;
    }

    public int getIntDistType() {
        return intDistType;
    }
}
