/*
 * Shared base for the proposal management and handling tests. login starts the stub server,
 * empties its "proposals" and "dists" records and logs in. After that, proposal and dist seed the
 * records a test needs, and record and field read them back. start builds an activity from a
 * Bundle assembled by homeExtras or extras, and the view helpers find visible text, click it and
 * idle the main looper so queued work runs before the next assertion. stopServer runs after every
 * test. homeExtras, record, field, proposal and dist use fields that login sets, so login must
 * come first.
 */
package com.gartevik.ihold_zxztc.activity.home.zxta;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.ItemListView;
import com.gartevik.ihold_zxztc.ServerHelper;
import com.gartevik.ihold_zxztc.bean.LoginBean;
import com.google.gson.JsonObject;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static com.gartevik.ihold_zxztc.ServerHelper.waitFor;
import static com.gartevik.ihold_zxztc.start.StartFlow.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 提案管理与办理测试的公用部分：启动替代服务器并登录，按调用方的参数打开页面，
 * 等 Volley 应答，点按钮、对话框，往服务器里放测试用的提案和交办记录
 */
public abstract class ProposalTestBase {

    /**
     * Set by login and null until then, so the seeding and lookup helpers need login to have run.
     */
    protected StubServer server;
    protected LoginBean loginBean;

    /** 登录；服务器里原有的提案和交办记录先清掉，每个测试只用自己放进去的 */
    protected void login(String user) throws Exception {
        // The server is started before logging in because the login request goes to it. Both kinds
        // of record are then emptied so that the row counts a test waits for come only from its
        // own seeds.
        server = ServerHelper.start();
        for (String kind : new String[]{"proposals", "dists"}) {
            for (JsonObject record : server.store().list(kind)) {
                server.store().remove(kind, record);
            }
        }
        loginBean = ServerHelper.login(user, "123456");
        // The login result string must be "true"; any other value fails the test here instead of
        // at a later, less obvious step.
        assertEquals("true", loginBean.getStrRlt());
    }

    @After
    public void stopServer() {
        ServerHelper.stop();
    }

