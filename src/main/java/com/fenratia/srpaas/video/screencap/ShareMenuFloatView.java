/*
 * A draggable floating toolbar for screen sharing, added straight to the WindowManager, with a
 * stop-share button, a label toggle and annotation tool buttons. The constructor inflates and
 * measures the menu, sizes the window to the measured tag view and attaches it near the top-right
 * corner. The window type comes from ShotScreenUtil. dispatchTouchEvent moves the window during a
 * drag, and onClick sends each button press to a FloatViewListener that the caller sets. Whenever
 * the tool row is shown or hidden, the tag view is measured again and the window resized; destroy
 * detaches it from the WindowManager.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.fenratia.srpaas.video.R;
import com.fenratia.srpaas.video.event.LabelEvent;
import com.fenratia.srpaas.video.util.ParamUtil;

public class ShareMenuFloatView extends FrameLayout implements View.OnClickListener{

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWmParams;

    private FrameLayout mShareTagView;
    /**
     * Set to true once the current gesture has moved the window; onClick returns early while it is
     * true, so releasing a drag does not press a button.
     */
    private boolean mDraging;
    /**
     * Touch-down offset inside this view. It is subtracted from raw screen coordinates so the grab
     * point stays under the finger while dragging.
     */
    private float mTouchStartX;
    private float mTouchStartY;
    private int mScreenWidth;
    private LinearLayout label_util_layout;
    private RadioButton label_draw_btn;

    private RadioButton btn_stop_share;

    private RadioButton anno_open_id;
    private RadioButton anno_id;
    private RadioButton anno_color_id;
    private RadioButton anno_repeal_id;
    private RadioButton anno_clean_id;
    private RadioButton anno_line_type_id;

    /**
     * Measured natural size of the tag view, used as the window size; it is zero until
     * getShareTagWH runs.
     */
    private int mShareTagWidth = 0;
    private int mShareTagHeight = 0 ;
    /**
     * Screen position of the tag view, recorded at the end of each touch that was not a drag. It
     * is passed to the listener for the colour and line-type actions, and reused as the window x
     * in updateFloatViewLayout.
     */
    private int positionX = 0;
    private int positionY = 0;

    public ShareMenuFloatView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mScreenWidth = ParamUtil.getScreenWidth(context);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mWmParams = new WindowManager.LayoutParams();
        // The window type is chosen from the Android version and device checks before the view is
        // attached.
        ShotScreenUtil.getInstance().getWindowLayoutParamsType(context,mWmParams);
        mWmParams.format = PixelFormat.RGBA_8888; // 背景透明
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // 不获得焦点，可以接受其他滑动事件
        mWmParams.gravity = Gravity.LEFT | Gravity.TOP;
        // createView must run before the window is sized, because through findView it measures the
        // tag view and fills mShareTagWidth and mShareTagHeight.
        View child = createView(context);
        this.addView(child);
        // Puts the window's right side 30 pixels in from the screen's right edge; for example, a
        // 1080-wide screen and a 200-wide tag view give x = 1080 - 230 = 850.
        mWmParams.x = mScreenWidth - (mShareTagWidth  + 30);
        mWmParams.y = 50;

        // The window is sized to the tag view alone, not to the whole inflated layout.
        mWmParams.width = mShareTagWidth;
        mWmParams.height = mShareTagHeight;
        mWindowManager.addView(this, mWmParams);

    }

    private FloatViewListener clickListener;

    private View createView(Context context) {
        // Inflated without a parent, so the root's XML layout params are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.sr_float_share_menu, null); // 获取_Layout对象
        mShareTagView = (FrameLayout)view.findViewById(R.id.tag_float_view);
        findView(view);
        // UNSPECIFIED specs let the layout take its natural size, which then decides the window
        // size.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return view;
    }

    private void findView(View view) {
        // Each control is looked up inside the tag_float_menu container of the inflated layout.
        label_util_layout = (LinearLayout)view.findViewById(R.id.tag_float_menu).findViewById(R.id.label_util_layout);
        label_draw_btn = (RadioButton) view.findViewById(R.id.tag_float_menu).findViewById(R.id.label_draw_btn);
        btn_stop_share = (RadioButton) view.findViewById(R.id.tag_float_menu).findViewById(R.id.pj_float_view_icon_imageView);

        anno_open_id = (RadioButton) view.findViewById(R.id.tag_float_menu).findViewById(R.id.anno_open_id);
        anno_id = (RadioButton) view.findViewById(R.id.tag_float_menu).findViewById(R.id.anno_id);
        anno_color_id = (RadioButton) view.findViewById(R.id.tag_float_menu).findViewById(R.id.anno_color_id);
        anno_repeal_id = (RadioButton) view.findViewById(R.id.tag_float_menu).findViewById(R.id.anno_repeal_id);
        anno_clean_id = (RadioButton) view.findViewById(R.id.tag_float_menu).findViewById(R.id.anno_clean_id);
        anno_line_type_id = (RadioButton) view.findViewById(R.id.tag_float_menu).findViewById(R.id.anno_line_type_id);


        // This view handles every button's click in onClick and tells them apart by view id.
        label_draw_btn.setOnClickListener(this);
        btn_stop_share.setOnClickListener(this);
        anno_open_id.setOnClickListener(this);
        anno_id.setOnClickListener(this);
        anno_color_id.setOnClickListener(this);
        anno_repeal_id.setOnClickListener(this);
        anno_clean_id.setOnClickListener(this);
        anno_line_type_id.setOnClickListener(this);
        // The tool row starts hidden, so the first measurement gives the collapsed menu size.
        label_util_layout.setVisibility(View.GONE);
        getShareTagWH();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Raw coordinates are absolute on the screen, while getX and getY are relative to this
            // view; their difference is the window's new top-left corner.
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mTouchStartX = ev.getX();
                    mTouchStartY = ev.getY();
                    mDraging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float xx = ev.getX();
                    float yy = ev.getY();

                    // A move counts as a drag only when the finger is more than 10 pixels from the
                    // down point on both axes. Example: down at (40,20) in the view and raw
                    // (500,300) puts the window at (460,280). Smaller moves go through normal
                    // dispatch.
                    if (Math.abs(mTouchStartX - xx) > 10 && Math.abs(mTouchStartY - yy) > 10) {
                        mDraging = true;
                        mWmParams.x = (int) (x - mTouchStartX);
                        mWmParams.y = (int) (y - mTouchStartY);
                        mWindowManager.updateViewLayout(this, mWmParams);
                        // Returning false keeps the event from the child buttons while the window
                        // moves.
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The release after a drag is swallowed. mDraging stays true until the next
                    // ACTION_DOWN, so onClick also ignores that gesture.
                    if (mDraging) {
                        return false;
                    }
                    mTouchStartX = mTouchStartY = 0;
                    mDraging = false;
                    int[] location = new int[2];
                    // Recorded only when a tap is released, so the anchor is where the tag view
                    // was when the button was pressed.
                    mShareTagView.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
                    positionX = location[0];
                    positionY = location[1];
                    break;
            }
            return super.dispatchTouchEvent(ev);
        }catch (IllegalArgumentException e){
            return false;
        }
    }

    /**
     * 移除悬浮窗口
     */
    private void removeFloatView() {
        try {
            // Exceptions are printed and ignored, so a failed removal does not crash the caller.
            mWindowManager.removeView(this);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 隐藏悬浮窗
     */
    public void hide() {
        // Only hides the view; it stays attached to the WindowManager.
        this.setVisibility(View.GONE);;
    }

    /**
     * 显示悬浮窗
     */
    public void show() {
        if(getVisibility()!= View.VISIBLE){
            this.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Measures only the tag view with unspecified specs and stores its natural size; callers must
     * then copy the size into the window params. A NullPointerException keeps the previous size.
     */
    public void getShareTagWH() {
        try {
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mShareTagView.measure(w, h);
            mShareTagWidth = mShareTagView.getMeasuredWidth();
            mShareTagHeight = mShareTagView.getMeasuredHeight();
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Hides the view first, then removes it from the WindowManager.
     */
    public void destroy(){
        hide();
        removeFloatView();
    }


    /**
     * 标注监听事件
     */

    public void setClicklistener(FloatViewListener clickListene) {
        this.clickListener = clickListene;
    }

    /**
     * Starts labelling through LabelEvent, changes the button text to the stop string, shows the
     * tool row and resizes the window to the larger tag view. The listener is told labelling is on
     * only after all of that.
     */
    public void showLabelLayout(){
        try {
            LabelEvent.getInstance().showLabel();
            label_draw_btn.setText(getResources().getString(R.string.sr_stop_tag));
            if(label_util_layout != null) {
                label_util_layout.setVisibility(View.VISIBLE);
            }
            getShareTagWH();
            mWmParams.width = mShareTagWidth;
            mWmParams.height = mShareTagHeight;
            mWindowManager.updateViewLayout(this, mWmParams);
            if(clickListener != null){
                clickListener.onLabelTouch(true);
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if(mDraging) return;
        int id = view.getId();
        if (id == R.id.pj_float_view_icon_imageView){//关闭申吕共享界面，停止共享界面
            if(clickListener != null){
                clickListener.stopScreenShare();
            }
        } else if (id == R.id.label_draw_btn) {// 开启标注功能
            // Toggle: a tool row that exists and is not visible opens labelling; otherwise
            // labelling stops, the row is hidden and the listener gets false. A null row also
            // takes the else branch.
            if ((label_util_layout != null && label_util_layout.getVisibility()!= View.VISIBLE)){
                showLabelLayout();
            }else{
                if(label_util_layout != null) {
                    label_util_layout.setVisibility(View.GONE);
                }
                LabelEvent.getInstance().stopLabel();
                label_draw_btn.setText(getResources().getString(R.string.sr_open_tag));
                if(clickListener != null){
                    clickListener.onLabelTouch(false);
                }
            }
            // After either branch the window is measured and resized again, with x reset to the
            // last recorded tap position.
            getShareTagWH();
            updateFloatViewLayout();
        } else if (id == R.id.anno_open_id) {//弹出标注窗口
            if(clickListener != null){
                clickListener.setPanType(1);
            }
        } else if (id == R.id.anno_id) {//画笔
            if(clickListener != null){
                clickListener.setPanType(2);
            }
        } else if (id == R.id.anno_color_id) {//画笔颜色
            if(clickListener != null){
                // Passes the current window height and the tag view's last recorded screen
                // position.
                clickListener.setPaintColor(mShareTagHeight,positionX,positionY);
            }
        } else if (id == R.id.anno_repeal_id) {//撤销
            if(clickListener != null){
                clickListener.undo();
            }
        } else if (id == R.id.anno_clean_id) {//恢复
            if(clickListener != null){
                clickListener.redo();
            }
        } else if (id == R.id.anno_line_type_id) {//线型
            if(clickListener != null){
            clickListener.setLineType(mShareTagHeight,positionX,positionY);
            }
        }
    }

    /**
     * Only x, width and height change; y keeps its value from the last drag or the starting 50.
     */
    private void updateFloatViewLayout() {
        try {
            mWmParams.x = positionX;
            mWmParams.width = mShareTagWidth;
            mWmParams.height = mShareTagHeight;
            mWindowManager.updateViewLayout(this, mWmParams);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Receives the menu's actions; each call is skipped while no listener is set.
     */
    public interface FloatViewListener {
        void stopScreenShare();
        void onLabelTouch(boolean isOpen);
        void setPanType(int index);
        void setPaintColor(int xIndex,int x,int y);
        void redo();
        void undo();
        void setLineType( int xIndex ,  int x ,  int y);
    }

}
