package com.gartevik.ihold_zxztc;

import android.content.Context;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.gartevik.ihold_zxztc.bean.LoginBean;
import com.gartevik.ihold_zxztc.util.Utils;
import com.gavin.giframe.authcode.GIAESOperator;
import com.gavin.giframe.network.GsonRequest;
import com.gavin.giframe.utils.GIPhoneUtils;
import com.gavin.giframe.utils.GISharedPreUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' one helper: starts the replacement back-end in-process on a free port, points the
 * app's settings (prefs server/port) at it as the server-setting screen does, sends requests
 * through the app's own GsonRequest, and logs in as a user of data.json, storing what login stores.
 */
public final class ServerHelper {

    /**
     * One server for the whole test JVM; start() replaces it and stop() clears it, so at most one
     * is ever running.
     */
    private static StubServer server;

    private ServerHelper() {
    }

    /**
     * Starts a server with fresh records and points prefs server/port at it ("127.0.0.1", "PORT/zxztc"),
     * so the app's requests reach it at http://127.0.0.1:PORT/zxztc/ios/NAME.
     */
    public static StubServer start() throws Exception {
        // Stops any server a previous test left running, so its port is freed and its records are
        // not reused.
        stop();
        // Port 0 lets the system pick a free port, so repeated or parallel runs do not collide;
        // the real port is read back with port().
        server = StubServer.start(0);
        Context context = RuntimeEnvironment.getApplication();
        GISharedPreUtil.setValue(context, "server", "127.0.0.1");
        GISharedPreUtil.setValue(context, "port", server.port() + "/zxztc");
        // this version has started before, so SplashActivity keeps the setting instead of seeding the defaults
        GISharedPreUtil.setValue(context, GIPhoneUtils.getAppVersionName(context), true);
        return server;
    }

    /** Idles the main looper until the condition holds (Volley answers from its own threads), 15 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        // Wall-clock deadline; on expiry it throws, so a missing answer fails the test instead of
        // hanging it.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Volley posts its results to the main looper, and under Robolectric nothing posted
            // runs until the looper is idled.
            shadowOf(Looper.getMainLooper()).idle();
            // Gives Volley's worker threads a chance to run between idles.
            Thread.yield();
        }
    }

    /** Waits for the toast (the app shows it from the main looper after a hop through a thread). */
    public static void waitForToast(String text) {
        // Only the latest toast counts, and a null text never equals, so this keeps waiting until
        // that exact toast is the newest one.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** GETs an address of the server (a page, a picture) as a WebView or the image loader does; its body. */
    public static byte[] fetch(String url) throws IOException {
        // Reads the whole body into memory; the stream is closed even when reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** The servlets' base URL as the app builds it (BaseActivity.getDoMain): http://server:port/ios/. */
    public static String domain() {
        return Utils.getFileDomain(RuntimeEnvironment.getApplication()) + "ios/";
    }

    /**
     * POSTs params (plus strSid from prefs and websvrpwd, as BaseActivity.doRequestNormal does) to
     * a servlet through GsonRequest, idling the main looper until Volley answers; returns the bean.
     */
    public static <T> T request(String servlet, HashMap<String, String> params, Class<T> clazz) {
        Context context = RuntimeEnvironment.getApplication();
        // These are put after the caller's entries, so they overwrite any caller params with the
        // same names.
        params.put("strSid", GISharedPreUtil.getString(context, "strSid"));
        params.put("websvrpwd", "YOUR_WEBSVR_PASSWORD");
        // The one-element array lets the listeners write the result. It holds either the bean or
        // the VolleyError, so null means no answer yet.
        final Object[] answer = new Object[1];
        // A fresh queue per call, stopped below, so no Volley threads outlive the request.
        RequestQueue queue = Volley.newRequestQueue(context);
        queue.add(new GsonRequest<T>(domain() + servlet, params, clazz, new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                answer[0] = response;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                answer[0] = error;
            }
        }));
        long end = System.currentTimeMillis() + 15000;
        // Unlike waitFor this does not throw on timeout; the null answer then fails the isInstance
        // check below.
        while (answer[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        queue.stop();
        // This one check covers a timeout (null), a VolleyError and a reply of another type, and
        // the message shows which.
        if (!clazz.isInstance(answer[0])) {
            throw new AssertionError(servlet + " gave no " + clazz.getSimpleName() + ": " + answer[0]);
        }
        return clazz.cast(answer[0]);
    }

    /**
     * Logs in as LoginActivity does (AuthServlet with the AES-encrypted user and password) and, on
     * success, stores the prefs that login stores; returns the reply.
     */
    public static LoginBean login(String username, String password) {
        Context context = RuntimeEnvironment.getApplication();
        GIAESOperator aes = GIAESOperator.getInstance();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("strUsername", aes.encrypt(username));
        params.put("strPassword", aes.encrypt(password));
        params.put("strUdid", "test-device");
        params.put("strVersion", "4");
        LoginBean bean = request("AuthServlet", params, LoginBean.class);
        // Prefs are stored only when strRlt is the string "true"; on a failed login the previous
        // user's prefs stay as they were.
        if ("true".equals(bean.getStrRlt())) {
            store(context, bean, username, aes.encrypt(password));
        }
        return bean;
    }

    /**
     * Stores what LoginActivity stores: USER, PWD (encrypted), deviceCode, and each field of the
     * reply, of its cppccAppConfig and of its first 届次 under the field's own name.
     */
    private static void store(Context c, LoginBean bean, String username, String encryptedPassword) {
        GISharedPreUtil.setValue(c, "USER", username);
        GISharedPreUtil.setValue(c, "PWD", encryptedPassword);
        GISharedPreUtil.setValue(c, "deviceCode", "test-device");
        // Only the first entry of objCode_list is stored, so the reply must carry a non-empty list
        // and a config.
        for (Object part : new Object[]{bean, bean.getCppccAppConfig(), bean.getObjCode_list().get(0)}) {
            // getMethods also returns inherited getters such as getClass; their values are neither
            // Integer nor String, so they are skipped.
            for (Method getter : part.getClass().getMethods()) {
                if (!getter.getName().startsWith("get") || getter.getParameterTypes().length > 0) {
                    continue;
                }
                // The key is the getter name without "get", with its first letter lowercased:
                // getStrSid gives "strSid", getIntUserRole gives "intUserRole".
                String key = Character.toLowerCase(getter.getName().charAt(3)) + getter.getName().substring(4);
                try {
                    Object value = getter.invoke(part);
                    if (value instanceof Integer) {
                        GISharedPreUtil.setValue(c, key, (Integer) value);
                    } else if (value instanceof String || value == null && getter.getReturnType() == String.class) {
                        GISharedPreUtil.setValue(c, key, value == null ? "" : (String) value);
                    }
                } catch (ReflectiveOperationException e) {
                    // Reflection failures fail the test instead of being ignored.
                    throw new AssertionError(e);
                }
            }
        }
    }
}
