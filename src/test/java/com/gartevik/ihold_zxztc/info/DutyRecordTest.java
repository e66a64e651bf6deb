/*
 * Tests a member's duty record for the current year against a stub server whose store setUp fills
 * before logging in. It adds a meeting with one sub-meeting, a field activity, attendance rows,
 * one proposal and one adopted opinion. ownYearRecord opens the duty tab, checks the score and the
 * four record lists, taps a row of each, and checks the intent that each tap queues. It then picks
 * another year in a popup and waits for the reload. scoreDetailAndRanking opens the score detail
 * for that year with a null user id and checks the scores per kind, the scored items and the
 * ranking before and after expanding it.
 */
package com.gartevik.ihold_zxztc.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.ServerHelper;
import com.gartevik.ihold_zxztc.activity.WebViewActivity;
import com.gartevik.ihold_zxztc.activity.duty.MemberDetaillActivity;
import com.gartevik.ihold_zxztc.activity.duty.ScoreDetailActivity;
import com.gartevik.ihold_zxztc.activity.home.mtact.Meet_Active_DetailActivity;
import com.gartevik.ihold_zxztc.activity.home.zxta.ZxtaDetailActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import stubserver.StubServer;

import static com.gartevik.ihold_zxztc.info.InfoTestSupport.count;
import static com.gartevik.ihold_zxztc.info.InfoTestSupport.next;
import static com.gartevik.ihold_zxztc.info.InfoTestSupport.row;
import static com.gartevik.ihold_zxztc.info.InfoTestSupport.start;
import static com.gartevik.ihold_zxztc.info.InfoTestSupport.texts;
import static com.gartevik.ihold_zxztc.info.InfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 履职：委员一年的会议、活动、提案、社情民意和得分（“履职”页签），得分明细和排名
 */
@RunWith(RobolectricTestRunner.class)
public class DutyRecordTest {
    /**
     * Records are dated in this year and the score detail is asked for it, so the data never falls
     * out of the queried year as the calendar moves on.
     */
    private final String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

    @Before
    public void setUp() throws Exception {
        // Records are added to the store before the login and before any screen asks for them.
        StubServer server = InfoTestSupport.startServer();
        // 本年度张伟出席一次常委会议的次会、参加一次调研，提交一件提案、一条被采用的社情民意
        add(server, "meetings", "strId", "dm1", "strName", "常委会第六次会议", "strType", "常委会议", "strStartDate", year + "-03-20 14:30", "strParentId", "");
        // dm1c is a sub-meeting of dm1 through strParentId; the attendance below points at the
        // sub-meeting, so it shows as a child row of the parent group.
        add(server, "meetings", "strId", "dm1c", "strName", "第一次全体会议", "strType", "常委会议", "strStartDate", year + "-03-20 14:30", "strParentId", "dm1");
        add(server, "activities", "strId", "da1", "strName", "调研社区养老服务", "strType", "调研", "strStartDate", year + "-05-10 09:00", "strPlace", "滨湖社区");
        add(server, "attendances", "strId", "dt1", "strMeetId", "dm1c", "strUserId", "u1", "strState", "已参加");
        add(server, "attendances", "strId", "dt2", "strMeetId", "da1", "strUserId", "u1", "strState", "已参加");
        // An attendance of another user on the same activity, next to the logged-in member's own.
        add(server, "attendances", "strId", "dt3", "strMeetId", "da1", "strUserId", "u5", "strState", "请假");
        add(server, "proposals", "strId", "dp1", "strSourceId", "u1", "strSource", "张伟", "strTitle", "关于发展社区嵌入式养老的建议",
                "dtPubDate", year + "-02-01", "strFlowState", "办理中");
        // strUrl is a relative path; the opinions list opens it under the /zxztc base, as checked
        // at the end of ownYearRecord.
        add(server, "infos", "strId", "di1", "strUserId", "u1", "strInfoKind", "1", "strMasTitle", "关于老旧小区加装电梯的建议",
                "dtPubDate", year + "-04-01", "strUseNum", "已采用", "strUrl", "/upload/info/di1.html");
        ServerHelper.login("zhangwei", "123456");
    }

    @After
    public void tearDown() {
        ServerHelper.stop();
    }

