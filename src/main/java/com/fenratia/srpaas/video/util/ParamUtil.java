/*
 * Static helpers for the video views. They size a small preview layout by orientation in density
 * units, free the bitmap shown by an ImageView, and store and read the last error code in shared
 * preferences. They also map the display's current rotation to a portrait or landscape answer,
 * pushing the matching rotation to CameraInterface. Screen width, height and density are read from
 * CommonUtils.getDM.
 */
package com.fenratia.srpaas.video.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.srpaas.capture.render.CameraInterface;
import com.fenratia.srpaas.base.util.CommonUtils;
import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.contant.Configure;

import java.lang.reflect.Method;

public class ParamUtil {
    private static final SRLog log =new SRLog(ParamUtil.class.getName(), Configure.LOG_LEVE);
    /**
     * The box is 60 by 107 dp, with the longer side along the screen's long axis; at density 2.0,
     * landscape gives a width of 214 px and a height of 120 px, and the fractional part is
     * truncated.
     */
    public static void setParamWH(FrameLayout.LayoutParams params,boolean isLandscape,float density){
        if(params ==null){
            return;
        }
        if(isLandscape){//横屏
            params.height = (int) (60 * density);
            params.width = (int) (107 * density);
        }else{//竖屏
            params.width = (int) (60 * density);
            params.height = (int) (107 * density);

        }
    }

    /**
     * Only an ImageView whose drawable is a BitmapDrawable holding a live bitmap is affected; any
     * other view is left untouched.
     */
    public static void recycleImageView(View view){
        if(view ==null){
            return;
        }
        if(view instanceof ImageView){
            ImageView img=(ImageView)view;
            Drawable drawable =img.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;
                Bitmap bitmap =bitmapDrawable.getBitmap();
                if(bitmap!=null) {
                    if (!bitmap.isRecycled()) {//判断如果没有被回收
                        log.E("ParamUtil...回收ImageView占用的图像内存");
                        // The image is detached before recycle so the view never draws a recycled
                        // bitmap.
                        img.setImageBitmap(null);
                        bitmap.recycle();//调用回收方法
                    }
                }
            }
        }
    }
    /**
     * commit() writes synchronously, and MODE_MULTI_PROCESS is used so that other processes
     * reading the same file can see the value.
     */
    public static void setErrorCode(Context context, int errorCode){
        if(context ==null){
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("sharedPreferences", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor e = sp.edit();
        e.putInt("errorCode", errorCode);
        e.commit();
        log.E("ParamUtil...设置当前收到的错误码..."+ errorCode);
    }
    /**
     * Returns 0 for a null context or when nothing has been stored, so a stored 0 cannot be told
     * apart from no value.
     */
    public static int getErrorCode(Context context){
        if(context ==null){
            return 0;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("sharedPreferences", Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getInt("errorCode", 0);
    }

    /**
     * getRotation is invoked by reflection; any failure during lookup or invocation falls back to
     * ROTATION_0.
     */
    private static int getScreenRotation(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int rotation;
        try {
            Method displayRotation = display.getClass().getDeclaredMethod("getRotation");
            rotation = (Integer) displayRotation.invoke(display);
        } catch (Exception e) {
            rotation = Surface.ROTATION_0;
        }
        return rotation;
    }

    /**
     * Returns true for landscape or reverse landscape; as a side effect, every call sets the
     * camera rotation to 0, 90, 180 or 270 to match the orientation.
     */
    public static  boolean getScreenOrientation(Context context) {
        int mRotation = getOrientation(context);
        log.E("ParamUtil...getScreenOrientation...mRotation:"+ mRotation);
        if (mRotation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            CameraInterface.getInstance().setRotation(Surface.ROTATION_0);
            return false;
        } else if (mRotation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
            CameraInterface.getInstance().setRotation(Surface.ROTATION_180);
            return false;
        } else if (mRotation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            CameraInterface.getInstance().setRotation(Surface.ROTATION_90);
            return true;
        } else if (mRotation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            CameraInterface.getInstance().setRotation(Surface.ROTATION_270);
            return true;
        }else {
            CameraInterface.getInstance().setRotation(Surface.ROTATION_0);
            return false;
        }
    }

    /**
     * Maps a Surface rotation to an ActivityInfo orientation: 0 gives portrait, 90 landscape, 180
     * reverse portrait and 270 reverse landscape, with plain portrait or landscape below SDK 8.
     */
    private static int getOrientation(Context context) {
        int mOrientation = 0;
        int mRotation = getScreenRotation(context);
        switch (mRotation) {
            case Surface.ROTATION_0:
                mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case Surface.ROTATION_90:
                mOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case Surface.ROTATION_180:
                if (Build.VERSION.SDK_INT >= 8) {
                    mOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                } else {
                    mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
                break;
            case Surface.ROTATION_270:
                if (Build.VERSION.SDK_INT >= 8) {
                    mOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else {
                    mOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
                break;
            // Any rotation value outside the four Surface constants is treated as landscape.
            default:
                mOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
        }
        return mOrientation;
    }
    /**
     * Returns raw widthPixels with no correction, unlike getScreenHeight.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = CommonUtils.getDM(context);
        return  dm.widthPixels ;
    }

    /**
     * 屏幕高度
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = CommonUtils.getDM(context);
        // In landscape the raw height is returned with no adjustment.
        if (dm.widthPixels > dm.heightPixels ) {
            return  dm.heightPixels ;
        } else {
            // In portrait on Flyme, the smart bar height from CommonUtils is subtracted from the
            // reported height.
            if (CommonUtils.isFlyme()){
                return  dm.heightPixels - CommonUtils.getSmartBarHeight(context);
            }else {
                return  dm.heightPixels;
            }
        }

    }

    /**
     * The density factor that setParamWH expects for its dp-to-pixel sizing.
     */
    public  static float getScreenDensity(Context context) {
        DisplayMetrics dm = CommonUtils.getDM(context);
        return dm.density;
    }

}
