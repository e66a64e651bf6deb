/*
 * Opens WebViewActivity with the extras a notice list passes and a caller waiting for a result. It
 * checks the title bar, then the URL the web view loads, which is built from the prefs server and
 * port plus strUrl. Last, it checks that the back button finishes the screen with RESULT_OK.
 */
package com.gartevik.ihold_zxztc.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.gavin.giframe.utils.GISharedPreUtil;
import com.gartevik.ihold_zxztc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 网页详情：在标题下打开调用方给的页面，返回时让等待结果的列表刷新
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void opensPageUnderItsTitleAndComesBackWithResultOk() {
        Context context = RuntimeEnvironment.getApplication();
        // The prefs server and port are what the loaded address is built from, so they must be set
        // before the activity is created.
        GISharedPreUtil.setValue(context, "server", "127.0.0.1");
        GISharedPreUtil.setValue(context, "port", "8080/zxztc");
        // 与 QhNoticeListActivity 打开通知时的参数相同（requestCode 0，等待返回）
        Bundle bundle = new Bundle();
        bundle.putString("headTitle", "通知公告");
        bundle.putString("strUrl", "/upload/notice/1.html");
        bundle.putBoolean("isQhNotice", true);
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(context, WebViewActivity.class).putExtras(bundle));
        // The calling activity is set on the not-yet-created instance, so that the activity
        // already sees a caller waiting for its result when setup runs onCreate.
        shadowOf(controller.get()).setCallingActivity(new ComponentName(context, "com.gartevik.ihold_zxztc.activity.home.qhxx.QhNoticeListActivity"));
        WebViewActivity activity = controller.setup().get();

        assertEquals("通知公告", ((TextView) activity.findViewById(R.id.tv_head_title)).getText().toString());
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1:8080/zxztc/upload/notice/1.html", shadowOf(webView).getLastLoadedUrl());

        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
        // RESULT_OK is what the waiting caller receives in onActivityResult.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
