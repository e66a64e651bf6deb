/*
 * Process-wide holder for the plugin settings: getManager returns one shared instance, and init
 * copies every value out of a built VideoConfiguration into its fields. Until init runs, invite,
 * message alerts and the dialog are on, logging is off, and the context is null.
 */
package com.fenratia.srpaas.video.third.plug;

import android.content.Context;

public class VideoPlugManage {
    private static VideoPlugManage videoManager;
    private Context mContext;
    public int notifyIcon;
    public String notifAppName;
    public boolean isInvite = true;

    public boolean isOpenLog =false;

    public boolean isOpenMessage = true;

    public boolean isOpenDialog = true;

    private VideoPlugManage() {
    }

    public static VideoPlugManage getManager() {
        if (videoManager == null) {
            synchronized (VideoPlugManage.class) {
                videoManager = new VideoPlugManage();
            }
        }
        return videoManager;
    }

    //全局初始化此类，最好放在application
    public void init(VideoConfiguration videoConfiguration) {
        this.mContext = videoConfiguration.getContext();
        this.notifyIcon = videoConfiguration.getNotifyIcon();
        this.notifAppName = videoConfiguration.getNotifAppName();
        this.isInvite = videoConfiguration.isInvite();
        // Through isOpenLog this call also applies the logging flag to SRLog.
        this.isOpenLog =videoConfiguration.isOpenLog();
        this.isOpenMessage = videoConfiguration.isOpenMessage();
        this.isOpenDialog = videoConfiguration.isOpenDialog();
    }
}
