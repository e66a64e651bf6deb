/*
 * Logs in through the stub back-end, which is started before each test and stopped after it. The
 * tests then check the LoginBean fields the app parses and the values left in shared preferences.
 * A successful login must store the session id, the current session id and the encrypted password,
 * which decrypts back to the typed one. A refused login must leave the session id empty, and the
 * last test pins how GIAESOperator handles input that is not cipher text.
 */
package com.gartevik.ihold_zxztc;

import android.content.Context;

import com.gartevik.ihold_zxztc.bean.LoginBean;
import com.gavin.giframe.authcode.GIAESOperator;
import com.gavin.giframe.utils.GISharedPreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The request path every server call rests on: GsonRequest (Volley) and GIAESOperator against the
 * replacement back-end's AuthServlet.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthServletTest {

    /**
     * Robolectric's application context, where GISharedPreUtil reads the preferences written
     * during login.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // The server runs for each test and is stopped in stopServer, so every login in this class
        // goes through a running back-end.
        ServerHelper.start();
    }

    @After
    public void stopServer() {
        ServerHelper.stop();
    }

    @Test
    public void rightPasswordGivesTheStoredUser() {
        LoginBean bean = ServerHelper.login("zhangwei", "123456");

        assertEquals("true", bean.getStrRlt());
        assertEquals("u1", bean.getStrUserId());
        assertEquals("张伟", bean.getStrName());
        assertEquals("经济界", bean.getStrSector());
        assertEquals(0, bean.getIntUserRole());
        assertEquals("第十四届", bean.getObjCode_list().get(0).getStrSessionName());
        assertEquals("政协提案", bean.getObjList().get(0).getStrName());
        assertEquals("1", bean.getCppccAppConfig().getStrUseMemberExam());
        // The strSid saved for later requests must match the one in the login response.
        assertEquals(bean.getStrSid(), GISharedPreUtil.getString(context, "strSid"));
        assertEquals("s14", GISharedPreUtil.getString(context, "strSessionId"));
        // PWD is stored encrypted, and decrypting it must give back the password that was typed.
        assertEquals("123456", GIAESOperator.getInstance().decrypt(GISharedPreUtil.getString(context, "PWD")));
    }

    @Test
    public void wrongPasswordIsRefusedWithStrError() {
        LoginBean bean = ServerHelper.login("zhangwei", "654321");

        assertEquals("false", bean.getStrRlt());
        assertEquals("用户名或密码错误！", bean.getStrError());
        // An empty string here means no session id was saved for the refused login.
        assertEquals("", GISharedPreUtil.getString(context, "strSid"));
    }

    @Test
    public void decryptOfBlankOrForeignTextGivesEmpty() {
        // PWD is "" after a gesture reset, and CheckPwdActivity decrypts it unconditionally
        assertEquals("", GIAESOperator.getInstance().decrypt(""));
        // Text that is not cipher text also decrypts to an empty string instead of throwing, so
        // callers can decrypt without a try/catch.
        assertEquals("", GIAESOperator.getInstance().decrypt("not a cipher text"));
    }
}
