/*
 * Small mutable holder that pairs a member's numeric uid with a terminal name; HuiJianSDKEvent
 * builds one when a member joins or leaves.
 */
package com.fenratia.srpaas.video.passsdk.manages;

public class TermInfo {
    /**
     * Takes both values at once, and there is no empty constructor.
     */
    public TermInfo(int uid, String tername) {
        this.uid = uid;
        this.tername = tername;
    }

    private int uid;
    private String tername;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getTername() {
        return tername;
    }

    public void setTername(String tername) {
        this.tername = tername;
    }
}
