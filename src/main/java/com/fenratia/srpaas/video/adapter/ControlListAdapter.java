/*
 * Builds the rows of a control menu for one member from an array of action keys. Each key gets a
 * localized label whose wording and colour depend on the member's state: muted, camera on, hand
 * raised, or being the locked video. The lock entry also depends on the participant count given by
 * setParticipantSize. getView reuses the ViewHolder kept in the row tag, and each matching case
 * sets the label text, its colour and the divider's visibility. A click reports the row's key
 * string to the listener set through setItemListener.
 */
package com.fenratia.srpaas.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.R;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.model.entry.MemberInfo;

public class ControlListAdapter extends BaseAdapter {

    SRLog log = new SRLog(ControlListAdapter.class.getName(), Configure.LOG_LEVE);
    private String path = "";
    private Context mContext;
    private String[] controlList;
    /**
     * This is the member the menu acts on. It is read on each bind of the mute, video, lock and
     * hand-up entries, so it must be non-null whenever those keys are in the array.
     */
    private MemberInfo memberInfo;
    /**
     * Terminal id whose video is locked, compared with memberInfo.getTermid() to choose between
     * set-lock and cancel-lock.
     */
    private int lockId = 0;
    private LayoutInflater inflater;
    /**
     * Participant count, 0 until setParticipantSize is called. With 0 the set-lock entry is always
     * drawn in the default colour.
     */
    private int mSize = 0;
    private onControlListener listener;

    public ControlListAdapter(Context mContext, String[] controlList, MemberInfo memberInfo, int lockId) {
        this.mContext = mContext;
        this.controlList = controlList;
        this.memberInfo = memberInfo;
        this.lockId = lockId;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        if (controlList == null) {
            return 0;
        }
        return controlList.length;
    }

    @Override
    public Object getItem(int i) {
        // There is no bounds check; the index must lie within getCount().
        return controlList[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sr_control_item, null);
            holder = new ViewHolder();
            holder.controlName = convertView.findViewById(R.id.control_txt);
            holder.item = convertView.findViewById(R.id.control_item_layout);
            holder.line = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //设置名称
        final String controlName = controlList[position];
        // Switching on a null String throws NullPointerException, so entries must be non-null. A
        // key matched by no case leaves the recycled row's text, colour and divider as they were.
        switch (controlName) {
            case "mute_control":
                // A muted member shows the cancel-mute label and an unmuted one the mute label.
                if (memberInfo.isIsmuted()) {
                    holder.controlName.setText(mContext.getResources().getString(R.string.sr_cancelMute));
                } else {
                    holder.controlName.setText(mContext.getResources().getString(R.string.sr_mute));
                }
                holder.controlName.setTextColor(mContext.getResources().getColor(R.color.sr_participant_text_color));
                holder.line.setVisibility(View.VISIBLE);
                break;
            case "video_control":
                // The label offers the opposite of the camera's current state.
                if (memberInfo.isIscamera_on()) {
                    holder.controlName.setText(mContext.getResources().getString(R.string.sr_closeVideo));
                } else {
                    holder.controlName.setText(mContext.getResources().getString(R.string.sr_openVideo));
                }
                holder.controlName.setTextColor(mContext.getResources().getColor(R.color.sr_participant_text_color));
                holder.line.setVisibility(View.VISIBLE);
                break;
            case "kick_out":
                holder.controlName.setText(mContext.getResources().getString(R.string.sr_kick_out));
                holder.controlName.setTextColor(mContext.getResources().getColor(R.color.sr_participant_text_color));
                holder.line.setVisibility(View.VISIBLE);
                break;
            case "update_name":
                holder.controlName.setText(mContext.getResources().getString(R.string.sr_update_name));
                holder.controlName.setTextColor(mContext.getResources().getColor(R.color.sr_participant_text_color));
                holder.line.setVisibility(View.VISIBLE);
                break;
            case "set_locak_video":
                // When this member is the locked one, the row offers cancel-lock in the normal
                // colour.
                if (memberInfo.getTermid() == lockId) {
                    holder.controlName.setText(mContext.getResources().getString(R.string.sr_cancel_lock_video));
                    holder.controlName.setTextColor(mContext.getResources().getColor(R.color.sr_participant_text_color));
                } else {
                    holder.controlName.setText(mContext.getResources().getString(R.string.sr_set_lock_video));
                    // Set-lock is drawn in the normal colour only when the camera is on and there
                    // are at least 3 participants. For example, camera on with mSize 3 gives
                    // sr_participant_text_color, while camera on with mSize 2, or camera off,
                    // gives sr_defalut_tv_color. The click handler below does not check this, so
                    // the row still reports its key.
                    if (memberInfo.isIscamera_on() && mSize >= 3) {
                        holder.controlName.setTextColor(mContext.getResources().getColor(R.color.sr_participant_text_color));
                    } else {
                        holder.controlName.setTextColor(mContext.getResources().getColor(R.color.sr_defalut_tv_color));
                    }
                }
                holder.line.setVisibility(View.VISIBLE);
                break;
            case "meet_control_hand_up":
                // The label offers the opposite of the hand-up state.
                if (!memberInfo.isIshandup()) {
                    holder.controlName.setText(mContext.getResources().getString(R.string.sr_hand_up));
                } else {
                    holder.controlName.setText(mContext.getResources().getString(R.string.sr_hand_down));
                }
                holder.controlName.setTextColor(mContext.getResources().getColor(R.color.sr_participant_text_color));
                holder.line.setVisibility(View.VISIBLE);
                break;
            case "set_prestener":
                holder.controlName.setText(mContext.getResources().getString(R.string.sr_set_prester));
                holder.controlName.setTextColor(mContext.getResources().getColor(R.color.sr_participant_text_color));
                holder.line.setVisibility(View.VISIBLE);
                break;
            case "invite":
                holder.controlName.setText(mContext.getResources().getString(R.string.sr_invite));
                holder.controlName.setTextColor(mContext.getResources().getColor(R.color.sr_participant_text_color));
                holder.line.setVisibility(View.VISIBLE);
                break;
            case "sms_invite":
                holder.controlName.setText(mContext.getResources().getString(R.string.sr_sms_invite));
                holder.controlName.setTextColor(mContext.getResources().getColor(R.color.sr_participant_text_color));
                holder.line.setVisibility(View.VISIBLE);
                break;
            case "email_invite":
                holder.controlName.setText(mContext.getResources().getString(R.string.sr_email_invite));
                holder.controlName.setTextColor(mContext.getResources().getColor(R.color.sr_participant_text_color));
                holder.line.setVisibility(View.VISIBLE);
                break;
            // Cancel is the only entry with red text and a hidden divider, which suits it as the
            // last row.
            case "cancel":
                holder.controlName.setText(mContext.getResources().getString(R.string.sr_cancel));
                holder.controlName.setTextColor(mContext.getResources().getColor(R.color.sr_red_color));
                holder.line.setVisibility(View.GONE);
                break;
        }
        // The listener field is read at click time, so setItemListener may be called after
        // binding.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onClickItem(controlName);
            }
        });
        return convertView;
    }

    public void setItemListener(onControlListener listener) {
        this.listener = listener;
    }

    public interface onControlListener {
        void onClickItem(String controlName);
    }

    class ViewHolder {
        private TextView controlName;
        private LinearLayout item;
        private View line;
    }

    /**
     * Only affects rows bound afterwards, so call it before the list draws or refresh the list
     * after calling it.
     */
    public void setParticipantSize(int size) {
        mSize = size;
    }
}