    /** “履职”页签：本人本年度的得分和四类记录，点开各条；本版本的得分按钮不打开明细；换年度重新读取 */
    @Test
    public void ownYearRecord() {
        Bundle bundle = new Bundle();
        bundle.putString("headTitle", "履职");
        // With only a head title the tab shows the logged-in member's own record.
        MemberDetaillActivity activity = start(MemberDetaillActivity.class, bundle);
        final TextView score = (TextView) activity.findViewById(R.id.btn_showDetail);
        // The score text stays empty until the server has answered.
        waitFor(() -> score.getText().length() > 0);
        assertEquals("履职得分：15.0", score.getText().toString());
        assertEquals("经济界/民盟", ((TextView) activity.findViewById(R.id.tv_msg)).getText().toString());
        ListView meetings = (ListView) activity.findViewById(R.id.listview);
        // Row 0 of the meetings list is the group for one meeting type, drawn fresh with a null
        // convertView.
        View type = meetings.getAdapter().getView(0, null, meetings);
        assertTrue(texts(type).contains("常委会议"));
        // 该类会议列表的 id 被设成了行号
        ExpandableListView ofType = (ExpandableListView) type.findViewById(0);
        // Group 0 is the parent meeting dm1; its child row below is the sub-meeting the member
        // attended.
        assertTrue(texts(ofType.getExpandableListAdapter().getGroupView(0, true, null, ofType)).contains("常委会第六次会议"));
        assertEquals("· 第一次全体会议 出席 ", texts(ofType.getExpandableListAdapter().getChildView(0, 0, false, null, ofType)));

        ExpandableListView activities = (ExpandableListView) activity.findViewById(R.id.lv_active);
        // performItemClick on an ExpandableListView takes a flat position, so child 0 of group 0
        // is packed and then flattened first.
        activities.performItemClick(null, activities.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        Intent detail = next(activity, Meet_Active_DetailActivity.class);
        assertEquals("da1", detail.getStringExtra("strId"));
        // The activity detail is opened with the activity's id and sign 8001.
        assertEquals(8001, detail.getIntExtra("sign", 0));
        ListView proposals = (ListView) activity.findViewById(R.id.lv_zxta);
        proposals.performItemClick(null, 0, 0);
        // A proposal row opens its detail with zxtaType 101.
        assertEquals(101, next(activity, ZxtaDetailActivity.class).getIntExtra("zxtaType", 0));
        ListView opinions = (ListView) activity.findViewById(R.id.lv_opinion);
        opinions.performItemClick(null, 0, 0);
        assertTrue(next(activity, WebViewActivity.class).getStringExtra("strUrl").endsWith("/zxztc/upload/info/di1.html"));

        score.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The year choice appears in a dialog; its year list is found inside the dialog's decor
        // view, not in the activity.
        activity.findViewById(R.id.btn_spinner).performClick();
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ListView years = (ListView) popup.findViewById(R.id.listview);
        years.performItemClick(null, 1, 1);
        // A change in the score text is the sign that the data for the other year has arrived.
        waitFor(() -> !score.getText().toString().equals("履职得分：15.0"));
        // No proposal row may be this year's proposal; an empty list passes.
        for (int i = 0; i < count(proposals); i++) {
            assertFalse(row(proposals, i).contains("嵌入式养老"));
        }
    }

    /** 得分明细：各类得分，点一类看得分项；排名第一行是本人，“全部排名”列出所有委员 */
    @Test
    public void scoreDetailAndRanking() {
        Bundle bundle = new Bundle();
        // The user id is put explicitly as null, next to the year.
        bundle.putString("strUserId", null);
        bundle.putString("strYear", year);
        ScoreDetailActivity activity = start(ScoreDetailActivity.class, bundle);
        final ListView scores = (ListView) activity.findViewById(R.id.lv_score);
        // Four score kinds are expected; row 2 is the proposal kind with its 5.0.
        waitFor(() -> count(scores) == 4);
        assertEquals("提交提案 5.0 › ", row(scores, 2));
        // Clicking a kind fills the exam list with that kind's scored items.
        scores.performItemClick(null, 2, 2);
        ListView exams = (ListView) activity.findViewById(R.id.lv_exam);
        assertTrue(row(exams, 0).contains("关于发展社区嵌入式养老的建议 提交提案 5.0"));

        final ListView ranks = (ListView) activity.findViewById(R.id.lv_rank);
        // A rank row starts with name, score and place; the first row is the logged-in member.
        assertTrue(row(ranks, 0).startsWith("张伟 15.0 1"));
        // Asking for the full ranking loads every member and hides the button.
        activity.findViewById(R.id.tv_rank_more).performClick();
        waitFor(() -> count(ranks) == 2);
        assertTrue(row(ranks, 1).startsWith("赵敏 0.0 2"));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_rank_more).getVisibility());
    }

    /**
     * Fields come in name, value pairs and each value is stored as a string; an odd count throws
     * on the last name.
     */
    private static void add(StubServer server, String kind, String... fields) {
        JsonObject record = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            record.addProperty(fields[i], fields[i + 1]);
        }
        server.store().add(kind, record);
    }
}
