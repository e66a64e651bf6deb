/*
 * Shows a web page in a WebView, taken either from a URL passed in the intent extras or, when
 * there are no extras, from an "about" URL fetched with a server request. With extras, "isLocal"
 * decides whether the header is shown and whether the URL is first run through
 * Utils.formatFileUrl. Without extras, getUrlConstants sends request code 0, and the callback set
 * in initDatas routes the result to doLogic, which loads the returned URL with the app version
 * appended or shows an error toast. Links tapped inside the page go through MyWebViewClient:
 * "/upload/" links go to DownloadService once storage permission is granted, and all other links
 * load in this same WebView.
 */
package com.gartevik.ihold_zxztc.activity.my;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GILogUtil;
import com.gavin.giframe.utils.GIPhoneUtils;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.bean.UrlConstantsBean;
import com.gartevik.ihold_zxztc.service.DownloadService;
import com.gartevik.ihold_zxztc.util.Utils;

import java.util.HashMap;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

/**
 * @Description: app本地网页详情
 */
public class LocalWebViewActivity extends BaseActivity {

    @BindView(id = R.id.webview)
    private WebView webView;
    @BindView(id = R.id.rl_head)
    private RelativeLayout head_RelativeLayout;
    /**
     * Last link seen by shouldOverrideUrlLoading, kept in a field so the permission callback can
     * read it when it fires later.
     */
    private String myUrl;
    /**
     * True hides the header and loads strUrl exactly as passed; false formats it first.
     */
    private boolean isLocal = false;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_webview);
        isShowBackBtn = true;
    }

    @Override
    public void initDatas() {
        // Runs before any loadUrl call so the first load already uses these settings and the
        // custom client.
        initWebView();
        Bundle bundleExtra = getIntent().getExtras();
        if (bundleExtra != null) {
            isLocal = bundleExtra.getBoolean("isLocal", false);
            String strUrl = bundleExtra.getString("strUrl");
            setHeadTitle((bundleExtra.getString("headTitle") + "详情"));
            if (!isLocal) {
                strUrl = Utils.formatFileUrl(activity, strUrl);
                head_RelativeLayout.setVisibility(View.VISIBLE);
            } else {
                head_RelativeLayout.setVisibility(View.GONE);
            }
            GILogUtil.log_e("strUrl==" + strUrl);
            webView.loadUrl(strUrl);
        } else {
            head_RelativeLayout.setVisibility(View.VISIBLE);
            setHeadTitle("关于");
            getUrlConstants();
        }
        // doLogic only handles request code 0, the one sent by getUrlConstants.
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int requestCode, Object result) {
                doLogic(requestCode, result);
            }
        };
        super.initDatas();
    }

    private void getUrlConstants() {
        prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();
        // Sends intType "0" as the only parameter.
        textParamMap.put("intType", "0");
        doRequestNormal("UrlConstantsServlet", UrlConstantsBean.class, 0);
    }

    private void doLogic(int requestCode, Object result) {
        String msg = null;
        switch (requestCode) {
            case 0:
                try {
                    UrlConstantsBean urlConstantsBean = (UrlConstantsBean) result;
                    // 请求成功
                    if (urlConstantsBean.getStrRlt().equals("true")) {
                        // Only reached when strRlt is "true".
                        String strUrl = Utils.formatFileUrl(activity, urlConstantsBean.getStrUrl());
                        if (GIStringUtil.isNotBlank(strUrl)) {
                            // For example, version name 1.2 gives "...?strVersionName=For Android
                            // V1.2"; the parameter is added with "?", so the returned URL is used
                            // as having no query string.
                            strUrl += "?strVersionName=For Android V" + GIPhoneUtils.getAppVersionName(activity);
                            webView.loadUrl(strUrl);
                        }
                    } else {
                        msg = urlConstantsBean.getStrError();
                    }
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg = getString(R.string.data_error);
                    break;
                }
        }
        // The dialog is closed here only on failure; on success it is closed by onPageFinished.
        if (msg != null) {
            showToast(msg);
            prgDialog.closePrgDialog();
        }
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); //支持js脚本
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);   //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); //缩放至屏幕的大小
        webSettings.setDomStorageEnabled(true); //支持DOM存储
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //排版适应屏幕
        webView.setWebViewClient(new MyWebViewClient());
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Fires for every finished page, including URLs passed through the intent, so it also
            // closes the dialog opened in getUrlConstants.
            prgDialog.closePrgDialog();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            /*附件链接交给下载服务，其他链接在当前页面打开*/
            String myUrl = Utils.formatFileUrl(activity, url);
            // Stored in the field because the anonymous permission callback reads the field, not
            // this local.
            LocalWebViewActivity.this.myUrl = myUrl;
            GILogUtil.log_e("myUrl==" + LocalWebViewActivity.this.myUrl);
            // Links whose formatted URL contains "/upload/" are handled as attachments to download
            // instead of pages to show.
            if (myUrl.contains("/upload/")) {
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

                            // Only a granted permission starts the download; the other callbacks
                            // are empty, so a denial does nothing.
                            @Override
                            public void onGuarantee(String permission, int position) {
                                Intent intent = new Intent(activity, DownloadService.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("url", LocalWebViewActivity.this.myUrl);
                                // The file name and the notification ticker text both come from
                                // the same call on the URL.
                                bundle.putString("filename", Utils.getMailContactName(LocalWebViewActivity.this.myUrl));
                                bundle.putString("tickerText", Utils.getMailContactName(LocalWebViewActivity.this.myUrl));
                                intent.putExtras(bundle);
                                activity.startService(intent);
                            }
                        });
            } else {
                webView.loadUrl(myUrl);
            }
            // Returning true stops the WebView from navigating by itself; non-attachment links are
            // loaded explicitly above using the formatted URL.
            return true;
        }
    }
}
