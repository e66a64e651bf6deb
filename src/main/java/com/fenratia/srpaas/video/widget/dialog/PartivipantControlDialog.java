/*
 * Presents the same member action list as a full-size dialog pinned to the bottom of the screen,
 * passing the chosen action name with its member through onClickListenerInterface. The view and
 * adapter are built only in onCreate. updateParticipantControl calls made before the dialog is
 * first shown therefore just store the array, lockId and size for onCreate to use. Back presses
 * and outside touches do not close the dialog; the owner must dismiss it.
 */
package com.fenratia.srpaas.video.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.R;
import com.fenratia.srpaas.video.adapter.ControlListAdapter;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.model.entry.MemberInfo;
import com.fenratia.srpaas.video.util.StringUtil;

public class PartivipantControlDialog extends Dialog {
    SRLog log = new SRLog(PartivipantControlDialog.class.getName(), Configure.LOG_LEVE);
    private Context mContext;
    private ControlListAdapter mCotrolAdapter;
    private ControlListAdapter.onControlListener itemListener;
    private onClickListenerInterface clickListener;
    private String[] contentList;
    private MemberInfo memberInfo;
    private TextView control_term_name;
    /**
     * The row filter reads lockId live, so a later updateParticipantControl changes which member
     * skips the camera check.
     */
    private int lockId = 0, mSize = 0;

    public PartivipantControlDialog(Context context, int theme, String[] contentList, MemberInfo memberInfo, int lockId, int size) {
        super(context, theme);
        mContext = context;
        this.contentList = contentList;
        this.memberInfo = memberInfo;
        this.lockId = lockId;
        this.mSize = size;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because init is deferred to onCreate, the content exists only after the dialog is first
        // created.
        init();
    }

    private void init() {

        View conentView = LayoutInflater.from(mContext).inflate(R.layout.sr_participant_control_layout, null);
        findviewList(conentView);
        setContentView(conentView);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Match-parent size with bottom gravity fills the window from the bottom edge.
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(params);
        // Neither back nor an outside touch cancels the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public MemberInfo getMemberInfo() {
        return memberInfo;
    }

    /**
     * A null list is ignored; otherwise the size is pushed to an existing adapter and the list is
     * redrawn. A new array gets a new adapter built on it, so that its actions are shown.
     */
    public void updateParticipantControl(String[] contentList, int lockId, int size) {

        if (contentList == null)
            return;
        // Identity comparison: only a different array object builds a new adapter.
        boolean isNewList = contentList != this.contentList;
        this.contentList = contentList;
        this.lockId = lockId;
        this.mSize = size;
        log.E("更新参会人的设置..updateParticipantControl...size:" + size);
        // The adapter is null until onCreate has run. Until then only the fields are updated, and
        // findviewList picks them up later.
        if (mCotrolAdapter != null) {
            if (isNewList) {
                mCotrolAdapter = new ControlListAdapter(mContext, contentList, memberInfo, lockId);
                // Carries over the stored row listener so that taps still pass through the lock
                // filter.
                mCotrolAdapter.setItemListener(itemListener);
                ((ListView) findViewById(R.id.partivipant_control_list)).setAdapter(mCotrolAdapter);
            }
            mCotrolAdapter.setParticipantSize(size);
            mCotrolAdapter.notifyDataSetChanged();
        }

    }

    private void findviewList(View conentView) {
        LinearLayout controlLayout = (LinearLayout) conentView.findViewById(R.id.controlLayout);
        controlLayout.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_buttom_in_to_out));
        ListView participant_control_list = (ListView) conentView.findViewById(R.id.partivipant_control_list);
        control_term_name = (TextView) conentView.findViewById(R.id.control_term_name);
        // True on the first onCreate; the adapter is built from the field values current at that
        // moment.
        if (mCotrolAdapter == null) {
            mCotrolAdapter = new ControlListAdapter(mContext, this.contentList, memberInfo, lockId);
            participant_control_list.setAdapter(mCotrolAdapter);
        }
        mCotrolAdapter.setParticipantSize(mSize);
        mCotrolAdapter.notifyDataSetChanged();
        if (memberInfo != null) {
            control_term_name.setText(StringUtil.toString(memberInfo.getTername()));
        }

        // A null member drops every tap. clickListener is used without a null check, so
        // setOnClicklistener must be called before a row can be tapped.
        mCotrolAdapter.setItemListener(itemListener = new ControlListAdapter.onControlListener() {
            @Override
            public void onClickItem(String contromName) {
                if (memberInfo != null) {
                    int setLockId = memberInfo.getTermid();
                    log.E("contromName..." + contromName + " memberInfo: " + memberInfo.getTername()
                            + " lockId:" + lockId + "  setLockId:" + setLockId);
                    // locking another member's video is ignored while their camera is off
                    if (lockId != setLockId) {
                        // With lockId 7, a set_locak_video tap for member 7 is forwarded even with
                        // the camera off. For member 3 with the camera off, the same tap is
                        // dropped.
                        if (contromName.equals("set_locak_video")) {
                            if (!memberInfo.isIscamera_on()) {
                                return;
                            }
                        }
                    }
                    clickListener.onClickItem(contromName, memberInfo);
                }
            }
        });
    }

    public void setOnClicklistener(onClickListenerInterface listener) {
        this.clickListener = listener;
    }


    public interface onClickListenerInterface {
        public void onClickItem(String contromName, MemberInfo memberInfo);
    }

}
