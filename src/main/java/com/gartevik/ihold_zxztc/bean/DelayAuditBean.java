/*
 * Review data for an extension request: the handling unit, two deadline strings and the review
 * opinion. It carries both strCaseDelayId and strPubDelayId, so one class can map either servlet's
 * reply; a field missing from a reply stays null.
 */
package com.gartevik.ihold_zxztc.bean;

/**
 * 延期申请审核信息（MotionDelayCheckGetServlet / PubDelayCheckGetServlet 返回）
 */
public class DelayAuditBean extends BaseGlobal {
    private String strUnitName;
    private String strDelayLimitDate;
    private String strHandlerLimitDate;
    private String strDelayIdea;
    private String strCaseDelayId;
    private String strPubDelayId;

    public String getStrUnitName() {
        return strUnitName;
    }

    public String getStrDelayLimitDate() {
        return strDelayLimitDate;
    }

    public String getStrHandlerLimitDate() {
        return strHandlerLimitDate;
    }

    public String getStrDelayIdea() {
        return strDelayIdea;
    }

    public String getStrCaseDelayId() {
        return strCaseDelayId;
    }

    public String getStrPubDelayId() {
        return strPubDelayId;
    }
}
