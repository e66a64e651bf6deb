/*
 * Carries one engine status notice as four plain fields: the terminal it concerns, a major class,
 * a minor class and a text. The minor class is read together with staClass, whose values are noted
 * on that field.
 */
package com.fenratia.srpaas.video.model.bean;

/**
 * 引擎运行状态通知：终端、状态大类、小类和说明
 */
public class RunningBean {

    private int stautsTermid;
    private int staClass;  // 1 会议状态，2 参会人状态，3 音频设备
    /**
     * Sub-category within staClass; its meaning depends on which major class it comes with.
     */
    private int staSubCls;
    private String staStr;

    public int getStautsTermid() {
        return stautsTermid;
    }

    public void setStautsTermid(int stautsTermid) {
        this.stautsTermid = stautsTermid;
    }

    public int getStaClass() {
        return staClass;
    }

    public void setStaClass(int staClass) {
        this.staClass = staClass;
    }

    public int getStaSubCls() {
        return staSubCls;
    }

    public void setStaSubCls(int staSubCls) {
        this.staSubCls = staSubCls;
    }

    public String getStaStr() {
        return staStr;
    }

    public void setStaStr(String staStr) {
        this.staStr = staStr;
    }
}
