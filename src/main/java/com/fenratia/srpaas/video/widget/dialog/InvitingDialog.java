/*
 * Presents a bottom-anchored invite menu with email, SMS, copy-address and cancel rows. onCreate
 * calls init, which binds the four rows to this dialog's onClick through findviewList, sizes the
 * window from the screen and turns off cancelling, so back presses and outside touches are
 * ignored. onClick maps each invite row to a numeric flag for onClickItem and then calls onCancel.
 * Closing the dialog is left to the callback.
 */
package com.fenratia.srpaas.video.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.R;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.util.ParamUtil;

public class InvitingDialog extends Dialog implements View.OnClickListener {
    SRLog log = new SRLog(InvitingDialog.class.getName(),Configure.LOG_LEVE);

    private Context mContext;
    private onClickListenerInterface clickListener;
    private TextView control_term_name;
    private LinearLayout btnEmailInvite,btnSMSInvite,btnCopyAddr,btnCancel;

    public interface onClickListenerInterface{
        //1-短信，  2-邮件，  3-复制地址
        public void onClickItem(int flag);
        /**
         * onCancel is also sent after every invite item, not only for the cancel row, so it marks
         * the end of any menu action.
         */
        public void onCancel();
    }

    public InvitingDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.sr_invite_layout, null);
        // The rows are looked up on the inflated view itself, so this works even though
        // setContentView runs afterwards.
        findviewList(view);
        setContentView(view);
        int w = ParamUtil.getScreenWidth(mContext);
        int h = ParamUtil.getScreenHeight(mContext);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // In landscape the width comes from the screen height and the height from a third of the
        // width, so 1920 by 1080 gives 980 by 640. In portrait, 1080 by 1920 also gives 980 by
        // 640, so the panel keeps the same size on rotation.
        if (w > h) {
            p.width = h - 100;
            p.height = w / 3;
        } else {
            p.width = w - 100;
            p.height = h / 3;
        }
        p.gravity = Gravity.BOTTOM;

        dialogWindow.setAttributes(p);

        // With both turned off, the user cannot close the dialog with back or an outside tap; it
        // closes only when code dismisses it, for example in response to onCancel.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void findviewList(View view) {
        btnEmailInvite = (LinearLayout) view.findViewById(R.id.btnEmailInvite);
        btnSMSInvite = (LinearLayout) view.findViewById(R.id.btnSMSInvite);
        btnCopyAddr = (LinearLayout) view.findViewById(R.id.btnCopyAddr);
        btnCancel = (LinearLayout) view.findViewById(R.id.btnCancel);
        btnEmailInvite.setOnClickListener(this);
        btnSMSInvite.setOnClickListener(this);
        btnCopyAddr.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    public void setOnClicklistener(onClickListenerInterface clickListener){
        this.clickListener = clickListener;
    }

    /**
     * Every branch needs a callback. Without one, taps on any row have no effect, and since the
     * user cannot cancel the dialog, it stays open.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btnEmailInvite){
            if (clickListener != null) {
                // Email maps to flag 2 and SMS to 1, and copy address uses 3 below; each item call
                // is followed by onCancel in the same order.
                clickListener.onClickItem(2);
                clickListener.onCancel();
            }
        }else if(id == R.id.btnSMSInvite){
            if (clickListener != null) {
                clickListener.onClickItem(1);
                clickListener.onCancel();
            }
        }else if(id == R.id.btnCopyAddr){
            if (clickListener != null) {
                clickListener.onClickItem(3);
                clickListener.onCancel();
            }
        }else if(id == R.id.btnCancel){
            if (clickListener != null) {
                clickListener.onCancel();
            }
        }
    }
}
