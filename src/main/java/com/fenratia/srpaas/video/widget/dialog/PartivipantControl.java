/*
 * Shows the actions available for one member as a full-screen popup list headed by the member's
 * name. It passes the chosen action name, with that member, to an onClickListenerInterface. The
 * adapter and its row listener are built in the constructor, and updateParticipantControl later
 * swaps in a new action array or redraws the current one. A video-lock action is dropped here when
 * the member is null or their camera is off.
 */
package com.fenratia.srpaas.video.widget.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.R;
import com.fenratia.srpaas.video.adapter.ControlListAdapter;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.model.entry.MemberInfo;
import com.fenratia.srpaas.video.util.StringUtil;

public class PartivipantControl extends PopupWindow {
    SRLog log = new SRLog(PartivipantControl.class.getName(), Configure.LOG_LEVE);
    private Context mContext;
    private ControlListAdapter mCotrolAdapter;
    private ControlListAdapter.onControlListener itemListener;
    private onClickListenerInterface clickListener;
    private String[] contentList;
    private MemberInfo memberInfo;
    private TextView control_term_name;
    /**
     * Passed to the adapter when it is built; mSize is pushed to it through setParticipantSize on
     * every refresh.
     */
    private int lockId = 0, mSize = 0;

    public PartivipantControl(Context context, String[] contentList, MemberInfo memberInfo, int lockId, int size) {
        this.mContext = context;
        this.contentList = contentList;
        this.memberInfo = memberInfo;
        this.lockId = lockId;
        this.mSize = size;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View conentView = inflater.inflate(R.layout.sr_participant_control_layout, null);
        // findviewList runs before setContentView and reads contentList, memberInfo, lockId and
        // mSize, so those fields are set first.
        findviewList(conentView);
        setContentView(conentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    public MemberInfo getMemberInfo() {
        return memberInfo;
    }

    /**
     * A null list is ignored; otherwise the size is pushed to the adapter and the list is redrawn.
     * A new array gets a new adapter built on it, so that its actions are shown.
     */
    public void updateParticipantControl(String[] contentList, int lockId, int size) {

        if (contentList == null)
            return;
        // Compares array identity, so a copy with equal contents still counts as new and gets a
        // new adapter.
        boolean isNewList = contentList != this.contentList;
        this.contentList = contentList;
        // lockId reaches only an adapter built here. When the array is unchanged, the existing
        // adapter keeps the lockId it was built with.
        this.lockId = lockId;
        this.mSize = size;
        if (mCotrolAdapter != null) {
            if (isNewList) {
                // The new adapter gets the stored row listener, so taps keep reaching the filter
                // in findviewList.
                mCotrolAdapter = new ControlListAdapter(mContext, contentList, memberInfo, lockId);
                mCotrolAdapter.setItemListener(itemListener);
                ((ListView) getContentView().findViewById(R.id.partivipant_control_list)).setAdapter(mCotrolAdapter);
            }
            mCotrolAdapter.setParticipantSize(size);
            mCotrolAdapter.notifyDataSetChanged();
        }

    }

    private void findviewList(View conentView) {

        LinearLayout controlLayout = (LinearLayout) conentView.findViewById(R.id.controlLayout);

        // The slide animation is attached to the panel before the view is shown.
        controlLayout.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_buttom_in_to_out));
        ListView participant_control_list = (ListView) conentView.findViewById(R.id.partivipant_control_list);
        control_term_name = (TextView) conentView.findViewById(R.id.control_term_name);
        // Always true here, because findviewList runs only from the constructor while
        // mCotrolAdapter is still null.
        if (mCotrolAdapter == null) {
            mCotrolAdapter = new ControlListAdapter(mContext, this.contentList, memberInfo, lockId);
            participant_control_list.setAdapter(mCotrolAdapter);
        }
        mCotrolAdapter.setParticipantSize(mSize);
        mCotrolAdapter.notifyDataSetChanged();
        if (memberInfo != null)
            control_term_name.setText(StringUtil.toString(memberInfo.getTername()));
        // The row listener is kept in itemListener for adapters rebuilt later. clickListener is
        // not null-checked, so setOnClicklistener must be called before a row can be tapped.
        mCotrolAdapter.setItemListener(itemListener = new ControlListAdapter.onControlListener() {
            @Override
            public void onClickItem(String contromName) {
                if (memberInfo != null) {
                    log.E("contromName..." + contromName + " memberInfo: " + memberInfo.getTername());
                }
                // video lock is ignored while the member's camera is off
                if (contromName.equals("set_locak_video")) {
                    // For set_locak_video with a null member or the camera off, the tap is dropped
                    // without telling the listener. Every other action goes through, even with a
                    // null member.
                    if (memberInfo == null || !memberInfo.isIscamera_on()) {
                        return;
                    }
                }
                clickListener.onClickItem(contromName, memberInfo);
            }
        });
    }

    public void showPopupWindow(View view) {
        // Toggles: a second call while showing dismisses the popup.
        if (!this.isShowing()) {
            this.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            dismiss();
        }
    }

    public interface onClickListenerInterface {
        void onClickItem(String contromName, MemberInfo memberInfo);
    }

    public void setOnClicklistener(onClickListenerInterface listener) {
        this.clickListener = listener;
    }
}
