/*
 * Walks a committee member through meetings and activities: list rows and their action buttons,
 * sub-meetings, detail, sign-up and leave, location sign-in, QR sign-in confirmed by staff, and
 * result upload. MeetingTestSupport supplies the login, start and wait helpers, the shared context
 * and the stub server. A screen started for a result is launched from the intent its caller fired,
 * and its outcome is handed back with receiveResult, so the caller's reaction to the result is
 * exercised too. Some tests switch to a staff login partway through to check that the member's
 * action reached the staff side, then read the stored attendance record to confirm the final
 * state.
 */
package com.gartevik.ihold_zxztc.meeting;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.ServerHelper;
import com.gartevik.ihold_zxztc.bean.CheckLeaveListBean;
import com.gartevik.ihold_zxztc.activity.home.mtact.ActMtManagerActivity;
import com.gartevik.ihold_zxztc.activity.home.mtact.MeetingActivitiesListActivity;
import com.gartevik.ihold_zxztc.activity.home.mtact.MeetingActivitiesSignActivity;
import com.gartevik.ihold_zxztc.activity.home.mtact.Meet_Active_DetailActivity;
import com.gartevik.ihold_zxztc.activity.home.mtact.QRCodeCheckActivity;
import com.gartevik.ihold_zxztc.activity.home.mtact.QRCodeSignInActivity;
import com.gartevik.ihold_zxztc.activity.home.mtact.SignConfirmActivity;
import com.gartevik.ihold_zxztc.activity.home.mtact.SignInActivity;
import com.gartevik.ihold_zxztc.activity.home.mtact.UploadResultActivity;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zrc.widget.ZrcListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 委员的会议、活动：列表、次会、详情、报名请假、位置签到、二维码签到、上传成果
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingMemberTest extends MeetingTestSupport {

    /** 首页“会议”图标（03）打开的列表 */
    private MeetingActivitiesListActivity openList(int sign) throws Exception {
        // Every list opened here belongs to the member login.
        login("zhangwei");
        Bundle bundle = new Bundle();
        // The title follows sign: 7001 gives the meeting list and any other value, as 8001 below,
        // the activity list.
        bundle.putString("headTitle", sign == 7001 ? "会议" : "活动");
        bundle.putInt("intUserRole", 0);
        bundle.putInt("sign", sign);
        return start(MeetingActivitiesListActivity.class, bundle);
    }

    @Test
    public void listsMyMeetingsWithTheirActionsAndOpensOne() throws Exception {
        MeetingActivitiesListActivity list = openList(7001);
        ZrcListView listView = (ZrcListView) list.findViewById(R.id.zrcListview);
        // The member has three meetings in the fixture.
        waitForRows(listView, 3);
        assertEquals("专题协商会：优化营商环境", text(row(listView, 0), R.id.tv_title));
        // 行内按钮的 id 被列表换成了行号，按文字找
        assertNotNull(findText(row(listView, 1), "会议报名"));
        assertNotNull(findText(row(listView, 2), "查看次会"));

        // Row 1 is the meeting not yet signed up for.
        clickItem(listView, 1);
        Meet_Active_DetailActivity detail = startNext(list, Meet_Active_DetailActivity.class);
        // The person list is filled after loading, so its adapter marks the detail as ready.
        waitUntil(() -> ((ListView) detail.findViewById(R.id.lv_person)).getAdapter() != null);
        assertEquals("常委会第五次会议", text(detail.findViewById(android.R.id.content), R.id.tv_name));
        assertEquals("我的状态:未报名", text(detail.findViewById(android.R.id.content), R.id.tv_state));
        // Two people listed for this meeting.
        assertEquals(2, ((ListView) detail.findViewById(R.id.lv_person)).getAdapter().getCount());
    }

    @Test
    public void opensTheSubMeetingsOfAMeeting() throws Exception {
        MeetingActivitiesListActivity list = openList(7001);
        ZrcListView listView = (ZrcListView) list.findViewById(R.id.zrcListview);
        waitForRows(listView, 3);
        // Row 2 is the meeting that has sub-meetings.
        findText(row(listView, 2), "查看次会").performClick();
        MeetingActivitiesListActivity children = startNext(list, MeetingActivitiesListActivity.class);
        ZrcListView childView = (ZrcListView) children.findViewById(R.id.zrcListview);
        waitForRows(childView, 2);
        assertEquals("第二次全体会议", text(row(childView, 0), R.id.tv_title));
        // The sub-meeting has its own state, separate from its parent's.
        assertEquals("未报名", text(row(childView, 0), R.id.tv_state));
    }

    @Test
    public void signsUpAndTheListShowsTheNewState() throws Exception {
        MeetingActivitiesListActivity list = openList(7001);
        ZrcListView listView = (ZrcListView) list.findViewById(R.id.zrcListview);
        waitForRows(listView, 3);
        findText(row(listView, 1), "会议报名").performClick();
        // Taken from the started-for-result record so the same intent can be returned to the list
        // at the end.
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        MeetingActivitiesSignActivity sign = start(MeetingActivitiesSignActivity.class, intent);
        ((RadioButton) sign.findViewById(R.id.rb_attend)).setChecked(true);
        sign.findViewById(R.id.btn_goto).performClick();
        waitUntil(sign::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
        // Signing up to attend sets attendance at3 to 未签到: registered but not yet signed in.
        assertEquals("未签到", record("attendances", "at3").get("strState").getAsString());

        // Hands RESULT_OK back to the list, which must refresh row 1 so its button becomes 会议签到.
        shadowOf(list).receiveResult(intent, Activity.RESULT_OK, null);
        waitUntil(() -> findText(row(listView, 1), "会议签到") != null);
    }

    @Test
    public void leaveNeedsATypeAndAReasonAndGoesToTheStaff() throws Exception {
        MeetingActivitiesListActivity list = openList(7001);
        ZrcListView listView = (ZrcListView) list.findViewById(R.id.zrcListview);
        waitForRows(listView, 3);
        findText(row(listView, 1), "会议报名").performClick();
        MeetingActivitiesSignActivity sign = startNext(list, MeetingActivitiesSignActivity.class);
        ((RadioButton) sign.findViewById(R.id.rb_leave)).setChecked(true);
        sign.findViewById(R.id.btn_goto).performClick();
        // The type is validated first, before the reason.
        waitForToast("请选择请假类型");

        // Clicks again on each check until the type picker dialog shows.
        waitUntil(() -> {
            sign.findViewById(R.id.tv_leave_type).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Item 1 of the picker is 事假.
        clickItem(findList(dialog.getWindow().getDecorView()), 1);
        assertEquals("事假", text(sign.findViewById(android.R.id.content), R.id.tv_leave_type));
        sign.findViewById(R.id.btn_goto).performClick();
        // With a type chosen, an empty reason is refused next.
        waitForToast("请假事由不能为空");

        ((EditText) sign.findViewById(R.id.et_reason)).setText("参加省里的培训");
        sign.findViewById(R.id.btn_goto).performClick();
        waitUntil(sign::isFinishing);
        assertEquals("请假", record("attendances", "at3").get("strState").getAsString());
        // 工作人员的请假审核列表里有这条申请
        login("wangfang");
        // Queries the leave list of meeting m2 directly through ServerHelper as staff, without
        // opening a screen.
        HashMap<String, String> params = new HashMap<>();
        params.put("strMeetId", "m2");
        CheckLeaveListBean leaves = ServerHelper.request("MeetApplyListServlet", params, CheckLeaveListBean.class);
        assertEquals("张伟", leaves.getObjList().get(0).getStrApplyUserName());
        assertEquals("事假", leaves.getObjList().get(0).getStrAbsentType());
        // The new application waits for review.
        assertEquals("待审核", leaves.getObjList().get(0).getStrState());
    }

    @Test
    public void signsInOnlyWithinTheDistance() throws Exception {
        // Grants the location permission and enables GPS before the sign-in screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // 8001 opens the activity list, which has two rows.
        MeetingActivitiesListActivity list = openList(8001);
        ZrcListView listView = (ZrcListView) list.findViewById(R.id.zrcListview);
        waitForRows(listView, 2);
        findText(row(listView, 0), "活动签到").performClick();
        SignInActivity signIn = startNext(list, SignInActivity.class);

        shadowOf(locationManager).simulateLocation(location(31.8206, 117.2272));//市区，离活动地点约40公里
        // Waits until the shown location holds this fix, so the sign-in button uses it.
        waitUntil(() -> text(signIn.findViewById(android.R.id.content), R.id.tv_location).contains("31.8206"));
        signIn.findViewById(R.id.btn_sign).performClick();
        // The first fix is refused as out of range.
        waitForToast("不在签到范围内，请到签到地点后签到");

        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));//位置每2秒更新
        // A fix near the venue, sent after the clock has moved past the update interval.
        shadowOf(locationManager).simulateLocation(location(31.5102, 117.0603));
        waitUntil(() -> text(signIn.findViewById(android.R.id.content), R.id.tv_location).contains("31.5102"));
        signIn.findViewById(R.id.btn_sign).performClick();
        waitUntil(signIn::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        // Attendance at9 is marked as attended.
        assertEquals("已参加", record("attendances", "at9").get("strState").getAsString());
    }

    /**
     * Builds a GPS fix for simulateLocation.
     */
    private static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Stamps the fix with the current wall clock and elapsed-realtime clock, so it carries
        // real times rather than zero.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        return location;
    }

    @Test
    public void showsMyCodeWhichTheStaffScanAndConfirm() throws Exception {
        MeetingActivitiesListActivity list = openList(7001);
        ZrcListView listView = (ZrcListView) list.findViewById(R.id.zrcListview);
        waitForRows(listView, 3);
        findText(row(listView, 0), context.getString(R.string.font_code)).performClick();//二维码图标
        QRCodeSignInActivity myCode = startNext(list, QRCodeSignInActivity.class);
        waitUntil(() -> "未签到".equals(text(myCode.findViewById(android.R.id.content), R.id.tv_state)));
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) myCode.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        // Copies the displayed bitmap's pixels, row by row, into one array for ZXing.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Decodes the member's QR code with ZXing, so the staff side is fed exactly what the
        // screen shows.
        String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();

        // 工作人员在会议管理里扫这个码（扫描由替身相机完成，这里把扫到的文字交给它）
        login("wangfang");
        // Scanning needs the camera permission under the staff login.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Bundle bundle = new Bundle();
        bundle.putString("headTitle", "会议管理");
        bundle.putInt("sign", 7001);
        ActMtManagerActivity manager = start(ActMtManagerActivity.class, bundle);
        manager.findViewById(R.id.btn_goto).performClick();
        // btn_goto starts the scanner for a result; that intent is reused to return the scan.
        Intent scanIntent = shadowOf(manager).getNextStartedActivityForResult().intent;
        QRCodeCheckActivity scanner = start(QRCodeCheckActivity.class, scanIntent);
        // Delivers the decoded text as if the camera had read it.
        scanner.onScanQRCodeSuccess(code);
        // Passes the scanner's own result code and data back to the manager, which then opens the
        // confirm screen.
        shadowOf(manager).receiveResult(scanIntent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        SignConfirmActivity confirm = startNext(manager, SignConfirmActivity.class);
        waitUntil(() -> "张伟".equals(text(confirm.findViewById(android.R.id.content), R.id.tv_name)));
        confirm.findViewById(R.id.btn_sign).performClick();
        waitUntil(confirm::isFinishing);
        // Confirming marks attendance at4 as attended.
        assertEquals("已参加", record("attendances", "at4").get("strState").getAsString());

        // 委员的二维码页查到已签到后关闭
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The member page closes by itself once the idle time lets its check run.
        waitUntil(myCode::isFinishing);
        // It closes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(myCode).getResultCode());
    }

    @Test
    public void uploadsAResultOfAnActivityTakenPartIn() throws Exception {
        login("zhangwei");
        Bundle bundle = new Bundle();
        bundle.putString("headTitle", "上传成果");
        bundle.putString("strId", "a1");
        bundle.putString("strName", "视察城市轨道交通建设");
        UploadResultActivity upload = start(UploadResultActivity.class, bundle);
        upload.findViewById(R.id.btn_goto).performClick();
        waitForToast("上传内容不能为空");
        ((EditText) upload.findViewById(R.id.et_content)).setText("形成视察报告一份");
        upload.findViewById(R.id.btn_goto).performClick();
        waitUntil(upload::isFinishing);
        // One fixture result plus the new one.
        assertEquals(2, server.store().list("activityResults").size());

        bundle.putString("strId", "a2");//还没参加的活动
        UploadResultActivity refused = start(UploadResultActivity.class, bundle);
        ((EditText) refused.findViewById(R.id.et_content)).setText("调研体会");
        refused.findViewById(R.id.btn_goto).performClick();
        // The server refuses the upload for an activity not taken part in.
        waitForToast("参加了活动才能上传成果");
        // The refused screen stays open so the member can see the toast.
        assertTrue(!refused.isFinishing());
    }

    /** 从文件浏览器选的文档随成果一起上传 */
    @Test
    public void uploadsTheDocumentPickedInTheFileBrowser() throws Exception {
        login("zhangwei");
        // Grants storage reading before the file is written and picked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Writes a small document under external storage to act as the picked file.
        File report = new File(Environment.getExternalStorageDirectory(), "视察报告.doc");
        report.getParentFile().mkdirs();
        Files.write(report.toPath(), "视察报告".getBytes(StandardCharsets.UTF_8));
        Bundle bundle = new Bundle();
        bundle.putString("headTitle", "上传成果");
        bundle.putString("strId", "a1");
        bundle.putString("strName", "视察城市轨道交通建设");
        UploadResultActivity upload = start(UploadResultActivity.class, bundle);
        ((GridView) upload.findViewById(R.id.gv_scan_file)).performItemClick(null, 0, 0);//添加文件
        // Item 2 of the chooser dialog is the document option.
        clickItem(findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()), 2);//文档
        Intent browser = shadowOf(upload).getNextStartedActivityForResult().intent;
        // Returns the file in the "file" extra, standing in for the file browser's answer.
        shadowOf(upload).receiveResult(browser, Activity.RESULT_OK, new Intent().putExtra("file", report));
        ((EditText) upload.findViewById(R.id.et_content)).setText("形成视察报告一份");
        upload.findViewById(R.id.btn_goto).performClick();
        waitUntil(upload::isFinishing);
        // Index 1 is the new result, after the one in the fixture.
        JsonObject result = server.store().list("activityResults").get(1);
        // The picked file's name arrives as the first attachment.
        assertEquals("视察报告.doc", result.getAsJsonArray("affixList").get(0).getAsJsonObject().get("strFile_name").getAsString());
    }
}
