/*
 * Shows a bottom-anchored menu for choosing what to share in a meeting: pictures, the screen or a
 * whiteboard, or cancel. Its size and position come from the screen size read once in the
 * constructor. Each choice is reported as a numbered type to onDesktopSharing, followed by
 * onCancel. Picture and screen sharing are reported only when the floating-window check passes.
 * Any dismissal of the popup also reports onCancel.
 */
package com.fenratia.srpaas.video.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fenratia.srpaas.base.util.CommonUtils;
import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.R;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.util.FloatWindowRomUtil;

/****************************************************
 * 分享会议界面框
 * **************************************************/

public class ShareMeetingPopupWindow extends PopupWindow {
    private static final SRLog log = new SRLog(ShareMeetingPopupWindow.class.getName(), Configure.LOG_LEVE);
    private Activity activity;
    private ClickListenerInterface clickListener;
    /**
     * Read once in the constructor and never refreshed, so an orientation change after
     * construction keeps the old size and position.
     */
    private int w;//屏幕宽度
    private int h;//屏幕高度

    private int popupWidth;//目前的宽度
    private int popupHeight;//目前的高度

    public ShareMeetingPopupWindow(Activity activity) {
        this.activity = activity;
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.sr_share_meeting_dialog, null);
        findview(view);
        DisplayMetrics dm = CommonUtils.getDM(activity);
        w = dm.widthPixels;
        h = dm.heightPixels;
        setContentView(view);
        // Uses the shorter side for width and the longer side for height in both orientations,
        // e.g. 1080x1920 and 1920x1080 both give a 980x390 popup (1080-100 wide, 1920/8+150 high).
        if (w < h) {
            popupWidth = (w - 100);
            popupHeight = (h / 8) + 150;
        } else {
            popupWidth = (h - 100);
            popupHeight = (w / 8) + 150;
        }
        setWidth(popupWidth);
        setHeight(popupHeight);
        setFocusable(true);
        setOutsideTouchable(true);
        // Fully transparent, so only the layout's own background shows; setting a drawable still
        // lets outside touches dismiss the popup.
        ColorDrawable dw = new ColorDrawable(0x00000000);//内部颜色是透明的
        setBackgroundDrawable(dw);

        // Dismissal from any source, including outside touches, is reported as onCancel.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (clickListener != null) {
                    clickListener.onCancel();
                }
            }
        });
    }


    private void findview(View view) {
        LinearLayout layout_share_pic = (LinearLayout) view.findViewById(R.id.share_pic_layout);
        LinearLayout cancel_layout = (LinearLayout) view.findViewById(R.id.cancel_layout);
        LinearLayout share_screen_layout = (LinearLayout) view.findViewById(R.id.share_screen_layout);
        LinearLayout share_whiteboard_layout = (LinearLayout) view.findViewById(R.id.share_whiteboard_layout);

        layout_share_pic.setOnClickListener(new clickListener());
        cancel_layout.setOnClickListener(new clickListener());
        share_screen_layout.setOnClickListener(new clickListener());
        share_whiteboard_layout.setOnClickListener(new clickListener());
    }


    private class clickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.share_pic_layout) {
                if (clickListener != null) {
                    // Type 1 is reported only when applyOrShowFloatWindow returns true, but
                    // onCancel is called either way, so the menu closes even when the
                    // floating-window check fails.
                    if(FloatWindowRomUtil.getInstance().applyOrShowFloatWindow(activity)) {
                        clickListener.onDesktopSharing(1);
                    }
                    clickListener.onCancel();
                }
            } else if (id == R.id.cancel_layout) {
                if (clickListener != null) {
                    clickListener.onCancel();
                }
            } else if (id == R.id.share_screen_layout) {
                if (clickListener != null) {
                    // Same gating as the picture option, reporting type 2 only when the
                    // floating-window check passes.
                    if(FloatWindowRomUtil.getInstance().applyOrShowFloatWindow(activity)) {
                        clickListener.onDesktopSharing(2);
                    }
                    clickListener.onCancel();
                }
            } else if (id == R.id.share_whiteboard_layout) {
                if (clickListener != null) {
                    // Whiteboard sharing, type 3, skips the floating-window check and is always
                    // reported before onCancel.
                    clickListener.onDesktopSharing(3);
                    clickListener.onCancel();
                }
            }

        }

    }


    public interface ClickListenerInterface {
        /**
         * 桌面共享
         * 1: 共享图片
         * 2: 共享屏幕
         * 3: 共享白板
         *
         * @param type
         */
        void onDesktopSharing(int type);

        void onCancel();
    }


    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListener = clickListenerInterface;
    }

    /**
     * 显示样式
     *
     * @param parent
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            int totalHeight = h;
            int smartBarHeight = 0;
            // The smart bar height is subtracted only on Flyme and only in portrait; elsewhere it
            // stays 0.
            if (CommonUtils.isFlyme()) {
                if (w < h) {
                    smartBarHeight = CommonUtils.getSmartBarHeight(activity);
                }
            }
            // Centred horizontally and placed so its bottom sits 30 px plus any smart bar above
            // the screen bottom, e.g. 1080x1920 portrait with no smart bar gives x=(1080-980)/2=50
            // and y=1920-(390+30)=1500.
            this.showAtLocation(parent, Gravity.NO_GRAVITY, (w - popupWidth) / 2, totalHeight - (popupHeight + 30 + smartBarHeight));
        } else {
            this.dismiss();
        }
    }

}
