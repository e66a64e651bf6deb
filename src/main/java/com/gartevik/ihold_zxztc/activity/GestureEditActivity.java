/*
 * Records a new gesture password in two rounds through the callback given to GestureContentView.
 * firstCode holds the first valid pattern; a matching second pattern is saved to shared
 * preferences with the switch turned on, while a mismatch clears firstCode so the user starts
 * again from round one.
 */
package com.gartevik.ihold_zxztc.activity;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.widget.GestureContentView;
import com.gartevik.ihold_zxztc.widget.GestureDrawline;

/**
 * 设置手势密码：绘制两次相同的图案（至少连接4个点）后保存，并开启手势密码
 */
public class GestureEditActivity extends BaseActivity {
    @BindView(id = R.id.text_tip)
    private TextView tip_TextView;
    @BindView(id = R.id.gesture_container)
    private FrameLayout gesture_FrameLayout;

    private GestureContentView mGestureContentView;
    private String firstCode;//第一次绘制的图案

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_gesture_edit);
        isShowBackBtn = true;
    }

    @Override
    public void initDatas() {
        super.initDatas();
        setHeadTitle("设置手势密码");
        mGestureContentView = new GestureContentView(activity, false, "", new GestureDrawline.GestureCallBack() {
            @Override
            public void onGestureCodeInput(String inputCode) {
                // A too-short pattern is rejected without touching firstCode, so a short try in
                // round two keeps the first pattern.
                if (inputCode.length() < 4) {
                    showTip("至少连接4个点，请重新绘制", true);
                } else if (firstCode == null) {
                    firstCode = inputCode;
                    showTip("请再次绘制解锁图案", false);
                } else if (inputCode.equals(firstCode)) {
                    GISharedPreUtil.setValue(activity, "gesturePsd", inputCode);
                    GISharedPreUtil.setValue(activity, "pwdSwitch", true);
                    showToast("手势密码设置成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    firstCode = null;
                    showTip("与上次绘制不一致，请重新绘制", true);
                }
                // Clears the drawn line after every input, the success path included.
                mGestureContentView.clearDrawlineState(0L);
            }

            @Override
            public void checkedSuccess() {
            }

            @Override
            public void checkedFail() {
            }
        });
        mGestureContentView.setParentView(gesture_FrameLayout);
    }

    private void showTip(String tip, boolean isWrong) {
        tip_TextView.setText(tip);
        // Errors use view_head_bg and a shake; prompts use font_title with no animation.
        tip_TextView.setTextColor(isWrong ? getResources().getColor(R.color.view_head_bg) : getResources().getColor(R.color.font_title));
        if (isWrong) {
            tip_TextView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake));
        }
        tip_TextView.setVisibility(View.VISIBLE);
    }
}
