/*
 * Base screen for the app's activities. onCreate copies feature switches and the session from
 * shared preferences into protected fields, builds the server base URL and sets up a transparent
 * status bar before the parent creates the screen. The lifecycle methods share the "isbackground"
 * preference flag: onStop sets it and onRestart reads it to ask for the gesture password. Network
 * helpers post the inherited text and file parameter maps to DOMAIN plus a path, and send each
 * parsed reply to requestCallBack with the caller's sign; failures go to doError.
 */
package com.gartevik.ihold_zxztc.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.gavin.giframe.GIActivity;
import com.gavin.giframe.network.GsonRequest;
import com.gavin.giframe.network.MultipartRequest;
import com.gavin.giframe.network.VolleyErrorHelper;
import com.gavin.giframe.utils.GILogUtil;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gavin.giframe.utils.GIUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.BaseGlobal;
import com.gartevik.ihold_zxztc.util.ToastUtil;
import com.gartevik.ihold_zxztc.util.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.zrc.widget.ZrcListView;

public abstract class BaseActivity extends GIActivity {
    public Button back_Button, goto_Button;
    protected String DOMAIN;
    /**
     * Each value is read from the preference of the same name in onCreate, so subclasses can use
     * them once super.onCreate has returned; strUseYouMeng and strUseSaoMQianD keep null unless a
     * non-blank value is stored.
     */
    protected String strSid, strContentType, strContentTitle1, strContentTitle2, strFlowShowCbdwPre, strUseCbdw, strUseCbxt,
            strFlowCaseDistType, strSubmitFlow, strFlowType, strUseInfoDist, strUseVideo, strShowXsfs, strUseYouMeng, strUseSaoMQianD, strSessionId, isExistUserByCppccSession, strUseMobileBook, strUseMemberExam;
    protected Typeface iconFont;
    protected int intContactRole;
    protected boolean isHF = false;

    /**
     * Must be assigned before any response from doRequestNormal or doRequestFile arrives, because
     * the listeners call it without a null check.
     */
    public RequestCallBack requestCallBack;

    public interface RequestCallBack {
        /**
         * sign is the requestSign passed when the request was made, so one callback can tell
         * several concurrent requests apart; response is the object parsed into the requested
         * class.
         */
        void onSuccess(int sign, Object response);
    }

    public TextView head_title_TextView;
    protected PushAgent mPushAgent;
    /**
     * Set this before setListeners runs; otherwise the back button keeps its layout visibility and
     * gets no click handler.
     */
    protected boolean isShowBackBtn;    //是否显示返回按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // isHF is true only for the package "com.gartevik.zxztc_hfszx".
        isHF = getPackageName().equals("com.gartevik.zxztc_hfszx");
        GILogUtil.log_i("isHF============================" + isHF);

        // The blank check and the read both use the same key; a blank value leaves the field at
        // its previous value rather than storing an empty string.
        if (GIStringUtil.isNotBlank(GISharedPreUtil.getString(this, "strUseYouMeng"))) {
            strUseYouMeng = GISharedPreUtil.getString(activity, "strUseYouMeng");
        }

        if (GIStringUtil.isNotBlank(GISharedPreUtil.getString(this, "strUseSaoMQianD"))) {
            strUseSaoMQianD = GISharedPreUtil.getString(activity, "strUseSaoMQianD");
        }

        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();

        strSid = GISharedPreUtil.getString(this, "strSid");
        // DOMAIN depends only on the application context, so it is ready before any request helper
        // is called.
        DOMAIN = getDoMain();

