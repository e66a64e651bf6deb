/*
 * Builds a full-screen, non-focusable overlay window that hosts a LabelView for drawing over the
 * screen, and adds it to the WindowManager as soon as it is constructed. Callers switch drawing on
 * or off with onLabelTouch, which also shows or hides the overlay. Pen type, undo, redo and
 * screen-size changes are passed on to the LabelView. setPaintColor and setLineType toggle two
 * popup pickers anchored to the overlay's container, and opening either one closes the other, so
 * only one is open at a time. hide closes both pickers, and destroy hides the overlay and detaches
 * it from the window.
 */
package com.fenratia.srpaas.video.screencap;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.fenratia.srpaas.video.R;
import com.fenratia.srpaas.video.util.ParamUtil;
import com.fenratia.srpaas.video.widget.dialog.ChooseColorDialog;
import com.fenratia.srpaas.video.widget.dialog.ChooseLineDialog;
import com.fenratia.srpaas.video.widget.view.LabelView;

public class LabelFloatView extends FrameLayout {

    private Context mContext;
    private FrameLayout mFlFloatLogo;
    private WindowManager.LayoutParams mWmParams;
    private WindowManager mWindowManager;
    private LabelView labelView;
    private ChooseColorDialog colorDialog;
    /**
     * True from the moment setPaintColor opens the colour picker until closeColorDialog runs; this
     * is what turns setPaintColor into a toggle.
     */
    private boolean isShowColorDialog = false;
    private ChooseLineDialog lineDialog;
    private boolean isShowLineDialog = false;
    /**
     * Screen size is read once in init; later size changes reach the LabelView only through
     * updateScreen.
     */
    private int mScreenWidth;
    private int mScreenHeight;

    public LabelFloatView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context mContext) {
        this.mContext = mContext;
        mScreenWidth = ParamUtil.getScreenWidth(mContext);
        mScreenHeight = ParamUtil.getScreenHeight(mContext);
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // 设置LayoutParams(全局变量）相关参数
        mWmParams = new WindowManager.LayoutParams();
        // ShotScreenUtil fills in the window type before the remaining fields are set;
        // FLAG_NOT_FOCUSABLE leaves key input and focus with the window underneath.
        ShotScreenUtil.getInstance().getWindowLayoutParamsType(mContext, mWmParams);
        mWmParams.format = PixelFormat.RGBA_8888;
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // Top-left gravity with a zero offset, plus MATCH_PARENT in both directions, makes the
        // overlay cover the whole screen.
        mWmParams.gravity = Gravity.LEFT | Gravity.TOP;
        mWmParams.x = 0;
        mWmParams.y = 0;
        mWmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mWmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Because the view is added to the WindowManager here, constructing it already puts the
        // window on screen, so callers must hide it if it should start invisible.
        this.addView(createView(mContext));
        mWindowManager.addView(this, mWmParams);
    }

    private View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.sr_float_window_layout, null);
        mFlFloatLogo = view.findViewById(R.id.label_float_view);
        // The LabelView always receives the shorter side first: a 2340 x 1080 landscape screen
        // gives (1080, 2340), the same as a 1080 x 2340 portrait one.
        if (mScreenWidth > mScreenHeight){
            labelView = new LabelView(mContext,mScreenHeight,mScreenWidth);
        }else{
            labelView = new LabelView(mContext,mScreenWidth,mScreenHeight);
        }
        mFlFloatLogo.addView(labelView);
        // UNSPECIFIED specs let the inflated view take its natural size before it is attached.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view;
    }

    private void removeFloatView() {
        // Removing a view that is not attached throws, so a repeated destroy only prints the
        // exception.
        try {
            mWindowManager.removeView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hide() {
        this.setVisibility(View.GONE);
        // Hiding also dismisses either picker, so no popup stays on screen over a hidden canvas.
        closeColorDialog();
        closeLineDialog();

    }

    public void show() {
        if (this.getVisibility() != View.VISIBLE) {
            this.setVisibility(View.VISIBLE);
        }
    }

    public void destroy() {
        hide();
        removeFloatView();
    }

    public void onLabelTouch(final boolean isTouch) {
        if (labelView == null){
            return;
        }
        labelView.setOnTouch(isTouch);
        // Returning false leaves the event to LabelView's own handling; the listener only asks the
        // parent and grandparent to stop or resume intercepting touches, so containers above do
        // not take strokes while drawing is on.
        labelView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (isTouch) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    view.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                    view.getParent().getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        // Turning drawing off hides the whole overlay, not just its input.
        if (isTouch) {
            show();
        } else {
            hide();
        }
    }

    public void setPanType(int panType) {
        if (labelView == null){
            return;
        }
        labelView.setPanType(panType);
    }

    public void setPaintColor(int anchor, int screenX, int screenY) {
        try {
            // The line picker is closed first so that at most one popup is open.
            closeLineDialog();
            // A second call while the picker is open closes it instead of opening another one.
            if (!isShowColorDialog) {
                isShowColorDialog = true;
                colorDialog = new ChooseColorDialog(mContext);
                colorDialog.setScreenPosition(screenX, screenY);
                colorDialog.showPopupWindow(mFlFloatLogo, anchor, 2);
                colorDialog.setClicklistener(new ChooseColorDialog.ClickListenerInterface() {
                    @Override
                    public void onChooese(int color, int position) {
                        if (labelView != null) {
                            labelView.setPaintColor(color);
                        }
                        // Choosing a colour applies it and then closes the picker, which resets
                        // the toggle.
                        closeColorDialog();
                    }
                });

            } else {
                closeColorDialog();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void undo() {
        if (labelView == null){
            return;
        }
        labelView.undo();
    }

    public void redo() {
        if (labelView == null){
            return;
        }
        labelView.redo();
    }

    public void setLineType(int anchor, int screenX, int screenY) {
        try {
            closeColorDialog();
            // Mirrors setPaintColor: the line picker is toggled, and a choice passes its position
            // to LabelView.setLineType before closing.
            if (!isShowLineDialog) {
                isShowLineDialog = true;
                lineDialog = new ChooseLineDialog(mContext);
                lineDialog.setScreenPosition(screenX, screenY);
                lineDialog.showPopupWindow(mFlFloatLogo, anchor, 2);
                lineDialog.setClicklistener(new ChooseLineDialog.ClickListenerInterface() {
                    @Override
                    public void onChooese(int position) {
                        if (labelView != null) {
                            labelView.setLineType(position);
                        }
                        closeLineDialog();
                    }
                });

            } else {
                closeLineDialog();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void closeColorDialog() {
        // The flag is cleared before the null check, so the toggle resets even when no dialog
        // exists.
        isShowColorDialog = false;
        if (colorDialog == null) {
            return;
        }
        if (colorDialog != null || colorDialog.isShowing()) {
            colorDialog.dismiss();
            // Dropping the reference makes the next setPaintColor build a fresh dialog.
            colorDialog = null;
        }
    }

    private void closeLineDialog() {
        isShowLineDialog = false;
        if (lineDialog == null) {
            return;
        }
        if (lineDialog != null || lineDialog.isShowing()) {
            lineDialog.dismiss();
            lineDialog = null;
        }
    }

    public void updateScreen(){
        if (labelView != null){
            int screenWidth = ParamUtil.getScreenWidth(mContext);
            int screenHeight = ParamUtil.getScreenHeight(mContext);
            // Passes the current width and height as reported, without the shorter-side-first
            // order used when the LabelView was created.
            labelView.updateScreen(screenWidth,screenHeight);
        }
    }
}
