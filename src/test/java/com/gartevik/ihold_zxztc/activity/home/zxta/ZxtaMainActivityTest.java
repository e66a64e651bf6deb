/*
 * Tests the proposal home page. It covers the notice list, drawn from the stub server's type "0"
 * notices and opened in a web page. It also covers the function grid, whose items depend on the
 * user role. The submit button asks the server for handling ways before it starts the submit form,
 * and the last test makes the stored session id invalid so that request is refused. The server is
 * started and a member logged in before each test, and the server is stopped after it.
 */
package com.gartevik.ihold_zxztc.activity.home.zxta;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gavin.giframe.utils.GISharedPreUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.ServerHelper;
import com.gartevik.ihold_zxztc.activity.WebViewActivity;
import com.gartevik.ihold_zxztc.bean.LoginBean;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 政协提案首页（首页"01"）：征集通知、按角色的功能宫格、我要提案
 */
@RunWith(RobolectricTestRunner.class)
public class ZxtaMainActivityTest {
    private StubServer server;
    private LoginBean login;

    @Before
    public void setUp() throws Exception {
        server = ServerHelper.start();
        login = ZxtaTestSupport.loginMember();
    }

    @After
    public void tearDown() {
        ServerHelper.stop();
    }

    @Test
    public void showsNoticesAndMemberMenuAndOpensANotice() {
        // Reads the expected notices straight from the store with the same strType filter, so the
        // check follows whatever data the stub server holds.
        List<JsonObject> notices = server.store().list("notices", n -> "0".equals(n.get("strType").getAsString()));
        ZxtaMainActivity activity = ZxtaTestSupport.start(ZxtaMainActivity.class, ZxtaTestSupport.homeBundle(login, "政协提案"));
        final LinearLayout container = (LinearLayout) activity.findViewById(R.id.ll_container);
        // Notices load asynchronously, and the container is expected to hold one child view per
        // notice.
        ZxtaTestSupport.waitFor(() -> container.getChildCount() == notices.size());
        assertEquals(notices.get(0).get("strTitle").getAsString(), ((TextView) container.getChildAt(0)).getText().toString());
        GridView grid = (GridView) activity.findViewById(R.id.gv_zxtamain);
        // A member sees four grid items, the first containing "我的提案".
        assertEquals(4, grid.getAdapter().getCount());
        assertTrue(((String) grid.getAdapter().getItem(0)).contains("我的提案"));

        container.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The web page URL must end with the notice's strUrl, so a prefix may be added in front of
        // it.
        assertTrue(intent.getStringExtra("strUrl").endsWith(notices.get(0).get("strUrl").getAsString()));
        assertEquals("征集通知", intent.getStringExtra("headTitle"));
    }

    @Test
    public void submitButtonOpensTheFormWithTheHandlingWays() {
        ZxtaMainActivity activity = ZxtaTestSupport.start(ZxtaMainActivity.class, ZxtaTestSupport.homeBundle(login, "政协提案"));
        activity.findViewById(R.id.btn_submit).performClick();
        // The form starts only after the handling ways arrive. The test waits with peek, which
        // leaves the intent for getNextStartedActivity to take.
        ZxtaTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZxtaSubmitActivity.class.getName(), intent.getComponent().getClassName());
        // The handling ways are passed as a serializable list whose first entry comes from the
        // server.
        assertEquals("书面答复", ((List) intent.getSerializableExtra("handlerList")).get(0));
    }

    /** 工作人员（角色1、2）的宫格项以图标字开头，也要能画出来 */
    @Test
    public void staffMenuDraws() {
        Bundle bundle = ZxtaTestSupport.homeBundle(login, "政协提案");
        // Overriding the role with 1 after homeBundle switches the grid to the staff items, three
        // of them.
        bundle.putInt("intUserRole", 1);
        ZxtaMainActivity activity = ZxtaTestSupport.start(ZxtaMainActivity.class, bundle);
        GridView grid = (GridView) activity.findViewById(R.id.gv_zxtamain);
        assertEquals(3, grid.getAdapter().getCount());
        TextView name = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_name);
        assertNotNull(name);
        // The tv_name text must be the bare item name, for example "所有提案".
        assertEquals("所有提案", name.getText().toString());
    }

    /** 获取办理方式被拒绝时提示服务端的原因 */
    @Test
    public void refusedHandlingWaysShowTheServerError() {
        // Replacing the saved strSid with "expired" makes the server refuse the handling-ways
        // request.
        GISharedPreUtil.setValue(RuntimeEnvironment.getApplication(), "strSid", "expired");
        ZxtaMainActivity activity = ZxtaTestSupport.start(ZxtaMainActivity.class, ZxtaTestSupport.homeBundle(login, "政协提案"));
        activity.findViewById(R.id.btn_submit).performClick();
        ZxtaTestSupport.waitFor(() -> "登录已失效，请重新登录！".equals(ShadowToast.getTextOfLatestToast()));
        // No page may be started when the request fails.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