        iconFont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        strSessionId = GISharedPreUtil.getString(activity, "strSessionId");
        strContentTitle1 = GISharedPreUtil.getString(activity, "strContentTitle1");
        strContentTitle2 = GISharedPreUtil.getString(activity, "strContentTitle2");
        strContentType = GISharedPreUtil.getString(activity, "strContentType");
        strFlowShowCbdwPre = GISharedPreUtil.getString(activity, "strFlowShowCbdwPre");
        strFlowCaseDistType = GISharedPreUtil.getString(activity, "strFlowCaseDistType");
        strUseCbxt = GISharedPreUtil.getString(activity, "strUseCbxt");
        strUseCbdw = GISharedPreUtil.getString(activity, "strUseCbdw");
        strSubmitFlow = GISharedPreUtil.getString(activity, "strSubmitFlow");
        strFlowType = GISharedPreUtil.getString(activity, "strFlowType");
        strUseInfoDist = GISharedPreUtil.getString(activity, "strUseInfoDist ");
        strUseVideo = GISharedPreUtil.getString(activity, "strUseVideo ");
        strShowXsfs = GISharedPreUtil.getString(activity, "strShowXsfs");
        isExistUserByCppccSession = GISharedPreUtil.getString(activity, "isExistUserByCppccSession");
        strUseMobileBook = GISharedPreUtil.getString(activity, "strUseMobileBook");
        strUseMemberExam = GISharedPreUtil.getString(activity, "strUseMemberExam");

        intContactRole = GISharedPreUtil.getInt(activity, "intContactRole");

