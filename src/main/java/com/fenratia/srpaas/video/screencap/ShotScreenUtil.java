/*
 * A process-wide holder for screen-capture state, shared through a lazily created singleton: the
 * result code and intent, the video view, the MediaProjectionManager and a share-request flag. It
 * also chooses the overlay window type for floating views such as the share menu. clear resets the
 * stored fields and drops the singleton, so the next getInstance builds a new object, while any
 * caller still holding the old reference keeps using it.
 */
package com.fenratia.srpaas.video.screencap;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;

import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.util.FloatWindowRomUtil;
import com.fenratia.srpaas.video.view.IVideoView;

public class ShotScreenUtil {
    private static final SRLog log= new SRLog(ShotScreenUtil.class.getName(), Configure.LOG_LEVE);
    private int resultCode;
    private Intent data;
    private IVideoView videoView;
    private MediaProjectionManager mMediaProjectionManager;
    private static ShotScreenUtil instance;
    private boolean isRequestShare = false;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public  static synchronized ShotScreenUtil getInstance(){
        if(instance == null){
            instance = new ShotScreenUtil();
        }
        return instance;
    }

    public int getResult() {
        return resultCode;
    }

    public void setResult(int result) {
        this.resultCode = result;
    }

    public Intent getIntent() {
        return data;
    }

    public void setIntent(Intent data) {
        this.data = data;
    }

    public IVideoView getVideoView() {
        return videoView;
    }

    public void setVideoView(IVideoView videoView) {
        this.videoView = videoView;
    }

    public MediaProjectionManager getMediaProjectionManager() {
        return mMediaProjectionManager;
    }

    public void setMediaProjectionManager(MediaProjectionManager mediaProjectionManager) {
        this.mMediaProjectionManager = mediaProjectionManager;
    }

    public boolean isRequestShare() {
        return isRequestShare;
    }

    public void setRequestShare(boolean requestShare) {
        isRequestShare = requestShare;
    }

    public void clear(){
        resultCode = -1;
        data = null;
        videoView = null;
        mMediaProjectionManager = null;
        // Dropping the instance means the next getInstance returns a new object with default
        // fields.
        instance = null;
    }


    /**
     * Sets only the type field of the given params. If either argument is null it returns at once
     * and leaves the type unchanged.
     */
    public void  getWindowLayoutParamsType(Context context, WindowManager.LayoutParams mLayoutParams){
        if (null==context || null==mLayoutParams) {
            return;
        }
        // From API 25 the overlay permission alone decides: granted gives TYPE_SYSTEM_ALERT,
        // otherwise TYPE_TOAST.
        if(Build.VERSION.SDK_INT >= 25) { // Android 7.1
            if (Settings.canDrawOverlays(context.getApplicationContext())) {
                // 6.0 手动授权
                mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            } else {
                mLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        } else {
            // Below API 25, device ROM checks are tried in order and the first match decides the
            // type; if none match, TYPE_TOAST is used.
            if(FloatWindowRomUtil.getInstance().checkIsMiuiRom()){
                String versionCode = FloatWindowRomUtil.getInstance().checkIsMiuiVerion();
                log.E("ShareMenuFloatView....适配小米手机...versionCode:"+versionCode+" SDK_INT:"+ Build.VERSION.SDK_INT);
                // A non-empty version of 7 or higher gives TYPE_SYSTEM_ERROR only above API 23;
                // API 23 or lower, or an older or empty version, gives TYPE_TOAST. For example,
                // version "8" on API 24 gives TYPE_SYSTEM_ERROR.
                if(!TextUtils.isEmpty(versionCode) && Integer.parseInt(versionCode) >= 7 ){
                    if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
                    }else {
                        mLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                    }
                }else{
                    mLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
            }else if(FloatWindowRomUtil.getInstance().checkIsVivoRom()){
                log.E("ShareMenuFloatView....适配vivo手机...");
                mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            }else if(FloatWindowRomUtil.getInstance().checkIsHuaweiRom()){
                log.E("ShareMenuFloatView....适配华为手机...");
                // KITKAT is API 19, so only devices below it get TYPE_SYSTEM_ERROR here.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
                } else {
                    mLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
            }else {
                mLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }
    }
}
