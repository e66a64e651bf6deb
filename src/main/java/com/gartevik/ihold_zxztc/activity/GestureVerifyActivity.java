/*
 * Checks a drawn unlock pattern against the one stored in shared preferences under "gesturePsd",
 * and shows the user's name and a remote avatar meanwhile. onCreate reads the stored pattern, the
 * user name, the "isbackground" flag and the "isShowBack" extra, then builds the views, where
 * GestureContentView does the comparison and calls back checkedSuccess or checkedFail. On success
 * the screen finishes, with the result and preference changes chosen by those two flags. Running
 * out of attempts or tapping "forget" wipes the saved login and gesture settings and opens
 * LoginActivity instead.
 */
package com.gartevik.ihold_zxztc.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.gavin.giframe.GIActivity;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.widget.RoundImageView;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.util.Utils;
import com.gartevik.ihold_zxztc.widget.GestureContentView;
import com.gartevik.ihold_zxztc.widget.GestureDrawline;

import me.leolin.shortcutbadger.ShortcutBadger;

public class GestureVerifyActivity extends GIActivity implements View.OnClickListener {
    public static final String PARAM_PHONE_NUMBER = "PARAM_PHONE_NUMBER";
    public static final String PARAM_INTENT_CODE = "PARAM_INTENT_CODE";
    private Activity activity;
    private TextView title_TextView;
    private Button back_ImageView;
    private long mExitTime = 0;
    /** 手势密码输入容器 **/
    private FrameLayout mGestureContainer;
    /** 手势密码内容封装对象 **/
    private GestureContentView mGestureContentView;
    /** 忘记手势密码 **/
    private TextView mTextForget;
    /** 提示 **/
    private TextView mTextTip;
    /** 用户头像 **/
    private RoundImageView mImgUserLogo;
    /** 用户名 **/
    private TextView mTextPhoneNumber;
    private String mParamPhoneNumber;
    private int mParamIntentCode;
    private String getGpsd = "";
    private String nameString;
    private String psdString;
    private boolean isbackground = false;
    private boolean isShowBack;//是否显示返回键
    /**
     * Attempts left before lockout; it is decremented on each failed pattern and restored from
     * saved state in onCreate, so rotating the screen does not refill it.
     */
    private int psd_count = 5;