        // This runs before super.onCreate, so the status bar flags below are applied only if the
        // content view already has a child at this point.
        ViewGroup mContentView = (ViewGroup) findViewById(android.R.id.content);
        View childAt = mContentView.getChildAt(0);
        if (childAt != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 设置RootView的fitsSystemWindows为true，这样RootView的高度就是扣除状体栏的高度。
            childAt.setFitsSystemWindows(true);
            mContentView.setClipToPadding(true);
        }
        // On Lollipop and later the translucent flag set above is cleared again, and the bar is
        // drawn by the window in transparent colour instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 透明状态栏，内容延伸到状态栏下
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
        // All the fields above are filled before the parent's onCreate, so setup code it triggers
        // in subclasses can already read them.
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared flag so a later restart is not treated as a return from the
        // background.
        GISharedPreUtil.setValue(activity, "isbackground", false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onRestart() {
        // A password prompt is opened only when the gesture switch is on and onStop saw the app go
        // to the background; the class check keeps the verify screen from launching itself again.
        if (GISharedPreUtil.getBoolean(activity, "pwdSwitch") && GISharedPreUtil.getBoolean(activity, "isbackground") && !getClass().equals(GestureVerifyActivity.class)) {
            Intent intent = new Intent();
            intent.setClass(this, GestureVerifyActivity.class);
            startActivity(intent);
        }
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a move of the whole app to the background sets the flag; switching between the
        // app's own screens leaves it unchanged.
        if (Utils.isRunningBackground(this)) {
            // 记录已进入后台，返回时校验手势密码
            GISharedPreUtil.setValue(activity, "isbackground", true);
        }
    }

    @Override
    public void initViews() {
        // Both header buttons are optional; layouts without them give null, which the checks below
        // skip.
        back_Button = (Button) findViewById(R.id.btn_back);
        goto_Button = (Button) findViewById(R.id.btn_goto);
        if (back_Button != null)
            back_Button.setTypeface(iconFont);
        if (goto_Button != null)
            goto_Button.setOnClickListener(this);
        head_title_TextView = (TextView) findViewById(R.id.tv_head_title);

        // The header views are looked up before the parent's initViews, so subclass code run from
        // it can already call setHeadTitle.
        super.initViews();
    }


    @Override
    public void setListeners() {
        if (back_Button != null) {
            if (isShowBackBtn) {
                back_Button.setVisibility(View.VISIBLE);
                back_Button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The soft keyboard is closed before finish so it does not stay open over
                        // the previous screen.
                        GIUtil.closeSoftInput(activity);
                        activity.finish();
                    }
                });
            }
        }
        super.setListeners();
    }


    /**
     * 获取域名
     *
     * @return
     */
    public String getDoMain() {
        // The base returned by Utils is used as given with "ios/" appended, so it must end with a
        // slash; a base of X/ becomes X/ios/.
        String DO_MAIN = Utils.getFileDomain(getApplicationContext());
        DO_MAIN = DO_MAIN + "ios/";
        return DO_MAIN;
    }

    /**
     * 设置标题
     *
     * @param strHeadTitle
     */
    public void setHeadTitle(String strHeadTitle) {
        // Does nothing until initViews has found the title view or if the layout has none.
        if (head_title_TextView != null)
            head_title_TextView.setText(strHeadTitle);
    }


    /**
     * 提示语
     *
     * @param strMsg
     */
    public void showToast(String strMsg) {
        // Blank messages are dropped, so an error with no readable text shows no toast.
        if (GIStringUtil.isNotBlank(strMsg))
            ToastUtil.showMessage(activity, strMsg);
    }

    /**
     * 获取错误提示语
     *
     * @param volleyError
     * @param listView
     */
    public void doError(VolleyError volleyError, ZrcListView listView) {
        // The progress dialog is closed first so a failed request never leaves it on screen.
        prgDialog.closePrgDialog();
        String strMsg = VolleyErrorHelper.getMessage(volleyError, activity);
        showToast(strMsg);
        GILogUtil.log_e(volleyError.getMessage());
        // Ends both the pull-to-refresh and load-more states, so the list stops its spinners
        // whichever action started the request.
        if (listView != null) {
            listView.setRefreshSuccess("刷新失败");
            listView.setLoadMoreSuccess();
        }
    }

    /**
     * 获取错误提示语
     *
     * @param volleyError
     */
    public void doError(VolleyError volleyError) {
        doError(volleyError, null);
    }

    /**
     * 文本请求
     *
     * @param strUrl
     * @param clazz
     * @param requestSign
     */
    public void doRequestNormal(String strUrl, final Class clazz, final int requestSign) {
        // The session id joins whatever parameters the caller has already put into the shared map;
        // a null sid is sent as the text "null".
        textParamMap.put("strSid", strSid + "");
        textParamMap.put("websvrpwd", "YOUR_WEBSVR_PASSWORD");
        // The URL is DOMAIN plus the caller's path; the reply is parsed into clazz before it
        // reaches the callback.
        GsonRequest<Object> _String = new GsonRequest<Object>(
                DOMAIN + strUrl,
                textParamMap,
                clazz,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        requestCallBack.onSuccess(requestSign, response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        doError(error);
                    }
                });
        mQueue.add(_String);
    }

    /**
     * 文件请求
     *
     * @param strUrl
     * @param clazz
     * @param requestSign
     */
    public void doRequestFile(String strUrl, final Class clazz, final int requestSign) {
        // Unlike doRequestNormal, the sid is put in the map as is, without conversion to text.
        textParamMap.put("strSid", strSid);
        textParamMap.put("websvrpwd", "YOUR_WEBSVR_PASSWORD");
        // Sends the text map together with the inherited file map as one multipart request, for
        // uploads.
        MultipartRequest<Object> _Bitmap = new MultipartRequest<Object>(
                DOMAIN + strUrl,
                textParamMap,
                fileParamMap,
                clazz,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        requestCallBack.onSuccess(requestSign, response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        doError(error);
                    }
                });
        mQueue.add(_Bitmap);
    }


    /**
     * 文件请求
     *
     * @param strUrl
     * @param requestSign
     */
    public void doRequestFile(String strUrl, final int requestSign) {
        // Uses BaseGlobal as the reply type when the caller needs no class of its own.
        doRequestFile(strUrl, BaseGlobal.class, requestSign);
    }


    /**
     * 加载图片
     *
     * @param strFilePath
     */
    public void getPhoto(String strFilePath, final ImageView imageView) {
        // A blank path skips the network and shows the default person image at once.
        if (GIStringUtil.isNotBlank(strFilePath)) {
            strFilePath = Utils.formatFileUrl(activity, strFilePath);
            // Max width and height of 0 tell Volley not to scale the image, and RGB_565 stores 2
            // bytes per pixel instead of 4, so a 100 by 100 image takes 20,000 bytes.
            ImageRequest _Bitmap = new ImageRequest(
                    strFilePath,
                    new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap bitmap) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }, 0, 0, Bitmap.Config.RGB_565,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a failed download the same default person image as for a blank
                            // path is shown.
                            imageView.setImageResource(R.mipmap.img_person);
                        }
                    });
            mQueue.add(_Bitmap);
        } else {
            imageView.setImageResource(R.mipmap.img_person);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


}
