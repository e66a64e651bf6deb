/*
 * Backs the screen-sharing view: setImageData inflates a layout holding a paging image viewer and
 * a frame, and addDrawLabelLabel adds a drawing overlay to that frame. getView hands the layout to
 * the caller. A floating menu created here reports its actions through the FloatViewListener
 * methods, which forward pen type, undo, redo, color and line choices to the overlay and open or
 * close one of two popup pickers. The object observes the ShareEvent singleton from construction
 * until removeShare, showing, hiding or destroying the menu on its commands. setImageData has to
 * run before addDrawLabelLabel, updateScreen and the pickers, because they use the views it
 * creates.
 */
package com.fenratia.srpaas.video.widget.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.R;
import com.fenratia.srpaas.video.adapter.SharePagerViewAdapter;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.event.SenceModeEvent;
import com.fenratia.srpaas.video.event.ShareEvent;
import com.fenratia.srpaas.video.model.entry.ImageItem;
import com.fenratia.srpaas.video.screencap.ShareMenuFloatView;
import com.fenratia.srpaas.video.util.ParamUtil;
import com.fenratia.srpaas.video.widget.dialog.ChooseColorDialog;
import com.fenratia.srpaas.video.widget.dialog.ChooseLineDialog;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 *    描述:     自己发起的共享视频界面
 */

public class ShareOwnVideoScene extends View  implements  View.OnClickListener,Observer,ShareMenuFloatView.FloatViewListener {
    SRLog log = new SRLog(ShareOwnVideoScene.class.getName(), Configure.LOG_LEVE);
    private Context mContext;
    HackyViewPager viewPager;
    private View view;
    private int screenWidth;
    private int screenHeight;
    private LabelView labelView;
    boolean isLabelTouch = false;
    boolean islabelUtilView = false;
    boolean isShareDrawing = false;
    /**
     * Page last reported by onPageSelected, passed to SenceModeEvent once paging settles.
     */
    private int currentPosition = 0;
    private SharePagerViewAdapter sharePagerViewAdapter;
    private ShareMenuFloatView mShareMenuView;
    private List<ImageItem> imageData;
    private ChooseColorDialog colorDialog;
    private ChooseLineDialog lineDialog;
    private FrameLayout frameLayout;
    /**
     * Track whether each picker is open, so a second tap on the same menu button closes it instead
     * of opening another.
     */
    private boolean isShowColorDialog = false;
    private boolean isShowLineDialog = false;

    public ShareOwnVideoScene(Context context) {
        super(context);
        init(context);
    }

