/*
 * Scans a QR code with the camera and returns the decoded text to the calling screen as an
 * activity result, under the extra "strEventInfo". The camera starts in onStart and stops in
 * onStop, and a blank scan shows a toast and resumes scanning instead of finishing.
 */
package com.gartevik.ihold_zxztc.activity.home.mtact;

import android.content.Intent;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;

public class QRCodeCheckActivity extends BaseActivity implements QRCodeView.Delegate {

    @BindView(id = R.id.qr_view)
    private ZXingView view_QRCodeView;

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every onStart, so scanning resumes whenever the screen comes back into
        // view.
        view_QRCodeView.startCamera();
        view_QRCodeView.startSpot();
    }

    @Override
    protected void onStop() {
        view_QRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        view_QRCodeView.onDestroy();
    }

    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_qrcode_check);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        setHeadTitle("扫一扫");

        view_QRCodeView.setDelegate(this);
        view_QRCodeView.startSpot();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Spotting stops first, so no second result arrives while this one is handled.
        view_QRCodeView.stopSpot();
        if (GIStringUtil.isNotBlank(result)) {
            view_QRCodeView.stopCamera();
            view_QRCodeView.onDestroy();

            Intent intent = new Intent();
            intent.putExtra("strEventInfo", result);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            showToast("扫描失败，请重新扫描");
            // Only spotting restarts here, because the camera was never stopped on this branch.
            view_QRCodeView.startSpot();
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
    }
}
