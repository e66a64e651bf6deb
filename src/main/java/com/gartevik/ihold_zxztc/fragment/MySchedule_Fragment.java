/*
 * Shows a server-built schedule web page for a date picked from a list the server sends. initData
 * sets up the WebView and asks for the date list (request type 0). When that succeeds, the first
 * date is shown and its page URL is requested (type 1); the answer either loads the WebView or
 * shows the empty view. Tapping the date label opens a list dialog that requests the page for the
 * chosen date. Links tapped inside the page load in the same WebView, except "/upload/" paths,
 * which are handed to a download service once storage permission is granted.
 */
package com.gartevik.ihold_zxztc.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.gavin.giframe.network.GsonRequest;
import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GILogUtil;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.ContactWayBean;
import com.gartevik.ihold_zxztc.bean.UrlConstantsBean;
import com.gartevik.ihold_zxztc.service.DownloadService;
import com.gartevik.ihold_zxztc.util.Utils;
import com.zrc.widget.ZrcListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

public final class MySchedule_Fragment extends BaseFragment {
    private Calendar calendar;
    private SimpleDateFormat sdf;

    @BindView(click = true, id = R.id.tv_date)
    private TextView date_TextView;
    @BindView(id = R.id.webview)
    private WebView webView;
    @BindView(id = R.id.tv_empty)
    private TextView empty_TextView;
    @BindView(id = R.id.ll_date)
    private LinearLayout date_LinearLayout;

    /**
     * Session id read from shared preferences in initData, and added by doRequestNormal to every
     * request this fragment sends.
     */
    private String strSid;
    private String strTime;
    /**
     * Date strings from the type 0 response. It stays null until that response succeeds, so a tap
     * on the date label before then does nothing.
     */
    private String[] contactWay;
    private AlertDialog ad;
    private DatePicker datePicker;

    private String myUrl;//当前webView的URL链接
    private boolean isPrepared;



