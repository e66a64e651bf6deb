/*
 * Robolectric tests of the meeting list screen against a local stub server. Each test starts the
 * server, logs in, grants permissions and builds the activity with no extras, then reads the list
 * through its adapter. rows() flattens each adapter row into a pipe-joined string of title, start
 * time, host and state. waitForRows polls until the row count matches, because the list fills from
 * asynchronous replies. The tests cover ordering and name search, paging past the first page, and
 * joining a meeting in progress.
 */
package com.fenratia.srpaas.video;

import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fenratia.srpaas.video.ui.activity.SRVideoActivity;
import com.gartevik.ihold_zxztc.ServerHelper;
import com.gartevik.ihold_zxztc.activity.communication.ChatMeetingListActivity;
import com.google.gson.JsonObject;
import com.zrc.widget.ZrcListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static com.fenratia.srpaas.video.MeetingTestSupport.enterMeeting;
import static com.fenratia.srpaas.video.MeetingTestSupport.leave;
import static com.fenratia.srpaas.video.MeetingTestSupport.text;
import static com.fenratia.srpaas.video.MeetingTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

/**
 * 视频协商（ChatMeetingListActivity，首页"14"、更多、沟通页的入口打开它）：列出我受邀的会议，
 * 进行中的会议"进入会议"用登录时存下的视频账号入会。
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingListTest {

    private ChatMeetingListActivity list;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ServerHelper.start();
        ServerHelper.login("zhangwei", "123456");
        MeetingTestSupport.grantPermissions();
        // 首页、"更多"的"14"和沟通页的视频会议入口都不带参数打开它
        list = Robolectric.buildActivity(ChatMeetingListActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        MeetingTestSupport.stopService();
        ServerHelper.stop();
    }

    /** 列表现在的各行：会议名称、开始时间、主持人、状态 */
    private List<String> rows() {
        ListAdapter adapter = ((ZrcListView) list.findViewById(R.id.zrcListview)).getAdapter();
        List<String> rows = new ArrayList<String>();
        // The null check lets a poll run before the adapter is set, counting zero rows.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row is built fresh with no convert view, so the strings reflect the adapter's
            // data rather than a recycled view.
            View row = adapter.getView(i, null, null);
            // 可进入的会议，状态按钮的 id 被换成了它的行号
            TextView state = (TextView) (row.findViewById(R.id.btn_do) != null ? row.findViewById(R.id.btn_do) : row.findViewById(i));
            rows.add(text(row, R.id.tv_content) + "|" + text(row, R.id.tv_date) + "|" + text(row, R.id.tv_host) + "|" + state.getText());
        }
        return rows;
    }

    private void waitForRows(final int count) throws Exception {
        waitUntil("列表没有 " + count + " 行", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compares exact counts, so a list that overshoots the expected size keeps the
                // poll failing until it times out.
                return rows().size() == count;
            }
        });
    }

    @Test
    public void listsMyMeetingsLatestFirstAndSearchesByName() throws Exception {
        assertEquals("视频协商", text(list.getWindow().getDecorView(), R.id.tv_head_title));
        // Three seeded meetings, newest first; row 1 is the only one in progress, as its join
        // state shows.
        waitForRows(3);
        assertEquals("提案办理情况视频座谈|会议开始时间:2024-06-12 14:30|会议主持人:李明|未开始", rows().get(0));
        assertEquals("经济界别视频协商会|会议开始时间:2024-05-20 09:00|会议主持人:王芳|进入会议", rows().get(1));
        assertEquals("教育界别远程协商|会议开始时间:2024-03-08 10:00|会议主持人:王芳|已结束", rows().get(2));

        ((EditText) list.findViewById(R.id.et_search)).setText("界别");
        // Filtering by a substring of the name leaves two of the three, and the first remaining
        // row keeps the newest-first order.
        waitForRows(2);
        assertEquals("经济界别视频协商会", rows().get(0).split("\\|")[0]);
    }

    /** 会议多于一页时，滚到最后一行加载第二页：第二页的会议接在后面，第一页不重复 */
    @Test
    public void listsMeetingsPastTheFirstPage() throws Exception {
        waitForRows(3);
        for (int i = 1; i <= 22; i++) {
            // Each copy starts from seeded meeting 2 through deepCopy, so the stored record stays
            // unchanged; only the name and start time differ.
            JsonObject meeting = server.store().list("videoMeetings").get(2).deepCopy();
            meeting.addProperty("strVideoMeetName", "旧会议" + i);
            meeting.addProperty("strVideoMeetStartTime", String.format("2023-01-%02d 10:00", i));
            server.store().add("videoMeetings", meeting);
        }
        ZrcListView listView = (ZrcListView) list.findViewById(R.id.zrcListview);
        // refresh reloads from the first page so that the new meetings are fetched; the first page
        // holds 20 rows.
        listView.refresh();
        waitForRows(20);
        // Selecting the last row of the first page triggers the second page, for 25 rows in total:
        // 3 seeded plus 22 copies.
        listView.setSelection(19);
        waitForRows(25);
        // The seeded meetings start later than every copy, so rows 0 to 2 are the seeded ones and
        // rows 3 to 24 are copies 22 down to 1. Row 20 is therefore copy 22 - (20 - 3) = 5, and
        // row 24 is copy 1.
        assertEquals("旧会议5", rows().get(20).split("\\|")[0]);
        assertEquals("旧会议1", rows().get(24).split("\\|")[0]);
    }

    @Test
    public void aMeetingInProgressIsJoinedWithTheVideoAccountOfTheLogin() throws Exception {
        waitForRows(3);
        ZrcListView listView = (ZrcListView) list.findViewById(R.id.zrcListview);
        // Row 1 is in progress; its state button carries id 1, the row index, and clicking it
        // starts joining the meeting.
        listView.getAdapter().getView(1, null, listView).findViewById(1).performClick();
        SRVideoActivity meeting = enterMeeting();
        // The loading text shows the video account stored at login, and the nickname is the
        // logged-in user's display name.
        assertEquals("80010001", text(meeting.getWindow().getDecorView(), R.id.tvLoading));
        assertEquals("张伟", com.fenratia.srpaas.video.model.impl.MeetVideoModelImpl.getInstance().getCurrentNickName());
        leave(meeting);
    }
}
