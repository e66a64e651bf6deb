/*
 * Builds and manages the screens shown while watching a shared stream: a large share video in
 * watch_share_layout and a small picture-in-picture window in smallview_layout, each drawn by a
 * GLFrameSurface and GLFrameRenderer pair that callers fetch through the getters. The layout is
 * inflated on construction and handed out through getView. updateWatchLayout, addShareSmallView
 * and the remove methods fill or empty the two slots, tracked by bigStatus and smallStatus, while
 * pauseOrResumeWatchShareView uses shareType to show or hide the waiting prompt. An inner touch
 * listener drives drag and pinch zoom on the large renderer. addDrawLabelLabel must run before
 * showLabelLayout and the toolbar clicks, which draw annotations on a LabelView.
 */
package com.fenratia.srpaas.video.widget.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.R;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.contant.SRState;
import com.fenratia.srpaas.video.event.LabelEvent;
import com.fenratia.srpaas.video.model.entry.MemberInfo;
import com.fenratia.srpaas.video.util.ParamUtil;
import com.fenratia.srpaas.video.widget.dialog.ChooseColorDialog;
import com.fenratia.srpaas.video.widget.dialog.ChooseLineDialog;

import org.fenratia.srpass.render.GLFrameRenderer;
import org.fenratia.srpass.render.GLFrameSurface;

/**
 * 观看共享数据后显示的大小屏
 * 
 */
public class WatchShareVideoSence extends View implements View.OnClickListener {
    private LayoutInflater inflater;
    private Context mContext;
    private FrameLayout watch_share_layout;
    private FrameLayout smallview_layout;
    private GLFrameSurface watchShareSurface;
    private GLFrameRenderer watchShareRenderer;
    private GLFrameSurface smallSurface;
    private GLFrameRenderer smallRender;
    private View smallView;
    private MemberInfo watchShareMemberInfo;
    private int screenWidth;
    private int screenHeight;
    private float density;
    private View view;
    private FrameLayout.LayoutParams params;
    private FrameLayout.LayoutParams shareParams;
    /**
     * Logger tagged with the class name, at the level taken from Configure.LOG_LEVE; the methods
     * below log through its E method.
     */
    SRLog log = new SRLog(WatchShareVideoSence.class.getName(), Configure.LOG_LEVE);
    /**
     * Set from the boolean that watchShareRenderer.scale returns during a pinch, and cleared by
     * clearScale; it decides on ACTION_DOWN whether the grandparent may intercept, and it gates
     * drag handling in ACTION_MOVE.
     */
    boolean isMove = false; // 是否进行了移动
    boolean isLabelTouch = false; // 是否连续接收touch事件
    /**
     * Gesture mode: 0 for none, DRAG after the first finger goes down, ZOOM after a second finger;
     * ACTION_POINTER_UP and clearScale put it back to 0.
     */
    private int mode = 0;// 初始状态
    /**
     * Finger spacing in pixels from the previous pinch step; each ZOOM move divides the new
     * spacing by it and then replaces it, so scale factors are relative to the last step, not to
     * the start of the pinch.
     */
    private float oldDis;
    private float newDis;
    private final static int DRAG = 1;
    private final static int ZOOM = 2;
    /**
     * Written only on ACTION_DOWN, so drag deltas in ACTION_MOVE are measured from where the first
     * finger touched, not from the previous move.
     */
    private PointF startPoint = new PointF();// 初始、拉伸事件坐标
    /**
     * Selects how the screens are built: true creates bare GLFrameSurface/GLFrameRenderer pairs
     * inline, false wraps them in GalleryItemView and GalleryRemoteItemView; several public
     * methods branch or return early on it.
     */
    private boolean isNews = false;
    private TextView projection_accepting_txt;
    private TextView smallName;
    private TextView smallTermid;
    private LinearLayout smallNameLayout;
    private FrameLayout smallLayout;
    private FrameLayout smallRemoteNoImg;
    private ImageView small_mic_audio_item_btn;// 麦克风
    /**
     * -1 while the large slot is empty, LARGE_IS_SHARE once a large view is added; isLargeShare
     * reads it so updateWatchLayout does not add a second large view.
     */
    private int bigStatus = -1;
    /**
     * -1 while the small slot is empty, SMALL_IS_REMOTE once a gallery small view is added; reset
     * by removeWatchSmallLayout.
     */
    private int smallStatus = -1;
    private int LARGE_IS_SHARE = 1;
    private int SMALL_IS_REMOTE = 2;
    private MemberInfo watchSmallMemberInfo;
    private ImageButton share_drawing_btn;
    private LabelView labelView;
    private View labelUtilView;
    private ImageButton label_draw_btn;
    private RadioButton anno_open_id;
    private RadioButton anno_id;
    private RadioButton anno_color_id;
    private RadioButton anno_repeal_id;
    private RadioButton anno_clean_id;
    private RadioButton anno_line_type_id;
    /**
     * Measured height of the annotation toolbar, set in addDrawLabelLabel and passed to the colour
     * and line dialogs when they open over share_watch_frame_layout.
     */
    private int hight;
    private FrameLayout share_watch_frame_layout;
    private int shareType = 0; // 共享数据的状态（0=初始值，1=已接收到共享数据，2=共享数据接受中，3=共享数据暂停中）
    private int smallW = 0;
    private int smallH = 0;

