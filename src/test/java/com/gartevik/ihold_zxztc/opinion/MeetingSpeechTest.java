/*
 * Robolectric tests for meeting speeches: staff review pending speeches and filter reviewed ones
 * by type, while members browse their own speeches, the plenary speeches and the collected files.
 * Each test logs in with loginAs and opens a home tile's screen with the extras it needs. Rows
 * come from a fake server whose store a test may change first, and the test then reads records
 * back to check what was saved. Screens launched for a result are started by hand from the
 * captured Intent, and their result is fed back with receiveResult to make the list reload.
 */
package com.gartevik.ihold_zxztc.opinion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.home.HFMeetSpeakListActivity;
import com.gartevik.ihold_zxztc.activity.home.MeetFile_Speak_ListActivity;
import com.gartevik.ihold_zxztc.activity.home.MeetingSpeakCheckActivity;
import com.gartevik.ihold_zxztc.activity.home.MeetingSpeakListActivity;
import com.gartevik.ihold_zxztc.bean.MeetFile_SpeakListBean;
import com.gartevik.ihold_zxztc.bean.MeetingSpeakListBean;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 会议发言：工作人员审核发言（首页“会议发言管理”），委员浏览征集文件与大会发言（首页“会议发言”，本版本打开会风版标签页）
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingSpeechTest extends ScreenTest {

    /**
     * Picks the pager by screen type, because HFMeetSpeakListActivity lays it out as
     * R.id.viewPager and the others as R.id.pager. It then switches to the tab and reads the
     * page's list. This returns null while the pager has not created that child yet, and it
     * assumes child order matches tab order.
     */
    private static ListView page(Activity screen, int index) {
        ViewPager pager = (ViewPager) screen.findViewById(screen instanceof HFMeetSpeakListActivity ? R.id.viewPager : R.id.pager);
        pager.setCurrentItem(index);
        View page = pager.getChildAt(index);
        return page == null ? null : (ListView) page.findViewById(R.id.zrcListview);
    }

    /**
     * Passes the logged-in user's intIsCBXT flag through, as the home tile does, because the
     * review screen takes it as an extra.
     */
    private MeetingSpeakListActivity openReview() {
        Bundle bundle = tile("会议发言管理");
        bundle.putInt("intIsCBXT", login.getIntIsCBXT());
        return start(MeetingSpeakListActivity.class, bundle);
    }

    @Test
    public void reviewsASpeechAsWrittenSoItLeavesThePendingTab() throws Exception {
        loginAs("wangfang");
        MeetingSpeakListActivity screen = openReview();
        ListView pending = page(screen, 0);
        assertEquals(2, rows(pending).size());
        assertEquals("加强生态环境保护", ((MeetingSpeakListBean.MeetingSpeakBean) rows(pending).get(0)).getStrTitle());

        // Tapping the row's type label opens the check screen for a result. The same intent is
        // used to start it here and later to return the result.
        rowView(pending, 0).findViewById(R.id.tv_type).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        MeetingSpeakCheckActivity check = start(MeetingSpeakCheckActivity.class, intent);
        assertEquals("发言审核", text(check.getWindow().getDecorView(), R.id.tv_head_title));
        check.findViewById(R.id.tv_type).performClick();
        // Choosing 书面发言 is saved as type code "02", as the record check below confirms.
        choose("书面发言");
        check.findViewById(R.id.btn_goto).performClick();
        waitFor(check::isFinishing);

        assertEquals("审核成功！", toast());
        assertEquals("02", field(record("meetSpeeches", "strId", "s2"), "strMeetSpeakType"));
        // Returning RESULT_OK with the original intent makes the list reload, so the reviewed
        // speech s2 drops out and the pending tab goes from 2 rows to 1.
        shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, null);
        settle();
        assertEquals(1, rows(pending).size());
    }

    @Test
    public void reviewedTabFiltersBySpeechType() throws Exception {
        loginAs("wangfang");
        // Marks s2 as already reviewed (check state "0") with the written type "02". The reviewed
        // tab then holds two speeches of different types, and the oral filter can keep exactly
        // one.
        record("meetSpeeches", "strId", "s2").addProperty("strCheckState", "0");
        record("meetSpeeches", "strId", "s2").addProperty("strMeetSpeakType", "02");
        MeetingSpeakListActivity screen = openReview();
        ListView reviewed = page(screen, 1);
        settle();
        assertEquals(2, rows(reviewed).size());

        screen.findViewById(R.id.btn_goto).performClick();
        // The filter popup is held in a private field and is not part of the activity's view tree,
        // so reflection is the only way to reach its buttons.
        java.lang.reflect.Field shown = MeetingSpeakListActivity.class.getDeclaredField("optionWindow");
        shown.setAccessible(true);
        PopupWindow filter = (PopupWindow) shown.get(screen);
        filter.getContentView().findViewById(R.id.btn_oral).performClick();
        settle();
        List<Object> oral = rows(reviewed);
        assertEquals(1, oral.size());
        assertEquals("口头发言", ((MeetingSpeakListBean.MeetingSpeakBean) oral.get(0)).getStrMeetSpeakTypeName());
    }

    @Test
    public void hfTabsShowMineAndThePlenarySpeeches() throws Exception {
        loginAs("zhangwei");
        Bundle bundle = tile("会议发言");
        bundle.putInt("sign", 3001);
        HFMeetSpeakListActivity screen = start(HFMeetSpeakListActivity.class, bundle);
        // The first child of ll_container is the title of the collection notice shown above the
        // tabs.
        assertEquals("关于征集全会大会发言材料的通知",
                ((android.widget.TextView) ((LinearLayout) screen.findViewById(R.id.ll_container)).getChildAt(0)).getText().toString());
        ListView mine = page(screen, 0);
        assertEquals(2, rows(mine).size());
        assertEquals("口头发言", text(rowView(mine, 0), R.id.tv_type));

        ListView plenary = page(screen, 1);
        settle();
        List<Object> speeches = rows(plenary);
        assertEquals(1, speeches.size());
        assertEquals("关于优化营商环境的大会发言", ((MeetFile_SpeakListBean.ObjListBean) speeches.get(0)).getStrMasTitle());
    }

    @Test
    public void hfMineListsSpeechesPastTheSecondPage() throws Exception {
        loginAs("zhangwei");
        // User u1 starts with 2 speeches; 40 copies with distinct ids make 42. At 20 a page, each
        // selection of the last loaded row adds a page: 20, then 40, then 42.
        for (int i = 0; i < 40; i++) {
            JsonObject copy = server.store().find("ufcas", "strUserId", "u1").deepCopy();
            copy.addProperty("strId", "uf" + i);
            server.store().add("ufcas", copy);
        }
        Bundle bundle = tile("会议发言");
        bundle.putInt("sign", 3001);
        ListView mine = page(start(HFMeetSpeakListActivity.class, bundle), 0);
        waitFor(() -> rows(mine).size() == 20);
        mine.setSelection(19);
        waitFor(() -> rows(mine).size() == 40);
        mine.setSelection(39);
        waitFor(() -> rows(mine).size() == 42);
    }

    @Test
    public void hfTabsKeepTheirOwnSpeechesWhenSwitchedBeforeTheReply() throws Exception {
        loginAs("zhangwei");
        Bundle bundle = tile("会议发言");
        bundle.putInt("sign", 3001);
        HFMeetSpeakListActivity screen;
        ListView plenary;
        // The lock is held while the screen starts and switches to tab 1, so the late replies must
        // still land in the list of the tab that asked for them.
        synchronized (server.store()) {//服务端在切换页签之后才应答
            screen = start(HFMeetSpeakListActivity.class, bundle);
            plenary = page(screen, 1);
            settle();
        }
        // The first tab's list is taken straight from pager child 0 rather than through page(),
        // because page() would switch the visible tab back to 0.
        ListView mine = (ListView) ((ViewPager) screen.findViewById(R.id.viewPager)).getChildAt(0).findViewById(R.id.zrcListview);
        waitFor(() -> rows(mine).size() == 2 && rows(plenary).size() == 1);
        assertEquals("关于优化营商环境的大会发言", ((MeetFile_SpeakListBean.ObjListBean) rows(plenary).get(0)).getStrMasTitle());
    }

    @Test
    public void collectedFilesAreSearchedByTitleAndOpened() throws Exception {
        loginAs("zhangwei");
        Bundle bundle = tile("会议文件");
        bundle.putInt("sign", 3001);
        MeetFile_Speak_ListActivity screen = start(MeetFile_Speak_ListActivity.class, bundle);
        ListView files = (ListView) screen.findViewById(R.id.zrcListview);
        assertEquals(3, rows(files).size());
        assertTrue(text(rowView(files, 0), R.id.tv_mark).contains("标记：3人"));

        ((EditText) screen.findViewById(R.id.et_search)).setText("智慧农业");
        // Advances the main looper by 600 ms so that delayed work queued by the text change runs
        // before the rows are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        settle();
        assertEquals(1, rows(files).size());

        files.performItemClick(rowView(files, 0), 0, 0);
        Intent opened = next(screen);
        // Only f3 matches the search, so tapping row 0 must open that file's page.
        assertTrue(opened.getStringExtra("strUrl").endsWith("/upload/ufca/f3.html"));
    }
}
