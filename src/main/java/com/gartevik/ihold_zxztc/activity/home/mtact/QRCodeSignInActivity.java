/*
 * Shows the signed-in user's own sign-in QR code and polls the server until that user counts as
 * attended. initDatas builds qrInfoBean from the user id and one event id, draws its JSON as a QR
 * bitmap, then runs the first status check. Each successful reply that is not yet "已参加" posts
 * refreshRunnable again. The loop therefore ends on attendance, where the activity returns
 * RESULT_OK and finishes, or on an error reply or parse failure. onDestroy drops any pending poll.
 */
package com.gartevik.ihold_zxztc.activity.home.mtact;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.bean.ActivityViewBean;
import com.gartevik.ihold_zxztc.bean.BaseGlobal;
import com.gartevik.ihold_zxztc.bean.MeetingViewBean;
import com.gartevik.ihold_zxztc.bean.QRInfoBean;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;

/**
 * 二维码签到（委员）：显示本人的签到二维码（QRInfoBean：会议/次会/活动id和用户id），
 * 工作人员扫码确认后本页查到“已参加”，返回RESULT_OK。strType 0活动/1会议/2次会
 */
public class QRCodeSignInActivity extends BaseActivity {
    /**
     * Delay in milliseconds before the next status check. It is counted from the arrival of each
     * reply, not at a fixed rate, so a slow server stretches the cycle.
     */
    private static final long REFRESH_TIME = 5000;//签到状态查询间隔
    @BindView(id = R.id.tv_name)
    private TextView name_TextView;
    @BindView(id = R.id.tv_state)
    private TextView state_TextView;
    @BindView(id = R.id.iv_qrcode)
    private ImageView qrcode_ImageView;

    private String strType;
    private QRInfoBean qrInfoBean;
    /**
     * Created during field initialisation on the UI thread, so refreshRunnable and the view
     * updates it triggers run on that thread.
     */
    private Handler handler = new Handler();
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            getSignState();
        }
    };

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_qrcode_sign_in);
        isShowBackBtn = true;
    }

    @Override
    public void initDatas() {
        super.initDatas();
        setHeadTitle("二维码签到");
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int requestType, Object object) {
                doLogic(requestType, object);
            }
        };
        Bundle bundle = getIntent().getExtras();
        // Without extras, qrInfoBean and strType stay null and no code is drawn or polled.
        if (bundle == null) return;
        String strId = bundle.getString("strId");
        strType = bundle.getString("strType");
        qrInfoBean = new QRInfoBean();
        qrInfoBean.setStrUserId(GISharedPreUtil.getString(activity, "strUserId"));
        // Only one event id is filled, so the JSON tells the scanner which kind of event it is.
        // Any strType other than "0" or "1", null included, is treated as a sub-meeting.
        if ("0".equals(strType)) {
            qrInfoBean.setStrActivityId(strId);
        } else if ("1".equals(strType)) {
            qrInfoBean.setStrMeetingId(strId);
        } else {
            qrInfoBean.setStrChildMeetingId(strId);
        }
        try {
            // The JSON of qrInfoBean is the whole payload the scanning side parses. With 600 the
            // bitmap is 600 by 600 pixels.
            qrcode_ImageView.setImageBitmap(createQRCode(new Gson().toJson(qrInfoBean), 600));
        } catch (WriterException e) {
            e.printStackTrace();
            showToast("二维码生成失败");
        }
        // The first check runs at once; later ones come only through refreshRunnable.
        prgDialog.showLoadDialog();
        getSignState();
    }

    /**
     * 把文字编成二维码图片
     */
    private Bitmap createQRCode(String strText, int size) throws WriterException {
        // The loop below reads cells (x, y) for x and y up to size-1.
        BitMatrix bitMatrix = new QRCodeWriter().encode(strText, BarcodeFormat.QR_CODE, size, size);
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Pixels are stored row by row: with size 600, cell x=2, y=1 lands at index
                // 1*600+2 = 602. Set cells are black and the rest white.
                pixels[y * size + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // Stride equals size because the rows are packed with no padding.
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        return bitmap;
    }

    /**
     * 查询本人的签到状态
     */
    private void getSignState() {
        textParamMap = new HashMap<>();
        textParamMap.put("strUserId", qrInfoBean.getStrUserId());
        // Activities are queried by activity id alone. Every other type sends both meeting ids,
        // and the unset one goes as an empty string.
        if ("0".equals(strType)) {
            textParamMap.put("strActivityId", qrInfoBean.getStrActivityId());
            doRequestNormal("EventQRCodeSignViewServlet", ActivityViewBean.class, 0);
        } else {
            textParamMap.put("strMeetingId", GIStringUtil.nullToEmpty(qrInfoBean.getStrMeetingId()));
            textParamMap.put("strChildMeetingId", GIStringUtil.nullToEmpty(qrInfoBean.getStrChildMeetingId()));
            doRequestNormal("MeetQRCodeSignViewServlet", MeetingViewBean.class, 0);
        }
    }

    /**
     * The reply is the bean class passed to doRequestNormal, so instanceof picks which field names
     * hold the event name and state.
     */
    private void doLogic(int requestType, Object object) {
        prgDialog.closePrgDialog();
        String strError = null;
        try {
            BaseGlobal baseGlobal = (BaseGlobal) object;
            if (baseGlobal.getStrRlt().equals("true")) {
                String strName, strState;
                if (object instanceof ActivityViewBean) {
                    strName = ((ActivityViewBean) object).getStrAtName();
                    strState = ((ActivityViewBean) object).getStrState();
                } else {
                    strName = ((MeetingViewBean) object).getStrMtName();
                    strState = ((MeetingViewBean) object).getStrState();
                }
                name_TextView.setText(strName);
                state_TextView.setText(strState);
                // Only the exact text "已参加" ends polling; any other state schedules another check.
                // A false strRlt or an exception reschedules nothing, so polling stops there.
                if ("已参加".equals(strState)) {
                    strError = "签到成功";
                    setResult(RESULT_OK);
                    finish();
                } else {
                    handler.postDelayed(refreshRunnable, REFRESH_TIME);
                }
            } else {
                strError = baseGlobal.getStrError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            strError = getString(R.string.data_error);
        }
        // The success message also reaches the user through this toast, shown as the activity
        // finishes.
        if (strError != null) showToast(strError);
    }

    @Override
    protected void onDestroy() {
        // Without this, a poll posted earlier could still fire getSignState after the activity is
        // gone.
        handler.removeCallbacks(refreshRunnable);
        super.onDestroy();
    }
}
