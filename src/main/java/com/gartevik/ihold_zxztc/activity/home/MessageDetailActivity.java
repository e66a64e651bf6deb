/*
 * Shows a single message. The message id and a title prefix come from intent extras, and
 * MsgViewServlet is requested with tag 0. The reply is written straight into data-bound views. The
 * receiver name and phone rows are shown only when the caller passed isSender as true.
 */
package com.gartevik.ihold_zxztc.activity.home;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.bean.MessageViewBean;
import com.gartevik.ihold_zxztc.databinding.ActivityMessageDetailBinding;

import java.util.HashMap;

/**
 * 委员留言详情
 * <p>
 * 传过来的 isSender 为发送的话显示接收人 接收的话不显示接收人
 */

public class MessageDetailActivity extends BaseActivity {

    /**
     * The binding comes from DataBindingUtil.setContentView in setRootView, so views are reached
     * through it rather than through BindView fields.
     */
    private ActivityMessageDetailBinding detailBinding;
    private String strId;
    private boolean isSender;
    private String headTitle;

    @Override
    public void setRootView() {
        isShowBackBtn = true;
        detailBinding = DataBindingUtil.setContentView(activity, R.layout.activity_message_detail);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int tag, Object requestBean) {
                doLogic(tag, requestBean);
            }
        };
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            headTitle = bundle.getString("headTitle");
            // The title is the passed prefix followed by 详情 ("details").
            setHeadTitle(headTitle + "详情");
            strId = bundle.getString("strId");
            // isSender defaults to false, which hides the receiver and phone rows.
            isSender = bundle.getBoolean("isSender", false);
        }
        // The request is sent even without extras, in which case strId is null.
        getMessageView();
    }

    /**
     * 留言详情
     */
    private void getMessageView() {
        prgDialog.showLoadDialog();
        textParamMap = new HashMap<String, String>();
        textParamMap.put("strId", strId);
        doRequestNormal("MsgViewServlet", MessageViewBean.class, 0);
    }

    private void doLogic(int flag, Object requestBean) {
        String strError = null;
        if (flag == 0) {
            // The progress dialog is closed only for tag 0, which is the only tag this activity
            // sends.
            prgDialog.closePrgDialog();
            try {
                MessageViewBean bean = (MessageViewBean) requestBean;
                // A null strRlt throws a NullPointerException here. The catch below turns it into
                // the data_error toast.
                if (bean.getStrRlt().equals("true")) {
                    if (isSender) {
                        detailBinding.llReceiver.setVisibility(View.VISIBLE);
                        detailBinding.llPhone.setVisibility(View.VISIBLE);
                        detailBinding.tvReceiver.setText(bean.getStrRecUserName());
                        detailBinding.tvPhone.setText(bean.getStrRecMobile());
                    } else {
                        detailBinding.llReceiver.setVisibility(View.GONE);
                        detailBinding.llPhone.setVisibility(View.GONE);
                    }
                    detailBinding.tvSender.setText(bean.getStrSendUserName());
                    detailBinding.tvTime.setText(bean.getDtSendDate());
                    detailBinding.tvContent.setText(bean.getStrContent());
                    // nullToEmpty turns a missing reply text into an empty field.
                    detailBinding.tvReply.setText(GIStringUtil.nullToEmpty(bean.getStrRecTxt()));
                } else {
                    strError = bean.getStrError();
                }
            } catch (Exception e) {
                e.printStackTrace();
                strError = getString(R.string.data_error);
            }
        }
        // Any non-null error is toasted, including an empty string from the server.
        if (strError != null) {
            showToast(strError);
        }
    }

}