    public ShareOwnVideoScene(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShareOwnVideoScene(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        mContext = context;
        // Starts from the device screen size; updateScreen replaces it when an overlay exists.
        screenWidth = ParamUtil.getScreenWidth(context);
        screenHeight = ParamUtil.getScreenHeight(context);
        // Registration lasts until removeShare deletes the observer, so update keeps being called
        // until then.
        ShareEvent.getInstance().addObserver(this);
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * Removes the floating menu, clears the adapter's data and stops observing; a later
     * updateScreen builds a fresh adapter over the stored image list.
     */
    public void removeShare(){
        destroyMenuFloatView();
        if (sharePagerViewAdapter != null) {
            sharePagerViewAdapter.clearData();
            sharePagerViewAdapter = null;
        }
        ShareEvent.getInstance().deleteObserver(this);
    }


    public View getView(){
        return view;
    }

    public void setImageData(List<ImageItem> imageData) {
        this.imageData = imageData;
        // Each call inflates a new layout and replaces view, frameLayout and viewPager, and gives
        // the new pager an adapter over the new image data.
        view = LayoutInflater.from(mContext).inflate(R.layout.sr_share_meeting_layout, null);
        frameLayout = (FrameLayout)view.findViewById(R.id.share_own_frame_layout);
        viewPager = (HackyViewPager)view.findViewById(R.id.viewPager);
        sharePagerViewAdapter = new SharePagerViewAdapter(mContext, imageData);
        viewPager.setAdapter(sharePagerViewAdapter);

        // The adapter gets the stored screen size, the same values updateScreen later replaces.
        sharePagerViewAdapter.updateCurrentScreenWH(screenWidth, screenHeight);

        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    /**
     * Adds a new overlay sized to the stored screen on top of the pager's frame, hidden until
     * onLabelTouch(true), and creates the floating menu if none exists.
     */
    public void addDrawLabelLabel(View view, int index) {
        labelView = new LabelView(mContext, screenWidth, screenHeight);
        frameLayout.addView(labelView);
        createMenuFloatView();

        labelView.setVisibility(View.GONE);
    }


    public void updateScreen(int w, int h) {
        log.E("saveBitmap.....updateScreenupdateScreen....updateScreen");
        // The new size is stored only when an overlay exists; without one the adapter still gets w
        // and h, but the fields keep their old values.
        if (labelView != null) {
            log.E("updateScreen....labelView");
            this.screenHeight = h;
            this.screenWidth = w;
            labelView.updateScreen(w, h);
        }
        // The current page is read before any adapter swap and restored afterwards, so a resize
        // keeps the same page showing.
        int cur = viewPager.getCurrentItem();
        log.E("saveBitmap...instantiateItem......updateScreen...curretnItem:"+cur);
        if (sharePagerViewAdapter == null) {
            sharePagerViewAdapter = new SharePagerViewAdapter(mContext, imageData);
            viewPager.setAdapter(sharePagerViewAdapter);
        }
        sharePagerViewAdapter.updateCurrentScreenWH(w, h);
        viewPager.setCurrentItem(cur);
        viewPager.invalidate();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only ShareEvent notifications are handled, and their data is cast to NotifyCmd, whose
        // payload is a Boolean for both command types handled here.
        if (observable instanceof ShareEvent){
            ShareEvent.NotifyCmd cmd = (ShareEvent.NotifyCmd) data;
            switch (cmd.type){
                case SHOW_OR_HIDE_FLOATVIEW:
                    Boolean isShow = (Boolean)cmd.data;
                    if (isShow){
                        createMenuFloatView();
                    }else {
                        destroyMenuFloatView();
                    }
                    break;
                // Going to the background only hides the menu so it can be shown again, while
                // SHOW_OR_HIDE_FLOATVIEW with false destroys it.
                case IS_FORNT_OR_BACK_APP:
                    Boolean isFront = (Boolean)cmd.data;
                    if (isFront){
                        if (mShareMenuView != null){
                            mShareMenuView.show();
                        }
                    }else {
                        if (mShareMenuView != null){
                            mShareMenuView.hide();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void stopScreenShare() {
        // Stops the share, then removes the menu and any open picker; the observer stays
        // registered until removeShare.
        ShareEvent.getInstance().stopShare();
        log.E("ShareMenuFloatView....destroy()...33333");
        destroyMenuFloatView();
        closeColorDialog();
        closeLineDialog();
    }

    @Override
    public void onLabelTouch(final boolean isTouch) {
        if (labelView == null){
            return;
        }

        labelView.setOnTouch(isTouch);

        // While drawing is on, the parent and grandparent are asked not to intercept touches, so a
        // drag on the overlay draws instead of paging; returning false leaves the event to the
        // overlay's own handling.
        labelView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isTouch){
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    v.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                }else {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    v.getParent().getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });

        // Turning drawing off hides the overlay and closes both pickers along with it.
        if (isTouch){
            labelView.setVisibility(VISIBLE);
        }else {
            labelView.setVisibility(GONE);
            closeColorDialog();
            closeLineDialog();
        }
    }

    @Override
    public void setPanType(int type) {
        if (labelView != null){
            labelView.setPanType(type);
        }
    }

    @Override
    public void undo() {
        if (labelView != null){
            labelView.undo();
        }
    }

    @Override
    public void redo() {
        if (labelView != null){
            labelView.redo();
        }
    }

    @Override
    public void setPaintColor(int buttonViewId,int x,int y) {
        try{
            // Opening the color picker first closes the line picker, so at most one picker is
            // open; a tap while the color picker is open closes it.
            closeLineDialog();
            if (!isShowColorDialog){
                isShowColorDialog = true;
                colorDialog = new ChooseColorDialog(mContext);
                // The picker is placed at the screen position x, y given by the menu and anchored
                // to the inflated layout.
                colorDialog.setScreenPosition(x, y);
                colorDialog.showPopupWindow(view, buttonViewId, 1);
                // A choice applies the color to the overlay and closes the picker, which resets
                // the flag so the next tap opens it again.
                colorDialog.setClicklistener(new ChooseColorDialog.ClickListenerInterface() {
                    @Override
                    public void onChooese(int color, int text) {
                        labelView.setPaintColor(color);
                        closeColorDialog();
                    }
                });
            }else {
                closeColorDialog();
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    @Override
    public void setLineType(int buttonViewId,int x,int y) {
        try{
            // Mirrors setPaintColor with the two pickers' roles swapped; a choice sets the
            // overlay's line type.
            closeColorDialog();
            if (!isShowLineDialog){
                isShowLineDialog = true;
                lineDialog = new ChooseLineDialog(mContext);
                lineDialog.setScreenPosition(x, y);
                lineDialog.showPopupWindow(view, buttonViewId, 1);
                lineDialog.setClicklistener(new ChooseLineDialog.ClickListenerInterface() {
                    @Override
                    public void onChooese(int lineType) {
                        labelView.setLineType(lineType);
                        closeLineDialog();
                    }
                });
            }else {
                closeLineDialog();
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    private void closeColorDialog(){
        // The flag is reset before the null check, so the next tap opens a picker even when no
        // dialog was created.
        isShowColorDialog = false;
        if (colorDialog == null){
            return;
        }
        if (colorDialog != null || colorDialog.isShowing()){
            colorDialog.dismiss();
            colorDialog = null;
        }
    }

    private void closeLineDialog(){
        isShowLineDialog = false;
        if (lineDialog == null){
            return;
        }
        if (lineDialog != null || lineDialog.isShowing()){
            lineDialog.dismiss();
            lineDialog = null;
        }
    }

    /**
     * Forwards paging to SenceModeEvent: each non-idle state change reports that paging is under
     * way, and returning to idle reports the page held in currentPosition.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE){
                SenceModeEvent.getInstance().changShareSenceMode(currentPosition);
            }else {
                SenceModeEvent.getInstance().changShareonPageScrolled();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }
    }

    /**
     * Creates and shows the menu only if none exists, so repeated calls from addDrawLabelLabel and
     * update reuse one menu.
     */
    public void createMenuFloatView(){
        if (mShareMenuView == null){
            mShareMenuView = new ShareMenuFloatView(mContext);
            mShareMenuView.setClicklistener(this);
            mShareMenuView.show();
        }
    }

    /**
     * Hides and destroys any existing menu and clears the field so createMenuFloatView can build a
     * new one.
     */
    public void destroyMenuFloatView(){
        if (mShareMenuView != null){
            mShareMenuView.hide();
            mShareMenuView.destroy();
        }
        mShareMenuView = null;
    }



}