    /**
     * Left empty because the layout is set directly in onCreate with setContentView.
     */
    @Override
    public void setRootView() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        if (savedInstanceState != null) {
            // Restores the remaining attempt count saved by onSaveInstanceState, falling back to 5
            // on a fresh start.
            psd_count = savedInstanceState.getInt("psd_count", psd_count);
        }
        setContentView(R.layout.activity_gesture_verify);
        Utils.showFullView(this);
        getGpsd = GISharedPreUtil.getString(activity, "gesturePsd");
        nameString = GISharedPreUtil.getString(activity, "strName");
        isbackground = GISharedPreUtil.getBoolean(activity, "isbackground");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing extra leaves isShowBack false, which keeps the back button hidden and
            // makes a successful check return RESULT_OK rather than turning the gesture lock off.
            isShowBack = bundle.getBoolean("isShowBack");
        }
        // Extras are read before setUpViews because the views and the gesture callback depend on
        // isShowBack and the stored pattern loaded above.
        ObtainExtraData();
        setUpViews();
        getPhoto();
        setUpListeners();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("psd_count", psd_count);
    }

    /**
     * 功能描述：初始化控件
     **/
    private void setUpViews() {
        Typeface iconfont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        title_TextView = (TextView) findViewById(R.id.tv_head_title);
        back_ImageView = (Button) findViewById(R.id.btn_back);
        back_ImageView.setTypeface(iconfont);
        mImgUserLogo = (RoundImageView) findViewById(R.id.user_logo);
        mTextPhoneNumber = (TextView) findViewById(R.id.text_phone_number);
        mTextTip = (TextView) findViewById(R.id.text_tip);
        mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
        mTextForget = (TextView) findViewById(R.id.text_forget_gesture);
        if (isShowBack) {
            back_ImageView.setVisibility(View.VISIBLE);
        }
        title_TextView.setText("绘制解锁图案");
        mTextPhoneNumber.setText(nameString);
        // The default contact icon is shown until getPhoto's request returns a bitmap, and it is
        // set again if that request fails.
        mImgUserLogo.setImageResource(R.mipmap.icon_default_contact);

        // The stored pattern getGpsd is handed to GestureContentView, which compares each drawn
        // pattern against it and reports the outcome through this callback.
        mGestureContentView = new GestureContentView(this, true, getGpsd, new GestureDrawline.GestureCallBack() {

            @Override
            public void onGestureCodeInput(String inputCode) {
            }

            @Override
            public void checkedSuccess() {
                mGestureContentView.clearDrawlineState(0L);
                // The flag is reset before finishing so the next check does not treat the app as
                // resumed from background. RESULT_OK still tells a waiting caller (SplashActivity,
                // when the flag was left from a killed process) that unlocking passed.
                if (isbackground) {
                    GISharedPreUtil.setValue(activity, "isbackground", false);
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    // With the back button shown, a successful check switches the gesture lock off
                    // by clearing "pwdSwitch"; otherwise RESULT_OK tells the caller the user
                    // unlocked.
                    if (isShowBack) {
                        // 验证成功，关闭手势密码
                        GISharedPreUtil.setValue(activity, "pwdSwitch", false);
                    } else {
                        setResult(Activity.RESULT_OK);
                    }
                    finish();
                }
            }

            @Override
            public void checkedFail() {
                psd_count--;
                // Starting from 5, the fifth wrong pattern brings the count to 0, which clears the
                // saved password, auto-login, gesture, lock switch and fingerprint flags and sends
                // the user to LoginActivity.
                if (psd_count <= 0) {
                    ShortcutBadger.removeCount(activity);
                    GISharedPreUtil.setValue(activity, "PWD", "");
                    GISharedPreUtil.setValue(activity, "AUTOLOGIN", false);
                    GISharedPreUtil.setValue(activity, "gesturePsd", "");
                    GISharedPreUtil.setValue(activity, "pwdSwitch", false);
                    GISharedPreUtil.setValue(activity, "isOpenFingerLogin", false);
                    startActivity(new Intent(activity, LoginActivity.class));
                    finish();
                }
                // The 1300 ms delay keeps the wrong pattern visible briefly before the grid
                // resets, while the tip shows the remaining count, for example 4 after the first
                // failure.
                mGestureContentView.clearDrawlineState(1300L);
                mTextTip.setVisibility(View.VISIBLE);
                mTextTip.setText(Html.fromHtml("<font color='#c70c1e'>密码错误，还可以再输入</font>"
                        + "<font color='#c70c1e'>" + psd_count + "</font><font color='#c70c1e'>次</font>"));
                // 左右移动动画
                Animation shakeAnimation = AnimationUtils.loadAnimation(GestureVerifyActivity.this, R.anim.shake);
                mTextTip.startAnimation(shakeAnimation);
            }
        });
        // 设置手势解锁显示到哪个布局里面
        mGestureContentView.setParentView(mGestureContainer);
    }

    //获取头像
    private void getPhoto() {
        // Width and height limits of 0 tell Volley to decode the image at full size, and RGB_565
        // stores it with fewer bytes per pixel than ARGB_8888.
        ImageRequest imageRequest = new ImageRequest(Utils.formatFileUrl(activity, GISharedPreUtil.getString(activity, "strPhotoUrl")),
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        mImgUserLogo.setImageBitmap(response);
                    }
                }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mImgUserLogo.setImageResource(R.mipmap.icon_default_contact);
            }
        });
        // The request runs on the queue inherited from GIActivity, and its listeners set the
        // avatar when it finishes.
        mQueue.add(imageRequest);
    }

    /**
     * 功能描述：获取Intent传的数据
     **/
    private void ObtainExtraData() {
        mParamPhoneNumber = getIntent().getStringExtra(PARAM_PHONE_NUMBER);
        mParamIntentCode = getIntent().getIntExtra(PARAM_INTENT_CODE, 0);
    }

    /**
     * 功能描述：设置监听
     **/
    private void setUpListeners() {
        mTextForget.setOnClickListener(this);
        back_ImageView.setOnClickListener(this);
    }

    /**
     * 功能描述：获取被保护的手机号码
     **/
    private String getProtectedMobile(String mobile) {
        // Masks the middle four digits, for example "13812345678" becomes "138****5678". Anything
        // shorter than 11 characters yields an empty string, and characters after the eleventh are
        // dropped.
        if (TextUtils.isEmpty(mobile) || mobile.length() < 11) {
            return "";
        }
        return new StringBuilder().append(mobile.subSequence(0, 3))
                .append("****")
                .append(mobile.subSequence(7, 11)).toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // The back button is only visible when isShowBack is true, and it reports
                // RESULT_OK without checking a pattern.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.text_forget_gesture:
                // Forgetting the pattern performs the same credential reset as running out of
                // attempts, so the user must log in again before a new gesture can be set.
                ShortcutBadger.removeCount(activity);
                GISharedPreUtil.setValue(activity, "PWD", "");
                GISharedPreUtil.setValue(activity, "AUTOLOGIN", false);
                GISharedPreUtil.setValue(activity, "gesturePsd", "");
                GISharedPreUtil.setValue(activity, "pwdSwitch", false);
                GISharedPreUtil.setValue(activity, "isOpenFingerLogin", false);
                startActivity(new Intent(activity, LoginActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key returns false and every other key returns true, and neither is passed to
        // super, so this screen does not act on key presses itself.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return true;
    }

}
