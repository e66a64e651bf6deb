/*
 * Shows one web page in an embedded WebView: the title and address come from the launching
 * intent's extras, and the address goes through Utils.formatFileUrl before loading. A caller that
 * started this screen for a result always gets RESULT_OK.
 */
package com.gartevik.ihold_zxztc.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GILogUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.util.Utils;

/**
 * @Description: 网页详情，标题为 headTitle，加载 strUrl
 */
public class WebViewActivity extends BaseActivity {

    @BindView(id = R.id.webview)
    private WebView webView;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_webview);
        isShowBackBtn = true;
    }

    @Override
    public void initDatas() {
        // JavaScript, zoom, wide viewport, overview mode and DOM storage are all switched on
        // before any load, so the first page already uses them.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); //支持js脚本
        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);   //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); //缩放至屏幕的大小
        webSettings.setDomStorageEnabled(true); //支持DOM存储
        webView.setWebViewClient(new WebViewClient()); //链接在当前页面打开
        Bundle bundle = getIntent().getExtras();
        // Without extras, neither the title nor a page is set, and the WebView stays empty.
        if (bundle != null) {
            setHeadTitle(bundle.getString("headTitle"));
            String strUrl = Utils.formatFileUrl(activity, bundle.getString("strUrl"));
            GILogUtil.log_e("strUrl==" + strUrl);
            webView.loadUrl(strUrl);
        }
        // 等待结果的列表（通知、发言、文史资料等）返回后刷新，以显示已读等最新状态
        if (getCallingActivity() != null) {
            setResult(RESULT_OK);
        }
        super.initDatas();
    }
}
