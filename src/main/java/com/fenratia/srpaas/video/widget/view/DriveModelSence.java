/*
 * A View subclass that draws nothing itself and inflates a separate meeting-control layout, which
 * getView hands to the host to attach. Button clicks go to the meeting-control presenter or to
 * ControlEvent. The instance registers as a ControlEvent Observer when built and repaints the mic
 * and speaker controls from mute and speak callbacks, which are posted to the Handler of the
 * constructing thread. Initial control state is read from the presenter when the views are bound.
 * clearData unregisters the observer and releases the presenter and the layout on teardown.
 */
package com.fenratia.srpaas.video.widget.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.R;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.event.ControlEvent;
import com.fenratia.srpaas.video.prestener.IMeetControlPrestener;
import com.fenratia.srpaas.video.prestener.impl.MeetControlPrestenerImpl;
import com.fenratia.srpaas.video.util.ParamUtil;
import com.fenratia.srpaas.video.widget.dialog.ToastDialog;

import java.util.Observable;
import java.util.Observer;

public class DriveModelSence extends View implements View.OnClickListener, Observer {
    private SRLog log = new SRLog(DriveModelSence.class.getName(), Configure.LOG_LEVE);
    private View view;
    private Context mContext;
    private RelativeLayout drive_head_layout;
    private ImageView audio_btn_speak;
    private TextView audio_btn_end;
    private TextView tv_video;
    private TextView stop_or_open_mic_txt;
    private Button mic_btn_speaking;

    private IMeetControlPrestener meetControlPrestener = null;
    private boolean isPreside = false;
    private int currentMemberid;
    /**
     * Created with the constructing thread's Looper; observer callbacks post their view updates
     * through it.
     */
    private Handler mHandler = new Handler();
    private int sw;
    private int sh;
    /**
     * Natural height of drive_head_layout in pixels, measured once in getHeadHeight and used to
     * place the speaker prompt.
     */
    private int headHeight;

    public DriveModelSence(Context context) {
        super(context);
        init(context);
    }

    public DriveModelSence(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DriveModelSence(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflated with a null parent, so it stays unattached until the host adds the view
        // returned by getView.
        view = LayoutInflater.from(mContext).inflate(R.layout.sr_activity_mute_layout, null);
        meetControlPrestener = new MeetControlPrestenerImpl();
        // Must be paired with clearData, which removes this observer.
        ControlEvent.getInstance().addObserver(this);
        findView();
    }

    private void findView() {
        drive_head_layout = (RelativeLayout) view.findViewById(R.id.drive_head_layout);
        audio_btn_speak = (ImageView) view.findViewById(R.id.audio_btn_speak);
        audio_btn_end = (TextView) view.findViewById(R.id.audio_btn_end);
        stop_or_open_mic_txt = (TextView) view.findViewById(R.id.stop_or_open_mic_txt);
        mic_btn_speaking = (Button) view.findViewById(R.id.mic_btn_speaking);
        tv_video = (TextView) view.findViewById(R.id.tv_video);
        audio_btn_speak.setOnClickListener(this);
        audio_btn_end.setOnClickListener(this);
        mic_btn_speaking.setOnClickListener(this);

        // Any nonzero speak state shows the speaking image; the mic state is passed straight
        // through as the mute flag.
        updateImgSpeak(meetControlPrestener.getSpeakState() != 0 ? true : false);
        updateImgMuteStatus(meetControlPrestener.getMicState());
        getHeadHeight();
    }

    public View getView() {
        return view;
    }

    @Override
    public void onClick(View view) {
        // The parameter shadows the view field, so this is the clicked child's id.
        int id = view.getId();
        if (id == R.id.audio_btn_end) {
            ControlEvent.getInstance().endOrLeaveMeeting();
        } else if (id == R.id.audio_btn_speak) {
            // The state is read after localSpeak, so the prompt reflects the state after the
            // toggle.
            meetControlPrestener.localSpeak();
            int speakState = meetControlPrestener.getSpeakState();
            showTextPrompt(speakState);
        } else if (id == R.id.mic_btn_speaking) {
            // mContext must be an Activity here, or the cast throws ClassCastException.
            meetControlPrestener.localMicAudio((Activity) mContext);
        }
    }

    /**
     * State 1 selects the open-speaker text; any other value selects the close text.
     */
    private void showTextPrompt(int speakState) {
        String speak = "";
        if (speakState == 1) {
            speak = getResources().getString(R.string.sr_open_speaker);
        } else {
            speak = getResources().getString(R.string.sr_close_speaker);
        }

        // Screen size is read again on each call. Example: sw 1080, sh 1920, density 2.75 and
        // headHeight 150 give x = -540 and y = 1920 - (150 + 2 * 40) = 1690, because the density
        // is cut to an int before it is multiplied.
        sw = ParamUtil.getScreenWidth(mContext);
        sh = ParamUtil.getScreenHeight(mContext);
        float screenDensity = ParamUtil.getScreenDensity(mContext);
        int x = -(sw / 2);
        int y = sh - (headHeight + ((int) screenDensity * 40));

        ToastDialog.showToPosition(mContext, speak, x, y);
    }


    private void getHeadHeight() {
        // UNSPECIFIED specs let the header report its natural size even though the inflated layout
        // is not yet laid out or attached.
        int w = MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED);
        // If the header is missing, headHeight stays 0.
        if (drive_head_layout != null) {
            drive_head_layout.measure(w, h);
            headHeight = drive_head_layout.getMeasuredHeight();
        }
    }

