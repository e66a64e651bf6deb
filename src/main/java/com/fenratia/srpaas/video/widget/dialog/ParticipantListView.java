/*
 * Shows the meeting's members as a full-screen bottom popup list with a title that counts them,
 * plus mute-all, unmute-all and invite buttons for a presider. Row taps and button taps go to the
 * ClickListenerInterface set through setClicklistener; the popup does no muting or inviting
 * itself. While the popup exists, the floating menu view is hidden through ShareEvent, and it is
 * shown again on dismiss. After construction, callers push fresh data with updateParticipantList,
 * updateCurrentTerm and updateParticipantListView.
 */
package com.fenratia.srpaas.video.widget.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.R;
import com.fenratia.srpaas.video.adapter.ParicipantListAdapter;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.event.ShareEvent;
import com.fenratia.srpaas.video.model.entry.MemberInfo;
import com.fenratia.srpaas.video.third.plug.VideoPlugManage;

import java.util.List;

public class ParticipantListView extends PopupWindow {

    SRLog log = new SRLog(ParticipantListView.class.getName(), Configure.LOG_LEVE);
    LinearLayout mute_all_layout;
    private Context mContext;
    private List<MemberInfo> memberInfoList;
    private LinearLayout participant_foot_layout;
    private Button all_mute, un_all_mute, invite_btn;
    private ClickListenerInterface clickListener;

    private ParicipantListAdapter paricipantListAdapter;
    /**
     * Kept so that an adapter rebuilt in updateParticipantList sends row taps to the same handler.
     */
    private ParicipantListAdapter.onParticipantListener itemListener;
    /**
     * Member count shown in the title; zero or less shows the title without a number.
     */
    private int participantCount = 0;
    private TextView tvContent;
    /**
     * True when the current member presides. It drives the visibility of the mute-all and invite
     * controls and is handed to every adapter built here.
     */
    private boolean isPrestener = false;
    private MemberInfo currentMemberInfo;
    private boolean isForceMute = false;

