/*
 * Shows short message popups built on Dialog, and keeps one reference at a time in the static
 * viewdialog slot. Each static show method first dismisses the tracked dialog, builds a new one
 * with one of three constructors, sets its duration and touch-outside behaviour, and calls
 * showDialog. showDialog posts a show runnable and, for a positive duration, a delayed hide
 * runnable. Both runnables act on the static slot, not on the instance that posted them. Handler()
 * binds to the constructing thread's Looper, so instances must be created on a thread that has
 * one.
 */
package com.fenratia.srpaas.video.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.R;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.util.FloatWindowRomUtil;

public class ToastDialog extends Dialog {
    private static final SRLog log = new SRLog(ToastDialog.class.getName(), Configure.LOG_LEVE);
    private static ToastDialog viewdialog = null;
    /**
     * Bound to the Looper of the thread that builds the dialog; the show and hide runnables run
     * there.
     */
    private final Handler mHandler = new Handler();
    /**
     * Durations in milliseconds, used as the postDelayed delay in showDialog.
     */
    public static final int LENGTH_LONG = 3500;
    public static final int LENGTH_SHORT = 2000;
    private final Runnable mShow = new Runnable() {
        @Override
        public void run() {
            handleShow();
        }
    };

    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            handleHide();
        }
    };

    /**
     * Duration.
     */
    private int mDuration = LENGTH_SHORT;
    /**
     * Gravity.
     */
    private int mGravity = Gravity.CENTER;

    /**
     * Constructor.
     *
     * @param gContext
     */
    public ToastDialog(Context gContext, int theme, String title) {
        super(gContext, theme);
        setContentView(R.layout.sr_toast_dialog);
        final Window win = getWindow();
        final WindowManager.LayoutParams params = win.getAttributes();
        ImageView imgView = (ImageView) findViewById(R.id.img);
        imgView.setVisibility(View.GONE);
        params.height = LayoutParams.WRAP_CONTENT;
        params.width = LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);
        TextView textview = (TextView) findViewById(R.id.tv);
        textview.setText(title);
    }

    /**
     * Constructor.
     *
     * @param gContext
     */
    public ToastDialog(Context gContext, int theme, String title, boolean boolen) {
        super(gContext, theme);
        setContentView(R.layout.sr_toast_dialog);

        final Window win = getWindow();
        final WindowManager.LayoutParams params = win.getAttributes();
        ImageView imgView = (ImageView) findViewById(R.id.img);
        if (boolen) {
            imgView.setVisibility(View.VISIBLE);
        } else {
            imgView.setVisibility(View.GONE);
        }
        imgView.setBackgroundResource(R.drawable.home_selected_normal);
        params.height = LayoutParams.WRAP_CONTENT;
        params.width = LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);
        TextView textview = (TextView) findViewById(R.id.tv);
        textview.setText(title);
    }

    /**
     * Tip variant used by showToPosition: with BOTTOM | CENTER_HORIZONTAL gravity, x shifts the
     * window from the horizontal centre and y lifts it up from the bottom edge, both in pixels.
     */
    public ToastDialog(Context gContext, int theme, String title, int x, int y) {
        super(gContext, theme);
        setContentView(R.layout.sr_tips_layout);

        final Window win = getWindow();
        final WindowManager.LayoutParams params = win.getAttributes();

        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        params.y = y;
        params.x = x;
        win.setAttributes(params);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.tipLayout);
        // Resource id 0 clears the layout's background.
        linearLayout.setBackgroundResource(0);

        TextView textview = (TextView) findViewById(R.id.termName);
        textview.setText(title);

        // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a
        // second time.
        int dimensionPixelSize = gContext.getResources().getDimensionPixelSize(R.dimen.meet_control_txt);
        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensionPixelSize);
    }

    /**
     * Show the view for the specified duration.
     */
    public static void show(Context gContext, String title, int mDuration, boolean setCanceledOnTouchOutside, boolean showImage) {
        // Dismisses any showing tracked toast before the static reference is replaced, so a new
        // call replaces a visible toast instead of stacking on it.
        handleHide();
        viewdialog = new ToastDialog(gContext, R.style.sr_custom_dialog, title, showImage);
        viewdialog.mDuration = mDuration;
        viewdialog.setCanceledOnTouchOutside(setCanceledOnTouchOutside);
        viewdialog.showDialog();
    }

    public static void showToGravity(Context gContext, String title) {
        handleHide();
        viewdialog = new ToastDialog(gContext, R.style.sr_custom_dialog, title);
        // Fixed display time of LENGTH_SHORT / 2 = 1000 ms.
        viewdialog.mDuration = LENGTH_SHORT / 2;
        viewdialog.setCanceledOnTouchOutside(false);
        // Called before showDialog because a window's type has to be set before the window is
        // added.
        viewdialog.setWindowType();
        viewdialog.showDialog();
    }

    public static void showToTop(Context gContext, String title, int mDuration, boolean showImage) {
        handleHide();
        viewdialog = new ToastDialog(gContext, R.style.sr_custom_dialog, title, showImage);
        viewdialog.mDuration = mDuration;
        viewdialog.setCanceledOnTouchOutside(true);
        viewdialog.setWindowType();
        viewdialog.showDialog();
    }

    public static void showToPosition(Context gContext, String title, int x, int y) {
        handleHide();
        viewdialog = new ToastDialog(gContext, R.style.sr_tips_dialog, title, x, y);
        viewdialog.mDuration = LENGTH_SHORT;
        viewdialog.setCanceledOnTouchOutside(true);
        viewdialog.setWindowType();
        viewdialog.showDialog();
    }

    /**
     * Dismisses the tracked dialog and clears the slot only when it is showing; exceptions from
     * isShowing or dismiss are printed and swallowed, so callers can go on to show a new toast.
     */
    public static void handleHide() {
        try {
            if (viewdialog != null) {
                if (viewdialog.isShowing()) {
                    viewdialog.dismiss();
                    viewdialog = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the duration.
     *
     * @return the duration
     */
    public int getDuration() {
        return mDuration;
    }

    /**
     * Sets the duration.
     */
    public void setDuration(int duration) {
        mDuration = duration;
    }

    /**
     * Gets the gravity.
     *
     * @return the gravity
     */
    public int getGravity() {
        return mGravity;
    }

    /**
     * Sets the gravity.
     */
    public void setGravity(int gravity) {
        mGravity = gravity;
    }

    /**
     * Show the view for the specified duration.
     */
    public void showDialog() {
        // The show runs on the Handler's thread even when called from elsewhere; with a duration
        // of 0 or less no hide is scheduled, and the dialog stays until it is dismissed another
        // way.
        mHandler.post(mShow);
        if (mDuration > 0) {
            mHandler.postDelayed(mHide, mDuration);
        }
    }

    /**
     * Overrides Dialog.hide, so it dismisses the tracked dialog on the Handler's thread instead of
     * hiding this window in place.
     */
    public void hide() {
        mHandler.post(mHide);
    }

    /**
     * The context is not used; this does the same as handleHide.
     */
    public void hideText(Context gContext) {
        handleHide();
    }

    /**
     * Shows the dialog in the static slot, which is the new instance right after a show method,
     * and does nothing if it is already showing.
     */
    private void handleShow() {
        try {
            if (viewdialog != null) {
                if (!viewdialog.isShowing()) {
                    viewdialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setWindowType() {
        // Switches to TYPE_SYSTEM_ERROR only when FloatWindowRomUtil reports its target ROM and
        // the API level is 19 or lower; otherwise the window type is left unchanged.
        boolean isHuaWei = FloatWindowRomUtil.getInstance().checkIsHuaweiRom();
        if (isHuaWei && android.os.Build.VERSION.SDK_INT <= 19) {
            this.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
        }
    }
}