    public void setCurrentMemberInfo(int currentMemberid) {
        this.currentMemberid = currentMemberid;
    }

    private void updateImgMuteStatus(boolean isMuteMicSelf) {
        // True gives the button the start-speak text in orange with the mute_on background and the
        // status text the stop string in white; false swaps the colours and uses the stop-speak
        // and open strings with the highlight background.
        if (isMuteMicSelf) {
            mic_btn_speaking.setText(getResources().getString(R.string.sr_click_start_speak));
            mic_btn_speaking.setTextColor(getResources().getColor(R.color.sr_orange));

            stop_or_open_mic_txt.setText(getResources().getString(R.string.sr_mic_stop));
            stop_or_open_mic_txt.setTextColor(getResources().getColor(R.color.sr_white));

            mic_btn_speaking.setBackgroundResource(R.drawable.mute_on_normal);
        } else {
            mic_btn_speaking.setText(getResources().getString(R.string.sr_click_stop_speak));
            mic_btn_speaking.setTextColor(getResources().getColor(R.color.sr_white));

            stop_or_open_mic_txt.setText(getResources().getString(R.string.sr_mic_open));
            stop_or_open_mic_txt.setTextColor(getResources().getColor(R.color.sr_orange));

            mic_btn_speaking.setBackgroundResource(R.drawable.room_speak_highlight);
        }
    }

    private void updateImgSpeak(boolean isSpeakingSelf) {
        if (isSpeakingSelf) {
            audio_btn_speak.setImageDrawable(getResources().getDrawable(
                    R.drawable.speak_on_normal));
        } else {
            audio_btn_speak.setImageDrawable(getResources().getDrawable(
                    R.drawable.speak_off_normal));
        }
    }

    @Override
    public void update(Observable observable, Object data) {

        if (observable instanceof ControlEvent) {
            // data is cast to NotifyCmd, so ControlEvent must notify with one; command types other
            // than the two below are ignored.
            final ControlEvent.NotifyCmd cmd = (ControlEvent.NotifyCmd) data;
            switch (cmd.type) {
                case LOACL_MUTE_CALLBACK:
                    // Posted so the view change runs on the Handler's thread whatever thread
                    // notifies; cmd.data must be a Boolean.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateImgMuteStatus((Boolean) (cmd.data));
                        }
                    });

                    break;
                case LOACL_SPEAK_CALLBACK:
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateImgSpeak((Boolean) (cmd.data));
                        }
                    });
                    break;
            }
        }
    }

    public void setUpDate(boolean boolean1) {
        log.E("SRVideoActivity....setUpDate():" + boolean1);
        if (boolean1) {
            // INVISIBLE keeps the label's space in the layout, so the other controls do not shift
            // when it toggles.
            tv_video.setVisibility(View.INVISIBLE);
        } else {
            tv_video.setVisibility(View.VISIBLE);
        }
    }

    public void clearData() {
        // After this getView returns null and the presenter is gone, so the control layout should
        // no longer be shown or receive clicks.
        ControlEvent.getInstance().deleteObserver(this);
        if (meetControlPrestener != null) {
            meetControlPrestener.clearData();
        }
        meetControlPrestener = null;
        view = null;
    }

    /**
     * State 0 always shows "leave". State 1 shows "end" only for the presider. Any other state
     * leaves the label unchanged.
     */
    public void updateDriveMeetingStatus(int state, boolean isPreside) {
        // Stored even for states that leave the label unchanged.
        this.isPreside = isPreside;
        if (state == Configure.MeetState.MEETING_LOAD) {
            if (audio_btn_end != null) {
                audio_btn_end.setText(getResources().getString(R.string.sr_tv_leave));
            }
        } else if (state == Configure.MeetState.MEETING_ING) {
            if (audio_btn_end != null) {
                if (isPreside) {
                    audio_btn_end.setText(getResources().getString(R.string.sr_end));
                } else {
                    audio_btn_end.setText(getResources().getString(R.string.sr_tv_leave));
                }
            }
        }
    }
}
