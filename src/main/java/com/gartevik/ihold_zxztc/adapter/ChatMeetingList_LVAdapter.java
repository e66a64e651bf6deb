/*
 * Lists video meetings and offers an entry button for meetings that are in progress. The
 * constructor registers the adapter as a meeting listener with the video-meeting SDK singleton. It
 * adds itself as a login listener only when onBackMeeting reports that no meeting is being
 * resumed, and it configures the video plugin. Each row shows the start time, the meeting name and
 * the host, and the state button's label and background follow the meeting's state. Tapping an
 * enterable meeting asks HiPermission for storage, camera and microphone access, then joins the
 * meeting with credentials read from shared preferences. The SDK listener callbacks have empty
 * bodies.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.Manifest;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gavin.giframe.utils.GILogUtil;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.fenratia.srpaas.video.passsdk.manages.HuiJianLoginEvent;
import com.fenratia.srpaas.video.passsdk.manages.HuiJianSDKEvent;
import com.fenratia.srpaas.video.passsdk.manages.LoginListener;
import com.fenratia.srpaas.video.passsdk.manages.MeetingListener;
import com.fenratia.srpaas.video.passsdk.manages.TermInfo;
import com.fenratia.srpaas.video.passsdk.manages.impl.HuiJianSdk;
import com.fenratia.srpaas.video.third.plug.VideoConfiguration;
import com.fenratia.srpaas.video.third.plug.VideoPlugManage;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.communication.ChatMeetingListActivity;
import com.gartevik.ihold_zxztc.bean.VideoMtListBean;

import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import org.fenratia.srpaas.entry.SRError;

public class ChatMeetingList_LVAdapter extends MyBaseAdapter implements LoginListener, MeetingListener {
    /**
     * Meetings in display order; a null list gives zero rows.
     */
    ArrayList<VideoMtListBean.VideoMt> videoMts;
    /**
     * Held as ChatMeetingListActivity, so the constructor's cast throws ClassCastException for any
     * other Activity.
     */
    private ChatMeetingListActivity context;

    public ChatMeetingList_LVAdapter(Activity context, ArrayList<VideoMtListBean.VideoMt> videoMts) {
        super(context);
        this.context = (ChatMeetingListActivity) context;
        this.videoMts = videoMts;
        // Registers with the SDK event singleton so that the meeting callbacks below receive
        // events.
        HuiJianSDKEvent.getInstance().addMeetingListener(this);
        // The login listener is added only when this call returns false.
        boolean isInMt = HuiJianSdk.getInstance().onBackMeeting(context);
        if (!isInMt) {
            HuiJianLoginEvent.getInstance().addLoginListener(this);
        }
        //初始化会议控件
        initVideoPlugin();
    }

    //初始化会议控件
    private void initVideoPlugin() {
        // Builds the plugin configuration with a notification icon, a notification app name,
        // meeting message alerts and an end-meeting confirmation dialog.
        VideoConfiguration config = new VideoConfiguration.VideoConfigBuilder(context)
                .notifyIcon(R.mipmap.ic_launcher)
                .notifAppName("履职掌中宝")//通知栏消息
                .setSRMessageAlert(true)//会议消息提示
                .setSREndMeetingDialog(true)//退出会议提示
                .build();
        // Hands the configuration to the plugin manager singleton; this runs each time an adapter
        // is constructed.
        VideoPlugManage.getManager().init(config);
    }

    public ArrayList<VideoMtListBean.VideoMt> getVideoMts() {
        return videoMts;
    }

    public void setVideoMts(ArrayList<VideoMtListBean.VideoMt> videoMts) {
        this.videoMts = videoMts;
    }

    @Override
    public int getCount() {
        if (videoMts != null) {
            return videoMts.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than a meeting; getView looks meetings up in videoMts
        // by index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_lv_item_chat_mt, null);
            viewHolder.content_TextView = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.date_TextView = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.do_TextView = (TextView) convertView.findViewById(R.id.btn_do);
            viewHolder.host_TextView = (TextView) convertView.findViewById(R.id.tv_host);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        VideoMtListBean.VideoMt videoMt = videoMts.get(position);
        viewHolder.date_TextView.setText("会议开始时间:" + videoMt.getStrVideoMeetStartTime());
        viewHolder.content_TextView.setText(videoMt.getStrVideoMeetName());
        viewHolder.host_TextView.setText("会议主持人:" + videoMt.getStrVMCompereUserName());
        // Holds a drawable resource id, not a colour value. It starts grey, only state 2 switches
        // it to red, and the line after the switch applies it for every state, including unknown
        // ones.
        int color = R.drawable.shape_zxta_state_bg_grey;
        // Clearing the listener before the switch means states 1 and 3, and any unknown value,
        // leave the button without a handler.
        viewHolder.do_TextView.setOnClickListener(null);
        // States 1 and 3 set only a label. State 2 sets its label, the red background and the join
        // handler. Any other value keeps the grey background and leaves the label as the row last
        // showed it.
        switch (videoMt.getIntState()) {
            case 1:
                viewHolder.do_TextView.setText("未开始");
                break;
            case 2:
                color = R.drawable.shape_zxta_state_bg_red;
                viewHolder.do_TextView.setText("进入会议");
                // The button's view id is set to the position so the click handler can find the
                // meeting; a recycled button keeps this id when later shown for another state,
                // but its listener is cleared before the state is applied.
                viewHolder.do_TextView.setId(position);
                viewHolder.do_TextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The view id set at bind time is read back as the list index; for
                        // example, the row at position 4 has id 4 and looks up videoMts.get(4).
                        int id = view.getId();
                        final VideoMtListBean.VideoMt videoMt = videoMts.get(id);

                        // Requests three permissions together: external storage read, camera and
                        // audio recording, each with its own label and icon.
                        List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
                        permissionItems.add(new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, "存储", R.drawable.permission_ic_storage));
                        permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, "相机", R.drawable.permission_ic_camera));
                        permissionItems.add(new PermissionItem(Manifest.permission.RECORD_AUDIO, "麦克风", R.drawable.permission_ic_location));

                        // Joining happens in onFinish, not onGuarantee. onGuarantee only records a
                        // flag and logs, and onClose and onDeny only log.
                        HiPermission.create(context)
                                .permissions(permissionItems)
                                .style(R.style.PermissionBlueStyle)
                                .checkMutiPermission(new PermissionCallback() {
                                    @Override
                                    public void onClose() {
                                        GILogUtil.log_i("onClose1");
                                    }

                                    @Override
                                    public void onFinish() {
                                        GILogUtil.log_i("onFinish1");
                                        // Six values are read under fixed shared-preference keys.
                                        // joinMeeting takes them in the order app id, secret key,
                                        // main URL, user id, token and nick name, followed by the
                                        // meeting id and password.
                                        String strSRAppId = GISharedPreUtil.getString(context, "strSRAppId");
                                        String strSRSecretKey = GISharedPreUtil.getString(context, "strSRSecretKey");
                                        String strSRToken = GISharedPreUtil.getString(context, "strSRToken");
                                        String strSRNickName = GISharedPreUtil.getString(context, "strSRNickName");
                                        String strSRMAINURL = GISharedPreUtil.getString(context, "strSRMAINURL");
                                        String strSRUserId = GISharedPreUtil.getString(context, "strSRUserId");
                                        // The long meeting id becomes text by concatenation with
                                        // an empty string; for example, 12345L becomes "12345".
                                        HuiJianSdk.getInstance().joinMeeting(context, strSRAppId, strSRSecretKey,
                                                strSRMAINURL,
                                                strSRUserId,
                                                strSRToken,
                                                strSRNickName,
                                                videoMt.getLongVideoMeetId() + "",
                                                videoMt.getStrVideoMeetPassword());
                                    }

                                    @Override
                                    public void onGuarantee(String permisson, int position) {
                                        GILogUtil.log_i("onGuarantee1");
                                        // Sets the hasMtRight preference to true each time a
                                        // requested permission is granted.
                                        GISharedPreUtil.setValue(context, "hasMtRight", true);
                                        GILogUtil.log_i("wwwwwwwwwwwwwwwwwwwwwww" + permisson);
                                    }

                                    @Override
                                    public void onDeny(String permisson, int position) {
                                        GILogUtil.log_i("onDeny1");
                                    }
                                });

                    }
                });
                break;
            case 3:
                viewHolder.do_TextView.setText("已结束");
                break;
            default:
                break;
        }
        viewHolder.do_TextView.setBackgroundResource(color);
        return convertView;
    }


    /**
     * This callback and the three listener callbacks after it have empty bodies, so the adapter
     * takes no action on any login or meeting event it receives.
     */
    @Override
    public void onLoginState(boolean isSuccess, String description, String conferenceId, String userId) {

    }

    @Override
    public void onMeetingState(String code, int type, String description) {

    }

    @Override
    public void onNewTermJoinCallBack(String conferenceID, TermInfo termInfo) {

    }

    @Override
    public void onTermLeaveCallBack(String conferenceID, TermInfo termInfo, SRError error) {

    }

    /**
     * Caches the four row views; it is stored as the row's tag and read back when the row is
     * recycled.
     */
    private static class ViewHolder {
        private TextView content_TextView;
        private TextView date_TextView;
        private TextView do_TextView;
        private TextView host_TextView;
    }
}
