/*
 * Drives the My tab's local web page screen and DownloadService under Robolectric, with the server
 * helper started and a login made before each test and the helper stopped after it. Each test
 * either opens LocalWebViewActivity with optional extras or builds DownloadService from an intent.
 * It then idles until a loaded URL, a started viewer activity or a toast shows up, and checks the
 * file written to app storage. The open, download and content helpers share the application
 * context and its shadow's queue of started activities, so download clears that queue before each
 * run.
 */
package com.gartevik.ihold_zxztc.activity.my;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.ServerHelper;
import com.gartevik.ihold_zxztc.service.DownloadService;
import com.gartevik.ihold_zxztc.util.Utils;
import com.gartevik.ihold_zxztc.wps.OpenFile;
import com.gavin.giframe.utils.GIStorageUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.gartevik.ihold_zxztc.ServerHelper.waitFor;
import static com.gartevik.ihold_zxztc.ServerHelper.waitForToast;
import static com.gartevik.ihold_zxztc.activity.my.MyScreens.startedService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Web pages of the My tab (LocalWebViewActivity: about, data hall) and what a page hands on:
 * attachments and update packages downloaded by DownloadService and opened; documents for WPS.
 */
@RunWith(RobolectricTestRunner.class)
public class MyWebPageTest {

    /**
     * The application context, used to build intents and to resolve the file domain and the
     * storage paths.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Order matters: the permission and the mounted state must be in place before any download
     * resolves a path, and the FileProvider cache is cleared on each run because each test gets a
     * new temporary folder.
     */
    @Before
    public void startServer() throws Exception {
        ServerHelper.start();
        ServerHelper.login("zhangwei", "123456");
        // Grants the storage write permission that downloads may check before writing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // downloads go to the external files folder
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Runs per test, after the storage state is set, so a share path from an earlier test's
        // folder cannot be reused.
        MyScreens.forgetFileProviderFolders();
    }

    @After
    public void stopServer() {
        ServerHelper.stop();
    }

    /**
     * Null extras open the default page, which the about test relies on; setup() takes the
     * activity through create, start and resume before it is returned.
     */
    private LocalWebViewActivity open(Bundle extras) {
        Intent intent = new Intent(context, LocalWebViewActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(LocalWebViewActivity.class, intent).setup().get();
    }

    /**
     * Read from the WebView shadow: the URL last passed to a load call, or null until the page has
     * asked for one.
     */
    private static String loadedUrl(LocalWebViewActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private static String title(LocalWebViewActivity page) {
        return ((TextView) page.findViewById(R.id.tv_head_title)).getText().toString();
    }

    /** Runs DownloadService with the intent and waits for the viewer it opens. */
    private Intent download(Intent intent) {
        // Clears activities queued earlier, so the activity waited for below was started by this
        // run of the service.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // startCommand with flags 0 and start id 1, as a first start of the service would receive.
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        // peek leaves the intent queued, so the next line can take it off the queue and return it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Reads the whole file at the path the storage util gives for this name and decodes it as
     * UTF-8; a missing file throws.
     */
    private static String content(String fileName) throws Exception {
        return new String(Files.readAllBytes(new File(GIStorageUtil.getFilePath(RuntimeEnvironment.getApplication(), fileName)).toPath()),
                StandardCharsets.UTF_8);
    }

    @Test
    public void aboutLoadsTheServersPageWithTheVersion() {
        // With no extras the screen shows the about page.
        LocalWebViewActivity page = open(null);

        waitFor(() -> loadedUrl(page) != null);
        assertEquals("关于", title(page));
        // Expected URL is the file domain, the page path and strVersionName as a query parameter;
        // the space in the version name stays unencoded.
        assertEquals(Utils.getFileDomain(context) + "page/about.html?strVersionName=For Android V1.0.3", loadedUrl(page));
    }

    @Test
    public void anAttachmentLinkIsDownloadedAndOpenedOnceAndThenOpenedAtOnce() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("strUrl", "page/data_hall.html");
        extras.putString("headTitle", "数据大厅");
        LocalWebViewActivity page = open(extras);
        // The shown title is the passed head title with 详情 appended.
        assertEquals("数据大厅详情", title(page));
        assertEquals(Utils.getFileDomain(context) + "page/data_hall.html", loadedUrl(page));

        WebView webView = page.findViewById(R.id.webview);
        // the page's link "/upload/doc/使用说明.doc", as the WebView hands it over
        String link = "http://127.0.0.1:" + Uri.parse(Utils.getFileDomain(context)).getPort() + "/upload/doc/" + Uri.encode("使用说明.doc");
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link);
        // The link must start DownloadService; its ticker text is the decoded file name.
        Intent service = startedService(DownloadService.class);
        assertEquals("使用说明.doc", service.getStringExtra("tickerText"));

        // The service runs with the very intent the page sent.
        Intent viewer = download(service);
        waitForToast("使用说明.doc开始下载...(在“通知栏”中可以查看下载进度)");
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The viewer type follows the .doc extension.
        assertEquals("application/msword", viewer.getType());
        assertEquals("政协履职使用说明：登录后在首页选择功能。", content("使用说明.doc"));
        // downloaded already: opened without a new download
        ShadowToast.reset();
        // A second run with the same intent: the file is already there, so a viewer opens and no
        // start-of-download toast appears.
        assertEquals("application/msword", download(service).getType());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUpdatePackageIsDownloadedAgainAndHandedToTheInstaller() throws Exception {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("url", "upload/apk/zxztc_hfszx_1.0.4.apk");
        intent.putExtra("filename", "政协履职V1.0.4.apk");
        intent.putExtra("tickerText", "政协履职V1.0.4");
        intent.putExtra("intFile_type", 1);
        // The old file is written where the download will store it; the content check at the end
        // shows an install package (intFile_type 1) is fetched again and replaces it.
        File old = new File(GIStorageUtil.createFilePath(context, "政协履职V1.0.4.apk"));
        Files.write(old.toPath(), "broken".getBytes(StandardCharsets.UTF_8));

        Intent installer = download(intent);

        // The installer is reached through the Android package-archive MIME type.
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("zxztc_hfszx 1.0.4 installation package", content("政协履职V1.0.4.apk"));
    }

    @Test
    public void aFailedDownloadIsReportedAndLeavesNoFile() {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("url", "upload/doc/" + Uri.encode("缺失.doc"));
        intent.putExtra("filename", "缺失.doc");
        intent.putExtra("tickerText", "缺失.doc");

        // The file name has no match on the server, so the download fails.
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);

        waitForToast("缺失.doc下载失败！");
        // No partial file may remain after the failure toast.
        assertFalse(new File(GIStorageUtil.getFilePath(context, "缺失.doc")).exists());
    }

    @Test
    public void withoutWpsADocumentIsNotOpenedAndTheUserIsTold() {
        // openOtherFile returns false here and the user is then told by a toast.
        assertFalse(new OpenFile(null, context, false).openOtherFile("/sdcard/提案.doc"));

        waitForToast("文件打开失败，移动wps可能未安装");
    }
}