    public ParticipantListView(Context context, List<MemberInfo> memberInfoList,
                               MemberInfo currentMemberInfo, boolean isForceMute, int participantNumber) {
        //隐藏悬浮窗
        ShareEvent.getInstance().showOrHideMenuFloatView(false);
        mContext = context;
        this.memberInfoList = memberInfoList;
        this.participantCount = participantNumber;
        this.currentMemberInfo = currentMemberInfo;
        // A null current member leaves isPrestener false, so the presider controls stay hidden.
        if (currentMemberInfo != null) {
            isPrestener = currentMemberInfo.isPreside();
        }
        this.isForceMute = isForceMute;
        View conentView = LayoutInflater.from(mContext)
                .inflate(R.layout.sr_participant_list, null);
        conentView.setLayerType(View.LAYER_TYPE_NONE, null);
        // The fields above must be set first, because findTitleview reads participantCount and
        // findviewList reads isPrestener, currentMemberInfo and isForceMute.
        findTitleview(conentView);
        findviewList(conentView);
        setContentView(conentView);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(false);

        setAnimationStyle(R.style.sr_AnimBottom);
        // Semi-transparent black (alpha 0xb0) behind the content.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // Undoes the hiding done at the start of the constructor, however the popup is closed.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                //显示悬浮窗
                ShareEvent.getInstance().showOrHideMenuFloatView(true);
            }
        });
    }

    private void findTitleview(View conentView) {

        View title_layout = conentView.findViewById(R.id.participant_list_title);
        ImageView btnBack = (ImageView) title_layout.findViewById(R.id.btnBack);
        TextView tvTxt = (TextView) title_layout.findViewById(R.id.tvTxt);
        tvContent = (TextView) title_layout.findViewById(R.id.tvContent);
        TextView tvBtn = (TextView) title_layout.findViewById(R.id.tvBtn);
        title_layout.setBackgroundResource(R.color.sr_white);
        // The title bar reuses a shared layout: its back button and left text are made invisible
        // but keep their space, and the right text becomes a cancel button.
        btnBack.setVisibility(View.INVISIBLE);
        tvTxt.setVisibility(View.INVISIBLE);
        // With participantCount 12, the title reads the participant string followed by (12).
        if (participantCount > 0) {
            tvContent.setText(mContext.getResources().getString(R.string.sr_participant) + "(" + participantCount + ")");
        } else {
            tvContent.setText(mContext.getResources().getString(R.string.sr_participant));
        }
        tvBtn.setText(mContext.getResources().getString(R.string.sr_cancel));
        tvBtn.setOnClickListener(new clickListener());
    }

    private void findviewList(View conentView) {
        participant_foot_layout = (LinearLayout) conentView.findViewById(R.id.participant_foot_layout);
        ListView participant_list = (ListView) conentView.findViewById(R.id.participant_list);

        paricipantListAdapter = new ParicipantListAdapter(mContext, memberInfoList, isPrestener, currentMemberInfo);
        participant_list.setAdapter(paricipantListAdapter);

        mute_all_layout = (LinearLayout) conentView.findViewById(R.id.mute_all_layout);
        all_mute = (Button) conentView.findViewById(R.id.all_mute);
        un_all_mute = (Button) conentView.findViewById(R.id.un_all_mute);
        invite_btn = (Button) conentView.findViewById(R.id.invite_btn);
        invite_btn.setOnClickListener(new clickListener());
        all_mute.setOnClickListener(new clickListener());
        un_all_mute.setOnClickListener(new clickListener());

        // The listener is stored in itemListener as it is set. Row taps with a null member are
        // ignored; the rest go to showControlView with the current presider flag. clickListener is
        // not null-checked here, so setClicklistener must have been called before any row is
        // tapped.
        paricipantListAdapter.setItemListener(itemListener = new ParicipantListAdapter.onParticipantListener() {
            @Override
            public void onClickItem(MemberInfo memberInfo) {
                if (memberInfo != null) {
                    log.E("onClickItem....getTername:" + memberInfo.getTername()
                            + " getTermid:" + memberInfo.getTermid());
                    clickListener.showControlView(memberInfo, isPrestener);
                }
            }
        });
        if (isPrestener) {//是会议主持人
            mute_all_layout.setVisibility(View.VISIBLE);
            log.E("onClickItem....isInvite:" + VideoPlugManage.getManager().isInvite);
            // A presider sees the invite button only when the plug-in manager's isInvite flag is
            // set.
            if (!VideoPlugManage.getManager().isInvite) {
                invite_btn.setVisibility(View.GONE);
            } else {
                invite_btn.setVisibility(View.VISIBLE);
            }
        } else {
            mute_all_layout.setVisibility(View.GONE);
            invite_btn.setVisibility(View.GONE);
        }
        // Applies the force-mute state given to the constructor to the mute-all button.
        updateParticipantListView(isForceMute);
    }

    /**
     * 更新我自己权限
     *
     * @param currentTerm
     */
    public void updateCurrentTerm(MemberInfo currentTerm) {
        this.currentMemberInfo = currentTerm;
        // A null term still replaces currentMemberInfo but keeps the previous presider flag.
        if (currentMemberInfo != null) {
            isPrestener = currentMemberInfo.isPreside();
        }
        // Here the invite button follows only the presider flag, without the isInvite check done
        // in findviewList.
        if (isPrestener) {//是会议主持人
            mute_all_layout.setVisibility(View.VISIBLE);
            invite_btn.setVisibility(View.VISIBLE);
        } else {
            mute_all_layout.setVisibility(View.GONE);
            invite_btn.setVisibility(View.GONE);
        }
        // No new flag or member is handed to the adapter here; it is only redrawn.
        paricipantListAdapter.notifyDataSetChanged();
    }

    public void updateParticipantList(List<MemberInfo> memberInfoList, int participantCount) {
        // A null list is ignored entirely, including the count, so the title stays as it was.
        if (memberInfoList != null) {
            // Object identity, not content, decides between rebuilding and redrawing.
            boolean isNewList = memberInfoList != this.memberInfoList;
            this.memberInfoList = memberInfoList;
            this.participantCount = participantCount;
            if (participantCount > 0) {
                tvContent.setText(mContext.getResources().getString(R.string.sr_participant) + "(" + participantCount + ")");
            } else {
                tvContent.setText(mContext.getResources().getString(R.string.sr_participant));
            }
            // A new list object gets a new adapter built on it, so that it is shown; the same list
            // is only redrawn, which keeps the scroll position.
            if (isNewList) {
                paricipantListAdapter = new ParicipantListAdapter(mContext, memberInfoList, isPrestener, currentMemberInfo);
                // Reuses the stored row listener so that taps on the new adapter still reach
                // showControlView.
                paricipantListAdapter.setItemListener(itemListener);
                ((ListView) getContentView().findViewById(R.id.participant_list)).setAdapter(paricipantListAdapter);
            } else {
                paricipantListAdapter.notifyDataSetChanged();
            }
        }
    }

    public void showPopupWindow(View view) {
        // Toggles: a call while the popup is showing dismisses it instead of showing it again.
        if (!this.isShowing()) {
            this.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            dismiss();
        }
    }

    public interface ClickListenerInterface {
        public void onCancel();

        public void allMute();

        public void unAllMute();

        public void invite();

        /**
         * Receives the tapped member and whether the current member presides.
         */
        public void showControlView(MemberInfo memberInfo, boolean isBoolean);

    }

    public void setClicklistener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // With no listener set, every tap is ignored; the title button maps to onCancel.
            if (clickListener != null) {
                int id = v.getId();
                if (id == R.id.all_mute) {
                    clickListener.allMute();
                } else if (id == R.id.un_all_mute) {
                    clickListener.unAllMute();
                } else if (id == R.id.tvBtn) {
                    clickListener.onCancel();
                } else if (id == R.id.invite_btn) {
                    clickListener.invite();
                }
            }
        }
    }

    //强制禁言
    public void updateParticipantListView(boolean isForce) {
        // Returns without effect when the mute-all button is not bound.
        if (all_mute == null) {
            return;
        }
        // Force mute disables mute-all and greys its text; otherwise the button is enabled with
        // the list text color. Unmute-all is left as it is.
        if (isForce) {
            all_mute.setEnabled(false);
            all_mute.setTextColor(mContext.getResources().getColor(R.color.sr_greycolor));
        } else {
            all_mute.setEnabled(true);
            all_mute.setTextColor(mContext.getResources().getColor(R.color.sr_participant_list_text_color));
        }
    }
}
