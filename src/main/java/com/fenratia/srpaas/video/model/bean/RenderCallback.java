/*
 * Holds a terminal id and an integer flag for a terminal registered for picture callbacks, as
 * plain get/set fields.
 */
package com.fenratia.srpaas.video.model.bean;

/**
 * 已登记画面回调的终端
 */
public class RenderCallback {

    private int id;
    private int flag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
