/*
 * Immutable-by-builder settings for the meeting plugin: notification icon and app name, the invite
 * switch, logging, message alerts and the end-of-meeting dialog. The caller sets values on
 * VideoConfigBuilder and calls build, which rejects a missing Context. VideoPlugManage.init then
 * copies the values out.
 */
package com.fenratia.srpaas.video.third.plug;

import android.content.Context;

import com.fenratia.srpaas.base.util.log.SRLog;

/**
 *  会议插件的配置类，可以在这里进行自定义设置
 *
 */
public class VideoConfiguration {
    private Context context;
    private int notifIcon;
    /**
     * 消息通知的app名称
     */
    private String notifAppName = "";

    /**
     * 是否开启邀请服务 默认true  false 关闭邀请服务
     */
    private boolean isInvite = true;

    /**
     * The constructor always overwrites these defaults with the builder's values, so the builder
     * defaults are the ones that apply.
     */
    public boolean isOpenMessage = true;


    public boolean isOpenDialog = true;


    public boolean isOpenLog =false;

    /**
     * Copies every builder field. A builder with no notifAppName call passes null here, replacing
     * the "" initial value.
     */
    private VideoConfiguration(VideoConfigBuilder builder) {
        this.context = builder.ctx;
        this.notifAppName = builder.notifAppName;
        this.notifIcon = builder.notifyIcon;
        this.isInvite = builder.isInvite;
        this.isOpenLog =builder.isOpenLog;
        this.isOpenMessage = builder.isOpenMessage;
        this.isOpenDialog = builder.isOpenDialog;
    }


    public Context getContext() {
        return context;
    }

    public int getNotifyIcon() {
        return this.notifIcon;
    }

    public String getNotifAppName() {
        return this.notifAppName;
    }

    public boolean isInvite() {
        return this.isInvite;
    }

    /**
     * Also applies the flag to SRLog each time it is called, so reading it changes global logging.
     */
    public boolean isOpenLog(){
        SRLog.DebugType.setSRLog(isOpenLog);
        return this.isOpenLog;
    }

    public boolean isOpenMessage(){
        return this.isOpenMessage;
    }

    public boolean isOpenDialog(){
        return this.isOpenDialog;
    }

    public static class VideoConfigBuilder {
        private Context ctx;
        /**
         * 消息通知的app名称
         */
        private String notifAppName;
        private int notifyIcon;
        /**
         * Defaults here decide the result when a setter is skipped: invite, message alerts and the
         * end-of-meeting dialog on, logging off, and the icon 0.
         */
        private boolean isInvite = true;

        private boolean isOpenLog = false;
        private boolean isOpenMessage =true;
        private boolean isOpenDialog =true;
        public VideoConfigBuilder(Context Context) {
            this.ctx = Context;
        }

        public VideoConfigBuilder notifyIcon(int notifyIcon) {
            this.notifyIcon = notifyIcon;
            return this;
        }

        public VideoConfigBuilder notifAppName(String notifAppName) {
            this.notifAppName = notifAppName;
            return this;
        }

        public VideoConfigBuilder setInvite(boolean invite) {
            this.isInvite = invite;
            return this;
        }

        public VideoConfigBuilder setSRLog(boolean openLog){
            this.isOpenLog =openLog;
            // Changes SRLog right away, before build is called, and isOpenLog later applies the
            // same value again.
            SRLog.DebugType.setSRLog(isOpenLog);
            return this;
        }
        public VideoConfigBuilder setSRMessageAlert(boolean openMessage){
            this.isOpenMessage =openMessage;
            return this;
        }

        public VideoConfigBuilder setSREndMeetingDialog(boolean openDialog){
            this.isOpenDialog =openDialog;
            return this;
        }


        public VideoConfiguration build() {
            VideoConfiguration videoConfiguration = new VideoConfiguration(this);
            // The check runs after construction, so the IllegalArgumentException comes from build
            // and not from the builder constructor.
            if (videoConfiguration.context == null)
                throw new IllegalArgumentException("Please Set Context.");

            return videoConfiguration;
        }
    }
}
