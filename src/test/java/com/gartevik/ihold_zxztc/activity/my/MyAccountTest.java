/*
 * Robolectric tests of the account screens reached from the My tab, run against the stub server.
 * Before each test the server is started and the member account is logged in. A test then builds a
 * screen, types into its fields and clicks, and waits on the main looper for view text, a toast or
 * the finishing state. Finally it checks the encrypted password in preferences or what the
 * server's store holds. The server is stopped after every test.
 */
package com.gartevik.ihold_zxztc.activity.my;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.ServerHelper;
import com.gartevik.ihold_zxztc.activity.home.MemberBaseInfoActivity;
import com.gavin.giframe.authcode.GIAESOperator;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

import static com.gartevik.ihold_zxztc.ServerHelper.waitFor;
import static com.gartevik.ihold_zxztc.ServerHelper.waitForToast;
import static com.gartevik.ihold_zxztc.activity.my.MyScreens.dialogText;
import static com.gartevik.ihold_zxztc.activity.my.MyScreens.tapDialogButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account rows of the My tab: personal information (MemberBaseInfoActivity with UserServlet),
 * change the password (ChangePwdActivity, UserServlet) and feedback (FeedBackActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can read back what the server stored.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = ServerHelper.start();
        // Every test here runs as this member, whose id u1 the feedback test expects to find on
        // the stored entry.
        ServerHelper.login("zhangwei", "123456");
    }

    @After
    public void stopServer() {
        ServerHelper.stop();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Builds the information card for a user id with role 0. The card fills in only after the
     * server answers, so callers wait for the name before asserting.
     */
    private Activity info(String strUserId) {
        Intent intent = new Intent(context, MemberBaseInfoActivity.class);
        intent.putExtra("strUserId", strUserId);
        intent.putExtra("intUserRole", 0);
        return Robolectric.buildActivity(MemberBaseInfoActivity.class, intent).setup().get();
    }

    @Test
    public void personalInformationShowsTheMembersCard() {
        Activity info = info("u1");

        waitFor(() -> text(info, R.id.tv_name).equals("张伟"));
        // Only the ending is checked, so any text shown before the number does not matter.
        assertTrue(text(info, R.id.et_mobile).endsWith("13800000001"));
        assertEquals("zhangwei@example.com", text(info, R.id.et_email));
        assertEquals("经济界", text(info, R.id.et_circles));
        assertEquals("民盟", text(info, R.id.et_clan));
        assertEquals("十四届", text(info, R.id.tv_session));
        // The handling-unit block stays hidden on a member's card; the unit card below shows it.
        assertEquals(View.GONE, info.findViewById(R.id.ll_cbdw).getVisibility());
    }

    @Test
    public void tappingTheNumberCallsAfterConfirming() {
        // Granted before the screen is built; the test expects an ACTION_CALL intent once the
        // dialog is confirmed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity info = info("u1");
        waitFor(() -> text(info, R.id.tv_name).equals("张伟"));

        info.findViewById(R.id.et_mobile).performClick();
        assertTrue(dialogText().contains("张伟：13800000001"));
        tapDialogButton("呼叫");

        // Robolectric only records the call intent; nothing is dialled.
        Intent call = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());
    }

    @Test
    public void aHandlingUnitsCardShowsItsLeaderAndAnUnknownUserIsRefused() {
        Activity unit = info("u4");
        waitFor(() -> text(unit, R.id.tv_name).equals("市交通运输局"));
        assertEquals(View.VISIBLE, unit.findViewById(R.id.ll_cbdw).getVisibility());
        assertEquals(View.GONE, unit.findViewById(R.id.ll_sector).getVisibility());
        assertEquals("陈刚", text(unit, R.id.et_fgld));

        // The screen for an unknown id is ignored; the only observable result is the toast.
        info("u99");
        waitForToast("该人员不存在！");
    }

    @Test
    public void changingThePasswordStoresTheNewOne() {
        Activity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        type(change, R.id.et_old_pwd, "123456");
        type(change, R.id.et_new_pwd, "654321");
        type(change, R.id.et_sure_pwd, "654321");

        change.findViewById(R.id.btn_submit).performClick();

        // After the screen finishes, the test checks both sides: the decrypted stored password and
        // a fresh server login with the new one.
        waitFor(change::isFinishing);
        waitForToast("密码修改成功");
        assertEquals("654321", GIAESOperator.getInstance().decrypt(GISharedPreUtil.getString(context, "PWD")));
        assertEquals("true", ServerHelper.login("zhangwei", "654321").getStrRlt());
    }

    @Test
    public void aPasswordChangeNeedsAllFieldsMatchingAndTheRightOldPassword() {
        Activity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        // Each submit stops at the first failing rule (empty old, empty new, mismatch), so fields
        // are filled one at a time to reach each message. Only the last submit reaches the server,
        // which refuses the old password.
        change.findViewById(R.id.btn_submit).performClick();
        waitForToast("请输入原密码！");
        type(change, R.id.et_old_pwd, "000000");
        change.findViewById(R.id.btn_submit).performClick();
        waitForToast("请输入新密码！");
        type(change, R.id.et_new_pwd, "654321");
        type(change, R.id.et_sure_pwd, "654322");
        change.findViewById(R.id.btn_submit).performClick();
        waitForToast("两次输入的新密码不一致！");

        type(change, R.id.et_sure_pwd, "654321");
        change.findViewById(R.id.btn_submit).performClick();

        waitForToast("原密码错误！");
        assertFalse(change.isFinishing());
        // The refused change leaves the encrypted stored password at its old value.
        assertEquals("123456", GIAESOperator.getInstance().decrypt(GISharedPreUtil.getString(context, "PWD")));
    }

    @Test
    public void feedbackIsStoredAndAnEmptyOneIsNotSent() {
        Activity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // The empty submission is refused locally; the store later holding exactly one entry shows
        // that nothing reached the server.
        feedback.findViewById(R.id.btn_submit).performClick();
        waitForToast("请输入反馈内容！");

        type(feedback, R.id.et_content, "希望增加提案导出功能");
        feedback.findViewById(R.id.btn_submit).performClick();

        waitFor(feedback::isFinishing);
        List<JsonObject> feedbacks = server.store().list("feedbacks");
        assertEquals(1, feedbacks.size());
        assertEquals("希望增加提案导出功能", feedbacks.get(0).get("strContent").getAsString());
        assertEquals("u1", feedbacks.get(0).get("strUserId").getAsString());
    }
}