    /**
     * Replaced on each addWatchLargeView call; its callback hands the large renderer and surface
     * back to this class.
     */
    private GalleryItemView remoteView = null;
    private GalleryRemoteItemView remoteItemView = null;

    public WatchShareVideoSence(Context context) {
        super(context);
        init(context);
    }

    public WatchShareVideoSence(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WatchShareVideoSence(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Screen size and density are read once here; later orientation changes rely on
     * updateWatchVideo for sizing. Any exception while inflating or finding views is printed and
     * leaves the affected fields null.
     */
    private void init(Context context) {
        try {
            mContext = context;
            screenWidth = ParamUtil.getScreenWidth(context);
            screenHeight = ParamUtil.getScreenHeight(context);
            density = ParamUtil.getScreenDensity(mContext);
            inflater = LayoutInflater.from(mContext);
            // Inflated with no parent, so the layout is not attached to this View; it reaches the
            // screen only through getView.
            view = inflater.inflate(R.layout.sr_watch_share_layout, null);
            share_watch_frame_layout = (FrameLayout) view.findViewById(R.id.share_watch_frame_layout);
            findview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once from init: puts the large screen into watch_share_layout, attaches the drag/zoom
     * listener and sizes the small window for the current orientation, before any small view
     * exists.
     */
    private void findview() {
        projection_accepting_txt = (TextView) view.findViewById(R.id.projection_accepting_txt);
        watch_share_layout = (FrameLayout) view.findViewById(R.id.watch_share_layout);
        smallview_layout = (FrameLayout) view.findViewById(R.id.smallview_layout);

        if (isNews) {
            watchShareSurface = new GLFrameSurface(mContext);
            watchShareSurface.setBackgroundColor(getResources().getColor(R.color.sr_transparents));
            watchShareSurface.setEGLContextClientVersion(2); // 选择OPENGLEX 2.0
            watch_share_layout.addView(watchShareSurface);// 注意位置

            watchShareRenderer = new GLFrameRenderer(watchShareSurface, mContext);// 实现接口
            watchShareSurface.setRenderer(watchShareRenderer);// 设置渲染函数
        } else {
            // The gallery wrapper fills watchShareSurface and watchShareRenderer through its
            // callback, and bigStatus marks the large slot as taken.
            watch_share_layout.addView(addWatchLargeView());
            bigStatus = LARGE_IS_SHARE;
        }

        watch_share_layout.setOnTouchListener(new touchListener());// 设置触屏监听

        // Cached in a field; it is the LayoutParams object the small window already holds, so the
        // edits below change that object in place.
        if (params == null) {
            params = (FrameLayout.LayoutParams) smallview_layout.getLayoutParams();
        }
        // Width smaller than height counts as portrait and passes false; a square or wider screen
        // is treated as landscape.
        if (screenWidth < screenHeight) {
            ParamUtil.setParamWH(params, false, density);
        } else {
            ParamUtil.setParamWH(params, true, density);
        }
        // The fixed 50 is a pixel value, so the gap above the bottom edge does not scale with
        // density.
        params.bottomMargin = 50;
        smallview_layout.setLayoutParams(params);
        // addView puts new children on top, so the small window is raised again above the large
        // view added just before.
        watch_share_layout.bringChildToFront(smallview_layout);

    }

    /**
     * Used only on the isNews path; the name bar starts hidden and is shown again by
     * updateImgMuteStatus when the member is muted.
     */
    private void findSmallView() {
        smallView = inflater.inflate(R.layout.sr_small_video_layout, null);
        smallNameLayout = (LinearLayout) smallView.findViewById(R.id.video_display_item_layout);
        smallLayout = (FrameLayout) smallView.findViewById(R.id.small_parent_layout);
        smallName = (TextView) smallView.findViewById(R.id.tv_termName);
        smallTermid = (TextView) smallView.findViewById(R.id.tv_termid);
        smallNameLayout.setVisibility(View.GONE);
        small_mic_audio_item_btn = (ImageView) smallView.findViewById(R.id.mic_audio_item_btn);
        smallRemoteNoImg = (FrameLayout) smallView.findViewById(R.id.remoteNoImg);
    }

    /**
     * Must run after findSmallView, because it adds the new surface into smallLayout.
     */
    private void bindSmallRender() {
        smallSurface = new GLFrameSurface(mContext);
        smallSurface.setBackgroundColor(getResources().getColor(R.color.sr_transparents));
        smallLayout.addView(smallSurface);
        smallSurface.setEGLContextClientVersion(2); // 选择OPENGLEX 2.0
        // 8-bit RGBA with a 16-bit depth buffer and no stencil, paired with the translucent holder
        // format, so transparent pixels of the small video show what lies behind it.
        smallSurface.setEGLConfigChooser(8, 8, 8, 8, 16, 0);// 透明设置
        smallSurface.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        // Both z-order flags place this surface's window above the large share surface so the
        // small picture is not covered by it.
        smallSurface.setZOrderOnTop(true);
        smallSurface.setZOrderMediaOverlay(true);

        smallRender = new GLFrameRenderer(smallSurface, mContext);// 实现接口
        smallSurface.setRenderer(smallRender);// 设置渲染函数
    }

    public View getView() {
        return view;
    }

    public GLFrameSurface getWatchShareSurface() {

        return watchShareSurface;
    }

    public GLFrameRenderer getWatchShareRenderer() {

        return watchShareRenderer;
    }

    public GLFrameSurface getWatchSmallSurface() {
        return smallSurface;
    }

    public GLFrameRenderer getWatchSmallRenderer() {
        return smallRender;
    }

    /**
     * Unlike updateWatchLayout, the gallery branch adds a new small view on each call without
     * checking isSmallRemote, and then marks the slot as filled.
     */
    public void addShareSmallView() {
        if (isNews) {
            findSmallView();
            bindSmallRender();
            if (smallView != null && smallview_layout != null) {
                smallview_layout.addView(smallView);
            }
            smallview_layout.setVisibility(View.VISIBLE);
        } else {
            if (smallview_layout != null) {
                smallview_layout.addView(addWatchSmallView());
                smallview_layout.setVisibility(View.VISIBLE);
                smallStatus = SMALL_IS_REMOTE;
            }
        }
    }

    /**
     * Only the isNews branch clears watchSmallMemberInfo; the gallery branch goes through
     * removeWatchSmallLayout, which also resets shareType.
     */
    public void removeShareSmallView() {
        if (isNews) {
            if (smallview_layout != null && smallView != null) {
                if (smallView != null) {
                    smallview_layout.removeView(smallView);
                }
                smallview_layout.setVisibility(View.GONE);

                watchSmallMemberInfo = null;
                smallView = null;
                smallRender = null;
                smallSurface = null;
                smallLayout = null;
            }
        } else {
            removeWatchSmallLayout();
        }
    }

    public void setWatchShareMemberInfo(MemberInfo info) {
        watchShareMemberInfo = info;
    }

    /**
     * Stores the member and at once refreshes name, terminal id and mute icon; widgets that are
     * still null because no small view exists are skipped.
     */
    public void setWatchSmallMemberInfo(MemberInfo info) {
        watchSmallMemberInfo = info;
        updateWatchSmallLayout();
    }

    private void updateWatchSmallLayout() {
        if (watchSmallMemberInfo != null) {
            if (smallName != null) {
                smallName.setText(watchSmallMemberInfo.getTername().toString());
            }
            if (smallTermid != null) {
                smallTermid.setText(String.valueOf(watchSmallMemberInfo.getTermid()));
            }
            updateImgMuteStatus(watchSmallMemberInfo.isIsmuted());
        }
    }

    /**
     * 根据静音状态更新小屏的麦克风图标
     *
     * @param  isMute
     */
    private void updateImgMuteStatus(boolean isMute) {
        // Nothing changes until a small view has supplied the icon and the name bar, so a mute
        // state set before that takes effect only when setWatchSmallMemberInfo runs again.
        if (small_mic_audio_item_btn == null || smallNameLayout == null) {
            return;
        }
        log.E("SRVideoActivity...updateImgMuteStatus..isMute:" + isMute);
        // Muted: the name bar shows only the off-mic icon, with the name text hidden; unmuted: the
        // whole bar and the icon are hidden.
        if (isMute) {
            if (smallNameLayout != null && smallNameLayout.getVisibility() != View.VISIBLE) {
                smallNameLayout.setVisibility(View.VISIBLE);
            }
            if (small_mic_audio_item_btn != null) {
                if (small_mic_audio_item_btn.getVisibility() != View.VISIBLE) {
                    small_mic_audio_item_btn.setVisibility(View.VISIBLE);
                }
                small_mic_audio_item_btn.setBackgroundResource(R.drawable.audio_off);
            }
            if (smallName != null && smallName.getVisibility() != View.GONE) {
                smallName.setVisibility(View.GONE);
            }
        } else {
            if (smallNameLayout != null && smallNameLayout.getVisibility() != View.GONE) {
                smallNameLayout.setVisibility(View.GONE);
            }
            if (small_mic_audio_item_btn != null && small_mic_audio_item_btn.getVisibility() != View.GONE) {
                small_mic_audio_item_btn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Euclidean distance between pointer indices 0 and 1; for example points (100,100) and
     * (400,500) give sqrt(300² + 400²) = 500. With fewer than two pointers getX(1) throws
     * IllegalArgumentException, which is caught and yields 0.
     */
    public float distance(MotionEvent event) {
        float distance = 0;
        try {
            float x = event.getX();
            float y = event.getY();
            float x1 = event.getX(1);
            float y1 = event.getY(1);
            float x_1 = x - x1;
            float y_1 = y - y1;
            distance = (float) Math.sqrt(x_1 * x_1 + y_1 * y_1);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }

        return distance;
    }

    /**
     * 改变共享数据提示文字的显示/隐藏
     *
     * @param  stateVaule
     */
    public void pauseOrResumeWatchShareView(int stateVaule) {
        // Pause shows the pause text only once; the shareType check stops the same text being set
        // again on repeated pause events.
        if (stateVaule == SRState.eSRSdkConferenceState.eSRSdkConference_ProjectionPause.getState()) {
            if (projection_accepting_txt != null && shareType != 3) {
                shareType = 3;
                log.E("pauseOrResumeWatchShareView...共享暂停中");
                projection_accepting_txt.setVisibility(View.VISIBLE);
                projection_accepting_txt.setText(mContext.getResources().getString(R.string.sr_pause_share));
            }
        } else if (stateVaule == SRState.eSRSdkConferenceState.eSRSdkConference_InProjection.getState()) {
            // The accepting text is shown unless data has already arrived (shareType 1), so a late
            // in-projection state does not bring the prompt back over live video.
            if (projection_accepting_txt != null && shareType != 1) {
                shareType = 2;
                log.E("pauseOrResumeWatchShareView...共享数据接受中");
                projection_accepting_txt.setVisibility(View.VISIBLE);
                projection_accepting_txt.setText(mContext.getResources().getString(R.string.sr_projection_accepting));
            }
        } else {
            // Any other state counts as data received: the prompt is hidden once and shareType
            // becomes 1, which blocks the in-projection branch until a remove method resets
            // shareType to 0.
            if (projection_accepting_txt != null && projection_accepting_txt.getVisibility() != View.GONE && shareType != 1) {
                log.E("pauseOrResumeWatchShareView...接收到共享数据");
                shareType = 1;
                projection_accepting_txt.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets up annotation: places the draw button currenRightY + 50 pixels above the bottom, adds a
     * LabelView canvas and the hidden toolbar to share_watch_frame_layout, and routes the six
     * toolbar buttons to onClick. Each call adds another canvas and toolbar; showLabelLayout and
     * onClick use the fields set here.
     */
    public void addDrawLabelLabel(View currentView, int currenRightY) {
        try {
            share_drawing_btn = (ImageButton) view.findViewById(R.id.share_drawing_btn);
            // Cached on the first call; later calls change the same LayoutParams object in place.
            if (shareParams == null) {
                shareParams = (FrameLayout.LayoutParams) share_drawing_btn.getLayoutParams();
            }
            shareParams.bottomMargin = currenRightY + 50;
            share_drawing_btn.setLayoutParams(shareParams);
            share_drawing_btn.setVisibility(View.VISIBLE);
            labelView = new LabelView(mContext, screenWidth, screenHeight);
            share_watch_frame_layout.addView(labelView);
            labelUtilView = LayoutInflater.from(mContext).inflate(R.layout.sr_label_item, null);
            label_draw_btn = (ImageButton) labelUtilView.findViewById(R.id.label_draw_btn);
            anno_open_id = (RadioButton) labelUtilView.findViewById(R.id.anno_open_id);
            anno_id = (RadioButton) labelUtilView.findViewById(R.id.anno_id);
            anno_color_id = (RadioButton) labelUtilView.findViewById(R.id.anno_color_id);
            anno_repeal_id = (RadioButton) labelUtilView.findViewById(R.id.anno_repeal_id);
            anno_clean_id = (RadioButton) labelUtilView.findViewById(R.id.anno_clean_id);
            anno_line_type_id = (RadioButton) labelUtilView.findViewById(R.id.anno_line_type_id);
            anno_open_id.setOnClickListener(this);
            anno_id.setOnClickListener(this);
            anno_color_id.setOnClickListener(this);
            anno_repeal_id.setOnClickListener(this);
            anno_clean_id.setOnClickListener(this);
            anno_line_type_id.setOnClickListener(this);
            // UNSPECIFIED specs let the detached toolbar report its natural height before any
            // layout pass, so hight is known before the dialogs need it.
            int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            labelUtilView.measure(w, h);
            hight = labelUtilView.getMeasuredHeight();

            share_watch_frame_layout.addView(labelUtilView);
            // Canvas and toolbar stay hidden until the draw button is tapped and showLabelLayout
            // runs.
            labelView.setVisibility(View.GONE);
            labelUtilView.setVisibility(View.GONE);
            share_drawing_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    showLabelLayout();
                }
            });
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Enters drawing mode: notifies LabelEvent, replaces the draw button with the canvas and
     * toolbar, and lets the canvas take touches. Relies on addDrawLabelLabel having run first.
     */
    public void showLabelLayout() {
        if (share_watch_frame_layout != null) {
            LabelEvent.getInstance().showLabel();
            share_drawing_btn.setVisibility(View.GONE);
            labelView.setVisibility(View.VISIBLE);
            labelUtilView.setVisibility(View.VISIBLE);
            labelView.setOnTouch(true);
            isLabelTouch = true;
            // Closing through label_draw_btn hides the toolbar and stops canvas touches but leaves
            // the canvas visible, so existing strokes stay on screen.
            label_draw_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LabelEvent.getInstance().stopLabel();
                    labelUtilView.setVisibility(View.GONE);
                    share_drawing_btn.setVisibility(View.VISIBLE);
                    isLabelTouch = false;
                    labelView.setOnTouch(false);
                }
            });
            labelView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // While drawing, the canvas asks its parent and grandparent not to intercept,
                    // so a stroke is not taken over as a scroll; returning false lets the canvas
                    // handle the event itself.
                    if (isLabelTouch) {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        view.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        view.getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; only the six toolbar buttons registered in addDrawLabelLabel use
        // this listener.
        int viewId = view.getId();
        if (viewId == R.id.anno_open_id) {
            labelView.setPanType(1);
        } else if (viewId == R.id.anno_id) {
            labelView.setPanType(2);
        } else if (viewId == R.id.anno_color_id) {
            // The cast needs mContext to be an Activity; any other context throws
            // ClassCastException here.
            final ChooseColorDialog colorDialog = new ChooseColorDialog((Activity) mContext);
            colorDialog.showPopupWindow(share_watch_frame_layout, hight, 1);
            colorDialog.setClicklistener(new ChooseColorDialog.ClickListenerInterface() {
                @Override
                public void onChooese(int color, int colorType) {
                    labelView.setPaintColor(color);
                    // colorType 1, 2 and 3 set the red, blue or green circle on the colour button;
                    // any other type changes the paint colour but keeps the old icon.
                    if (colorType == 1) {
                        anno_color_id.setCompoundDrawablesWithIntrinsicBounds(null,
                                mContext.getResources().getDrawable(R.drawable.circle_red), null, null);
                    } else if (colorType == 2) {
                        anno_color_id.setCompoundDrawablesWithIntrinsicBounds(null,
                                mContext.getResources().getDrawable(R.drawable.circle_blue), null, null);
                    } else if (colorType == 3) {
                        anno_color_id.setCompoundDrawablesWithIntrinsicBounds(null,
                                mContext.getResources().getDrawable(R.drawable.circle_green), null, null);
                    }
                    colorDialog.dismiss();
                }
            });
        } else if (viewId == R.id.anno_repeal_id) {
            labelView.undo();
        } else if (viewId == R.id.anno_clean_id) {
            labelView.redo();
        } else if (viewId == R.id.anno_line_type_id) {
            final ChooseLineDialog lineDialog = new ChooseLineDialog((Activity) mContext);
            lineDialog.showPopupWindow(share_watch_frame_layout, hight, 1);
            lineDialog.setClicklistener(new ChooseLineDialog.ClickListenerInterface() {
                @Override
                public void onChooese(int lineType) {
                    labelView.setLineType(lineType);
                    lineDialog.dismiss();
                }
            });
        }
    }

    /**
     * Resizes the small window for the given orientation, resets zoom state, then passes the new
     * width and height in pixels to the small renderer.
     */
    public void updateWatchVideo(boolean isLandscape) {
        if (smallview_layout != null) {
            FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams)smallview_layout.getLayoutParams();
            if(params!=null){
                ParamUtil.setParamWH(params, isLandscape,density);
                smallview_layout.setLayoutParams(params);
            }
        }
        // Resetting here drops any pinch in progress; with mode 0, moves are ignored until a new
        // ACTION_DOWN.
        clearScale();
        if(isNews){
            getWatchSmallRenderer().updateScreenData(smallview_layout.getLayoutParams().width, smallview_layout.getLayoutParams().height);
        }else {
            if(smallRender!=null){
                smallRender.updateScreenData(smallview_layout.getLayoutParams().width, smallview_layout.getLayoutParams().height);
            }
        }

    }

    /**
     * Returns the gesture fields to their start values and asks the large renderer to drop its
     * scale; the renderer call is skipped when no large view exists.
     */
    private void clearScale() {
        isMove = false;
        oldDis = 0;
        newDis = 0;
        mode = 0;
        if(watchShareRenderer!=null){
            watchShareRenderer.clearScale();
        }
    }

    /**
     * On the gallery path it empties both slots so the next updateWatchLayout builds them again;
     * on the isNews path it does nothing.
     */
    public void changeWatchShareView() {
        if (isNews) {
            return;
        }
        removeWatchBigLayout();
        removeWatchSmallLayout();
    }

    public void removeWatchBigLayout() {
        try {
            if (watch_share_layout != null) {
                if (watch_share_layout.getChildAt(0) != null) {
                    // Walks from the last child to the first so removeViewAt does not shift
                    // indices still to be visited, and keeps smallview_layout, which sits in the
                    // same container.
                    for (int i = watch_share_layout.getChildCount() - 1; i >= 0; i--) {
                        if (watch_share_layout.getChildAt(i) != smallview_layout) {
                            watch_share_layout.removeViewAt(i);
                        }
                    }
                }
            }
            watchShareSurface = null;
            watchShareRenderer = null;
            bigStatus = -1;
            // Resetting shareType lets pauseOrResumeWatchShareView show the prompt again for the
            // next large view.
            shareType = 0;
            log.E("removeWatchBigLayout...移出共享中的大屏");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the small view's contents but leaves smallview_layout's visibility unchanged; it
     * also resets shareType, so removing only the small screen reopens the prompt logic for the
     * large one too.
     */
    public void removeWatchSmallLayout() {
        try {
            if (smallview_layout != null) {
                if (smallview_layout.getChildAt(0) != null) {
                    smallview_layout.removeAllViews();
                }
            }
            smallSurface = null;
            smallRender = null;
            smallStatus = -1;
            shareType = 0;
            log.E("removeWatchSmallLayout...移出共享中的小屏");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 添加大屏画面
    public View addWatchLargeView() {
        // The wrapper hands over its renderer and surface in onItemView; this method relies on
        // that callback to set watchShareSurface and watchShareRenderer.
        remoteView = new GalleryItemView(mContext);
        remoteView.addItemView(new GalleryItemView.getItemView() {

            @Override
            public void onItemView(GLFrameRenderer render, GLFrameSurface surfaceview, LinearLayout nameLayout,
                    TextView name, TextView termId, ImageView micView, FrameLayout contentframe, FrameLayout remoteNoImg) {
                log.E("addWatchView....加入共享的大屏");
                // Turning the media-overlay flag off keeps the large surface under the small one,
                // which is marked on top.
                surfaceview.setZOrderMediaOverlay(false);
                watchShareSurface = surfaceview;
                watchShareRenderer = render;
                nameLayout.setVisibility(View.GONE);
            }
        });
        return remoteView.getView();
    }

    // 添加小屏画面
    public View addWatchSmallView() {
        // Each call replaces smallRender, smallSurface and the small-view widget fields with those
        // of the new wrapper, so later mute and no-image updates go to the newest small view.
        remoteItemView = new GalleryRemoteItemView(mContext);
        remoteItemView.addItemView(new GalleryRemoteItemView.getItemView() {

            @Override
            public void onItemView(GLFrameRenderer render, GLFrameSurface surfaceview, LinearLayout nameLayout,
                    TextView name, TextView termId, ImageView micView, FrameLayout contentLayout, FrameLayout remoteNoImg) {
                log.E("addWatchView....加入共享的小屏");
                surfaceview.setZOrderOnTop(true);
                surfaceview.setZOrderMediaOverlay(true);
                smallNameLayout = nameLayout;
                smallName = name;
                smallRender = render;
                smallSurface = surfaceview;
                small_mic_audio_item_btn = micView;
                smallTermid = termId;
                smallRemoteNoImg = remoteNoImg;
            }
        });
        return remoteItemView.getView();
    }

    // 更新画面
    public void updateWatchLayout(MemberInfo bigInfo, MemberInfo smallInfo) {
        // Adds a view only when the matching info is non-null and that slot is empty, so repeated
        // calls with the same members do not stack views; a null info never removes a view.
        if (isNews) {
            return;
        }
        try {
            if (bigInfo != null) {
                if (!isLargeShare()) {
                    watch_share_layout.addView(addWatchLargeView());
                    // The new large view lands on top of the stack, so the small window has to be
                    // raised again.
                    watch_share_layout.bringChildToFront(smallview_layout);
                    bigStatus = LARGE_IS_SHARE;
                    // Applies the big member's current projection state to the prompt right after
                    // the view is added.
                    pauseOrResumeWatchShareView(bigInfo.getState());
                }
            }
            log.E("updateWatchLayout...smallInfo:" + smallInfo + " isSmallRemote:" + isSmallRemote());
            if (smallInfo != null) {
                if (!isSmallRemote()) {
                    smallview_layout.addView(addWatchSmallView());
                    smallview_layout.setVisibility(View.VISIBLE);
                    smallStatus = SMALL_IS_REMOTE;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isLargeShare() {
        return (bigStatus == LARGE_IS_SHARE);
    }

    public boolean isSmallRemote() {
        return (smallStatus == SMALL_IS_REMOTE);
    }

    /**
     * 设置小屏显示旁观者
     */
    public void setNoImageVisible() {
        // Pauses small-view drawing, hides the surface with INVISIBLE so it keeps its layout
        // space, and shows the no-image frame in its place.
        if (smallRender != null) {
            smallRender.stopOrStartDraw(true, false);
        }
        if (smallSurface != null && smallSurface.getVisibility() != View.INVISIBLE) {
            log.E("观看者共享模式下，小屏render隐藏...");
            smallSurface.setVisibility(View.INVISIBLE);
        }
        if (smallRemoteNoImg != null && smallRemoteNoImg.getVisibility() != View.VISIBLE) {
            log.E("观看者共享模式下，小屏无头像...");
            smallRemoteNoImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置小屏显示为正常视频
     */
    public void setNoImageDisVisible() {
        // Reverse of setNoImageVisible: drawing restarts, the surface becomes visible, and the
        // placeholder is hidden with GONE so it takes no space.
        if (smallRender != null) {
            smallRender.stopOrStartDraw(false, false);
        }
        if (smallSurface != null && smallSurface.getVisibility() != View.VISIBLE) {
            log.E("观看者共享模式下，小屏render显示...");
            smallSurface.setVisibility(View.VISIBLE);
        }
        if (smallRemoteNoImg != null && smallRemoteNoImg.getVisibility() != View.GONE) {
            log.E("观看者共享模式下，小屏无头像隐藏...");
            smallRemoteNoImg.setVisibility(View.GONE);
        }
    }

    public FrameLayout getWatchSmallNoImg() {
        return smallRemoteNoImg;
    }

    public void moveWacthSmallView(int senceid) {
    }

    /**
     * 共享大屏的拖动和双指缩放处理
     *
     */
    private class touchListener implements View.OnTouchListener {

        /**
         * Returning true consumes every event, so watch_share_layout keeps receiving the rest of
         * the gesture; events from any other view are consumed without effect.
         */
        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            if (v.getId() == R.id.watch_share_layout) {
                // Masking removes the pointer-index bits, so pointer down and up match whichever
                // finger caused them.
                switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: // 主点按下,设置模式为DRAG（拖拽）
                    // After a zoom (isMove true) the grandparent may not intercept, so a swipe
                    // pans the picture; otherwise the parent chain may take the gesture.
                    if (isMove) {// 防止影响屏幕翻动
                        v.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        v.getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    // 设置拖动模式 记录初次位置
                    startPoint.set(ev.getX(), ev.getY()); // 记录当前点的x、y坐标
                    mode = DRAG; // 首指碰触
                    break;

                case MotionEvent.ACTION_POINTER_DOWN: // 副点按下
                    mode = ZOOM;
                    // The spacing when the second finger lands is the baseline for the first zoom
                    // step.
                    oldDis = distance(ev);
                    break;

                case MotionEvent.ACTION_POINTER_UP: // 副点抬起
                    mode = 0;
                    // The second finger lifting ends zoom mode. Mode becomes 0, not DRAG, so the
                    // remaining finger does not pan until a new ACTION_DOWN. The final scale runs
                    // only while a renderer exists.
                    if (watchShareRenderer != null) {
                        watchShareRenderer.stopScale();// 执行最终缩放
                    }

                    break;

                case MotionEvent.ACTION_MOVE: // 拖动或缩放动作
                    // Drag is handled only after a zoom has set isMove. If both deltas are
                    // non-zero and getTranVers returns null, interception is allowed again; for
                    // example a finger from (200,300) to (260,300) gives deltaY 0, so the parent
                    // stays blocked.
                    if (mode == DRAG && isMove) {// 图片拖动
                        isMove = false;
                        float deltaX = ev.getX() - startPoint.x; // x位移
                        float deltaY = ev.getY() - startPoint.y; // y位移
                        // 判断是否是上下左右移动
                        if (deltaX != 0 && deltaY != 0
                                && watchShareRenderer.getTranVers(deltaX, deltaY) == null) {
                            v.getParent().getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        isMove = true;
                    } else if (mode == ZOOM) {// 图片缩放
                        newDis = distance(ev);
                        // A zero spacing from a failed distance call skips the step and avoids
                        // dividing by zero.
                        if (newDis != 0 && oldDis != 0 && watchShareRenderer != null) {
                            // Ratio per step: spacing 200 then 250 gives scale 1.25, and 250
                            // becomes the new baseline; the renderer's result becomes isMove and
                            // enables drag.
                            float scale = newDis / oldDis;
                            isMove = watchShareRenderer.scale(scale); // 进行缩放
                            oldDis = newDis;
                        }
                    }

                    break;
                default:
                    break;
                }
            }
            return true;
        }
    }
}
