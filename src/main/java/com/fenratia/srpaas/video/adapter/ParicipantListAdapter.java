/*
 * Renders the participant list. Each row shows a one-letter avatar on a randomly chosen
 * background, the member's name and a bracketed title for presider and/or self. It also shows mic,
 * camera, hand-up and special-type indicators whose visibility follows online status and special
 * type. updateMuteStatus picks the mic icon (muted, animated talking, or idle), except for other
 * members whose audio device is reported absent. A row click passes its MemberInfo to the listener
 * set by setItemListener. isPrestener is rewritten on each bind, so it reflects the last member
 * bound rather than the constructor argument.
 */
package com.fenratia.srpaas.video.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.R;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.contant.SRState;
import com.fenratia.srpaas.video.model.entry.MemberInfo;
import com.fenratia.srpaas.video.util.StringUtil;

import java.util.List;

public class ParicipantListAdapter extends BaseAdapter {

    private final String TAG = ParicipantListAdapter.class.getName();
    SRLog log = new SRLog(TAG, Configure.LOG_LEVE);
    private Context mContext;
    private List<MemberInfo> memberInfoList;
    private String path = "";
    private LayoutInflater inflater;
    private onParticipantListener listener;
    /**
     * Holds the talking animation started most recently. It is shared by all rows, so only the
     * last one started is referenced.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Set true only when the bound member is self and presiding, otherwise false.
     */
    private boolean isPrestener = false;
    /**
     * Compared by termid to tell the local user's row from other members' rows.
     */
    private MemberInfo currentMemberInfo;/*当前用户*/
    /**
     * Random index into imgs, chosen again on each bind.
     */
    private int imgPos;
    private int[] imgs = {R.drawable.icon_01, R.drawable.icon_02, R.drawable.icon_03,
            R.drawable.icon_04, R.drawable.icon_05, R.drawable.icon_06, R.drawable.icon_07,
            R.drawable.icon_08, R.drawable.icon_09, R.drawable.icon_10};

    public ParicipantListAdapter(Context mContext, List<MemberInfo> memberInfoList, boolean isPrestener, MemberInfo currentMemberInfo) {
        this.mContext = mContext;
        this.memberInfoList = memberInfoList;
        this.isPrestener = isPrestener;
        inflater = LayoutInflater.from(mContext);
        this.currentMemberInfo = currentMemberInfo;
    }

