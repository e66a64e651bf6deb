/*
 * Shows a full-screen popup that lists send and receive media stream statistics as text. While it
 * is registered, a broadcast receiver handles two actions. It checks that the intent extra is a
 * List of the expected element type, stores the list and posts it to the Handler. The Handler
 * formats the list into per-section StringBuffers and writes the result into four TextViews.
 * Registration happens in the constructor and on each show, unregistration happens on dismiss, and
 * the isRegisterReceiver flag keeps either step from repeating. The cancel button clears the
 * cached buffers, lists and view references and drops queued messages before calling the caller's
 * listener.
 */
package com.fenratia.srpaas.video.widget.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.R;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.event.ShareEvent;

import java.util.List;

import org.fenratia.srpaas.entry.RecvAudioStreamInfo;
import org.fenratia.srpaas.entry.RecvVideoStreamInfo;
import org.fenratia.srpaas.entry.SRRecvStreamInfo;
import org.fenratia.srpaas.entry.SRSendStreamInfo;
import org.fenratia.srpaas.util.StringUtil;

public class StreamInfosPopupWindow extends PopupWindow {

    private TextView send_stream_tv;
    private TextView audio_stream_tv;
    private TextView video_stream_tv;
    private TextView h239_stream_tv;
    private TextView tvContent;

    /**
     * There is one buffer per section, created on the first non-empty update of that section and
     * reset at the start of each update, so each section shows only the latest data.
     */
    private StringBuffer sendBuffer;
    private StringBuffer recvAudioBuffer;
    private StringBuffer recvVideoBuffer;
    private StringBuffer recvH239Buffer;
    private ClickListenerInterface clickListener;
    SRLog log = new SRLog(StreamInfosPopupWindow.class.getName(), Configure.LOG_LEVE);
    private Context mContext;
    /**
     * These hold the last text built for each section; each update resets its string to empty
     * before the buffer contents replace it.
     */
    private String sendStrb = "";
    private String recvAudioStrb = "";
    private String recvVideoStrb = "";
    private String recvH239Strb = "";
    private RecvVideoStreamInfo recvH239Infos = null;
    private RecvAudioStreamInfo audioInfo = null;
    private RecvVideoStreamInfo videoInfo = null;
    private SRSendStreamInfo sendInfo = null;
    private SRRecvStreamInfo recvInfo = null;
    private List<RecvAudioStreamInfo> recvAudioInfoList;
    private List<RecvVideoStreamInfo> recvVideoInfoList;

    /**
     * These hold the lists last taken from a broadcast; clearData empties them in place and then
     * drops them.
     */
    private List<SRSendStreamInfo> sendStreamInfoList = null;
    private List<SRRecvStreamInfo> recvStreamInfoList = null;

    private static final int SEND_STREAM_INFO_MSG = 100;
    private static final int RECV_STREAM_INFO_MSG = 101;

