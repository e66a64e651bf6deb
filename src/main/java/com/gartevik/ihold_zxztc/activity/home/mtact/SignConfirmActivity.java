/*
 * Staff-side check of a scanned member QR code. initDatas parses the JSON extra "strEventInfo"
 * into QRInfoBean and rejects it when it has no user id or does not match the mode in sign.
 * Otherwise it fetches the member and event details as request type 0. A successful lookup reveals
 * the sign button, which sends the sign request as type 1. A successful type 1 reply returns
 * RESULT_OK. isActivity, fixed once in initDatas, chooses the servlet names, the parameters and
 * the reply bean for both requests.
 */
package com.gartevik.ihold_zxztc.activity.home.mtact;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.bean.ActivityViewBean;
import com.gartevik.ihold_zxztc.bean.BaseGlobal;
import com.gartevik.ihold_zxztc.bean.MeetingViewBean;
import com.gartevik.ihold_zxztc.bean.ObjPersonListBean;
import com.gartevik.ihold_zxztc.bean.QRInfoBean;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 扫码签到确认（工作人员）：解析委员的签到二维码（QRInfoBean），显示委员和会议/活动，确认后签到，返回RESULT_OK。
 * 会议管理（sign 7001）只收会议、次会的码，活动管理（8001）只收活动的码
 */
public class SignConfirmActivity extends BaseActivity {
    @BindView(id = R.id.tv_mt_name)
    private TextView mtName_TextView;
    @BindView(id = R.id.tv_date)
    private TextView date_TextView;
    @BindView(id = R.id.tv_place)
    private TextView place_TextView;
    @BindView(id = R.id.tv_name)
    private TextView name_TextView;
    @BindView(id = R.id.tv_sector)
    private TextView sector_TextView;
    @BindView(id = R.id.tv_state)
    private TextView state_TextView;
    @BindView(id = R.id.btn_sign, click = true)
    private Button sign_Button;

    private int sign;
    private QRInfoBean qrInfoBean;
    /**
     * True when the code carries a non-blank activity id. The activity servlets and parameters
     * then take precedence over any meeting ids.
     */
    private boolean isActivity;//活动的签到码

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_sign_confirm);
        isShowBackBtn = true;
    }

    @Override
    public void initDatas() {
        super.initDatas();
        setHeadTitle("签到确认");
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int requestType, Object object) {
                doLogic(requestType, object);
            }
        };
        // Stays hidden until a lookup succeeds, so nobody can sign before the member and event are
        // shown.
        sign_Button.setVisibility(View.GONE);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;
        // getInt yields 0 when the key is missing; any value other than 8001 takes the meeting
        // path.
        sign = bundle.getInt("sign");
        try {
            // Gson throws on malformed JSON and returns null for a null string. Both cases reach
            // the invalid-code message below.
            qrInfoBean = new Gson().fromJson(bundle.getString("strEventInfo"), QRInfoBean.class);
        } catch (Exception e) {
            qrInfoBean = null;
        }
        if (qrInfoBean == null || GIStringUtil.isBlank(qrInfoBean.getStrUserId())) {
            showError("无效的签到二维码");
            return;
        }
        isActivity = GIStringUtil.isNotBlank(qrInfoBean.getStrActivityId());
        boolean isMeeting = GIStringUtil.isNotBlank(qrInfoBean.getStrMeetingId()) || GIStringUtil.isNotBlank(qrInfoBean.getStrChildMeetingId());
        // For example, sign 8001 with only strMeetingId fails here. Sign 7001 with only
        // strActivityId passes this check but fails the next.
        if (sign == 8001 && !isActivity) {
            showError("该二维码不是活动签到码");
            return;
        }
        if (sign != 8001 && !isMeeting) {
            showError("该二维码不是会议签到码");
            return;
        }
        prgDialog.showLoadDialog();
        putParams();
        doRequestNormal(isActivity ? "EventQRCodeSignViewServlet" : "MeetQRCodeSignViewServlet",
                isActivity ? ActivityViewBean.class : MeetingViewBean.class, 0);
    }

    /**
     * Writing to state_TextView keeps the message on screen after the toast disappears.
     */
    private void showError(String strError) {
        state_TextView.setText(strError);
        showToast(strError);
    }

    /**
     * The map is rebuilt on each call, so the lookup and the sign request send the same
     * parameters.
     */
    private void putParams() {
        textParamMap = new HashMap<>();
        textParamMap.put("strUserId", qrInfoBean.getStrUserId());
        if (isActivity) {
            textParamMap.put("strActivityId", qrInfoBean.getStrActivityId());
        } else {
            textParamMap.put("strMeetingId", GIStringUtil.nullToEmpty(qrInfoBean.getStrMeetingId()));
            textParamMap.put("strChildMeetingId", GIStringUtil.nullToEmpty(qrInfoBean.getStrChildMeetingId()));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_sign) {
            prgDialog.showSubmitDialog();
            putParams();
            // Request type 1 sends the reply to the signing branch of doLogic, while type 0 is the
            // lookup.
            doRequestNormal(isActivity ? "EventQRCodeSignServlet" : "MeetQRCodeSignServlet", BaseGlobal.class, 1);
        }
    }

    private void doLogic(int requestType, Object object) {
        prgDialog.closePrgDialog();
        String strError = null;
        try {
            BaseGlobal baseGlobal = (BaseGlobal) object;
            // A failure from either request shows in the state text and a toast. The button's
            // visibility is left as it was.
            if (!baseGlobal.getStrRlt().equals("true")) {
                strError = baseGlobal.getStrError();
                state_TextView.setText(strError);
            } else if (requestType == 0) {//委员和会议活动
                String strTag = isActivity ? "活动" : "会议";
                String strState;
                if (isActivity) {
                    ActivityViewBean activityViewBean = (ActivityViewBean) object;
                    mtName_TextView.setText(activityViewBean.getStrAtName());
                    date_TextView.setText(strTag + "时间:" + activityViewBean.getStrStartDate() + "至" + activityViewBean.getStrEndDate());
                    place_TextView.setText(strTag + "地点:" + activityViewBean.getStrPlace());
                    // Only the first person in the list is shown. An empty or missing list throws
                    // and ends in the data_error toast.
                    ObjPersonListBean person = activityViewBean.getObjPersonList().get(0);
                    name_TextView.setText(person.getStrName());
                    sector_TextView.setText("界别:" + GIStringUtil.nullToEmpty(person.getStrSector()));
                    strState = activityViewBean.getStrState();
                } else {
                    MeetingViewBean meetingViewBean = (MeetingViewBean) object;
                    mtName_TextView.setText(meetingViewBean.getStrMtName());
                    date_TextView.setText(strTag + "时间:" + meetingViewBean.getStrStartDate() + "至" + meetingViewBean.getStrEndDate());
                    place_TextView.setText(strTag + "地点:" + meetingViewBean.getStrPlace());
                    MeetingViewBean.ObjMemListBean person = meetingViewBean.getObjMemList().get(0);
                    name_TextView.setText(person.getStrName());
                    sector_TextView.setText("界别:" + GIStringUtil.nullToEmpty(person.getStrSector()));
                    strState = meetingViewBean.getStrState();
                }
                state_TextView.setText("参与状态:" + strState);
                // This is the only place the button becomes visible, after member and event
                // details are filled in.
                sign_Button.setVisibility(View.VISIBLE);
            } else {//签到成功
                // Any successful reply to request type 1 counts as signed; there is no further
                // field to check.
                strError = "签到成功";
                setResult(RESULT_OK);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            strError = getString(R.string.data_error);
        }
        if (strError != null) showToast(strError);
    }
}