    public static MySchedule_Fragment newInstance() {
        return new MySchedule_Fragment();
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_schedule, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isPrepared = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    protected void initData() {
        super.initData();
        initWebView();
        // The calendar and formatter are set up after initWebView but before the first request.
        // The first request asks for the schedule dates; the page of the first date follows.
        calendar = Calendar.getInstance();
        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Read before getTimeData because doRequestNormal puts strSid into the first request.
        strSid = GISharedPreUtil.getString(activity, "strSid");
        getTimeData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_date:
                // Guards against a tap before the date list arrives, or after the server returned
                // an empty list.
                if (contactWay != null && contactWay.length > 0)
                    showChooseDialog(contactWay, 0);
                break;
        }
    }


    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);//设置触摸缩放
        webSettings.setBuiltInZoomControls(true);
        // Wide viewport together with overview mode starts the page zoomed out to fit the screen
        // width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true); //根据webVIew响应调整屏幕大小
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //排版适应屏幕

        // The custom client intercepts link navigation and closes the progress dialog when a page
        // finishes.
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
    }


    /**
     * 获取日期列表
     */
    private void getTimeData() {
        // A fresh map per request keeps strType and strTime from an earlier getData call out of
        // the date-list request.
        textParamMap = new HashMap<>();
        doRequestNormal("WorkAgendaTimeServlet", ContactWayBean.class, 0, null);
    }

    /**
     * 获取日程页面地址
     */
    private void getData(String time) {
        textParamMap = new HashMap<>();
        // Role 1 sends strType "8"; any other stored role, or no stored role at all, sends "1".
        if (1 == GISharedPreUtil.getInt(activity, "intUserRole")) {
            textParamMap.put("strType", "8");

        } else {
            textParamMap.put("strType", "1");
        }
        textParamMap.put("strTime", time);
        doRequestNormal("ToViewServlet", UrlConstantsBean.class, 1, null);
    }

    @Override
    public void doRequestNormal(String serverName, Class cls, final int requestType,
                                final ZrcListView listView) {
        // These two keys are added to whatever map the caller built, so each caller must replace
        // textParamMap first. The response is routed to doLogic by requestType; errors go to
        // doError with the list view, which is always null here.
        textParamMap.put("strSid", strSid);
        textParamMap.put("websvrpwd", "YOUR_WEBSVR_PASSWORD");
        GsonRequest request = new GsonRequest(
                DOMAIN + serverName,
                textParamMap,
                cls,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        doLogic(requestType, response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        doError(error, listView);
                    }
                });
        mQueue.add(request);
    }


    /**
     * Handles both request types. Any failure leaves a message in strError, and a single toast is
     * shown at the end, only when one was set.
     */
    private void doLogic(int requestType, Object mBean) {
        String strError = null;
        switch (requestType) {
            case 0://获取时间
                try {
                    ContactWayBean dataBean = (ContactWayBean) mBean;
                    // A null strRlt throws here, and the catch below turns that into the generic
                    // data_error message.
                    if (dataBean.getStrRlt().equals("true")) {
                        contactWay = dataBean.getObjList();
                        // An empty or missing list sends no page request and shows no toast, so
                        // the WebView keeps its earlier state.
                        if (contactWay != null && contactWay.length > 0) {
                            date_TextView.setText(contactWay[0]);
                            // Chains the second request, so the page always follows a successful
                            // date list.
                            getData(contactWay[0]);
                        }
                    } else {
                        strError = dataBean.getStrError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A response of the wrong bean type also ends up here, through the
                    // ClassCastException on the cast.
                    strError = getString(R.string.data_error);
                }
                break;
            case 1://获取数据
                try {
                    UrlConstantsBean dataBean = (UrlConstantsBean) mBean;
                    if (dataBean.getStrRlt().equals("true")) {
                        // A successful answer with a blank URL means no schedule for that date:
                        // the WebView is hidden and the empty text is shown.
                        if (GIStringUtil.isNotBlank(dataBean.getStrUrl())) {
                            webView.setVisibility(View.VISIBLE);
                            empty_TextView.setVisibility(View.GONE);
                            // The server URL goes through the same Utils.formatFileUrl step as
                            // intercepted links before it is loaded.
                            String url = Utils.formatFileUrl(activity, dataBean.getStrUrl());
                            webView.loadUrl(url);
                        } else {
                            webView.setVisibility(View.GONE);
                            empty_TextView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        strError = dataBean.getStrError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    strError = getString(R.string.data_error);
                }
                break;
        }
        if (strError != null)
            showToast(strError);
    }

    private void showChooseDialog(final String[] menuArray, int index) {
        final NormalListDialog normalListDialog = new NormalListDialog(activity, menuArray);
        normalListDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes menuArray directly. The label is updated before the request, so
                // it shows the chosen date even if the request then fails.
                String text = menuArray[position];
                date_TextView.setText(text);
                getData(text);
                // Dismissed after the request is queued; the result arrives later through doLogic.
                normalListDialog.dismiss();
            }
        });
        normalListDialog.title(" 请选择日期");
        normalListDialog.titleBgColor(activity.getResources().getColor(R.color.view_head_bg));
        normalListDialog.titleTextColor(Color.WHITE);
        normalListDialog.show();
    }


    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Closes the progress dialog each time a page finishes, whether it was loaded by
            // doLogic or by an intercepted link.
            prgDialog.closePrgDialog();
            //网页加载完成后，关闭waitDialog
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Stored in the field because the permission callback below reads myUrl when it fires.
            myUrl = Utils.formatFileUrl(activity, url);
            GILogUtil.log_e("myUrl=======1111=================" + myUrl);
            // Any URL containing "/upload/" is treated as a file to download, not a page to show.
            if (myUrl.contains("/upload/")) {
                HiPermission.create(activity).
                        checkSinglePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                new PermissionCallback() {
                                    @Override
                                    public void onClose() {
                                    }

                                    @Override
                                    public void onFinish() {
                                    }

                                    @Override
                                    public void onDeny(String permission, int position) {
                                    }

                                    // Only a granted permission starts the download; deny or close
                                    // does nothing, and the link is not loaded in the WebView
                                    // either.
                                    @Override
                                    public void onGuarantee(String permission, int position) {

                                        Intent intent = new Intent(activity, DownloadService.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("url", myUrl);
                                        // File name and notification ticker text both come from
                                        // the same Utils.getMailContactName result for the URL.
                                        bundle.putString("filename", Utils.getMailContactName(myUrl));
                                        bundle.putString("tickerText", Utils.getMailContactName(myUrl));
                                        intent.putExtras(bundle);
                                        activity.startService(intent);
                                    }
                                });
            } else {
                // Other links load in this WebView using the formatted URL, not the raw one the
                // page gave.
                webView.loadUrl(myUrl);
            }
            // Returning true for upload links as well stops the WebView from navigating to the
            // file itself.
            return true; // 在应用内加载，不交给默认浏览器
        }
    }

}