    /**
     * This flag stops the same receiver from being registered twice or unregistered when it is not
     * registered, because Context.unregisterReceiver throws for a receiver it does not hold.
     */
    private boolean isRegisterReceiver = false;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the popup, so
     * formatting and setText run there after the receiver posts.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SEND_STREAM_INFO_MSG:
                    // The cast is unchecked, but listExtra has already checked that every non-null
                    // element has the expected type.
                    List<SRSendStreamInfo> streamInfoList = (List<SRSendStreamInfo>) msg.obj;
                    initSendStreamData(streamInfoList);
                    break;
                case RECV_STREAM_INFO_MSG:
                    List<SRRecvStreamInfo> recvStreamInfoList = (List<SRRecvStreamInfo>) msg.obj;
                    initRecvStreamData(recvStreamInfoList);
                    break;
            }
        }
    };

    public StreamInfosPopupWindow(Context context) {
        // This hides the shared floating menu while the popup is up; the dismiss listener shows it
        // again.
        ShareEvent.getInstance().showOrHideMenuFloatView(false);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent, so its root layout params are not applied; the
        // popup sets its own size below.
        View view = inflater.inflate(R.layout.sr_stream_info_layout, null);
        findTitleview(view);
        findview(view);
        // Registration happens here and again on each later show. Unregistration happens only on
        // dismiss, so a popup that is built but never shown or dismissed keeps its receiver
        // registered.
        registerReceiver();
        this.setContentView(view);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        this.setAnimationStyle(R.style.sr_AnimBottom);
        // This is a semi-transparent dark backdrop, and with the MATCH_PARENT size it covers the
        // whole window.
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                ShareEvent.getInstance().showOrHideMenuFloatView(true);
                // This undoes the registration made by the constructor or by showPopupWindow, so
                // each show and dismiss pair leaves the receiver unregistered.
                unregisterReceiver();
            }
        });
    }

    private void registerReceiver() {
        try {
            if (!isRegisterReceiver) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("send_stream_info_msg");
                filter.addAction("recv_stream_info_msg");
                // The export flag exists from TIRAMISU on, and RECEIVER_NOT_EXPORTED keeps these
                // two actions from being delivered by other apps.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    mContext.registerReceiver(mReceiver, filter);
                }
                // The flag is set only after registration succeeds; if registerReceiver throws,
                // the catch leaves it false and the next show tries again.
                isRegisterReceiver = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void findTitleview(View titleView) {
        View stream_info_title = titleView.findViewById(R.id.stream_info_title);
        ImageView back = (ImageView) stream_info_title.findViewById(R.id.btnBack);
        TextView tvTxt = (TextView) stream_info_title.findViewById(R.id.tvTxt);
        tvContent = (TextView) stream_info_title.findViewById(R.id.tvContent);
        TextView tvBtn = (TextView) stream_info_title.findViewById(R.id.tvBtn);

        // 标题区域
        stream_info_title.setBackgroundResource(R.color.sr_white);
        // The back arrow and left text are made invisible rather than gone, so the title bar keeps
        // its layout and shows only the title and the cancel button.
        back.setVisibility(View.INVISIBLE);
        tvTxt.setVisibility(View.INVISIBLE);
        tvContent.setText(mContext.getResources().getString(R.string.sr_streamInfos));
        tvBtn.setText(mContext.getResources().getString(R.string.sr_cancel));
        tvBtn.setOnClickListener(new clickListener());
    }

    private void findview(View contentView) {
        send_stream_tv = (TextView) contentView.findViewById(R.id.send_stream_tv);
        audio_stream_tv = (TextView) contentView.findViewById(R.id.audio_stream_tv);
        video_stream_tv = (TextView) contentView.findViewById(R.id.video_stream_tv);
        h239_stream_tv = (TextView) contentView.findViewById(R.id.h239_stream_tv);
    }

    public void initSendStreamData(List<SRSendStreamInfo> streamInfoList) {
        // A null or empty list returns at once and leaves the current send text as it is.
        if (streamInfoList == null || streamInfoList.size() <= 0) {
            return;
        }
        if (sendBuffer == null) {
            sendBuffer = new StringBuffer();
        }
        int max = streamInfoList.size();
        for (int i = 0; i < max; i++) {
            sendInfo = streamInfoList.get(i);
            // A null element ends the whole update; text built from earlier elements stays in
            // sendStrb but is not written to the view.
            if (sendInfo == null) {
                return;
            }
            int up_qos_kbps = 0;
            String l_audio_codec = sendInfo.getAudioCodecName();
            int l_audio_samplerate = sendInfo.getAudioSampleRate();
            int l_audio_bitrate = sendInfo.getAudioBitrate();

            String l_video_codec = sendInfo.getVideoCodecName();
            int l_little_video_fps = sendInfo.getVideoLFps();
            int l_little_video_bitrate = sendInfo.getVideoLBitrate();
            int l_video_little_w = sendInfo.getVideoLWidth();
            int l_video_little_h = sendInfo.getVideoLHeight();
            int l_centre_video_fps = sendInfo.getVideoMFps();
            int l_centre_video_bitrate = sendInfo.getVideoMBitrate();
            int l_video_centre_w = sendInfo.getVideoMWidth();
            int l_video_centre_h = sendInfo.getVideoMHeight();
            int l_big_video_fps = sendInfo.getVideoHFps();
            int l_big_video_bitrate = sendInfo.getVideoHBitrate();
            int l_video_big_w = sendInfo.getVideoHWidth();
            int l_video_big_h = sendInfo.getVideoHHeight();

            String l_h239_video_codec = sendInfo.getH239CodecName();
            int l_h239_video_fps = sendInfo.getH239Fps();
            int l_h239_video_bitrate = sendInfo.getH239Bitrate();
            int l_h239_video_w = sendInfo.getH239Width();
            int l_h239_video_h = sendInfo.getH239Height();

            up_qos_kbps = sendInfo.getUp_qos_kbps();
            if (sendBuffer != null) {
                // The first element of each update clears both the buffer and the cached string,
                // so blocks add up only within one list. For example, a list of two elements gives
                // two blocks, each starting with "(size:2)".
                if (i == 0) {
                    if (!StringUtil.isEmptyOrNull(sendStrb)) {
                        sendStrb = "";
                    }
                    sendBuffer.setLength(0);
                }

                sendBuffer.append(
                        "(size:" + streamInfoList.size() + ")" + "  音频发送编码名称:" + l_audio_codec + " \n音频发送采样率:" + l_audio_samplerate
                                + " \n音频发送码率:" + l_audio_bitrate + " \n视频发送编码名称:" + l_video_codec + " \n视频发送小流帧率:"
                                + l_little_video_fps + " \n视频发送小流码率:" + l_little_video_bitrate + " \n视频发送小流宽:" + l_video_little_w + " \n视频发送小流高:" + l_video_little_h + " \n视频发送中流帧率:"
                                + l_centre_video_fps + " \n视频发送中流码率:" + l_centre_video_bitrate + " \n视频发送中流宽:" + l_video_centre_w + " \n视频发送中流高:" + l_video_centre_h + " \n视频发送大流帧率:"
                                + l_big_video_fps + " \n视频发送大流码率:" + l_big_video_bitrate + " \n视频发送大流宽:" + l_video_big_w + " \n视频发送大流高:" + l_video_big_h + " \n视频h239通道发送编码名称:"
                                + l_h239_video_codec + " \n视频发送桌面共享帧率:" + l_h239_video_fps + " \n视频发送桌面共享流码率:" + l_h239_video_bitrate + " \n视频发送桌面共享流宽:" + l_h239_video_w
                                + " \n视频发送桌面共享流高:" + l_h239_video_h + " \n上行评估码率:" + up_qos_kbps + "\n"

                );

                // The cached string is refreshed after every append, but only its final value
                // reaches the view after the loop.
                sendStrb = sendBuffer.toString();
            }
        }

        // This is skipped once clearData has dropped the view reference.
        if (send_stream_tv != null) {
            send_stream_tv.setText(sendStrb);
        }
    }

    /**
     * This walks each receive entry and rewrites sections from it: audio and video only when that
     * entry's list is non-empty, and the H.239 section always. Each section resets at the start of
     * its own inner loop, so the text shown comes from the last entry that had data for it. For
     * example, entry A with two audio streams followed by entry B with none leaves A's two audio
     * blocks shown, while the H.239 section shows B.
     */
    public void initRecvStreamData(List<SRRecvStreamInfo> streamInfoList) {
        if (streamInfoList == null || streamInfoList.size() <= 0) {
            return;
        }
        int max = streamInfoList.size();
        for (int index = 0; index < max; index++) {
            recvInfo = streamInfoList.get(index);
            recvAudioInfoList = recvInfo.getRecvAudioStreamInfoList();
            recvVideoInfoList = recvInfo.getRecvVideoStreamInfoList();
            recvH239Infos = recvInfo.getRecvH239StreamInfo();
            int down_qos_kbps = recvInfo.getDown_qos_kbps();
            if (recvAudioInfoList != null && recvAudioInfoList.size() > 0) {
                int maxSize = recvAudioInfoList.size();
                if (recvAudioBuffer == null) {
                    recvAudioBuffer = new StringBuffer();
                }

                for (int j = 0; j < maxSize; j++) {
                    audioInfo = recvAudioInfoList.get(j);
                    // A null audio element returns from the whole method, which skips the video
                    // and H.239 sections and any later entries.
                    if (audioInfo == null) {
                        return;
                    }
                    int id = audioInfo.getId();
                    String l_audio_codec = audioInfo.getCodecName();
                    int l_audio_samplerate = audioInfo.getSampleRate();
                    int l_audio_bitrate = audioInfo.getBitRate();
                    int rec_codecChs = audioInfo.getRecCodecChs();
                    float l_audio_lose_rata = audioInfo.getLoseRate();


                    if (recvAudioBuffer != null) {
                        // Only the first stream of this entry's list resets the buffer, so the
                        // blocks for one entry's streams add up; a later entry with audio data
                        // replaces them.
                        if (j == 0) {
                            if (!StringUtil.isEmptyOrNull(recvAudioStrb)) {
                                recvAudioStrb = "";
                            }

                            recvAudioBuffer.setLength(0);
                        }

                        recvAudioBuffer.append("(size:" + recvAudioInfoList.size() + ")" + "  接收音频流ID:" + id + " \n接收音频流名称:" + l_audio_codec + " \n接收音频流采样率:" + l_audio_samplerate + " \n接收音频流码率:" + l_audio_bitrate
                                + " \n接收音频流通道:" + rec_codecChs + " \n接收音频流丢包率:" + l_audio_lose_rata + " \n");

                        recvAudioStrb = recvAudioBuffer.toString();
                    }
                }

                if (audio_stream_tv != null) {
                    audio_stream_tv.setText(recvAudioStrb);
                }
            }
            if (recvVideoInfoList != null && recvVideoInfoList.size() > 0) {
                int maxSize = recvVideoInfoList.size();
                if (recvVideoBuffer == null) {
                    recvVideoBuffer = new StringBuffer();
                }
                // This follows the same pattern as the audio loop: a reset at j == 0, one block
                // per stream prefixed with the list size, and a return on a null element.
                for (int j = 0; j < maxSize; j++) {
                    videoInfo = recvVideoInfoList.get(j);
                    if (videoInfo == null) {
                        return;
                    }
                    int id = videoInfo.getId();
                    String l_video_codec = videoInfo.getCodecName();
                    int l_video_fps = videoInfo.getFps();
                    int l_video_bitrate = videoInfo.getBitRate();
                    float l_video_lose_rata = videoInfo.getLoseRate();
                    int l_video_w = videoInfo.getWidth();
                    int l_video_y = videoInfo.getHeight();

                    if (recvVideoBuffer != null) {
                        if (j == 0) {
                            if (!StringUtil.isEmptyOrNull(recvVideoStrb)) {
                                recvVideoStrb = "";
                            }
                            recvVideoBuffer.setLength(0);
                        }

                        recvVideoBuffer.append("(size:" + recvVideoInfoList.size() + ")" + "  接收视频流ID:" + id + " \n接收视频流名称:" + l_video_codec + " \n接收视频流帧率:" + l_video_fps
                                + " \n接收视频流码率:" + l_video_bitrate + " \n接收视频丢包率:" + l_video_lose_rata + " \n接收视频流宽度:" + l_video_w + " \n接收视频流高度:"
                                + l_video_y + " \n");
                        recvVideoStrb = recvVideoBuffer.toString();
                    }
                }

                if (video_stream_tv != null) {
                    video_stream_tv.setText(recvVideoStrb);
                }
            }

            if (recvH239Buffer == null) {
                recvH239Buffer = new StringBuffer();
            }

            // This buffer is reset for every entry, whether or not it has H.239 info, so only the
            // last entry's values remain.
            recvH239Buffer.setLength(0);
            if (recvH239Infos != null) {
                int id = recvH239Infos.getId();
                String l_video_codec = recvH239Infos.getCodecName();
                int l_video_fps = recvH239Infos.getFps();
                int l_video_bitrate = recvH239Infos.getBitRate();
                float l_video_lose_rata = recvH239Infos.getLoseRate();
                int l_video_w = recvH239Infos.getWidth();
                int l_video_y = recvH239Infos.getHeight();

                if (!StringUtil.isEmptyOrNull(recvH239Strb)) {
                    recvH239Strb = "";
                }

                recvH239Buffer.append(
                        "接收视频流ID:" + id + " \n接收视频流名称:" + l_video_codec + " \n接收视频流帧率:" + l_video_fps + " \n接收视频流码率:" + l_video_bitrate
                                + " \n接收视频丢包率:" + l_video_lose_rata + " \n接收视频流宽度:" + l_video_w + " \n接收视频流高度:" + l_video_y + " \n"
                );

            }
            // The down-link estimate is appended even when there is no H.239 info. An entry with
            // none and down_qos_kbps 512 shows just the line with 512 in this section.
            recvH239Buffer.append("下行评估码率:" + down_qos_kbps + " \n");
            recvH239Strb = recvH239Buffer.toString();
            if (h239_stream_tv != null) {
                h239_stream_tv.setText(recvH239Strb);
            }

        }


    }

    /**
     * This toggles the popup: it shows it at the bottom when hidden and dismisses it when showing.
     * On show, it hides the float menu again and registers the receiver again, because the last
     * dismiss restored the menu and unregistered the receiver.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            ShareEvent.getInstance().showOrHideMenuFloatView(false);
            registerReceiver();
            this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            this.dismiss();
        }
    }

    /**
     * This is wired only to the title's cancel button. It clears state and then calls the listener
     * given to setClicklistener, so that listener must be set before the button is pressed.
     */
    private class clickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tvBtn) {
                clearData();
                clickListener.onCancel();
            }
        }

    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListener = clickListenerInterface;
    }

    public interface ClickListenerInterface {
        void onCancel();
    }

    /**
     * This drops every cached view, buffer, string, stream list and info reference. The receiver
     * stays registered until dismiss.
     */
    private void clearData() {
        if (send_stream_tv != null) {
            send_stream_tv = null;
        }
        if (audio_stream_tv != null) {
            audio_stream_tv = null;
        }
        if (video_stream_tv != null) {
            video_stream_tv = null;
        }
        if (h239_stream_tv != null) {
            h239_stream_tv = null;
        }
        if (tvContent != null) {
            tvContent = null;
        }
        if (sendBuffer != null) {
            sendBuffer.setLength(0);
            sendBuffer = null;
        }
        if (recvAudioBuffer != null) {
            recvAudioBuffer.setLength(0);
            recvAudioBuffer = null;
        }
        if (recvVideoBuffer != null) {
            recvVideoBuffer.setLength(0);
            recvVideoBuffer = null;
        }
        if (recvH239Buffer != null) {
            recvH239Buffer.setLength(0);
            recvH239Buffer = null;
        }
        sendStrb = "";
        recvAudioStrb = "";
        recvVideoStrb = "";
        recvH239Strb = "";
        if (recvAudioInfoList != null) {
            recvAudioInfoList.clear();
            recvAudioInfoList = null;
        }
        if (recvVideoInfoList != null) {
            recvVideoInfoList.clear();
            recvVideoInfoList = null;
        }
        if (recvStreamInfoList != null) {
            recvStreamInfoList.clear();
            recvStreamInfoList = null;
        }
        if (sendStreamInfoList != null) {
            sendStreamInfoList.clear();
            sendStreamInfoList = null;
        }
        recvH239Infos = null;
        audioInfo = null;
        videoInfo = null;
        sendInfo = null;
        recvInfo = null;

        if (mHandler != null) {
            // A null token removes every queued message and callback, so an update posted before
            // cancel is not applied afterwards.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // A null action is treated as empty so the equals checks below cannot throw.
            if (action == null) {
                action = "";
            }

            if (action.equals("send_stream_info_msg")) {
                // The extra must be a serializable List of SRSendStreamInfo under this key;
                // anything else is ignored.
                List<?> extra = listExtra(intent, "send_stream_info", SRSendStreamInfo.class);
                if (extra == null) {
                    return;
                }
                // The list is kept in a field so clearData can empty it, and the same list object
                // goes to the Handler.
                sendStreamInfoList = (List<SRSendStreamInfo>) extra;
                // The message is handled later on the Handler's looper, not inside onReceive.
                Message msg = new Message();
                msg.obj = sendStreamInfoList;
                msg.what = SEND_STREAM_INFO_MSG;
                mHandler.sendMessage(msg);
            }
            if (action.equals("recv_stream_info_msg")) {
                // This checks the receive extra the same way as the send extra: a missing or
                // mistyped extra ends the handling here.
                List<?> extra = listExtra(intent, "recv_stream_info", SRRecvStreamInfo.class);
                if (extra == null) {
                    return;
                }
                recvStreamInfoList = (List<SRRecvStreamInfo>) extra;
                Message msg = new Message();
                msg.obj = recvStreamInfoList;
                msg.what = RECV_STREAM_INFO_MSG;
                mHandler.sendMessage(msg);
            }
        }
    };

    /**
     * The serializable List under key, or null when the extra is missing, can't be read or holds
     * anything but elements of type.
     */
    private static List<?> listExtra(Intent intent, String key, Class<?> type) {
        Object extra;
        try {
            // Reading can throw while the extras are unparcelled, for example for a class that
            // cannot be resolved; that case is reported as no extra.
            extra = intent.getSerializableExtra(key);
        } catch (RuntimeException e) {
            return null;
        }
        if (!(extra instanceof List)) {
            return null;
        }
        // Null elements pass this check, so a list such as [info, null] is accepted, and the null
        // later ends the formatting loop early.
        for (Object o : (List<?>) extra) {
            if (o != null && !type.isInstance(o)) {
                return null;
            }
        }
        return (List<?>) extra;
    }

    private void unregisterReceiver() {
        // The flag is checked first so a second dismiss does not call unregisterReceiver on a
        // receiver that is no longer registered.
        if (isRegisterReceiver) {
            if (mReceiver != null && mContext != null) {
                mContext.unregisterReceiver(mReceiver);
            }
            // The flag is cleared even when the context or receiver is null, so the next show
            // registers again.
            isRegisterReceiver = false;
        }
    }

}
