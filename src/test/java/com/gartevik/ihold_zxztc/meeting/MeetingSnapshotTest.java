/*
 * Drives the snapshot screens under Robolectric against the server that MeetingTestSupport
 * provides. The tests cover the member's list, a row opened into its detail, a new entry written
 * with a gallery photo and sent, and the list reloading after it has paged. Each test begins at
 * openList, which logs in before the list starts. A screen that a click opens is then started by
 * hand from the intent the shadow recorded. The child screen's return is delivered with
 * receiveResult on that same intent, which is what makes the list reload.
 */
package com.gartevik.ihold_zxztc.meeting;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.home.TakeImgDetailActivity;
import com.gartevik.ihold_zxztc.activity.home.TakePicturesActivity;
import com.gartevik.ihold_zxztc.activity.home.TakePicturesListActivity;
import com.gartevik.ihold_zxztc.bean.ObjFileBean;
import com.gartevik.ihold_zxztc.util.Utils;
import com.google.gson.JsonObject;
import com.zrc.widget.ZrcListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static com.gartevik.ihold_zxztc.ServerHelper.fetch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 随手拍：我的随手拍列表和详情，拍照或选图后发送
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingSnapshotTest extends MeetingTestSupport {

    /**
     * Logs in as zhangwei and then starts the list with only a headTitle extra. The login comes
     * first so that the list's requests run for that member.
     */
    private TakePicturesListActivity openList() throws Exception {
        login("zhangwei");
        Bundle bundle = new Bundle();
        bundle.putString("headTitle", "随手拍");
        return start(TakePicturesListActivity.class, bundle);
    }

    @Test
    public void listsMySnapshotsAndOpensOne() throws Exception {
        TakePicturesListActivity list = openList();
        ZrcListView listView = (ZrcListView) list.findViewById(R.id.zrcListview);
        // Rows come from the server after the screen has started, so the test waits until two are
        // present before reading any.
        waitForRows(listView, 2);
        assertEquals("市民广场东侧路灯损坏，夜间出行不便", text(row(listView, 0), R.id.tv_content));
        assertEquals(android.view.View.INVISIBLE, row(listView, 1).findViewById(R.id.tv_date).getVisibility());//同一天的第二条不再显示日期
        clickItem(listView, 0);
        // startNext turns the intent that the row click recorded on the list into a running detail
        // screen.
        TakeImgDetailActivity detail = startNext(list, TakeImgDetailActivity.class);
        assertEquals("市民广场东侧路灯损坏，夜间出行不便", text(detail.findViewById(android.R.id.content), R.id.tv_content));
        // The detail gets its image addresses as the serializable imgShowList extra. The second
        // address is checked by its URL suffix and then fetched from the server.
        List<?> shown = (List<?>) detail.getIntent().getExtras().getSerializable("imgShowList");
        assertTrue(shown.get(1).toString().endsWith("/upload/snapshot/f2/light2.jpg"));
        // A PNG file starts with one signature byte followed by the letters PNG. Reading bytes 1
        // to 3 therefore checks the image format without comparing its contents.
        assertEquals("PNG", new String(fetch(shown.get(1).toString()), 1, 3, StandardCharsets.US_ASCII));//无人上传的种子图片：占位图
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.img_nine)).getChildCount());
    }

    @Test
    public void sendsASnapshotWithAPhotoAndTheListShowsIt() throws Exception {
        // Read storage permission is granted before anything starts, so picking from the gallery
        // is not held up by a runtime permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        TakePicturesListActivity list = openList();
        ZrcListView listView = (ZrcListView) list.findViewById(R.id.zrcListview);
        waitForRows(listView, 2);
        list.findViewById(R.id.iv_take_img).performClick();
        // The camera button starts TakePicturesActivity for a result. The recorded intent is kept
        // so that the list can later be answered for this same request.
        Intent takeIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        TakePicturesActivity take = start(TakePicturesActivity.class, takeIntent);
        // Sending with empty content must be refused with a toast, checked before any photo is
        // added.
        take.findViewById(R.id.btn_goto).performClick();
        waitForToast("随手拍内容不能为空");

        GridView grid = (GridView) take.findViewById(R.id.gv_img);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);//“添加”
        // Tapping the add cell opens a choice sheet as a dialog, read here as the latest dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        clickItem(findList(sheet.getWindow().getDecorView()), 1);//从相册选择
        Intent pick = shadowOf(take).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The gallery result is a file URI for a JPEG just written by photo(). The adapter then
        // holds two items, with the picked photo at position 0, where it is read below.
        shadowOf(take).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        assertEquals(2, grid.getAdapter().getCount());

        ((EditText) take.findViewById(R.id.et_content)).setText("人民路人行道地砖松动");
        take.findViewById(R.id.btn_goto).performClick();
        // Sending finishes asynchronously, and the screen finishing marks that the upload and the
        // save are done.
        waitUntil(take::isFinishing);
        // The stored snapshot is found by its content, and its affix array must hold exactly the
        // one photo.
        List<JsonObject> mine = server.store().list("snapshots", s -> s.get("strContent").getAsString().equals("人民路人行道地砖松动"));
        assertEquals(1, mine.get(0).getAsJsonArray("affix").size());
        // 上传的图片按记录里的地址原样取回
        File sent = ((ObjFileBean) grid.getAdapter().getItem(0)).getFile();
        String address = mine.get(0).getAsJsonArray("affix").get(0).getAsJsonObject().get("strFile_url").getAsString();
        // The stored strFile_url is prefixed with the file domain from Utils before it is fetched.
        // The bytes that come back must equal the file the adapter sent, byte for byte.
        assertArrayEquals(Files.readAllBytes(sent.toPath()), fetch(Utils.getFileDomain(context) + address));

        // Answering the original take request with RESULT_OK makes the list reload, and the new
        // entry becomes the first row.
        shadowOf(list).receiveResult(takeIntent, Activity.RESULT_OK, null);
        waitUntil(() -> "人民路人行道地砖松动".equals(text(row(listView, 0), R.id.tv_content)));
    }

    @Test
    public void backFromTakingAfterPagingReloadsFromPageOne() throws Exception {
        // Adds 22 copies of record sn2 with the ids sc0 to sc21. Together with the 2 seeded rows
        // this makes 24, which is more than the first page of 20.
        for (int i = 0; i < 22; i++) {
            JsonObject copy = server.store().find("snapshots", "strId", "sn2").deepCopy();
            copy.addProperty("strId", "sc" + i);
            server.store().add("snapshots", copy);
        }
        TakePicturesListActivity list = openList();
        ZrcListView listView = (ZrcListView) list.findViewById(R.id.zrcListview);
        waitForRows(listView, 20);
        // Selecting row 19 reaches the end of the first page, which loads the remaining 4 and
        // brings the count to 24.
        listView.setSelection(19);
        waitForRows(listView, 24);
        list.findViewById(R.id.iv_take_img).performClick();
        Intent takeIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        // Returning from the take screen after paging must reload from page one. The list falls
        // back to 20 rows instead of keeping all 24 or appending more.
        shadowOf(list).receiveResult(takeIntent, Activity.RESULT_OK, null);
        waitForRows(listView, 20);
    }

    /**
     * Writes a 40x30 ARGB bitmap as a JPEG at quality 90 to photo.jpg in the app's cache
     * directory, replacing any earlier file of that name. The file is returned so it can be handed
     * back as a gallery pick.
     */
    private File photo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
