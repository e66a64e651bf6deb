/*
 * Shows a small settings popup near the bottom of the screen with lock, recording, stream-info and
 * cancel rows. The constructor stores the meeting state, sets up the rows in findview, then sizes
 * the popup from the display metrics and the presider flag. Row taps go through one inner listener
 * to the owner's callbacks. The recording row is the exception: it opens a SecondSureDialog and
 * calls ControlEvent when the user confirms. Every dismissal also reports onCancel, so a row tap
 * followed by dismissal produces more than one onCancel.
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
import android.widget.TextView;

import com.fenratia.srpaas.base.util.CommonUtils;
import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.R;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.event.ControlEvent;

public class MoreSetupPopupWindow extends PopupWindow {
    private static final SRLog log = new SRLog(MoreSetupPopupWindow.class.getName(),Configure.LOG_LEVE);

    private ClickListenerInterface clickListener;
    private boolean isLock = false;
    /**
     * Recording state kept as an int: only 1 counts as recording, and any other value as not
     * recording.
     */
    private int isRecord = 0;
    private boolean isPreside = false;
    private TextView lock_txt,record_txt;
    private Activity activity;

    /**
     * dh is extra height, 180 for presiders and 30 otherwise. w and h are display pixels read once
     * at construction, so later rotation does not change the size or position.
     */
    private int dh = 0,w,h,popupWidth,popupHeight;
    public interface ClickListenerInterface {
        public void onLockOrUnlockConf(boolean lockMeeting);
        public void onCancel();
        public void openStreamInfos();
    }

    public MoreSetupPopupWindow(final Activity context, boolean lockMeeting, int recordMeeting,
                                boolean isPreside) {
        super();
        this.activity = context;
        this.isLock = lockMeeting;
        this.isRecord = recordMeeting;
        this.isPreside = isPreside;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.sr_more_setup_dialog, null);
        // Must run after the state fields above are assigned, because findview reads isPreside,
        // isLock and isRecord to pick visibility and labels.
        findview(convertView);
        DisplayMetrics dm = CommonUtils.getDM(activity);
        w = dm.widthPixels;
        h = dm.heightPixels;
        // 导入布局
        setContentView(convertView);
        // Presiders get more height for the extra rows. A 1080 by 1920 portrait screen gives 980
        // wide and 1920/8 + 180 = 420 high, or 270 for non-presiders. In landscape the width comes
        // from the height and the height from the width, so 1920 by 1080 gives the same 980 by
        // 420.
        if (isPreside){
            dh = 180;
        }else{
            dh = 30;
        }
        if (w < h){
            popupWidth = w - 100;
            popupHeight = h/8 + dh;
        }else{
            popupWidth = h - 100;
            popupHeight = w/8 + dh;
        }
        setWidth(popupWidth);
        setHeight(popupHeight);
        // Being focusable and outside-touchable with a background drawable, the popup closes on a
        // tap outside it or on back, which triggers the dismiss listener below.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));

        // Reports onCancel on every dismissal, including outside taps and a second showPopupWindow
        // call.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (clickListener != null){
                    clickListener.onCancel();
                }
            }
        });
    }

    private void findview(View view){
        LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.lock_meeting_layout);
        lock_txt = (TextView) view.findViewById(R.id.lock_txt);
        LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.stream_info_layout);
        LinearLayout btnCancel = (LinearLayout) view.findViewById(R.id.cancel_layout);
        LinearLayout layout4 = (LinearLayout) view.findViewById(R.id.record_meeting_layout);
        record_txt = (TextView) view.findViewById(R.id.record_txt);
        layout1.setOnClickListener(new clickListener());
        btnCancel.setOnClickListener(new clickListener());
        layout2.setOnClickListener(new clickListener());
        layout4.setOnClickListener(new clickListener());
        // Stream info follows the global Configure.isStreamInfo flag for every user. The lock and
        // record rows show only for presiders, and the record row also needs Configure.isRecord.
        if (Configure.isStreamInfo){
            layout2.setVisibility(View.VISIBLE);
        }else{
            layout2.setVisibility(View.GONE);
        }
        if (isPreside){
            layout1.setVisibility(View.VISIBLE);
            setLockTxt();
            if (Configure.isRecord){
                layout4.setVisibility(View.VISIBLE);
                setRecordTxt();
            }else{
                layout4.setVisibility(View.GONE);
            }
        }else{
            layout1.setVisibility(View.GONE);
            layout4.setVisibility(View.GONE);
        }
    }

    /**
     * The label offers the opposite of the current lock state. A NullPointerException from a
     * missing view or activity is printed and the text is left as it was.
     */
    private void setLockTxt(){
        try {
            if (isLock){
                lock_txt.setText(activity.getResources().getString(R.string.sr_cancel_lock_meeting));
            }else{
                lock_txt.setText(activity.getResources().getString(R.string.sr_lock_meeting));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only isRecord == 1 shows the stop-recording label. The null handling is the same as for the
     * lock label.
     */
    private void setRecordTxt(){
        try {
            if (isRecord == 1){
                record_txt.setText(activity.getResources().getString(R.string.sr_stop_record_meeting));
            }else{
                record_txt.setText(activity.getResources().getString(R.string.sr_record_meeting));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private class clickListener implements View.OnClickListener {
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.lock_meeting_layout) {
                if (clickListener != null) {
                    // Requests the opposite of the lock state given at construction. isLock is
                    // never updated here, so the next popup needs fresh state from the owner.
                    clickListener.onLockOrUnlockConf(!isLock);
                    clickListener.onCancel();
                }
            }else if (id == R.id.cancel_layout) {
                if (clickListener != null) {
                    clickListener.onCancel();
                }
            }else if (id == R.id.stream_info_layout) {
                if (clickListener != null) {
                    clickListener.openStreamInfos();
                    clickListener.onCancel();
                }
            }else if (id == R.id.record_meeting_layout) {
                // onCancel is sent first. Then a confirmation dialog is built with a start or stop
                // prompt chosen from the construction-time isRecord.
                if (clickListener != null) {
                    clickListener.onCancel();
                }
                String cont = ((isRecord == 1) ?
                        activity.getResources().getString(R.string.sr_stop_recording):
                        activity.getResources().getString(R.string.sr_start_recording));
                final SecondSureDialog secondSureDialog = new SecondSureDialog(activity,R.style.sr_custom_dialog,
                        cont);
                // setWindowType is called before show, so any window type it sets is in place when
                // the dialog's window is added.
                secondSureDialog.setWindowType();
                secondSureDialog.show();
                secondSureDialog.setClicklistener(new SecondSureDialog.ClickListenerInterface() {
                    @Override
                    public void onSure() {
                        // Confirming asks ControlEvent to start or stop recording with no state
                        // argument, then closes the confirmation dialog.
                        ControlEvent.getInstance().startOrStopRecordingMeet();
                        if (secondSureDialog  != null || secondSureDialog.isShowing()){
                            secondSureDialog.dismiss();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (secondSureDialog  != null || secondSureDialog.isShowing()){
                            secondSureDialog.dismiss();
                        }
                    }

                    @Override
                    public void onDismiss() {
                        if (secondSureDialog  != null || secondSureDialog.isShowing()){
                            secondSureDialog.dismiss();
                        }
                    }
                });
            }
        }
    }

    public void setClicklistener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Acts as a toggle. When hidden, the popup is centred horizontally at absolute coordinates
     * with its bottom 30 above the screen's bottom, so a 1080 by 1920 presider popup lands at x =
     * (1080 - 980)/2 = 50, y = 1920 - (420 + 30) = 1470. When showing, it dismisses instead.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // When the CommonUtils platform check passes and the screen is portrait, the smart bar
            // height is added to the 30 margin, which lifts the popup above that bar; in landscape
            // it adds 0.
            if (CommonUtils.isFlyme()) {
                int is = 0;
                if (w < h){
                    is = CommonUtils.getSmartBarHeight(activity);
                }
                showAtLocation(parent, Gravity.NO_GRAVITY,
                        (w - popupWidth)/ 2 , h - (popupHeight + (30 + is)));
            }else{
                showAtLocation(parent, Gravity.NO_GRAVITY,
                        (w - popupWidth)/ 2 , h - (popupHeight + 30));
            }
        } else {
            this.dismiss();
        }
    }

}