    @Override
    public int getCount() {
        if (memberInfoList == null) {
            return 0;
        }
        return memberInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        // There is no bounds check; the index must lie within getCount().
        return memberInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sr_participant_list_item, null);
            holder = new ViewHolder();
            holder.item = convertView.findViewById(R.id.participant_item);
            holder.img = convertView.findViewById(R.id.participant_item_img);
            holder.video = convertView.findViewById(R.id.participant_item_video);
            holder.name = convertView.findViewById(R.id.participant_item__name);
            holder.isMaster = convertView.findViewById(R.id.participant_item_master);
            holder.mic = convertView.findViewById(R.id.participant_item_mic);
            holder.handUp = convertView.findViewById(R.id.participant_item_hanup);
            holder.special = convertView.findViewById(R.id.participant_item_special);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any exception during binding is printed, and the row is returned with whatever was set
        // before the failure.
        try {
            final MemberInfo memberInfo = memberInfoList.get(i);
            if (memberInfo == null) {
                // A null member returns the recycled row with its previous contents.
                return convertView;
            }
            if (memberInfo.isOnline()) {
                holder.name.setTextColor(mContext.getResources().getColor(R.color.sr_text_dark_color));
                holder.isMaster.setTextColor(mContext.getResources().getColor(R.color.sr_text_dark_color));
                // Online members of the special type show only the special icon. Other online
                // members show the mic, hand-up and camera icons.
                if (memberInfo.getSpecialtype() != Configure.Special.SPECIALTYPE) {
                    holder.mic.setVisibility(View.VISIBLE);
                    holder.handUp.setVisibility(View.VISIBLE);
                    holder.video.setVisibility(View.VISIBLE);
                    holder.special.setVisibility(View.GONE);
                } else {
                    holder.mic.setVisibility(View.GONE);
                    holder.handUp.setVisibility(View.GONE);
                    holder.video.setVisibility(View.GONE);
                    holder.special.setVisibility(View.VISIBLE);
                }
            } else {
                // Offline members get dimmed text and have every indicator hidden.
                holder.name.setTextColor(mContext.getResources().getColor(R.color.sr_line_bg_color));
                holder.isMaster.setTextColor(mContext.getResources().getColor(R.color.sr_line_bg_color));
                holder.mic.setVisibility(View.GONE);
                holder.handUp.setVisibility(View.GONE);
                holder.video.setVisibility(View.GONE);
                holder.special.setVisibility(View.GONE);

            }
            //显示头像
            String termName = memberInfo.getTername();
            String titleStr = "";
            // Only the first character of the name goes on the avatar. With an empty name, the
            // avatar keeps the text and background of the recycled row.
            if (!StringUtil.isEmpty(termName) && termName.length() > 0) {
                holder.img.setText(termName.substring(0, 1));
                // Math.random() * 10 lies in [0, 10) and truncates to 0..9, so it always indexes
                // the ten-entry array. Because it is drawn anew on each bind, a row's avatar
                // colour can change when the list scrolls or refreshes.
                imgPos = (int) (Math.random() * 10);
                if (imgPos < imgs.length) {
                    holder.img.setBackground(mContext.getResources().getDrawable(imgs[imgPos]));
                }
            }
            // With P the sr_presidenter text and M the sr_self_me text, the title is built as
            // follows. Self and presiding gives "(P,M)" and sets isPrestener true, and self alone
            // gives "(M)". Another presiding member gives "(P)". Any other member gets an empty
            // title, and isMaster is made INVISIBLE so the row keeps its layout space.
            if (memberInfo.isSelf()) {
                if (memberInfo.isPreside()) {
                    titleStr = titleStr + mContext.getResources().getString(R.string.sr_presidenter);
                }
                if (!titleStr.equals("")) {
                    titleStr = titleStr + "," + mContext.getResources().getString(R.string.sr_self_me);
                    isPrestener = true;
                } else {
                    titleStr = mContext.getResources().getString(R.string.sr_self_me);
                    isPrestener = false;
                }
            } else {
                if (memberInfo.isPreside()) {
                    titleStr = titleStr + mContext.getResources().getString(R.string.sr_presidenter);
                }
                isPrestener = false;
            }
            if (!StringUtil.isEmpty(termName)) {
                holder.name.setText(termName);
            }
            if (!StringUtil.isEmpty(titleStr)) {
                holder.isMaster.setVisibility(View.VISIBLE);
                holder.isMaster.setText("(" + titleStr + ")");
            } else {
                holder.isMaster.setVisibility(View.INVISIBLE);
            }
            // This overrides the visibility set above, so an offline or special-type member with a
            // raised hand still shows the hand-up icon.
            if (memberInfo.isIshandup()) {
                holder.handUp.setVisibility(View.VISIBLE);
            } else {
                holder.handUp.setVisibility(View.GONE);
            }
            // Only other members' audio device state is checked, and an absent device shows the
            // not-found icon. Exist and every other state fall through to updateMuteStatus. So
            // does the local user's row, and every row when currentMemberInfo is null.
            if (currentMemberInfo != null && currentMemberInfo.getTermid() != memberInfo.getTermid()) {
                if (memberInfo.getAudioDeviceState() == SRState.eSRSdkTerminalAudioDeviceState.eSRSdkTerminalAudioDevice_UnExist.getState()) {
                    holder.mic.setBackgroundResource(R.drawable.audio_unfindicon);
                } else if (memberInfo.getAudioDeviceState() == SRState.eSRSdkTerminalAudioDeviceState.eSRSdkTerminalAudioDevice_Exist.getState()) {
                    updateMuteStatus(memberInfo, holder);
                } else {
                    updateMuteStatus(memberInfo, holder);
                }
            } else {
                updateMuteStatus(memberInfo, holder);
            }

            // The camera icon is set even when the video indicator was hidden above.
            if (memberInfo.isIscamera_on()) {
                holder.video.setImageResource(R.drawable.video_on);
            } else {
                holder.video.setImageResource(R.drawable.video_off);
            }
            // A fresh listener is set on each bind so a recycled row reports its current member.
            // The listener field is read at click time.
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != listener)
                        listener.onClickItem(memberInfo);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public void setItemListener(onParticipantListener listener) {
        this.listener = listener;
    }

    public interface onParticipantListener {
        void onClickItem(MemberInfo memberInfo);
    }

    class ViewHolder {
        private RelativeLayout item;
        private Button img;
        private ImageView video;
        private TextView name;
        private TextView isMaster;
        private ImageView mic;
        private ImageView handUp;
        private ImageView special;

    }

    /**
     * The cast throws if the background is not an AnimationDrawable. It is only called right after
     * anim_talking is set as the mic background.
     */
    private void startLoadImage(ImageView iv) {
        animationDrawable = (AnimationDrawable) iv.getBackground();
        if (animationDrawable != null)
            animationDrawable.start();
    }

    /**
     * Muting takes precedence over speaking. A muted member gets audio_off, an unmuted speaking
     * member gets the anim_talking animation started, and anyone else gets audio_on. A null member
     * or holder is ignored.
     */
    public void updateMuteStatus(MemberInfo info, ViewHolder viewHolder) {
        if (info == null || viewHolder == null) {
            return;
        }
        if (info.isIsmuted()) {
            viewHolder.mic.setBackgroundResource(R.drawable.audio_off);
        } else {
            if (info.isSpeaking()) {
                viewHolder.mic.setBackgroundResource(R.drawable.anim_talking);
                startLoadImage(viewHolder.mic);
            } else {
                viewHolder.mic.setBackgroundResource(R.drawable.audio_on);
            }
        }
    }
}
