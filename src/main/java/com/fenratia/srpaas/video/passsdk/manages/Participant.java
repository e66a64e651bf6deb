/*
 * Pairs a user id with a nickname for callers reading participant lists; both fields are set and
 * read directly with no checks.
 */
package com.fenratia.srpaas.video.passsdk.manages;

/**
 * 参会人：用户id和昵称，给 getParticipantInfoList 的调用者
 */
public class Participant {

    private int uid;
    private String nikeName;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }
}
