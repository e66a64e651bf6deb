/*
 * Shows one server-provided page in a WebView. initData configures the view, reads the session id
 * from shared preferences and asks ToViewServlet for a URL. The overridden doRequestNormal adds
 * the session id and a fixed websvrpwd parameter to every request and sends it through the Volley
 * queue; success goes to doLogic and failure to doError. doLogic loads the formatted URL, or shows
 * the empty text when the URL is blank. MyWebViewClient catches links tapped inside the page:
 * those under an upload path start a download service once storage permission is granted, and the
 * rest load in the same WebView.
 */
package com.gartevik.ihold_zxztc.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gavin.giframe.network.GsonRequest;
import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GILogUtil;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.UrlConstantsBean;
import com.gartevik.ihold_zxztc.service.DownloadService;
import com.gartevik.ihold_zxztc.util.Utils;
import com.zrc.widget.ZrcListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

public final class QhMtNotice_Fragment extends BaseFragment {

    @BindView(id = R.id.webview)
    private WebView webView;
    @BindView(id = R.id.tv_empty)
    private TextView empty_TextView;

    private boolean isPrepared;
    private AlertDialog ad;
    private String strSid;
    private String strTime;
    private SimpleDateFormat sdf;
    private Calendar calendar;//日历
    private DatePicker datePicker;
    private String myUrl;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isPrepared = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public static QhMtNotice_Fragment newInstance() {
        return new QhMtNotice_Fragment();
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_qh_notice, null);
    }

    @Override
    protected void initData() {
        super.initData();
        // The WebView is configured before getData so that its client is already in place when
        // doLogic loads the answer.
        initWebView();
        // strSid must be read before getData, because doRequestNormal puts it into every request.
        strSid = GISharedPreUtil.getString(activity, "strSid");
        getData();
    }

    /**
     * The dialog is kept in ad because the cancel button and the picker's change listener both
     * refer to it. AlertDialog.Builder.show() returns the dialog it displays. The confirm button
     * runs getData again with the same parameters.
     */
    public void dateTimePicKDialog(View view) {
        LinearLayout dateTimeLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.dialog_datetime, null);
        datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
        init(datePicker);//初始化datepicker控件
        ad = new AlertDialog.Builder(activity, R.style.MyDatePickerDialogTheme)
                .setTitle("请选择时间")
                .setView(dateTimeLayout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getData();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ad.dismiss();
                    }
                }).show();
    }

    public void init(DatePicker datePicker) {
        // calendar and sdf are set here, before the picker reads the calendar.
        calendar = Calendar.getInstance();
        sdf = new SimpleDateFormat();
        // The picker starts at today's date. Each change copies the picked year, month and day
        // into calendar and formats them into strTime, using SimpleDateFormat's default pattern.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                strTime = sdf.format(calendar.getTime());

                ad.setTitle("请选择时间");
            }
        });
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//设置WebView是否支持使用JavaScript
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//设置JavaScript是否可以打开新的窗口
        settings.setSupportZoom(true);//设置WebView是否支持缩放，默认是true
        settings.setBuiltInZoomControls(true);//设置WebView是否使用内置缩放机制
        settings.setUseWideViewPort(true);//设置WebView是否使用宽视口
        settings.setLoadWithOverviewMode(true);//设置WebView是否以概览模式加载页面
        settings.setDomStorageEnabled(true);//设置WebView是否启动 DOM 存储。

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//设置样式

        // MyWebViewClient handles link taps and closes the progress dialog when a page finishes; a
        // plain WebChromeClient is installed alongside it.
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
    }

    private void getData() {
        textParamMap = new HashMap<>();
        // Sign 2 is the only value doLogic acts on, so it ties this response to that branch.
        textParamMap.put("strType", "6");
        doRequestNormal("ToViewServlet", UrlConstantsBean.class, 2, null);
    }

    @Override
    public void doRequestNormal(String servlet, Class _class, final int sign, final ZrcListView zrcListView) {
        // Every request through this fragment carries the session id and the websvrpwd value
        // alongside the caller's parameters, so textParamMap must already be built before this is
        // called.
        textParamMap.put("strSid", strSid);
        textParamMap.put("websvrpwd", "YOUR_WEBSVR_PASSWORD");
        GsonRequest<Object> gsonRequest = new GsonRequest(DOMAIN + servlet, textParamMap, _class, new Response.Listener<Object>() {

            @Override
            public void onResponse(Object object) {
                // The sign is captured by the listener, so doLogic knows which request answered.
                // Errors go to doError with the list view passed in, which is null for getData.
                doLogic(sign, object);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                doError(error, zrcListView);
            }
        });
        mQueue.add(gsonRequest);
    }


    private void doLogic(int sign, Object object) {
        String errorMsg = null;
        if (sign == 2) {
            try {
                UrlConstantsBean urlConstantsBean = (UrlConstantsBean) object;
                // A null strRlt, or a response of another type, throws inside the try and ends in
                // the generic data_error toast.
                if (urlConstantsBean.getStrRlt().equals("true")) {
                    if (GIStringUtil.isNotBlank(urlConstantsBean.getStrUrl())) {
                        webView.setVisibility(View.VISIBLE);
                        empty_TextView.setVisibility(View.GONE);
                        // This local shadows the myUrl field. The field holds the last link tapped
                        // in the page, and loading the main URL does not change it.
                        String myUrl = Utils.formatFileUrl(activity, urlConstantsBean.getStrUrl());
                        webView.loadUrl(myUrl);
                    } else {
                        // A blank URL with a successful result counts as no content rather than an
                        // error, so no toast is shown.
                        webView.setVisibility(View.GONE);
                        empty_TextView.setVisibility(View.VISIBLE);
                    }

                } else {
                    errorMsg = urlConstantsBean.getStrError();
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorMsg = getString(R.string.data_error);
            }
        }
        if (errorMsg != null) {
            showToast(errorMsg);
        }
    }


    /**
     * Intercepts navigation inside the loaded page, so links tapped in it pass through
     * shouldOverrideUrlLoading.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override//页面开始加载
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override//html加载完成后，隐藏加载动画
        public void onPageFinished(WebView view, String url) {
            // Closes the progress dialog once a page has loaded, including pages loaded after a
            // tapped link.
            prgDialog.closePrgDialog();
        }

        @Override//拦截页面内的链接跳转
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The link is formatted the same way as the main URL. It is also stored in the field,
            // because the permission callback below reads the field rather than this local.
            final String myUrl = Utils.formatFileUrl(activity, url);
            QhMtNotice_Fragment.this.myUrl = myUrl;
            GILogUtil.log_e("myUrl=======1111=================" + QhMtNotice_Fragment.this.myUrl);
            //上传目录下的文件交给下载服务，其余链接在WebView中打开
            if (myUrl.contains("/upload/")) {
                // The download starts only from onGuarantee, once write access to external storage
                // is granted. A denied or closed request does nothing.
                HiPermission.create(activity)
                        .checkSinglePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                            @Override
                            public void onClose() {
                            }

                            @Override
                            public void onFinish() {
                            }

                            @Override
                            public void onDeny(String permission, int position) {
                            }

                            @Override
                            public void onGuarantee(String permission, int position) {
                                // DownloadService receives the URL plus a name taken from it by
                                // Utils.getMailContactName, which serves as both the file name and
                                // the ticker text.
                                Intent intent = new Intent(activity, DownloadService.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("url", QhMtNotice_Fragment.this.myUrl);
                                bundle.putString("filename", Utils.getMailContactName(QhMtNotice_Fragment.this.myUrl));
                                bundle.putString("tickerText", Utils.getMailContactName(QhMtNotice_Fragment.this.myUrl));
                                intent.putExtras(bundle);
                                activity.startService(intent);
                            }
                        });
            } else {
                webView.loadUrl(myUrl);
            }

            // Returning true stops the WebView from navigating on its own, since each link is
            // either loaded here explicitly or handed to the download service.
            return true;
        }
    }
}
