/*
 * Checks how Utils builds addresses from the server and port preferences that setUp writes with
 * GISharedPreUtil. getFileDomain puts the host, the port value and a trailing slash together.
 * formatFileUrl maps null or blank to an empty string, keeps a full URL and joins a relative path
 * onto that domain.
 */
package com.gartevik.ihold_zxztc.util;

import android.content.Context;

import com.gavin.giframe.utils.GISharedPreUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * 服务器地址和文件地址：每个请求、图片和网页都由它们拼出地址
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // 与服务器设置页保存的一样
        GISharedPreUtil.setValue(context, "server", "127.0.0.1");
        GISharedPreUtil.setValue(context, "port", "8080/zxztc");
    }

    @Test
    public void fileDomainJoinsPortWithColonAndContextPathWithSlash() {
        assertEquals("http://127.0.0.1:8080/zxztc/", Utils.getFileDomain(context));
        // A value such as cppcc2018 is expected after a slash instead of a colon.
        GISharedPreUtil.setValue(context, "port", "cppcc2018");
        assertEquals("http://127.0.0.1/cppcc2018/", Utils.getFileDomain(context));
    }

    @Test
    public void formatFileUrlKeepsAbsoluteUrlsAndPrefixesRelativePaths() {
        assertEquals("", Utils.formatFileUrl(context, null));
        assertEquals("", Utils.formatFileUrl(context, " "));
        assertEquals("https://news.example/a.html", Utils.formatFileUrl(context, "https://news.example/a.html"));
        assertEquals("http://127.0.0.1:8080/zxztc/upload/a.jpg", Utils.formatFileUrl(context, "/upload/a.jpg"));
        // With or without a leading slash, the path is expected to follow the domain's trailing
        // slash exactly once.
        assertEquals("http://127.0.0.1:8080/zxztc/upload/a.jpg", Utils.formatFileUrl(context, "upload/a.jpg"));
    }
}