    /**
     * Built through setup(), so create, start and resume have all run with the extras in its
     * Intent before the test touches it.
     */
    protected static <T extends Activity> T start(Class<T> clazz, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), clazz).putExtras(extras);
        return Robolectric.buildActivity(clazz, intent).setup().get();
    }

    /** 首页打开提案管理、提案办理时的参数 */
    protected Bundle homeExtras(String headTitle) {
        // Role and CBXT flag come from the login result and are typed by extras according to their
        // runtime class; the session list goes in as a Serializable.
        Bundle bundle = extras("headTitle", headTitle, "intUserRole", loginBean.getIntUserRole(),
                "intIsCBXT", loginBean.getIntIsCBXT());
        bundle.putSerializable("sessionBeans", loginBean.getObjCode_list());
        return bundle;
    }

    /**
     * Takes alternating keys and values. An Integer goes in with putInt, a Boolean with
     * putBoolean, and anything else is cast to String, so a value of another type throws
     * ClassCastException. An odd-length array throws ArrayIndexOutOfBoundsException on the missing
     * value. For example, extras("headTitle", "x", "intUserRole", 2) gives one String entry and
     * one int entry.
     */
    protected static Bundle extras(Object... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            if (value instanceof Integer) {
                bundle.putInt((String) keysAndValues[i], (Integer) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean((String) keysAndValues[i], (Boolean) value);
            } else {
                bundle.putString((String) keysAndValues[i], (String) value);
            }
        }
        return bundle;
    }

    /** 列表有 count 行 */
    protected static void awaitRows(ListView listView, int count) {
        // Polls until the adapter is set and the row count matches exactly, so a list that
        // overshoots count keeps the wait going.
        waitFor(() -> listView.getAdapter() != null && listView.getCount() == count);
    }

    /** 一行列表项（由适配器新建，带着行上按钮的监听） */
    protected static View row(ListView listView, int position) {
        // Passing null as the convertView makes the adapter inflate a new row on each call, so no
        // earlier row's contents can carry over.
        return listView.getAdapter().getView(position, null, listView);
    }

    /**
     * Depth-first search for the first visible TextView whose whole text equals text. Hidden views
     * are skipped, and children of AdapterViews are not searched, so list rows must be obtained
     * through row.
     */
    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())
                && root.getVisibility() == View.VISIBLE) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup && !(root instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void click(View root, String text) {
        TextView view = findText(root, text);
        assertNotNull("没有显示的“" + text + "”", view);
        view.performClick();
        // Idling the main looper runs whatever the click posted, so callers can assert on its
        // effects right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 点最新对话框上的按钮 */
    protected static void clickDialog(String text) {
        // Needs a dialog to have been shown; with none, getWindow is called on null.
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.getWindow().getDecorView(), text);
    }

    /** 在最新的列表对话框里选一项 */
    protected static void chooseItem(String text) {
        // Waits for a dialog holding an ItemListView, since the list dialog may appear only after
        // an asynchronous reply.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ItemListView.class) != null);
        ItemListView listView = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ItemListView.class);
        for (int i = 0; i < listView.getCount(); i++) {
            // Items are compared with equals, so the adapter's item must be an equal string.
            if (text.equals(listView.getItemAtPosition(i))) {
                // Position and id are both i, and no row view is passed.
                listView.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("对话框里没有“" + text + "”");
    }

    /** 打开的下一个页面（startActivityForResult 或 startActivity） */
    protected static Intent nextStarted(Activity activity, Class<?> clazz) {
        // getNextStartedActivity removes the intent it returns, so successive calls check the
        // started activities in the order they were started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(clazz.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** 选单位页返回选中的单位 */
    protected static void unitChosen(Activity activity, int requestCode, String units) {
        // Answers the most recent startActivityForResult with RESULT_OK and the chosen unit ids
        // under "strChooseUnitId".
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("strChooseUnitId", units));
    }

    protected JsonObject record(String kind, String id) {
        return server.store().find(kind, "strId", id);
    }

    protected String field(String kind, String id, String field) {
        // Reads one field, as a string, from the record with that strId.
        return record(kind, id).get(field).getAsString();
    }

    /** 本届的一件提案，strOnlyType 是它在提案办的哪个待办里（"" 不在待办里） */
    protected JsonObject proposal(String id, String flowState, String onlyType) {
        JsonObject proposal = new JsonObject();
        proposal.addProperty("strId", id);
        proposal.addProperty("strSessionId", "s14");
        // The case number is the id with its first character replaced by "09"; for example, "p3"
        // gives "093".
        proposal.addProperty("strCaseNo", "09" + id.substring(1));
        proposal.addProperty("strTitle", "测试提案" + id);
        proposal.addProperty("strSourceId", "u1");
        proposal.addProperty("strSource", "张伟");
        proposal.addProperty("dtPubDate", "2024-03-10");
        proposal.addProperty("strFlowState", flowState);
        proposal.addProperty("strOnlyType", onlyType);
        // The store returns the added object, which callers may use or ignore.
        return server.store().add("proposals", proposal);
    }

    /** 交给 unit 主办的一条交办记录，intStage 0 预交办 / 1 待签收 / 2 办理中 / 3 已办结 */
    protected JsonObject dist(String id, String proposalId, String unit, int stage) {
        JsonObject dist = new JsonObject();
        dist.addProperty("strId", id);
        dist.addProperty("strCaseMotionId", proposalId);
        dist.addProperty("strUnitName", unit);
        dist.addProperty("intDistType", 2);
        dist.addProperty("strHandlerType", "1");
        dist.addProperty("strHandlerTypeName", "主办");
        dist.addProperty("intStage", stage);
        dist.addProperty("intState", "1");
        dist.addProperty("intSendUnitType", 0);
        dist.addProperty("strSendUnit", "");
        dist.addProperty("strReportDate", "2024-03-12");
        dist.addProperty("strHandlerLimitDate", "2024-06-12");
        dist.addProperty("strDelayState", "0");
        dist.addProperty("strBackState", "0");
        return server.store().add("dists", dist);
    }
}
